/*
 * Shows a web page in an X5WebView and registers this activity with the page's JavaScript as
 * NativeApi. Through it the page can close the screen, go back, save an image, ask for a location,
 * fetch an auth code, open native screens and start sharing. initView reads the token, URL and
 * token type from the launching intent and sets up the title bar. initData then configures the
 * WebView clients and loads the URL, with any token appended as an mtoken query parameter. Results
 * go back to the page by loading javascript: URLs that call backAuth or locationCallback, and
 * main-frame load errors swap the WebView for a tap-to-retry panel.
 */
package com.renroria.bbteacher.ui.activitys.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.ShareDialog;
import com.hhixtech.lib.entity.ShareItemEntity;
import com.hhixtech.lib.face.FaceRecordActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.interfaces.WebViewLoginInterface;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.gson.GsonUtil;
import com.hhixtech.lib.utils.BitmapTools;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.X5WebView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AdEntity;
import com.renroria.bbteacher.entity.JsLocation;
import com.renroria.bbteacher.entity.NoticeWebEntity;
import com.renroria.bbteacher.entity.WebLiveShareEntity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.BonusPointsActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PwdActivity;
import com.renroria.bbteacher.ui.listener.WebOpenPointsInterface;
import com.renroria.bbteacher.ui.listener.WebViewLocationInterface;
import com.renroria.bbteacher.util.LocationUtil;
import com.renroria.bbteacher.util.ShareUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements WebViewLocationInterface, WebViewLoginInterface, WebOpenPointsInterface, AMapLocationListener, LocationUtil.OnStartLocationListener {


    /**
     * Starts as the "web_token" extra and is appended to the URL by loadWebUrl. getDataFromServer
     * replaces it with the auth code returned by the server. Whenever it is non-empty, log lines
     * mask it as ***.
     */
    private String mWebToken = "";
    /**
     * Page address from the "web_url" extra; loadWebUrl reassigns it with the token query
     * parameter added before decoding and loading it.
     */
    private String mWebUrl = "";
    /**
     * Token type from the "webview_token_type" extra, defaulting to 0. Types 9, 11 and 14 hide the
     * title bar, and the value is also sent as the "type" parameter when requesting an auth code.
     */
    private int mWebTokenType = 0;


    @BindView(R.id.web_view)
    X5WebView mWebView;
    @BindView(R.id.proBar)
    ProgressBar mProgressBar;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    /**
     * Created only on the first Cmlocation call, so the permission and location callbacks
     * null-check it before use.
     */
    private LocationUtil locationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启窗口硬件加速
        try {
            // The hardware-acceleration flag is set before the content view is attached; any
            // exception is printed so that creation still continues.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentViewResId(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        mPageTitle.setBackIcon(R.drawable.header_close);
        Intent intent = getIntent();
        mWebToken = intent.getStringExtra("web_token");
        mWebUrl = intent.getStringExtra("web_url");
        mWebTokenType = intent.getIntExtra("webview_token_type", 0);
        // Token types 9, 11 and 14 hide the title bar. Every other value, including the default 0,
        // shows it with a close icon that finishes the activity outright instead of stepping back
        // through web history.
        if ((mWebTokenType != 9  && mWebTokenType != 11 && mWebTokenType != 14)){
            mPageTitle.show();
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            mPageTitle.hideMoreBtn();
        }else{
            mPageTitle.hide();
        }
        // A tap only acts in the Failed state. It switches the panel to Loading, makes the WebView
        // visible again (changeToFailState hid it) and reloads the page; onPageStarted then hides
        // the panel.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                    if (mWebView != null ) {
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.reload();
                    }
                }
            }
        });
    }

    /**
     * Used for the hardware back key: it steps back one page in web history when possible and
     * otherwise closes the activity.
     */
    private void dealBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            WebViewActivity.this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled. A single granted result starts locating at once.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationUtil != null) {
                    locationUtil.location();
                }
            } else {
                // On denial, the settings dialog appears only when the system will no longer show
                // a rationale for the permission. Choosing "去设置" opens the app settings, and
                // cancelling does nothing.
                if (permissions.length == 1) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        mProgressDialog.showDelConfirmDialog(WebViewActivity.this, "暂不", "去设置", getString(R.string.location_permission), TAG, new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                LocationUtil.openAppSetting();
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the NativeApi bridge and for the javascript: callbacks that
        // this class loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Hides the error panel whenever any page starts, which is how a retry from the
                // failed state clears it.
                if (loadingPanel != null) {
                    loadingPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load every navigated URL itself rather than
                // handing it to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The older error callback passes its code straight to changeToFailState, which
                // ignores codes outside its list.
                changeToFailState(errorCode);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures switch to the error panel, so a failed image or script
                // does not hide a page that otherwise loaded.
                if (request != null && request.isForMainFrame()) {
                    changeToFailState(error.getErrorCode());
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // progress. For example, 40 shows the bar at 40 and a later 100 hides it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Empty titles are skipped, so the title bar keeps its previous text.
                if (!TextUtils.isEmpty(title))
                    mPageTitle.setTitleName(title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Alert and confirm dialogs are left to the default chrome client behaviour.
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }
        });
        // 添加js交互接口类，并起别名 NativeApi
        mWebView.addJavascriptInterface(this, "NativeApi");
        loadWebUrl();
    }

    private void loadWebUrl() {
        try {
            if (!TextUtils.isEmpty(mWebToken)) {
                mWebUrl = mWebUrl + (mWebUrl.contains("?") ? "&" : "?") + "mtoken=" + mWebToken;
            }
            HhixLog.d(TAG, "mWebUrl=" + (TextUtils.isEmpty(mWebToken) ? mWebUrl : mWebUrl.replace(mWebToken, "***")));
            // The whole URL, token included, is percent-decoded as UTF-8 before loading, so "%2F"
            // becomes "/". UTF-8 is always supported, so the catch only satisfies the checked
            // exception.
            String decodeUrl = URLDecoder.decode(mWebUrl, "UTF-8");
            HhixLog.d(TAG, "decodeUrl=" + (TextUtils.isEmpty(mWebToken) ? decodeUrl : decodeUrl.replace(mWebToken, "***")));
            mWebView.loadUrl(decodeUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only error codes 404, 500, -1 and -2 replace the page with the panel; any other code leaves
     * the WebView as it is.
     */
    public void changeToFailState(int errorCode) {
        if (mWebView != null && loadingPanel != null) {
            if (errorCode == 404 || errorCode == 500 || errorCode == -1 || errorCode == -2) {
                mWebView.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
                // The text and icon depend on connectivity: with a network they report a page-load
                // failure, and without one they show the no-network tip and icon.
                loadingPanel.setFailedStateText(NetworkUtils.isAvailable(this) ? getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
                loadingPanel.setFailedStateImageResId(NetworkUtils.isAvailable(this) ? R.drawable.no_page_icon : R.drawable.no_network_icon);
                // The Failed state is set last because the panel's click handler retries only in
                // that state.
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        }
    }


    /**
     * 结束activity
     */
    @Override
    @JavascriptInterface
    public void Cfinish() {
        // Bridge methods are called off the main thread, so closing the activity is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewActivity.this.finish();
            }
        });
    }

    /**
     * 返回上一层页面
     */
    @Override
    @JavascriptInterface
    public void Cgoback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike dealBack, this does nothing when there is no history instead of finishing
                // the activity.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    /**
     * 打开一个新的页面
     *
     * @param url
     * @param hasauth
     */
    @Override
    @JavascriptInterface
    public void CopenNew(String url, boolean hasauth) {

    }

    /**
     * 保存图片
     *
     * @param Image
     */
    @Override
    @JavascriptInterface
    public void CreturnImgbin(String Image) {
        // The string is turned into a bitmap on the calling thread, and saving and toasting happen
        // on the UI thread. A null bitmap or an empty saved path both produce the failure toast.
        final Bitmap bitmap = BitmapTools.stringtoBitmap(Image);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null && !TextUtils.isEmpty(ImageFetcher.saveBitmapFile(bitmap))) {
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.invite_save_suc));
                } else {
                    ToastUtils.showIconCenter(R.drawable.toast_false, "保存失败");
                }
            }
        });
    }

    /**
     * 手机定位
     */
    @Override
    @JavascriptInterface
    public void Cmlocation() {
        // This activity is passed as the callbacks, and the resulting fix reaches the page through
        // onLocationChanged.
        if (locationUtil == null)
            locationUtil = new LocationUtil(this,this);
        locationUtil.startCheckPermissionToLocation(this, this);
    }

    /**
     * 请求授权参数
     */
    @Override
    @JavascriptInterface
    public void CgetAuth() {
        // The auth code is not returned here: it arrives later through the page's backAuth
        // function.
        getDataFromServer();
    }


    private void getDataFromServer() {
        Map<String, String> requestParams = new HashMap<>();
        // For example, a token type of 9 sends type=9 to the workcode endpoint, and the call is
        // kept in mCommCall.
        requestParams.put("type", mWebTokenType + "");
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // An empty response is ignored, so the page is never called back. A non-empty one
                // becomes the new mWebToken and is passed, wrapped in single quotes, to backAuth
                // on the WebView's thread.
                if (!TextUtils.isEmpty(data)) {
                    mWebToken = data;
                    if (mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:backAuth('" + mWebToken + "')");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // Failures only show the error message; the page receives no callback.
                ToastUtils.show(errorMsg);
            }
        });
    }


    @Override
    @JavascriptInterface
    public void CjoinQQGroup(final String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The key from the page is appended to the end of a fixed deep-link URI.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
                try {
                    // startActivity throws when no installed app handles this URI, and that case
                    // shows the join-group error toast.
                    startActivity(intent);
                } catch (Exception e) {// 未安装手Q或安装的版本不支持
                    ToastUtils.show(getString(R.string.jion_group_error));
                }
            }
        });
    }

    /**
     * 打开积分
     */
    @Override
    @JavascriptInterface
    public void CopenPoints() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the points screen on top of this one, which stays open.
                Intent pointsIntent = new Intent(WebViewActivity.this, BonusPointsActivity.class);
                startActivity(pointsIntent);
            }
        });
    }

    /**
     * 获取网络状态
     *
     * @return
     */
    @Override
    @JavascriptInterface
    public int CnetworkStatus() {

        return 0;
    }


    @Override
    @JavascriptInterface
    public void CopenFaceCollect(String student_id, String school_id) {
        // Starts face recording with the student id passed as "child_uid" and the school id as
        // "school_id".
        Intent intent = new Intent(this, FaceRecordActivity.class);
        intent.putExtra("child_uid", student_id);
        intent.putExtra("school_id", school_id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Location is released first. The WebView is then detached from its parent and its history
        // cleared before destroy(), and the field is nulled so later null checks skip it.
        if (locationUtil != null)
            locationUtil.releaseLocation();
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release but acts only on ACTION_DOWN, so one
        // press moves back exactly one step; other keys get the default dispatch.
        boolean flag = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:// 点击返回按钮
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dealBack();
                }
                break;
            default:
                flag = super.dispatchKeyEvent(event);
                break;
        }
        return flag;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        JsLocation jsLocation = new JsLocation();
        // A null location and a non-zero error code both set success to 0 and show the locate
        // prompt. Only the error-code case logs its details; on success the logged buffer is
        // empty.
        if (null != aMapLocation) {
            // 解析定位结果
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            if (aMapLocation.getErrorCode() == 0) {
                // Coordinates become strings by concatenation, so a longitude of 116.4 is sent as
                // "116.4", together with province, city and district.
                Double longitude = aMapLocation.getLongitude();//获取经度
                Double latitude = aMapLocation.getLatitude();//获取纬度
                String provice=aMapLocation.getProvince();
                String city=aMapLocation.getCity();
                String district=aMapLocation.getDistrict();
                jsLocation.success=1;
                jsLocation.data=new JsLocation.JsLocationInner(longitude+"",latitude+"",provice, city, district);
            } else {
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                ToastUtils.show(R.string.please_locate);
                jsLocation.success=0;
            }
            HhixLog.e(TAG,sb.toString());
        } else {
            ToastUtils.show(R.string.please_locate);
            jsLocation.success=0;
        }
        // The result is serialized with fastjson and passed as an object literal to the page's
        // locationCallback, posted to the WebView's thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if(mWebView!=null){
                    String result= JSON.toJSONString(jsLocation);
                    mWebView.loadUrl("javascript:locationCallback(" + result + ")");
                }
            }
        });
    }

    @Override
    public void onStartLocationListener() {
        if (locationUtil != null)
            locationUtil.location();
    }

    @Override
    @JavascriptInterface
    public void C_createNotice(final String noticeStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Empty input is ignored. Otherwise the JSON is parsed with Gson, only its title
                // and content are copied into a new NoticeDetailEntity, and notice creation opens
                // with it as "notice_detail"; any exception is printed and nothing opens.
                if (!TextUtils.isEmpty(noticeStr)) {
                    try {
                        NoticeWebEntity webEntity=GsonUtil.getGson().fromJson(noticeStr, NoticeWebEntity.class);
                        if (webEntity !=null) {
                            NoticeDetailEntity detailEntity = new NoticeDetailEntity();
                            detailEntity.info = new NoticeDetailEntity.InfoBean();
                            detailEntity.info.ann_title = webEntity.title;
                            detailEntity.info.ann_content = webEntity.content;
                            Intent intentTrans = new Intent(WebViewActivity.this, NoticeCreateActivity.class);
                            intentTrans.putExtra("notice_detail", detailEntity);
                            startActivity(intentTrans);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void operationAd(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject != null) {
                            // getIntValue gives 0 when route_type is missing. Only route types
                            // with an entry in AdEntity.router open a screen.
                            int routeType = jsonObject.getIntValue("route_type");
                            if (AdEntity.router.get(routeType) != null) {
                                Intent intentTrans = new Intent(WebViewActivity.this, AdEntity.router.get(routeType).aClass);
                                // ext_template is parsed into a DynamicBean. Types 1 and 2 receive
                                // it as "notice_detail" and type 4 as "clockInTemplate"; other
                                // mapped types, or a null bean, start the screen with no extra.
                                DynamicBean bean = JSONObject.parseObject(jsonObject.getString("ext_template"), DynamicBean.class);
                                if (bean != null) {
                                    switch (routeType) {
                                        case 1:
                                        case 2:
                                            intentTrans.putExtra("notice_detail",bean.changeToNoticeDetailEntity(bean));
                                            break;
                                        case 4:
                                            intentTrans.putExtra("clockInTemplate",bean.changeToClockInTemplateEntity(bean));
                                            break;
                                    }
                                }
                                startActivity(intentTrans);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void externalShare(final String  shareStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(shareStr)) {
                    try {
                        final WebLiveShareEntity webEntity=GsonUtil.getGson().fromJson(shareStr, WebLiveShareEntity.class);
                        if (webEntity !=null) {
                            // After parsing the share JSON, a bottom share dialog appears. Each
                            // tapped item maps to a platform: WXCHAT to Wechat, WXFRIEND to
                            // WechatMoments, QQ to QQ and QZONE to QZone. The app check matches
                            // that family, and any other tag does nothing.
                            mProgressDialog.showShareDialogFromBottom(WebViewActivity.this,true,false,true,4, new ShareDialog.ItemClick() {
                                @Override
                                public void onItemClick(ShareItemEntity type) {
                                    if (type!=null && webEntity!=null) {
                                        if (type.getTag() == ShareItemEntity.ShareItemEnum.WXCHAT.tag) {
                                            goToShare(webEntity, ShareUtils.isWeixinAvilible(getApplicationContext()), Wechat.NAME);
                                        }
                                        else if (type.getTag() == ShareItemEntity.ShareItemEnum.WXFRIEND.tag) {
                                            goToShare(webEntity, ShareUtils.isWeixinAvilible(getApplicationContext()), WechatMoments.NAME);
                                        }
                                        else if(type.getTag() == ShareItemEntity.ShareItemEnum.QQ.tag){
                                            goToShare(webEntity,ShareUtils.isQQClientAvailable(getApplicationContext()), QQ.NAME);
                                        }
                                        else if(type.getTag() == ShareItemEntity.ShareItemEnum.QZONE.tag){
                                            goToShare(webEntity,ShareUtils.isQQClientAvailable(getApplicationContext()), QZone.NAME);
                                        }
                                    }
                                }
                            });
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When the client app is present, the entity's href, title, content and icon are shared to the
     * named platform. Otherwise Wechat and WechatMoments show the no-WeChat toast and every other
     * name shows the no-QQ toast.
     */
    private void goToShare(final WebLiveShareEntity webEntity, boolean isAvilible, String platformName) {
        if (isAvilible){
            ShareUtils.shareToPlatforms(webEntity.href, webEntity.title, webEntity.content, webEntity.icon, platformName, false);
        }else{
            if (TextUtils.equals(platformName,Wechat.NAME) || TextUtils.equals(platformName,WechatMoments.NAME)){
                ToastUtils.showIconCenter(R.string.no_install_wechat);
            }else {
                ToastUtils.showIconCenter(R.string.no_install_qq);
            }
        }
    }

    @Override
    @JavascriptInterface
    public void CresetPwd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the password screen with type 1 and then finishes this activity, so going
                // back from that screen does not return to this page.
                Intent intent = new Intent(WebViewActivity.this, PwdActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
