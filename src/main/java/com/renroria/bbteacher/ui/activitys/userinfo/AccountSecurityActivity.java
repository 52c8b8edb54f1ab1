package com.renroria.bbteacher.ui.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseActivity;
import com.renroria.bbteacher.R;

/**
 * 账号与安全：登录用的手机号，和修改密码（还没设置过密码的是设置密码），都经 PwdActivity 用短信验证码完成。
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
        // 从设置密码回来时 password_unsettled 已清掉，按钮文字跟着变
        tvPhone.setText(mUser == null || mUser.mobile == null ? "" : mUser.mobile);
        tvPwd.setText(isPwdUnsettled() ? R.string.set_pwd : R.string.modify_password);
    }

    private boolean isPwdUnsettled() {
        return mUser != null && mUser.password_unsettled == 1;
    }
}
