/*
 * Hosts a QR scanner screen that decodes codes through a capture fragment, sends recognised codes
 * to the server for binding, and then hands off to QRCodeLoginActivity. initView reads the
 * caller's "scan_qr_code_from" value into from. That value chooses the tip under the viewfinder
 * and the exit animation on a failed scan, and it is passed to the next screen. initData wires the
 * title buttons and installs the capture fragment, whose callback drives the scan flow.
 * onAttachedToWindow then starts the scan-line animation and fills the tip, so it relies on
 * initData having already created captureFragment and read the cached URLs.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.IndexEntity;
import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.login.QRCodeLoginActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

public class ScanQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private CaptureFragment captureFragment;
    private TextView tvQrCode2;
    /**
     * Cached "cloud_file_web_url" preference, read in initData and shown in the tip only when from
     * is 1.
     */
    private String yunpanClientUrl;
    /**
     * Cached "down_pc" preference, read in initData; it is used only as the fallback tip when the
     * index request fails, and a successful request overwrites the stored value for later visits.
     */
    private String assessmentClientUrl;
    /**
     * Scan source from the "scan_qr_code_from" extra: 1 shows the cached cloud URL, 2 and 3 fetch
     * a download address from the server (3 with its own wording), and 0 alone gets the slide-out
     * animation on a failed scan; other values keep the layout's tip text.
     */
    private int from = 0;//扫码来源，0：default

    @BindView(R.id.page_title_back_btn)
    ImageView ivBack;
    @BindView(R.id.title_screen)
    TextView tvScreen;
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.title_bar)
    View title_bar;

    /**
     * Kept so onDestroy can cancel the endlessly repeating scan-line animation.
     */
    private ObjectAnimator gridAnimator;

    /**
     * Loading overlay inside the capture layout; it is looked up in onAttachedToWindow, so
     * bindCloudStorge depends on that lookup having happened.
     */
    private View viewLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_scan_qrcode);
        // The spacer's parent must be a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams; any other parent would throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_status.getLayoutParams();
        // From API 19 the spacer takes the status bar's height so the title bar sits below it; on
        // older versions it collapses to zero.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = getActionBarHeight(this);
            params.height = statusBarHeight;
        } else {
            params.height = 0;
        }
        view_status.setLayoutParams(params);
        setFitSystem(false);
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns it in pixels, or 0
     * when no such resource id exists.
     */
    private int getActionBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources ().
                getIdentifier ("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources ().getDimensionPixelSize (resourceId);
        }
        return result;
    }

    @Override
    protected void initView() {
        Intent i = getIntent();
        // Without the extra, from stays 0, the default source.
        if(i!=null){
            from = getIntent().getIntExtra("scan_qr_code_from",0);
        }
    }

    @Override
    protected boolean openStatusBar() {
        // Returns false so the base class leaves the status bar alone; the spacer sized in
        // onCreate provides the offset instead.
        return false;
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviourUtils.track("home_button_dp");
                // The multi-screen feature needs API 21 (Lollipop); older systems get a
                // single-button dialog asking the user to upgrade.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The flag is false only before the first press; showMultiScreenDialog sets
                    // it, so later presses skip the dialog and launch the app directly.
                    boolean showMultiScreenDialog = SharedPreferencesUtil.getBooleanValue(app, "showMultiScreenDialog", false);
                    if (!showMultiScreenDialog) {
                        showMultiScreenDialog();
                    }else{
                        toMultiScreenApp();
                    }
                }else{
                    String msg = "您的手机系统版本过低，暂不支持此功能\n（请升级至安卓v5.0或以上的版本）";
                    mProgressDialog.showSingleBtnDialog(ScanQRCodeActivity.this,msg, TAG,null);
                }
            }
        });

        yunpanClientUrl = SharedPreferencesUtil.getStringValue(this, "cloud_file_web_url", "");
        assessmentClientUrl = SharedPreferencesUtil.getStringValue(this,"down_pc","");
        captureFragment = new CaptureFragment();
        // The fragment inflates layout_scan_qrcode, which holds the grid line, tip text and
        // loading views looked up in onAttachedToWindow.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_scan_qrcode);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
    }

    /**
     * Launches the external multi-screen app by explicit component; if startActivity throws, for
     * example when that app is not installed, it opens the download page under the base URL
     * instead. Either way this screen then finishes.
     */
    private void toMultiScreenApp(){
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.renroria.hitebridge", "com.renroria.hitebridge.ui.StartActivity");
            intent.setComponent(comp);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Uri issuedUri = Uri.parse(BaseApplication.getInstance().getBaseUrl()+"download/multi-screen-app");
            Intent intent = new Intent(Intent.ACTION_VIEW, issuedUri);
            startActivity(intent);
        }
        finish();
    }

    private void showMultiScreenDialog() {
        View inflate = View.inflate(this, R.layout.dialog_multi_screen, null);
        RoundRectTextView tvOpenMultiScreen = (RoundRectTextView) inflate.findViewById(R.id.tv_open_multi_screen);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tvOpenMultiScreen.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mProgressDialog.showCustomFragmentDialog(this, true, inflate, getSupportFragmentManager(), TAG);
        // The flag is saved when the dialog is shown, not when a button is pressed, so cancelling
        // still means the dialog never appears again.
        SharedPreferencesUtil.saveValue(app, "showMultiScreenDialog", true);
    }

    /**
     * Handles the multi-screen dialog's two buttons; both dismiss it, and only the open button
     * goes on to launch the app.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mProgressDialog != null) {
                    mProgressDialog.dismissCustomFragmentDialog();
                }
                break;
            case R.id.tv_open_multi_screen:
                if (mProgressDialog != null) {
                    mProgressDialog.dismissCustomFragmentDialog();
                }
                toMultiScreenApp();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the fragment has no root view yet, neither the animation nor the tip is set up, and
        // viewLoading stays null.
        View rootView = captureFragment.getRootView();
        if(rootView!=null){
            ImageView ivGridLine = rootView.findViewById(R.id.iv_grid_line);

            ivGridLine.setPivotX(0);
            // The grid line grows from zero to full height over 2500 ms with linear timing and
            // restarts at once, giving a repeating sweep until onDestroy cancels it.
            gridAnimator = ObjectAnimator.ofFloat(ivGridLine, "scaleY", 0.0f, 1.0f);
            gridAnimator.setRepeatMode(ValueAnimator.RESTART);
            gridAnimator.setRepeatCount(ValueAnimator.INFINITE);
            gridAnimator.setInterpolator(new LinearInterpolator());
            gridAnimator.setDuration(2500);
            gridAnimator.start();


            tvQrCode2 = rootView.findViewById(R.id.tv_layout_scan_qrcode2);
            viewLoading = rootView.findViewById(R.id.lin_loading);
            // Case 1 needs a cached cloud URL, otherwise the layout's tip stays; cases 2 and 3
            // fill the tip asynchronously from the index request.
            switch (from){
                case 1:
                    if(!TextUtils.isEmpty(yunpanClientUrl)){
                        tvQrCode2.setText(String.format(getString(R.string.qrcode_scan_tip),yunpanClientUrl));
                    }
                break;

                case 2:

                    getBannerDataFromServer();
                    break;
                case 3:
                    getBannerDataFromServer();
                    break;
                default:
                    break;
            }
        }
    }

    //扫描二维码回调
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if(!TextUtils.isEmpty(result)) {
                HashMap<String, String> params = AppUtil.parseUrlParams(result);
                if(params!= null && !params.isEmpty()){
                    String type =  params.get("actionType");
                    if(!TextUtils.isEmpty(type)){
                        bindCloudStorge(type,params.get("code"));
                    } else {
                       ToastUtils.showIconCenter(R.drawable.wrong_toast,getString(R.string.scan_qr_code_error));
                    }
                } else {
                   ToastUtils.showIconCenter(R.drawable.wrong_toast,getString(R.string.scan_qr_code_error));
                }
            }else{
               ToastUtils.showIconCenter(R.drawable.wrong_toast,getString(R.string.scan_qr_code_error));
            }
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
            if(from == 0){
                overridePendingTransition(0, R.anim.push_left_out);
            }
        }
    };

    /**
     * Posts the scanned code as enstr, with confirm set to 0 and the action type, and shows the
     * loading overlay until a reply arrives. On success it closes this screen and opens
     * QRCodeLoginActivity with the server's desc and cancel values plus from, the action type and
     * the code.
     */
    private void bindCloudStorge(final String actionType, final String code) {
        viewLoading.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("enstr", code);
        params.put("confirm","0");
        params.put("actiontype",actionType);
        mCommCall = HttpApiUtils.post("v1/api/pan/bind", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String result, String msg) {
                try {
                    JSONObject object = JSON.parseObject(result);
                    String desc = object.getString("desc");
                    // fastjson's getIntValue yields 0 when "cancel" is absent.
                    int cancelCode = object.getIntValue("cancel");

                    viewLoading.setVisibility(View.GONE);
                    finish();
                    startActivity(new Intent(ScanQRCodeActivity.this,QRCodeLoginActivity.class)
                        .putExtra("scan_qr_code_from",from)
                        .putExtra("action_type",actionType)
                        .putExtra("qr_code_login_desc",desc)
                        .putExtra("cancel_code",cancelCode)
                        .putExtra("enstr",code)
                    );
                } catch (Exception e) {
                    // If the reply cannot be parsed, only the overlay is hidden: no message is
                    // shown and this screen stays open.
                    viewLoading.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg, Throwable e, ProxyInfo proxyInfo) {
                // A failed request hides the overlay and shows the returned message, leaving this
                // screen open.
                viewLoading.setVisibility(View.GONE);
                ToastUtils.showIconCenter(R.drawable.toast_false, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The animator repeats forever, so it is cancelled here; it stays null if the fragment's
        // view was never available.
        if (gridAnimator!=null){
            gridAnimator.cancel();
        }
        // Dismisses the multi-screen dialog in case it is still showing.
        if (mProgressDialog != null) {
            mProgressDialog.dismissCustomFragmentDialog();
        }
        super.onDestroy();
    }

    //获取banner数据
    public void getBannerDataFromServer() {
        mCommCall = HttpApiUtils.get("v1/api/common/indexview", new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                if (!StringUtils.isEmpty(data)) {
                    IndexEntity indexEntity = (IndexEntity) JSONObject.parseObject(data, IndexEntity.class);
                    if (indexEntity != null) {
                        String downPc = indexEntity.downpc;
                        if (!TextUtils.isEmpty(downPc)) {
                            if(from == 3){
                                tvQrCode2.setText(String.format(getString(R.string.ai_xue_ban_ban), downPc));
                            }else{
                                tvQrCode2.setText(String.format(getString(R.string.qrcode_scan_assessment_tip), downPc));
                            }
                            // Caching the address lets a later visit show it through
                            // assessmentClientUrl when this request fails.
                            SharedPreferencesUtil.saveValue(ScanQRCodeActivity.this, "down_pc", downPc);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, Throwable e, ProxyInfo proxyInfo) {
                ToastUtils.show(msg);
                if (!TextUtils.isEmpty(assessmentClientUrl)) {
                    if(from == 3){
                        tvQrCode2.setText(String.format(getString(R.string.ai_xue_ban_ban), assessmentClientUrl));
                    }else{
                        tvQrCode2.setText(String.format(getString(R.string.qrcode_scan_assessment_tip), assessmentClientUrl));
                    }
                }
            }
        });
    }

}
