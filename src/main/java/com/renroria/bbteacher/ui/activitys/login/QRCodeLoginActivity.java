/*
 * Confirms or cancels a login that was started by scanning a QR code. The launching intent
 * supplies the code ("enstr"), an action type, an optional description and whether the cancel
 * button is shown. Both outcomes post to the same bind endpoint and differ only in the confirm
 * flag: "1" for login, "-1" for cancel.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

import java.util.HashMap;
import java.util.Map;

public class QRCodeLoginActivity extends BaseActivity implements View.OnClickListener, PageTitleView.IClick {
    @BindView(R.id.tv_qrcode_login)
    TextView tvLogin;
    @BindView(R.id.tv_qrcode_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_qrcode_login_tip)
    TextView tvTip;
    @BindView(R.id.page_title)
    PageTitleView pageTitle;

    /**
     * Code and action type come from the intent and are sent with every bind request; an empty
     * code suppresses both the login and the cancel request.
     */
    private String code;
    private String actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_qrcode_login);
    }

    @Override
    protected void initView() {
        tvLogin.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        pageTitle.hideMoreBtn();
        pageTitle.setTitleName(getString(R.string.scan_to_login));
        pageTitle.setBackListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            code = intent.getStringExtra("enstr");
            actionType = intent.getStringExtra("action_type");
            // cancel_code defaults to 1, so the cancel button is hidden only when the intent
            // passes a different value.
            int action = intent.getIntExtra("cancel_code", 1);
            String qrCodeDesc = intent.getStringExtra("qr_code_login_desc");
            int visibility = action == 1 ? View.VISIBLE : View.GONE;
            tvCancel.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(tvCancel, visibility);
            if (!TextUtils.isEmpty(qrCodeDesc)) {
                tvTip.setText(qrCodeDesc);
            }
        }
    }

    private void bindCloudStorge(String enstr, final String confirm) {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> maps = new HashMap<>();
        maps.put("enstr", enstr);
        maps.put("actiontype", actionType);
        maps.put("confirm", confirm);
        mCommCall = HttpApiUtils.post("v1/api/pan/bind", maps, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // Only a confirming request reports back; a cancel ("-1") gets no toast and no
                // dialog dismissal, because each cancel path finishes the screen on its own.
                if (!"-1".equals(confirm)) {
                    mProgressDialog.dissMissProgressDialog();
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.login_succ));
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                if (!"-1".equals(confirm)) {
                    mProgressDialog.dissMissProgressDialog();
                    ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
                }

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Login is sent only when a code was received; without one the tap does nothing.
        if (v.getId() == R.id.tv_qrcode_login) {
            if (!TextUtils.isEmpty(code)) {
                bindCloudStorge(code, "1");
            }
        } else if (v.getId() == R.id.tv_qrcode_cancel) {
            hhPaiCancelLogin();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hhPaiCancelLogin();
    }

    @Override
    public void onClick() {
        hhPaiCancelLogin();
        finish();
    }

    private void hhPaiCancelLogin(){
        if (!TextUtils.isEmpty(code)) {
            bindCloudStorge(code, "-1");
        }
    }

}
