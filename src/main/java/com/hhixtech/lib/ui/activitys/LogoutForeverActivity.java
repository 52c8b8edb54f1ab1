/*
 * Cancels the user's account for good. A tap on submit checks the typed password and the agree
 * box, then asks for confirmation. Confirming calls logoutForever, which posts the password and
 * shows a progress dialog until the server answers. On success, clearSessionAndLogin wipes the
 * stored and in-memory session, tells other pages to finish, and starts the login page as a fresh
 * task. On failure, the server's message is shown and the user stays on the page.
 */
package com.hhixtech.lib.ui.activitys;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Account cancellation: explains what cancelling the account means; the user enters the login
 * password, ticks that they understand, then confirms the cancellation
 * ({@code POST v1/api/user/logoutforever {password}}). The server refuses a wrong password and a
 * head teacher who still has classes. Once the account is gone the stored session is cleared, the
 * other pages close ("finish_page") and password login opens.
 */
public class LogoutForeverActivity extends BaseActivity {

    /**
     * A relative path handed to HttpApiUtils.post.
     */
    private static final String LOGOUT_FOREVER_URL = "v1/api/user/logoutforever";
    /** Where the user lands afterwards (the app's page, so named rather than imported). */
    private static final String LOGIN_PAGE = "com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity";

    private EditText mPasswordEt;
    private CheckBox mAgreeCb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_screen_activity_logout_forever);
    }

    @Override
    protected void initView() {
        mPasswordEt = (EditText) findViewById(R.id.lib_screen_logout_password);
        mAgreeCb = (CheckBox) findViewById(R.id.lib_screen_logout_agree);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(R.string.lib_screen_logout_title);
        findViewById(R.id.lib_screen_logout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        // The text is trimmed, so a password of only spaces counts as empty and " abc " is sent as
        // "abc".
        final String password = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.lib_screen_logout_need_password));
            return;
        }
        // The password is checked before the box, so at most one toast appears per tap.
        if (!mAgreeCb.isChecked()) {
            ToastUtils.show(getString(R.string.lib_screen_logout_need_agree));
            return;
        }
        // The password is captured as final for onOK; cancelling the dialog sends nothing.
        mProgressDialog.showDelConfirmDialog(this, getString(R.string.lib_screen_logout_confirm), TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        logoutForever(password);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    private void logoutForever(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        // Shown before the request and dismissed in both callbacks.
        mProgressDialog.showProgressDialog(this, TAG);
        // The call is kept in the base class's mCommCall.
        mCommCall = HttpApiUtils.post(LOGOUT_FOREVER_URL, params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(getString(R.string.lib_screen_logout_success));
                clearSessionAndLogin();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                // The server's text is shown as it is, for example when the password is wrong or
                // the teacher still heads a class.
                ToastUtils.show(errorMsg);
            }
        });
    }

    /** As a logout: nothing of the account stays on the phone. */
    private void clearSessionAndLogin() {
        // Notifications of the cancelled account are cleared first.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // These four keys are overwritten with empty strings rather than removed.
        SharedPreferencesUtil.saveValue(this, "locationflag", "");
        SharedPreferencesUtil.saveValue(this, "class_id", "");
        SharedPreferencesUtil.saveValue(this, "user_info", "");
        SharedPreferencesUtil.saveValue(this, "user_token", "");
        // The application's in-memory user and token are cleared as well, so they match the
        // emptied preferences.
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            application.setUser(null);
            application.setTokenCode("");
        }
        // Posted before the login page starts, so the other open pages subscribed to "finish_page"
        // can close.
        EventBus.getDefault().post("finish_page");
        Intent intent = new Intent();
        intent.setClassName(this, LOGIN_PAGE);
        // NEW_TASK with CLEAR_TASK makes login the root of a new task, so back cannot return to
        // the account's pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
