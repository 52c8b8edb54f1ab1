package com.hhixtech.lib.ui.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.utils.SharedPreferencesUtil;

/**
 * Permission screen: at launch, before the next screen, explains the permissions the app uses and
 * asks the system for them.
 * <p>
 * The start screen routes through here while the page has been shown fewer than three times
 * (prefs "permissionCount", counted here). After the user's answer, granted or not, the page hands
 * on to the page that extra "goToCode" names, with every extra it was started with: 1 the main
 * page, 2 the guide, 3 password login.
 */
public class PermissionActivity extends BaseActivity {

    /** Times this page has been shown; the start screen stops routing here at 3. */
    private static final String KEY_PERMISSION_COUNT = "permissionCount";

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /** The pages of goToCode 1, 2 and 3 (the app's, so named rather than imported). */
    private static final String MAIN_PAGE = "com.renroria.bbteacher.ui.activitys.MainActivity";
    private static final String GUIDE_PAGE = "com.renroria.bbteacher.ui.activitys.login.GuideActivity";
    private static final String LOGIN_PAGE = "com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity";

    private boolean mHandedOn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted once per showing, not again when the page is recreated.
        if (savedInstanceState == null) {
            int shown = SharedPreferencesUtil.getIntValue(this, KEY_PERMISSION_COUNT, 0);
            SharedPreferencesUtil.saveValue(this, KEY_PERMISSION_COUNT, shown + 1);
        }
        setContentViewResId(R.layout.lib_screen_activity_permission);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        mPageTitle.hideBackBtn();
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(R.string.lib_screen_permission_title);
        findViewById(R.id.lib_screen_permission_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(getString(R.string.lib_screen_permission_rationale), PERMISSIONS);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /** This page is the explanation, so the system asks at once. */
    @Override
    protected boolean showPermissionDialog() {
        return false;
    }

    @Override
    protected void hasPermissionsDo() {
        handOn();
    }

    @Override
    protected void permissionsDeniedOrCancelDo() {
        handOn();
    }

    /** Nothing lies behind this page: back goes on as the button does, without asking. */
    @Override
    public void onBackPressed() {
        handOn();
    }

    private void handOn() {
        if (mHandedOn) {
            return;
        }
        int goToCode = getIntent().getIntExtra("goToCode", 1);
        String page;
        switch (goToCode) {
            case 2:
                page = GUIDE_PAGE;
                break;
            case 3:
                page = LOGIN_PAGE;
                break;
            default:
                page = MAIN_PAGE;
                break;
        }
        mHandedOn = true;
        Intent intent = new Intent();
        intent.setClassName(this, page);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
