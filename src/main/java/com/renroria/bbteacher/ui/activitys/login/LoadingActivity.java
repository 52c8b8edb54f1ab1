/*
 * Splash screen that decides where the app opens next, carrying along any navigation target found
 * in the launch intent. The target comes either from a deep link whose host is "route" or from an
 * offline push payload, and is stored in the gocode, goid, chiId, cid, h5Url and module fields. On
 * first run a declaration dialog must be confirmed before startup continues; otherwise startup
 * runs after a 600 ms delay. Startup initialises other components, restores the saved token,
 * fetches the server time offset and requests storage permission. Both permission outcomes call
 * autoGotoNextPage, which opens the main, guide or login screen.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.PushModel;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.permissions.DeclareDialog;
import com.hhixtech.lib.ui.activitys.PermissionActivity;
import com.hhixtech.lib.utils.GuidePopUtil;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.renroria.appupdate.Utils;
import com.renroria.bbteacher.IMApplication;
import com.renroria.bbteacher.OtherInit;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.mob.MobSDK;

import java.io.InputStream;

public class LoadingActivity extends BaseActivity implements DeclareDialog.ConfirmListener {

    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;
    @BindView(R.id.load_image)
    ImageView loadImage;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;

    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ad_image)
    ImageView adImage;
    private String userToken = "";
    private boolean showPermission;
    /**
     * Holds -1 until a deep link or push payload supplies a target; gotoMainActivity forwards the
     * target extras only when this is no longer -1.
     */
    private int gocode = -1;
    private String goid = "";
    private String chiId = "";
    /**
     * Set only on the deep link path, so a push-launched target is forwarded with a null "from".
     */
    private String from;
    private String cid="";
    private String h5Url;
    private int module;
    private BitmapDrawable mBgLoad;
    private BitmapDrawable mBgAd;
    private DeclareDialog declareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_loading);
        // When the launch only brought an existing task to the front, this screen closes at once
        // instead of running the startup flow again over it.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    protected void initView() {
        mBgLoad = new BitmapDrawable(getResources(), readBitMap(this, R.drawable.loading_bg));
        loadImage.setBackground(mBgLoad);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            // Deep link values are taken only when the link's uid equals the logged-in user's id;
            // a link for another user, or with no user loaded, leaves every target field at its
            // default. The push payload is read only when there is no URI or its host is not
            // "route".
            if (uri != null && TextUtils.equals(uri.getHost(), "route")) {
                String uid = uri.getQueryParameter("uid");
                if (mUser != null && TextUtils.equals(uid, mUser.user_id)) {
                    gocode = StringUtils.stringToInt(uri.getQueryParameter("gocode"));
                    goid = uri.getQueryParameter("goid");
                    cid = uri.getQueryParameter("cid");
                    chiId = uri.getQueryParameter("child");
                    from = "h5";
                }
            } else {
                //解析离线推送消息
                dealOfflinePushMsg();
            }
        }
        // With a stored count of 0, 1 or 2 the next screen becomes PermissionActivity; at 3 or
        // more the real destination is opened directly.
        showPermission = SharedPreferencesUtil.getIntValue(app, "permissionCount", 0) < 3;
        userToken = SharedPreferencesUtil.getStringValue(app, "user_token", "");
        // The flag is keyed by the package name and defaults to false, so a fresh install shows
        // the dialog. In that case the delayed startup below runs only from confirm(1).
        if (!SharedPreferencesUtil.getBooleanValue(app, Utils.getPackageName(this), false)) {
            declareDialog = new DeclareDialog(this, getString(R.string.app_name_teacher));
            declareDialog.setConfirmListener(this, 1);
            declareDialog.show();
        } else {
            // The 600 ms post keeps the splash on screen briefly. The isFinishing check stops
            // startup from running after the activity has already closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // skip if the activity is already finishing
                    if (isFinishing()) return;
                    OtherInit.init(LoadingActivity.this.getApplication());
                    if (!TextUtils.isEmpty(userToken)) {
                        app.setTokenCode(userToken);
                        //第三方统计用户行为（GrowingIO）
                        setGrowingIOCS(mUser);
                    }
                    requestPermissions("应用需要获取设备存储权限，请点击确定按钮", R.style.Theme_Permission_Dialog,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }, 600);
            // Runs at the same time as the delayed block, so the time offset may be saved before
            // or after navigation starts.
            getTimeDifference();
        }

    }

    /**
     * Fills the target fields from a push payload that carries a "skip_info" JSON string. On the
     * manufacturer branch the payload comes from the "options" extra, only when the URI scheme is
     * "rong" and isFromPush is "true". Otherwise it comes from the "imMessageExtra" extra. For
     * example, options {"appData":"{\"skip_info\":\"{...}\"}"} yields the inner skip_info string.
     * Parse errors are printed and leave json empty, so nothing is changed.
     */
    private void dealOfflinePushMsg() {
        Intent intent = getIntent();
        String json = "";
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            //华为离线推送处理
            if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().getScheme())) {
                //通过intent.getData的内容，判断客户端是否被push拉起
                if ("rong".equals(intent.getData().getScheme())) {
                    String isFromPush = intent.getData().getQueryParameter("isFromPush");
                    if (isFromPush != null && "true".equals(isFromPush)) {
                        //获取intent中的消息
                        String message = intent.getStringExtra("options");
                        try {
                            JSONObject object = JSONObject.parseObject(message);
                            if (object != null) {
                                String appData = object.getString("appData");
                                if (!TextUtils.isEmpty(appData)) {
                                    JSONObject appDataJson = JSONObject.parseObject(appData);
                                    json = appDataJson.getString("skip_info");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            String imMsg = intent.getStringExtra("imMessageExtra");
            try {
                if (!TextUtils.isEmpty(imMsg)) {
                    JSONObject imMsgJson = JSONObject.parseObject(imMsg);
                    json = imMsgJson.getString("skip_info");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(json)) {
            // PushModel field names map onto the same fields as the deep link, plus h5Url and
            // module, which only this path sets.
            PushModel skipInfo = JSONObject.parseObject(json, PushModel.class);
            if (skipInfo != null) {
                this.gocode = skipInfo.gocode;
                this.goid = skipInfo.goid;
                this.chiId = skipInfo.child;
                this.cid = skipInfo.cid;
                this.h5Url = skipInfo.h5url;
                this.module = skipInfo.m_web_module;
            }
        }
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void hasPermissionsDo() {
        autoGotoNextPage();
    }

    @Override
    protected void permissionsDeniedOrCancelDo() {
        autoGotoNextPage();
    }

    private void autoGotoNextPage() {
        // The main screen opens only when a token exists, a user is loaded, user_step is "3" and
        // real_name is non-empty. Every other case goes to login, which also clears the saved
        // session.
        if (TextUtils.isEmpty(userToken) || mUser == null) {
            gotoLoginVeriCodeActivity();
        } else if ("3".equals(mUser.user_step) && !TextUtils.isEmpty(mUser.real_name)) {
            showPointsAdView();
        } else {
            gotoLoginVeriCodeActivity();
        }
    }

    private void showPointsAdView() {
        gotoMainActivity(false);
    }

    private void gotoMainActivity(boolean isGotoPoints) {
        // The destination is chosen while showPermission is true, so route extras and goToCode 1
        // travel with PermissionActivity as well. goToCode 1, 2 and 3 are the only difference
        // between the three PermissionActivity launches.
        Intent intent = new Intent(this, showPermission ? PermissionActivity.class : MainActivity.class);
        if (gocode != -1) {
            intent.putExtra("gocode", gocode);
            intent.putExtra("goid", goid);
            intent.putExtra("chiId", chiId);
            intent.putExtra("cid", cid);
            intent.putExtra("web_url", h5Url);
            intent.putExtra("webview_token_type", module);
            intent.putExtra("from", from);
        }
        intent.putExtra("goToCode", 1);
        intent.putExtra("points_detail_key", isGotoPoints);
        startActivity(intent);
        finish();
    }

    private void gotoLoginVeriCodeActivity() {
        // The stored user info and token and the in-memory token are cleared before leaving, so an
        // incomplete profile does not survive into the next launch.
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "user_info", "");
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "user_token", "");
        IMApplication.getInstance().setTokenCode("");
        //这里需要判断是否第一料使用app，进入引导页，还是输入验证码页
        if (SharedPreferencesUtil.getBooleanValue(app, "is_first_app", true)) {
            //Guide Page
            GuidePopUtil.installOnCurrentVersion();
            Intent intent = new Intent(this, showPermission ? PermissionActivity.class : GuideActivity.class);
            intent.putExtra("goToCode", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, showPermission ? PermissionActivity.class : LoginPwdActivity.class);
            intent.putExtra("goToCode", 3);
            startActivity(intent);
        }
        // Finishing here keeps the splash out of the back stack for both branches.
        finish();
    }

    /**
     * Fades the ad layout in while the loading layout fades out over the same 300 ms. The loading
     * layout is set to GONE only when its fade ends, so it stops taking layout space without a
     * visible jump.
     */
    private void crossfadeAdLayout() {
        adLayout.setAlpha(0f);
        adLayout.setVisibility(View.VISIBLE);
        // Passing a null listener clears any listener left on this view's animator from an earlier
        // animation.
        adLayout.animate().alpha(1f).setDuration(300).setListener(null);
        loadingLayout.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取服务器时间的对调
     */
    private void getTimeDifference() {
        // The server returns seconds, which are turned into milliseconds before comparing with the
        // device clock. For example, if the server says 1000 and the device reads 998500 ms, the
        // difference is 1000000 - 998500 = 1500. That value is saved in preferences and on the
        // application object. An empty body or a failure leaves any earlier value unchanged.
        mCommCall = HttpApiUtils.getWithoutMcode("v1/api/common/time", new ResultCallBack() {
            @Override
            public void onSuccess(String requestUrl, String str, String message) {
                if (!TextUtils.isEmpty(str)) {
                    long timestampValue = StringUtils.fromStringToLong(str);
                    //毫秒
                    timestampValue = timestampValue * 1000;
                    long currentTime = System.currentTimeMillis();
                    long timeDifference = timestampValue - currentTime;
                    HhixLog.d("timeDifference=" + timeDifference);
                    SharedPreferencesUtil.saveValue(app, "time_difference", timeDifference);
                    app.setTimeDifference(timeDifference);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, Throwable e, ProxyInfo response) {
                HhixLog.e(errorMsg);
            }
        });
    }

    /**
     * 设置GrowingIO统计控制台
     */
    private void setGrowingIOCS(User mUser) {
        // A null user skips tracking; otherwise the user's mobile field is used as the analytics
        // user id.
        if (mUser != null) {
            GrowingIO mGrowingIO = GrowingIO.getInstance();
            mGrowingIO.setUserId(mUser.mobile);
        }
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public Bitmap readBitMap(Context context, int resId) {
        Bitmap bitmap = null;
        // Decodes straight from the raw resource stream with ARGB_8888. Try-with-resources closes
        // the stream even when decoding throws. On any failure the exception is printed and null
        // is returned.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        try (InputStream is = context.getResources().openRawResource(resId)) {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Each resource is released only if it was created, so an activity that finished early in
        // onCreate gets through here without touching missing objects.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mBgLoad != null) {
            // The view drops its background before the bitmap is recycled, and the drawable's
            // callback is cleared, so the view no longer draws or references a recycled bitmap.
            loadImage.setBackgroundResource(0);
            mBgLoad.setCallback(null);
            mBgLoad.getBitmap().recycle();
            mBgLoad = null;
        }
        if (mBgAd != null) {
            adImage.setImageResource(0);
            mBgAd.setCallback(null);
            mBgAd.getBitmap().recycle();
            mBgAd = null;
        }
        super.onDestroy();
    }

    private CountDownTimer mTimer = null;

    /**
     * Module 1 matches the id passed to setConfirmListener in initData. It runs the same delayed
     * startup as a returning launch, and also reports the policy grant to the SDK, which only this
     * first-run path does.
     */
    @Override
    public void confirm(int module) {
        if (module == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // skip if the activity is already finishing
                    if (isFinishing()) return;
                    MobSDK.submitPolicyGrantResult(true, null);
                    OtherInit.init(LoadingActivity.this.getApplication());
                    if (!TextUtils.isEmpty(userToken)) {
                        app.setTokenCode(userToken);
                        //第三方统计用户行为（GrowingIO）
                        setGrowingIOCS(mUser);
                    }
                    requestPermissions("应用需要获取设备存储权限，请点击确定按钮", R.style.Theme_Permission_Dialog,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }, 600);
            getTimeDifference();
        } else if (module == 111) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("web_url", "https://m.app.example/agreement/user");
            startActivity(intent);
        } else if (module == 222) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("web_url", "https://m.app.example/agreement/privacy");
            startActivity(intent);
        }
    }

    @Override
    public void cancle() {

    }
}
