/*
 * Shows a web-based survey in an X5 WebView in one of three modes taken from the launching intent:
 * creating a survey, filling in or viewing a submission, or viewing results. Submit mode first
 * fetches the notice details from the server to get the survey id, submission id and jwt.
 * checkUrlToLoad then builds the page URL from URL templates kept in shared preferences. When the
 * templates or the per-user token are missing, it fetches them through ConfigPresent and reqToken,
 * and each of those calls checkUrlToLoad again. The page calls back through a JavaScript bridge
 * named NativeApi, which can close the screen, hand a new survey to a local create screen, or
 * report a submission that is then posted to the server with up to three attempts. Delete and
 * submit results are broadcast as DynamicEvent, and any type 3 create event closes the screen.
 */
package com.renroria.bbteacher.ui.activitys.survey;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.ShareDialog;
import com.hhixtech.lib.entity.ShareItemEntity;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.present.common.CommonContract;
import com.hhixtech.lib.reconsitution.present.common.ConfigPresent;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.X5WebView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.entity.SurveyEntity;
import com.renroria.bbteacher.entity.SurveyInfoEntity;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 调查问卷
 */

public class SurveyWebActivity extends BaseContentActivity implements CommonContract.IGetConfigView<String> {

    /**
     * Intent extra keys read in initData; submit mode also reads the server notice id under
     * "notify_id", and create mode reads a class entity under "class_entity".
     */
    public static final String EXT_TYPE = "type";
    public static final String EXT_SURVEY_JSJ_ID = "surveyJsjId";
    public static final String EXT_IS_VIEW = "isView";

    @BindView(R.id.wv_web)
    X5WebView mWebView;
    @BindView(R.id.pb_web)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_anonymous)
    TextView mAnonymous;

    /**
     * Modes stored in mType; each selects its own URL template key and query parameters in
     * checkUrlToLoad. Create is the default when the intent carries no type.
     */
    public static final int TYPE_CREATE = 0x01;
    public static final int TYPE_SUBMIT = 0x02;
    public static final int TYPE_VIEW = 0x03;

    private int mType = TYPE_CREATE;
    private String mSurveyJsjId;// 调查问卷ID
    private String mSubmitId;// 调查提交ID
    private String mSurveyServerId;// 服务器保存的帖子ID
    /**
     * Class received in create mode and passed on, with the new survey, to the local create
     * screen.
     */
    private ClassEntity mClassEntity;
    /**
     * Sent as "pure" 1 or 0 in the notice info request, which only submit mode makes.
     */
    private boolean mIsView = false;
    /**
     * Set from the server's hassub flag; true loads the sub_detail template with the submission id
     * and jwt, false loads the blank sub_form template with the user fields.
     */
    private boolean mIsSubmit = false;
    /**
     * jwt from the notice info, sent as jwt_token only when showing an entry that was already
     * submitted.
     */
    private String mSubmitToken;
    /**
     * Filled into the form's x_field_1 and hassubperson parameters when a blank submit form is
     * loaded.
     */
    private String mCurrentUserStr;
    private String mSubmittedUserStr;
    /**
     * Counts post attempts in notifyServerSurveySubmit; each bridge submit resets it to 0, so
     * every submission gets its own three tries.
     */
    private int mReqRetryCount = 0;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_survey_web;
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // The retry path depends on how far loading got. Once a URL has been loaded, the
                // page is just reloaded. In submit mode with no survey id yet, the notice details
                // are requested again, since the URL needs them. Otherwise URL assembly starts
                // over and fetches the config or the token as needed.
                if (mIsLoaded) {
                    mWebView.reload();
                } else if (mType == TYPE_SUBMIT && mSurveyJsjId == null) {
                    initSurveyParam(mSurveyServerId);
                } else {
                    checkUrlToLoad();
                }
            }
        };
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; it lets onSurveyRefreshStateEvent close this
        // screen.
        EventBus.getDefault().register(this);
        // ConfigPresent reports back through the IGetConfigView callbacks this class implements.
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        mRootStateView.setEmptyText(StringUtils.getString(R.string.delete_by_teacher));
        mRootStateView.setEmptyBackResource(R.drawable.no_search_icon);

        mPageTitle.setBackIcon(R.drawable.header_close);
        mPageTitle.setMoreItem(R.drawable.header_more);
        mPageTitle.hideMoreBtn();
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showMore();
            }
        });
        initWebSetting();
    }

    /**
     * Opens the bottom share sheet; a delete pick is ignored in view mode, so a results page
     * cannot delete the notice.
     */
    private void showMore() {
        mProgressDialog.showShareDialogFromBottom(this, true, mType == TYPE_VIEW, true, 3, new ShareDialog.ItemClick() {
            @Override
            public void onItemClick(ShareItemEntity t) {
                if (t != null) {
                    if (t.getTag() == ShareItemEntity.ShareItemEnum.DELETE.tag) {//删除
                        if (mType != TYPE_VIEW) {
                            showDelLocalNotityDialog();
                        }
                    }
                }
            }
        });
    }

    private void showDelLocalNotityDialog() {
        String logoffStr = getString(R.string.detail_del_local_confirm);
        String title = StringUtils.getString(R.string.delete_module_survey_id);
        mProgressDialog.showDelConfirmTitleDialog(this, title, logoffStr, TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                gotoDelNotity();
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * Does nothing when no server notice id is known, as in create and view modes, where it is
     * never set. On success the delete is broadcast as a type 3 DynamicEvent and the screen
     * closes. On failure the server's error text is shown and the screen stays open.
     */
    private void gotoDelNotity() {
        if (!TextUtils.isEmpty(mSurveyServerId)) {
            mProgressDialog.showProgressDialog(this, TAG);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("ann_id", mSurveyServerId);
            mCommCall = HttpApiUtils.post("v1/api/notify/delnotify", requestParams, new ResultCallBack() {
                @Override
                public void onSuccess(String requestUrl, String resultJson, String cursor) {
                    mProgressDialog.dissMissProgressDialog();
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.survey_del) + getString(R.string.suc_str));
                    if (mSurveyServerId != null) {
                        EventPoster.post(new DynamicEvent(mSurveyServerId, 3, DynamicEvent.Action.delete));
                    }
                    finish();
                }

                @Override
                public void onFailure(int resultCode, String resultError, Throwable throwable, ProxyInfo requesyParams) {
                    mProgressDialog.dissMissProgressDialog();
                    ToastUtils.showIconCenter(R.drawable.toast_false, resultError);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Submit mode cannot build its URL yet, so it loads the notice details first, and those
        // call checkUrlToLoad on success. The other modes have everything they need from the
        // intent and go straight to URL assembly.
        mType = getIntent().getIntExtra(EXT_TYPE, TYPE_CREATE);
        if (mType == TYPE_SUBMIT) {
            mPageTitle.setTitleName("调查详情");
            mSurveyServerId = getIntent().getStringExtra("notify_id");
            mIsView = getIntent().getBooleanExtra(EXT_IS_VIEW, false);
            initSurveyParam(mSurveyServerId);
        } else {
            if (mType == TYPE_VIEW) {
                mPageTitle.setTitleName("调查结果");
                mSurveyJsjId = getIntent().getStringExtra(EXT_SURVEY_JSJ_ID);
            } else if (mType == TYPE_CREATE) {
                mPageTitle.setTitleName("新建调查问卷");
                mClassEntity = getIntent().getParcelableExtra("class_entity");
            }
            checkUrlToLoad();
        }

    }

    /**
     * Fetches the notice details and picks one of four outcomes. A deleted notice (nb_status 3)
     * shows the empty state with the deleted text. A missing subinfo shows failure. A survey whose
     * own info has ann_status 3 shows the empty state through dealDelete. Anything else stores the
     * survey id, submission id, jwt and submit flag, then goes on to build the URL.
     */
    private void initSurveyParam(String surveyId) {
        mRootStateView.setVisibility(View.VISIBLE);
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        Map<String, String> params = new HashMap<>();
        params.put("ann_id", surveyId);
        params.put("pure", mIsView ? "1" : "0");
        mCommCall = HttpApiUtils.get("v1/api/notify/notifyinfo", params, new ResultCallBack() {
            @Override
            public void onSuccess(String requestUrl, String resultJson, String cursor) {
                if (!StringUtils.isEmpty(resultJson)) {
                    SurveyInfoEntity surveyInfo = JSONObject.parseObject(resultJson, SurveyInfoEntity.class);
                    if (surveyInfo != null) {
                        if (surveyInfo.getInfo() != null && surveyInfo.getInfo().getNb_status() == 3) {//已被删除
                            mRootStateView.setEmptyText(StringUtils.getString(R.string.delete_by));
                            mRootStateView.setVisibility(View.VISIBLE);
                            mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
                        } else if (surveyInfo.getSubinfo() == null) {
                            mRootStateView.setVisibility(View.VISIBLE);
                            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
                        } else if (surveyInfo.getSubinfo().getInfo() == null || !dealDelete(surveyInfo)) {
                            // Example: a user whose subject is 数学 and whose mymark is M gives
                            // "数学老师M"; with no user, only the mymark remains.
                            mCurrentUserStr = (mUser == null ? "" : mUser.subject + "老师") + surveyInfo.getSubinfo().getMymark();// 提交人的身份
                            mSubmittedUserStr = mUser != null ? mUser.real_name : "";// 被提交人的名称
                            mSurveyJsjId = surveyInfo.getSubinfo().getSurvey();//jsj调查问卷的id
                            mSubmitId = surveyInfo.getSubinfo().getSubid();//jsj提交的id
                            mSubmitToken = surveyInfo.getSubinfo().getJwt();//jsj提交的token
                            // Any hassub value other than 1 counts as not submitted.
                            mIsSubmit = surveyInfo.getSubinfo().getHassub() == 1 ? true : false;//是否已经提交过了 0：未提交， 1：已经提交
                            if (mType == TYPE_SUBMIT) {
                                // The anonymous label is shown only when anony is the string "1".
                                if ("1".equals(surveyInfo.getSubinfo().getAnony())) {
                                    mAnonymous.setVisibility(View.VISIBLE);
                                }

                            }
                            checkUrlToLoad();
                        }
                    } else {
                        mRootStateView.setVisibility(View.VISIBLE);
                        mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
                    }
                } else {
                    mRootStateView.setVisibility(View.VISIBLE);
                    mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultError, Throwable throwable, ProxyInfo requesyParams) {
                HhixLog.e(resultError);
                mRootStateView.setVisibility(View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        });
    }

    /**
     * Returns true, after switching to the empty state, when the survey's ann_status is 3;
     * otherwise it leaves the view alone and returns false.
     */
    private boolean dealDelete(SurveyInfoEntity surveyInfo) {
        boolean isDel = false;
        if (surveyInfo.getSubinfo().getInfo().getAnn_status() == 3) {//删除
            isDel = true;
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
        }
        return isDel;
    }

    private void checkUrlToLoad() {
        // The stored value is a JSON object of URL templates keyed by mode: new_form for create,
        // sub_form or sub_detail for submit depending on mIsSubmit, and detail for view. A parse
        // error or a missing key leaves url null, which falls through to a config fetch or the
        // failure state below.
        String surveyUrl = SharedPreferencesUtil.getStringValue(app, "survey_urls", "");
        String url = null;
        if (!TextUtils.isEmpty(surveyUrl)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(surveyUrl);
                if (mType == TYPE_CREATE) {
                    url = jsonObject.getString("new_form");
                } else if (mType == TYPE_SUBMIT) {
                    if (mIsSubmit) {
                        url = jsonObject.getString("sub_detail");
                    } else {
                        url = jsonObject.getString("sub_form");
                    }
                } else if (mType == TYPE_VIEW) {
                    url = jsonObject.getString("detail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The key includes the user id, so each account keeps its own token.
        String surveyToken = SharedPreferencesUtil.getStringValue(app, "survey_token-" + mUser.user_id, "");
        // A page URL must be present. The create and view types also need the stored per-user
        // survey token. The submit type carries its own per-submission jwt instead, so it skips
        // the token check. If either is missing, the config is fetched again, and after it the
        // token if needed, and this method runs once more. A URL still missing right after a
        // fetch shows the failure state instead.
        if (!TextUtils.isEmpty(url) && ((mType != TYPE_SUBMIT) ? !TextUtils.isEmpty(surveyToken) : true)) {
            String connectSymbol;
            // The separator depends only on the template, before the survey id and path segments
            // are appended.
            if (url.contains("?")) {
                connectSymbol = "&";
            } else {
                connectSymbol = "?";
            }
            String finUrl = url;
            // Example for view mode, with template U that has no '?', survey id J and token T: U +
            // J + "/(entries:entries)?token=T&org=true&". A submitted entry in submit mode becomes
            // U + J + "/entry-public-search/" + submission id + "?jwt_token=" + jwt + "&", with no
            // org flag.
            if (mType != TYPE_CREATE) {
                finUrl += mSurveyJsjId;
                if (mType == TYPE_SUBMIT && mIsSubmit) {
                    finUrl += ("/entry-public-search/" + mSubmitId);
                }
                if (mType == TYPE_VIEW) {
                    finUrl += ("/" + "(entries:entries)");
                }
            }
            if (mType == TYPE_SUBMIT) {
                finUrl += connectSymbol;
                if (mIsSubmit) {
                    finUrl += "jwt_token=" + mSubmitToken + "&";
                } else {
                    // In this branch mIsSubmit is false, so hassub is always sent as 0, followed
                    // by the teacher label and the user name as plain text.
                    finUrl += "hassub=" + (mIsSubmit ? "1" : "0") + "&";
                    finUrl += "x_field_1=" + mCurrentUserStr + "&";
                    finUrl += "hassubperson=" + mSubmittedUserStr;
                }
            } else if (mType == TYPE_CREATE) {
                // Create mode adds a fixed category value along with the token.
                finUrl += (connectSymbol + "category=" + "5bffa44948b8163c959b6235" + "&token=" + surveyToken + "&");
            } else {
                finUrl += (connectSymbol + "token=" + surveyToken + "&");
            }
            if (mType != TYPE_SUBMIT) {
                finUrl += "org=true&";
            }
            try {
                // URLDecoder turns any percent sequences into characters, and '+' into spaces,
                // across the whole assembled URL before it loads. mIsLoaded is set only after
                // loadUrl, so from then on a failure retry reloads the page.
                finUrl = URLDecoder.decode(finUrl, "UTF-8");
                mWebView.loadUrl(finUrl);
                changeToSuccessState(false);
                mIsLoaded = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.isEmpty(url) && mConfigFetched) {
            // Clearing the flag makes a later retry from the failure state fetch the config again
            // instead of failing at once.
            mConfigFetched = false;
            changeToFailState();
        } else {
            // Reached when the URL is missing and no fetch has just happened, or when the URL is
            // present but create or view mode lacks its token; the config callback then decides
            // whether the token must be fetched.
            reqUrl();
        }
    }

    /**
     * Shows the loading state; the result comes back through onGetConfigSuccess or
     * onGetConfigFailed.
     */
    private void reqUrl() {
        mRootStateView.setVisibility(View.VISIBLE);
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        configPresent.getConfig();
    }

    private ConfigPresent configPresent;

    /**
     * Requests the survey token with type 3, stores the raw response body as the token under the
     * current user's key, then retries URL assembly. An empty body or a request error shows the
     * failure state.
     */
    private void reqToken() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "3");
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String requestUrl, String resultJson, String cursor) {
                if (!TextUtils.isEmpty(resultJson)) {
                    SharedPreferencesUtil.saveValue(app, "survey_token-" + mUser.user_id, resultJson);
                    checkUrlToLoad();
                } else {
                    changeToFailState();
                }
            }

            @Override
            public void onFailure(int resultCode, String resultError, Throwable throwable, ProxyInfo requesyParams) {
                HhixLog.e(resultError);
                changeToFailState();
            }
        });
    }

    /**
     * Appends " ixue" to the default user agent, turns caching off so the form always comes from
     * the network, and loads images automatically only from KitKat upward. The bridge object is
     * exposed to page scripts under the name NativeApi.
     */
    private void initWebSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(true);
        setting.setDisplayZoomControls(false);
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setUserAgentString(setting.getUserAgentString() + " ixue");
        setting.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? true : false);
        mWebView.setWebViewClient(new KingWc());
        mWebView.setWebChromeClient(new KingCc());
        mWebView.addJavascriptInterface(new SurveyNativeApi(), "NativeApi");
    }

    private class KingWc extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start switches back to the success state, so a reload after a failure
            // clears the failure view.
            changeToSuccessState(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // 主机无法解析时显示失败页
            if (webResourceError.getErrorCode() == -2 && webResourceRequest.isForMainFrame()) {
                // Only main-frame requests count, so a failed lookup for an image or script does
                // not hide the page. Network availability picks between the broken-page and the
                // no-network icon and text.
                changeToFailState(NetworkUtils.isAvailable(SurveyWebActivity.this) ? R.drawable.no_page_icon : R.drawable.no_network_icon,
                        NetworkUtils.isAvailable(SurveyWebActivity.this) ? getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Older callback with the same -2 check and the same icon and text choice, but no
            // main-frame test.
            if (errorCode == -2) {
                changeToFailState(NetworkUtils.isAvailable(SurveyWebActivity.this) ? R.drawable.no_page_icon : R.drawable.no_network_icon,
                        NetworkUtils.isAvailable(SurveyWebActivity.this) ? getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // A certificate error cancels the request, so the page does not load.
            sslErrorHandler.cancel();
        }
    }

    /**
     * Handles file inputs in the page. Older engines call openFileChooser with a single-Uri
     * callback, newer ones call onShowFileChooser with a Uri-array callback. Both store their
     * callback and open the image picker, and fillPhoto answers whichever one is stored.
     */
    private class KingCc extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        @Override
        public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
            mFileCallback = uploadMsg;
            chooseImage();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFileCallback_5 = filePathCallback;// 5接口
            chooseImage();
            // Returning true tells the WebView that the callback will be answered later.
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Progress of 100 hides the bar; any lower value shows it and sets its level.
            if (i >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(i);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    }

    private ValueCallback mFileCallback;
    private ValueCallback<Uri[]> mFileCallback_5;
    /**
     * Request code matched in onActivityResult to route the picker result to fillPhoto.
     */
    private int REQ_IMAGE_CHOOSE = 0x8001;

    private void chooseImage() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(i, REQ_IMAGE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_IMAGE_CHOOSE) {
            fillPhoto(resultCode, data);
        }
    }

    /**
     * Answers the stored callback once and clears it, so the next file input starts fresh. A
     * cancelled or failed pick sends null to the single-Uri callback and an empty array to the
     * array callback, so the page is not left waiting.
     */
    private void fillPhoto(int resultCode, Intent intent) {
        if (null != mFileCallback) {
            Uri result = (null == intent || resultCode != RESULT_OK) ? null : intent.getData();
            mFileCallback.onReceiveValue(result);
            mFileCallback = null;
        } else if (mFileCallback_5 != null) {
            Uri[] resultAry = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            if (resultAry == null) {
                mFileCallback_5.onReceiveValue(new Uri[]{});
            } else {
                mFileCallback_5.onReceiveValue(resultAry);
            }
            mFileCallback_5 = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the screen only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Methods that page script calls through the NativeApi name. Bridge calls arrive off the UI
     * thread, so each one posts its work with runOnUiThread before touching views or starting
     * activities.
     */
    private class SurveyNativeApi {
        @JavascriptInterface
        public void Cfinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void CnewSurvey(final String jsjId, final String title, final String content, final String coverUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SurveyEntity entity = new SurveyEntity();
                    entity.setId(jsjId);
                    entity.setTitle(title);
                    entity.setContent(content);
                    entity.setCoverUrl(coverUrl);
                    SurveyLocalCreateActivity.gotoSurveyLocalCreateActivity(SurveyWebActivity.this, entity, mClassEntity);
                }
            });
        }

        @JavascriptInterface
        public void CsubSurvey(final String submitId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mReqRetryCount = 0;
                    if (!TextUtils.isEmpty(submitId)) {
                        mSubmitId = submitId;
                    }
                    if (!TextUtils.isEmpty(submitId) || !TextUtils.isEmpty(mSubmitId)) {
                        notifyServerSurveySubmit(mSurveyServerId, !TextUtils.isEmpty(submitId) ? submitId : mSubmitId);// 提交成功，后通知后台
                    }
                }
            });
        }
    }

    @Override
    public void onStartGetConfig() {

    }

    @Override
    public void onGetConfigSuccess(String result) {
        // Saves the config's "jsj" member as the URL templates (an empty string when absent) and
        // records that a fetch happened. Submit mode, and users who already hold a token, go
        // straight to URL assembly; others fetch the token first. An empty config or one that is
        // not JSON shows the failure state.
        if (!TextUtils.isEmpty(result)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                String jsjUrlJSok = jsonObject.optString("jsj");
                SharedPreferencesUtil.saveValue(app, "survey_urls", jsjUrlJSok);
                mConfigFetched = true;
                if (mType == TYPE_SUBMIT || !TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(app, "survey_token-" + mUser.user_id, ""))) {
                    checkUrlToLoad();
                } else {
                    reqToken();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                changeToFailState();
            }
        } else {
            changeToFailState();
        }
    }

    @Override
    public void onGetConfigFailed(int code, String msg) {
        changeToFailState();
    }

    /**
     * True once a URL has been handed to the WebView; on retry it selects a reload.
     */
    private boolean mIsLoaded = false;
    /**
     * True right after a config fetch, so a URL that is still missing fails instead of starting
     * another fetch.
     */
    private boolean mConfigFetched = false;

    /**
     * Posts the submission to the server. Each call raises mReqRetryCount, and a failure retries
     * while the count is below 3: starting from 0, the attempts bring it to 1, 2 and 3, so the
     * third failure shows the error. Success broadcasts a type 3 reply event, shows a toast and
     * closes the screen.
     */
    private void notifyServerSurveySubmit(final String id, final String submitId) {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ann_id", id);
        requestParams.put("subid", submitId);
        mReqRetryCount++;
        mCommCall = HttpApiUtils.post("v1/api/notify/teasubsurvey", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String requestUrl, String resultJson, String cursor) {
                mProgressDialog.dissMissProgressDialog();
                EventPoster.post(new DynamicEvent(mSurveyServerId, 3, DynamicEvent.Action.reply));
                ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.commit) + getString(R.string.suc_str));
                finish();
            }

            @Override
            public void onFailure(int resultCode, String resultError, Throwable throwable, ProxyInfo requesyParams) {
                mProgressDialog.dissMissProgressDialog();
                if (mReqRetryCount < 3) {
                    notifyServerSurveySubmit(id, submitId);
                } else {
                    ToastUtils.showIconCenter(R.drawable.toast_false, resultError);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mType == TYPE_SUBMIT) {
            t("qnr_details_page_jieshou");
        } else
            t("qnr_details_page_fankui");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView; the WebView is destroyed along with the
        // screen.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSurveyRefreshStateEvent(DynamicEvent message) {
        if (message != null) {
            if (message.type == 3 && DynamicEvent.Action.create == message.getAction()) {
                finish();
            }
        }
    }

}
