package com.renroria.bbteacher.ui.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseActivity;
import com.renroria.bbteacher.R;

/**
 * Account and security: the phone number used to log in, and changing the password (setting it, for
 * those who have never set one), both done through PwdActivity with an SMS verification code.
 */
public class AccountSecurityActivity extends BaseActivity {

    private TextView tvPhone;
    private TextView tvPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_account_security);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.account_title);
        mPageTitle.hideMoreBtn();
        tvPhone = findViewById(R.id.tv_account_phone);
        tvPwd = findViewById(R.id.tv_account_pwd);
        findViewById(R.id.layout_account_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSecurityActivity.this, PwdActivity.class);
                intent.putExtra("type", isPwdUnsettled() ? PwdActivity.SET : PwdActivity.MODIFY);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from setting the password, password_unsettled is cleared and the button text follows
        tvPhone.setText(mUser == null || mUser.mobile == null ? "" : mUser.mobile);
        tvPwd.setText(isPwdUnsettled() ? R.string.set_pwd : R.string.modify_password);
    }

    private boolean isPwdUnsettled() {
        return mUser != null && mUser.password_unsettled == 1;
    }
}
