/*
 * Shows a class notice web page for the class passed in the intent and lets the user save or share
 * an image produced by that page. initView builds the page address and wires the buttons; initData
 * sets up the web view, registers this activity as the NativeApi JavaScript bridge and loads the
 * page. When a page finishes, its getimage() is called, and an image string the page hands back
 * through CreturnImgbin becomes photoBitmap, the shared state behind saving, QQ sharing and WeChat
 * sharing. Main-frame load errors swap the web view for a retry panel.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.interfaces.WebViewBaseInterface;
import com.hhixtech.lib.utils.BitmapTools;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.X5WebView;
import com.renroria.bbteacher.R;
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
import java.net.URLEncoder;
import java.util.HashMap;

public class ClassNoticeWebActivity extends BaseActivity implements WebViewBaseInterface, View.OnClickListener {

    @BindView(R.id.web_view)
    X5WebView mWebView;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.proBar)
    ProgressBar mProgressBar;
    @BindView(R.id.bot_layout)
    BottomLayout botLayout;
    @BindView(R.id.btn_save)
    RelativeLayout btnSave;
    @BindView(R.id.btn_share)
    RelativeLayout btnShare;

    /**
     * Set in initView from the intent's class entity; initData decodes it once and loads it.
     */
    private String mWebUrl = "";

    private NewClassEntity classEntity = null;
    /**
     * Filled only by savePhotoToLocal when the page returns a decodable image; saving and both
     * shares do nothing while it is null.
     */
    private Bitmap photoBitmap = null;
    /**
     * Path of the last saved file; QQ sharing reads it because that share goes by file path rather
     * than bitmap.
     */
    private String photoPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Set before the content view is attached; a failure is only logged, so the screen
            // still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentViewResId(R.layout.activity_class_web);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        classEntity = intent.getParcelableExtra("class_entity");
        if (null != classEntity) {
            // Only built when a class entity was passed; otherwise mWebUrl stays "". The class
            // entity's school must be non-null here. Values are encoded twice, because the whole
            // string is URL-decoded once before loading.
            mWebUrl =String.format("https://m.notice-site.example/discover/#/learn/parentsnotice?master=%s&cname=%s&ckey=%s&mfrom=%s&mrole=%s&schoolname=%s",encodeParam(mUser.real_name),encodeParam(classEntity.name),encodeParam(classEntity.code),"anjjclient",1,encodeParam(classEntity.school.name) );
        }
        // The save/share bar stays hidden until onPageFinished shows it.
        botLayout.setVisibility(View.GONE);
        mPageTitle.setTitleName(R.string.invite_notice_title);
        mPageTitle.hideMoreBtn();
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps retry only from the Failed state: the panel returns to Loading, the web
                // view is shown again and reloaded, and onPageStarted then hides the panel.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.reload();
                    }
                }
            }
        });
        //保存
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no image yet the tap is ignored; otherwise storage permission is requested,
                // and both outcome methods below go on to savePhoto.
                if(photoBitmap!=null){
                    requestPermissions("应用需要获取设备存储权限，请点击确定按钮", R.style.Theme_Permission_Dialog, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomShare();
            }
        });
    }

    @Override
    protected void hasPermissionsDo() {
        savePhoto();
    }

    @Override
    protected void permissionsDeniedOrCancelDo() {
        savePhoto();
    }

    private void savePhoto() {
        // Writes the current bitmap to a file; a null or empty path counts as failure and gets the
        // failure toast.
        photoPath = ImageFetcher.saveBitmapFile(photoBitmap);
        if (!TextUtils.isEmpty(photoPath)) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.invite_save_suc));
        } else {
            ToastUtils.showIconCenter(R.drawable.toast_false, getString(R.string.save_fail));
        }
    }

    /**
     * Example: "a b" is encoded to "a+b", the plus becomes "%20" to give "a%20b", and the second
     * pass encodes the percent sign to give "a%2520b"; the single decode in initData turns that
     * back into "a%20b" in the loaded URL. A null value is encoded as the text "null".
     */
    private static String encodeParam(Object value) {
        try {
            // Swapping the plus for "%20" makes spaces travel as percent escapes rather than as
            // plus signs.
            String once = URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
            return URLEncoder.encode(once, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is not expected to run.
            return String.valueOf(value);
        }
    }

    /**
     * Back first steps through the web view's history and closes the activity only when there is
     * no history or the web view is already gone.
     */
    private void dealBack() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initData() {

        WebSettings webSetting = mWebView.getSettings();
        // JavaScript must be on for getimage() and the NativeApi bridge to work.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posted to the web view's queue so the script runs after this callback returns;
                // the null check covers onDestroy having run in between.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            // Calls the page's getimage function; any image it passes back through
                            // CreturnImgbin fills photoBitmap.
                            mWebView.loadUrl("javascript:getimage()");
                        }
                    }
                });
                if (botLayout != null) {
                    botLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Hides the loading panel as soon as any load starts, including a retry.
                if (loadingPanel != null) {
                    loadingPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the web view follow every link itself instead of passing it
                // to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                changeToFailState(errorCode);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only main-frame failures change state, so a broken image or script inside the
                // page does not replace the whole page.
                if (webResourceRequest.isForMainFrame()) {
                    changeToFailState(webResourceError.getErrorCode());
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar hides; any lower value shows it again if hidden and updates it,
                // so a reload brings it back.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }
        });
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // NativeApi; it is registered before loadUrl so the first page can use it.
        mWebView.addJavascriptInterface(this, "NativeApi");
        String didecodeURL;
        try {
            // Decoding once removes the outer layer added by encodeParam, leaving each parameter
            // singly encoded; if decoding throws, nothing is loaded.
            didecodeURL = URLDecoder.decode(mWebUrl, "UTF-8");
            mWebView.loadUrl(didecodeURL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void changeToFailState(int errorCode) {
        // Only 404, 500, -1 and -2 switch to the failed panel; other codes leave the page as it
        // is. The text and image reflect whether the network is available at that moment.
        if (mWebView != null && loadingPanel != null &&
                (errorCode == 404 || errorCode == 500 || errorCode == -1 || errorCode == -2)) {
            mWebView.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setFailedStateText(NetworkUtils.isAvailable(this) == true ? getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
            loadingPanel.setFailedStateImageResId(NetworkUtils.isAvailable(this) == true ? R.drawable.no_page_icon : R.drawable.no_network_icon);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }

    @Override
    @JavascriptInterface
    public void Cfinish() {
        // finish is posted to the main thread, whatever thread the bridge call arrives on.
        runOnUiThread(new Runnable() {
            public void run() {
                finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public int CnetworkStatus() {
        return 0;
    }

    @Override
    @JavascriptInterface
    public void CopenNew(String url, boolean hasauth) {

    }

    @Override
    @JavascriptInterface
    public void CreturnImgbin(String value) {
        savePhotoToLocal(value);
    }


    /**
     * Decodes the page's string into a bitmap; a null result keeps any earlier image instead of
     * clearing it.
     */
    public void savePhotoToLocal(String photoStr) {

        Bitmap bitmap = BitmapTools.stringtoBitmap(photoStr);

        if (bitmap != null) {
            photoBitmap = bitmap;
        }
    }

    /**
     * Handles the three buttons of the bottom share sheet built in showBottomShare.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                //取消
                mProgressDialog.dissMissCustomDialog();
                break;
            case R.id.btn_qq:
                //QQ
                mProgressDialog.dissMissCustomDialog();

                // The share sheet is closed first, then a confirmation is shown; sharing starts
                // only on OK.
                mProgressDialog.showDelConfirmDialog(this, getString(R.string.invite_qq_tips), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        // QQ shares by file path, so the bitmap is saved first; with no image or a
                        // failed save, nothing is shared and no message appears.
                        if (ShareUtils.isQQClientAvailable(getApplicationContext())) {
                            if (photoBitmap != null) {
                                photoPath = ImageFetcher.saveBitmapFile(photoBitmap);
                                if (!TextUtils.isEmpty(photoPath)) {
                                    showQQShare();
                                }
                            }
                        } else {
                            ToastUtils.show(getString(R.string.class_install_qq));
                        }

                    }

                    @Override
                    public void onCancle() {

                    }
                });

                break;
            case R.id.btn_wx:
                //微信
                mProgressDialog.dissMissCustomDialog();

                mProgressDialog.showDelConfirmDialog(this, getString(R.string.invite_wx_tips), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        // WeChat takes the bitmap itself, so no file is written on this path.
                        if (ShareUtils.isWeixinAvilible(getApplicationContext())) {
                            if (photoBitmap != null) {
                                showWeixinShare(photoBitmap);
                            }
                        } else {
                            ToastUtils.show(getString(R.string.class_install_wx));
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Only an error gives feedback here; success and cancel are silent.
     */
    private void showWeixinShare(Bitmap photoBitmap) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageData(photoBitmap);
        sp.setShareType(Platform.SHARE_IMAGE);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        wechat.share(sp);
    }

    /**
     * Shares the file at photoPath, which the caller has just written.
     */
    private void showQQShare() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(photoPath);
        sp.setShareType(Platform.SHARE_IMAGE);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);

        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        qq.share(sp);
    }

    private void showBottomShare() {
        // Inflated afresh on each call with no parent; this activity handles clicks on all three
        // buttons.
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.class_share_layout, null);

        TextView btn_cancel = (TextView) moreLayout.findViewById(R.id.btn_cancel);
        TextView btn_qq = (TextView) moreLayout.findViewById(R.id.btn_qq);
        TextView btn_wx = (TextView) moreLayout.findViewById(R.id.btn_wx);

        btn_cancel.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        btn_wx.setOnClickListener(this);

        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on both press and release, but dealBack runs only on
                // ACTION_DOWN, so one press steps back once; other keys take the normal path.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dealBack();
                }
                ret = true;
                break;
            default:
                ret = super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the activity is torn down.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
        if (mWebView != null) {
            // The web view is emptied, detached from its parent, destroyed and nulled; the null
            // checks in callbacks and click handlers rely on that last step.
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

}
