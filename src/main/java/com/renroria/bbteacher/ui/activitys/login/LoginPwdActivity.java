/*
 * Runs the password login screen. The phone field is prefilled from preferences, and a shared text
 * watcher keeps the login button enabled only while both fields hold non-blank text. Tapping login
 * validates the inputs and posts them to the login endpoint while the inputs are locked and a
 * loading dialog shows. A reply with no user or an empty token takes the same failure path as a
 * request error, which shows a message and unlocks the inputs. On success the user is stored and
 * the screen is replaced by the next one, chosen from the user's step.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogSingleBtn;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
import com.hhixtech.lib.regexp.RegexpBean;
import com.hhixtech.lib.regexp.RegexpUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.views.ClearEditText;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.consts.KeyConst;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PwdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Login with phone number + password. After a successful login the user, token and phone number are
 * saved: a user whose profile is not complete yet goes to complete it, otherwise to the home
 * screen. When opened after being forced offline (force_offline is true) it tells so first.
 */
public class LoginPwdActivity extends BaseActivity {

    private ClearEditText inputPhone;
    private ClearEditText inputPwd;
    private CheckBox cbShowPwd;
    private TextView loginBtn;
    private TextView tvForgetPwd;
    /**
     * One watcher instance is shared by both input fields so onDestroy can remove it from each. It
     * stays null until initView creates it.
     */
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_login_pwd);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.login_title);
        // The login screen is the start; there is no screen to go back to
        mPageTitle.hideBackBtn();
        mPageTitle.hideMoreBtn();
        inputPhone = findViewById(R.id.input_phone);
        inputPwd = findViewById(R.id.input_pwd);
        cbShowPwd = findViewById(R.id.cb_show_pwd);
        loginBtn = findViewById(R.id.login_btn);
        tvForgetPwd = findViewById(R.id.tv_forget_pwd);

        // The phone number used at the last login (or password reset)
        String phone = SharedPreferencesUtil.getStringValue(app, "user_phone_numb", "");
        // An empty saved value leaves the field blank. Otherwise the cursor is placed after the
        // last digit so typing continues the number.
        if (!TextUtils.isEmpty(phone)) {
            inputPhone.setText(phone);
            inputPhone.setSelection(inputPhone.length());
        }

        // Login can be tapped only when both the phone number and the password are filled in
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        };
        inputPhone.addTextChangedListener(textWatcher);
        inputPwd.addTextChangedListener(textWatcher);
        // Called once directly because the prefilled phone was set before the watcher was attached
        // and so did not trigger it. With a saved phone and no password, the button still starts
        // disabled.
        updateLoginBtn();

        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After switching between visible and masked text, the cursor is put back at the
                // end.
                if (isChecked) {
                    inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                inputPwd.setSelection(inputPwd.length());
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so coming back from the password screen
                // returns to the login form.
                Intent intent = new Intent(LoginPwdActivity.this, PwdActivity.class);
                intent.putExtra("type", PwdActivity.FIND);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Opened after being forced offline, e.g. by a login elsewhere or an expired login
        if (getIntent() != null && getIntent().getBooleanExtra(KeyConst.FORCE_OFFLINE, false)) {
            mProgressDialog.showSingleBtnDialog(this, getString(R.string.login_force_offline), TAG,
                    new DialogSingleBtn.BtnClickListener() {
                        @Override
                        public void onOK() {
                            mProgressDialog.dissMissSingleBtnDialog();
                        }
                    });
        }
    }

    private void updateLoginBtn() {
        // Both values are trimmed, so input of only spaces counts as empty. For example, a phone
        // of two spaces with any password leaves the button disabled and drawn with the disabled
        // background.
        boolean enable = !TextUtils.isEmpty(inputPhone.getText().toString().trim())
                && !TextUtils.isEmpty(inputPwd.getText().toString().trim());
        loginBtn.setEnabled(enable);
        loginBtn.setBackgroundResource(enable ? R.drawable.bt_bg_corner : R.drawable.bt_bg_corner_disable);
    }

    private void login() {
        // The same trimmed values are validated below and then sent as the mobile and password
        // parameters.
        final String phone = inputPhone.getText().toString().trim();
        String pwd = inputPwd.getText().toString().trim();
        // Each bean pairs a label with the value and the name of a rule. The phone is listed
        // before the password.
        ArrayList<RegexpBean> beans = new ArrayList<>();
        beans.add(new RegexpBean("手机号码", phone, "shoujiH_11"));
        beans.add(new RegexpBean("密码", pwd, "novoid"));
        // The first check that fails is shown by RegexpUtils
        if (!RegexpUtils.regexpDate(app, beans)) {
            return;
        }
        // The keyboard is hidden and the inputs are locked before the request, so the values
        // cannot change and a second tap cannot send a duplicate request while one is pending.
        SoftInputUtil.hiderKeyboard(inputPwd);
        enableAll(false);
        mProgressDialog.showLoadingDialog(this, getString(R.string.login_loading));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        mCommCall = HttpApiUtils.post("v1/api/user/login", params, new ResultModelCallBack<User>(User.class) {
            @Override
            public void onSuccess(String url, User data, String message) {
                // A success reply without a user or with an empty token cannot log in. It is sent
                // through onFailure with status 0 and the generic login-failed text, giving the
                // same dialog and unlocked inputs as a real failure.
                if (data == null || TextUtils.isEmpty(data.token)) {
                    onFailure(0, getString(R.string.login_failed), null, null);
                    return;
                }
                onLoginSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // On failure: the server's own message in the dialog; inputs enabled again to retry
                mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail,
                        TextUtils.isEmpty(errorMsg) ? getString(R.string.login_failed) : errorMsg);
                enableAll(true);
            }
        });
    }

    private void onLoginSuccess(User user) {
        // The loading dialog is closed first because this activity finishes below.
        mProgressDialog.dissMissLoadingDialog();
        // User goes to user_info, token to user_token (both saved by app), phone to user_phone_numb
        app.setUser(user);
        app.setTokenCode(user.token);
        SharedPreferencesUtil.saveValue(app, "user_phone_numb", user.mobile);
        mUser = user;
        Intent intent;
        // The constant is the receiver of equals, so a null user_step does not throw and leads to
        // the profile-completion screen.
        if (KeyConst.USER_STEP_ALREADY_PERFECT_INFO.equals(user.user_step)) {
            intent = new Intent(this, MainActivity.class);
        } else {
            // First login: complete the profile first
            intent = new Intent(this, PerfectInforActivity.class);
        }
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing back on the next
        // screen does not return here.
        finish();
    }

    private void enableAll(boolean enable) {
        // The show-password box and the forgot-password link are not touched, so they stay active
        // while a request is pending.
        inputPhone.setEnabled(enable);
        inputPwd.setEnabled(enable);
        loginBtn.setEnabled(enable);
    }

    @Override
    protected void onDestroy() {
        // Detaches the shared watcher from both fields before the activity goes away. If initView
        // never ran, inputPhone is null and this step is skipped.
        if (textWatcher != null && inputPhone != null) {
            inputPhone.removeTextChangedListener(textWatcher);
            inputPwd.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }
}
