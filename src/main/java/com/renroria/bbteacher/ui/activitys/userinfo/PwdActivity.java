/*
 * Lets the user recover, change or set a password with a verification code, in a mode chosen by
 * the intent's "type" extra. initView sets the title and layout for the mode and creates the SMS
 * and password presenters, and setListener then wires up the inputs. Requesting a code, from the
 * SMS button or the voice-code dialog, locks the inputs and calls SendSMSPresent. Its success
 * callback unlocks them, starts the button's countdown and focuses the code field. The finish
 * button, enabled by a shared text watcher, validates the password and calls PwdPresent, whose
 * callbacks close the dialog and either finish the activity or show the error.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.reconsitution.present.user.PwdPresent;
import com.hhixtech.lib.reconsitution.present.user.SendSMSPresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.regexp.RegexpBean;
import com.hhixtech.lib.regexp.RegexpUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.SMSButton;
import com.renroria.bbteacher.R;

public class PwdActivity extends BaseActivity implements UserContract.ISendSMSView<String>, UserContract.IResetPwdView<String> {

    @BindView(R.id.input_phonenum)
    ClearEditText inputPhonenum;
    @BindView(R.id.input_vericode)
    ClearEditText inputVericode;
    @BindView(R.id.sms_btn)
    SMSButton smsBtn;
    @BindView(R.id.input_pwd)
    ClearEditText inputPwd;
    @BindView(R.id.cb_show_pwd)
    CheckBox cbShowPwd;
    @BindView(R.id.finish_btn)
    TextView finishBtn;
    @BindView(R.id.forget_layout)
    LinearLayout forgetLayout;
    @BindView(R.id.modify_layout)
    LinearLayout modifyLayout;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_audio_code)
    TextView btnAudioCode;
    @BindView(R.id.layout_audio_code)
    LinearLayout layoutAudioCode;

    /**
     * One of FIND, MODIFY or SET, read from the intent's "type" extra. It picks the visible
     * layout, where the phone number comes from and which fields the finish button needs. It also
     * decides whether a successful reset clears mUser.password_unsettled.
     */
    private int type;
    private SendSMSPresent sendSMSPresent = null;
    private PwdPresent pwdPresent = null;

    /**
     * These three fields are filled by validate(), and phone also by the SMS button check, just
     * before they are sent. In MODIFY and SET, phone is taken from mUser.mobile instead.
     */
    private String code;
    private String newPassword;
    private String phone;
    public final static int FIND = 1;
    public final static int MODIFY = 2;
    public final static int SET = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_pwd);
    }

    @Override
    protected void initView() {
        // Both presenters are registered as lifecycle observers of this activity, and their
        // results come back through the ISendSMSView and IResetPwdView callbacks below.
        sendSMSPresent = new SendSMSPresent(this);
        addLifeCyclerObserver(sendSMSPresent);

        pwdPresent = new PwdPresent(this);
        addLifeCyclerObserver(pwdPresent);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        // -1 marks a type with no matching case. With the default type 0, no case runs and the
        // title text is left unchanged.
        int titleResId = -1;
        switch (type) {
            case FIND:
                titleResId = R.string.forget_pwd;
                forgetLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(forgetLayout, View.VISIBLE);
                modifyLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(modifyLayout, View.GONE);
                //填充电话号码
                String phone_numb = SharedPreferencesUtil.getStringValue(app, "user_phone_numb", "");
                // The saved number is prefilled only in FIND mode, and the cursor is moved to its
                // end.
                if (!TextUtils.isEmpty(phone_numb)) {
                    inputPhonenum.setText(phone_numb);
                    inputPhonenum.setSelection(inputPhonenum.length());
                }
                break;
            case MODIFY:
                titleResId = R.string.modify_password;
                forgetLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(forgetLayout, View.GONE);
                modifyLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(modifyLayout, View.VISIBLE);
                phone = mUser.mobile;
                tvPhone.setText(phone);
                break;
            // SET shows the same layout as MODIFY; the two differ only in the title and in what
            // onResetPwdSuccess does.
            case SET:
                titleResId = R.string.set_pwd;
                forgetLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(forgetLayout, View.GONE);
                modifyLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(modifyLayout, View.VISIBLE);
                phone = mUser.mobile;
                tvPhone.setText(phone);
                break;
        }
        if (titleResId != -1) {
            mPageTitle.setTitleName(titleResId);
        }
        mPageTitle.hideMoreBtn();
        // setFlags replaces the paint's whole flag set and so clears anti-aliasing, which the next
        // line turns back on.
        btnAudioCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnAudioCode.getPaint().setAntiAlias(true);

        setListener();
    }

    private void setListener() {
        // The button starts disabled, and the text watcher below enables it once the required
        // fields are non-empty.
        finishBtn.setEnabled(false);
        finishBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // validate() checks only the password format; the button's enabled state already
                // ensures the other fields are not empty.
                if (validate()) {
                    resetpwd();
                }
            }
        });
        smsBtn.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
            @Override
            public void validate() {
                // In FIND the number is read from the input; otherwise phone already holds the
                // account's mobile number from initView.
                if (type == FIND) {
                    phone = inputPhonenum.getText().toString().trim();
                }
                if (RegexpUtils.regexpDate(app, new RegexpBean("手机号码", phone, "shoujiH_11"))) {
                    doGetVeriCode();
                }
            }

            @Override
            public void onTimeOut() {
                if (layoutAudioCode != null) {
                    layoutAudioCode.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layoutAudioCode, View.GONE);
                }
            }
        });
        btnAudioCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mProgressDialog.showDelConfirmDialog(PwdActivity.this, "获取语音验证码", "取消", "获取", "语音验证码将以电话形式通知你，请保持电话畅通，留意来电", ContextCompat.getColor(app, R.color.black_text), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        // The voice-code request goes through the same doGetVeriCode path as the
                        // SMS button, using the current value of phone.
                        doGetVeriCode();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            }
        });
        smsBtn.setDelayTime(30);
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // Switches between visible and masked password input.
                    inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end. The
                // trimmed length never exceeds the text length, so the position stays valid.
                inputPwd.setSelection(inputPwd.getText().toString().trim().length());
            }
        });

        // One watcher serves every watched field and recomputes the button state from all of them
        // on any edit.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String phone = inputPhonenum.getText().toString().trim();
                final String vericode = inputVericode.getText().toString().trim();
                final String pwd = inputPwd.getText().toString().trim();
                // FIND needs phone, code and password, while MODIFY and SET need only code and
                // password, since their phone comes from the account. For example, in MODIFY with
                // code "1234" and an empty password, the button stays disabled.
                if (type == FIND) {
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vericode) && !TextUtils.isEmpty(pwd)) {
                        finishBtn.setEnabled(true);
                        finishBtn.setBackgroundResource(R.drawable.bt_bg_corner);
                    } else {
                        finishBtn.setEnabled(false);
                        finishBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);
                    }
                } else {
                    if (!TextUtils.isEmpty(vericode) && !TextUtils.isEmpty(pwd)) {
                        finishBtn.setEnabled(true);
                        finishBtn.setBackgroundResource(R.drawable.bt_bg_corner);
                    } else {
                        finishBtn.setEnabled(false);
                        finishBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);
                    }
                }
            }
        };
        // The phone field is watched only in FIND, which matches the check in afterTextChanged and
        // the removal in onDestroy.
        if (type == FIND) {
            inputPhonenum.addTextChangedListener(textWatcher);
        }
        inputVericode.addTextChangedListener(textWatcher);
        inputPwd.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher;


    @Override
    protected void initData() {
    }

    /**
     * 获取验证码接口调用
     */
    private void doGetVeriCode() {
        //禁用所有控件
        mProgressDialog.showLoadingDialog(PwdActivity.this, "发送中");
        // The inputs stay unfocusable until onSendSMSSuccess or onSendSMSFailed calls
        // enableAll(true).
        enableAll(false);
        sendSMSPresent.sendSMS(phone, 2);
    }

    /**
     * Only the three text inputs change focusability; the buttons are untouched. Disabling also
     * hides the soft keyboard.
     */
    private void enableAll(boolean status) {
        inputPhonenum.setFocusable(status);
        inputPhonenum.setFocusableInTouchMode(status);
        inputVericode.setFocusable(status);
        inputVericode.setFocusableInTouchMode(status);
        inputPwd.setFocusable(status);
        inputPwd.setFocusableInTouchMode(status);
        if (!status) {
            SoftInputUtil.hiderKeyboard(inputPhonenum);
        }
    }

    /**
     * 校验
     */
    private boolean validate() {
        boolean result = false;
        // Copies the trimmed inputs into the fields that resetpwd() sends, so validate() must run
        // before it.
        code = inputVericode.getText().toString().trim();
        newPassword = inputPwd.getText().toString().trim();
        if (type == FIND) {
            phone = inputPhonenum.getText().toString().trim();
        }

        // Only the password is matched, against the "pwdreg" rule. A mismatch shows a toast and
        // returns false.
        if (!RegexpUtils.regexpDate(app, new RegexpBean("密码", newPassword, "pwdreg", true, false))) {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, "密码格式不正确");
        } else {
            result = true;
        }
        return result;
    }

    private void resetpwd() {
        mProgressDialog.showProgressDialog(PwdActivity.this, TAG);
        // The progress dialog opened here is dismissed in both reset callbacks.
        pwdPresent.resetPwd(phone, newPassword, code);
    }

    @Override
    public void onSendSMSSuccess(String data) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, getResources().getString(R.string.login_veri_send));
        enableAll(true);
        // The countdown starts only after the send succeeds. Focus then moves to the code field,
        // and the keyboard is shown.
        smsBtn.start();
        //设置输入焦点到验证码
        inputVericode.requestFocus();
        SoftInputUtil.showKeyboard(inputVericode);

    }

    @Override
    public void onSendSMSFailed(int errorCode, String errorMsg) {
        // The loading dialog switches to its failure state with the error message instead of being
        // dismissed.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    @Override
    public void onResetPwdSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "修改密码成功");
        // Only SET clears the account's password_unsettled flag before the screen closes.
        if (type == SET) {
            mUser.password_unsettled = 0;
        }
        finish();
    }

    @Override
    public void onResetPwdFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher from the same fields it was added to, using the same FIND check.
        if (textWatcher != null) {
            if (type == FIND) {
                inputPhonenum.removeTextChangedListener(textWatcher);
            }
            inputVericode.removeTextChangedListener(textWatcher);
            inputPwd.removeTextChangedListener(textWatcher);
        }
    }
}
