/*
 * Shows a titled page with the app name and a version line, where the version name from AppUtil is
 * filled into the about_version format string.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.os.Bundle;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.utils.AppUtil;
import com.renroria.bbteacher.R;

/**
 * About us: app name and version number.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_about_us);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.about_title);
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initData() {
        TextView tvAppName = findViewById(R.id.tv_about_name);
        TextView tvVersion = findViewById(R.id.tv_about_version);
        tvAppName.setText(R.string.app_name);
        // getString substitutes the version name into the about_version resource's format
        // argument.
        tvVersion.setText(getString(R.string.about_version, AppUtil.getVersionNameEnv(app)));
    }
}
