/*
 * Hosts a single ClockInCreateFragment full-screen, with the page title hidden and the screen kept
 * on. initData forwards the optional "class_entity" and "clockInTemplate" extras as fragment
 * arguments and places the fragment in R.id.content. Activity results are passed on to the
 * fragment. The back key is consumed so the fragment can show a cancel confirmation instead of the
 * activity closing.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.reconsitution.entity.ClockInTemplateEntity;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.fragment.ClockInCreateFragment;

public class ClockInCreateActivity extends BaseContentActivity {

    private ClockInCreateFragment clockInCreateFragment;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_clockin_create;
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        fitSystemWithSoftMode();

        mPageTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("clock_ create_page");
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    @Override
    protected void initData() {

        // getInstance is called only when no fragment is held yet; an existing one is reused.
        if (clockInCreateFragment == null)
            clockInCreateFragment = ClockInCreateFragment.getInstance();

        // Missing extras are simply left out, so the fragment always receives a bundle, possibly
        // empty.
        Bundle bundle = new Bundle();
        ClassEntity classEntity = getIntent().getParcelableExtra("class_entity");
        if (classEntity != null) {
            bundle.putParcelable("class_entity", classEntity);
        }

        ClockInTemplateEntity mClockInTemplateEntity = getIntent().getParcelableExtra("clockInTemplate");

        if (mClockInTemplateEntity != null) {
            bundle.putParcelable("clockInTemplate", mClockInTemplateEntity);
        }

        clockInCreateFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // replace clears whatever occupied the container before adding the fragment under TAG.
        transaction.replace(R.id.content, clockInCreateFragment, TAG).commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded by hand so results of requests started from this activity still reach the
        // fragment.
        if (clockInCreateFragment != null)
            clockInCreateFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // The dialog is shown only on ACTION_DOWN, so one press, which sends both down and
                // up, opens it once. Returning true for every back event keeps the default
                // handling from finishing the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (clockInCreateFragment != null)
                        clockInCreateFragment.showCancelConfirmDialog();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

}
