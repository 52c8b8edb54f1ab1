/*
 * Hosts TaskCreateFragment. initView copies the optional class, cloud file and notice detail
 * extras into the fragment's arguments and places it in the container. Activity results and the
 * back key are passed to the fragment, and the screen is kept on while this activity is shown.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.fragment.TaskCreateFragment;

/**
 * 创建作业/任务 Activity
 */

public class TaskCreateActivity extends BaseActivity {

    /**
     * Set in initView; the null checks below cover results or key events that arrive before that.
     */
    private TaskCreateFragment taskCreateFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_perfect_info);
        fitSystemWithSoftMode();
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        ClassEntity classEntity = getIntent().getParcelableExtra("class_entity");
        CloudFileEntity cloudFileEntity = getIntent().getParcelableExtra("file_entry");
        taskCreateFragment = TaskCreateFragment.newInstance();
        Bundle bundle = new Bundle();
        // Each extra is copied only when present, so the fragment sees an absent key rather than a
        // null value.
        if (classEntity != null) {
            bundle.putParcelable("class_entity", classEntity);
        }

        if (cloudFileEntity != null) {
            bundle.putParcelable("file_entry", cloudFileEntity);
        }

        if (getIntent() != null && getIntent().getParcelableExtra("notice_detail") != null) {
            bundle.putParcelable("notice_detail", getIntent().getParcelableExtra("notice_detail"));
        }


        taskCreateFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The replace itself runs as an argument of this call; the analytics agent receives the
        // transaction, container id and fragment as well, and commit follows.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.user_container, taskCreateFragment, transaction.replace(R.id.user_container, taskCreateFragment));
        transaction.commit();


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("task_create_page_1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (taskCreateFragment != null) {
            // Forwarded so the fragment handles every result this activity receives.
            taskCreateFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean eventResult = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on both press and release, but only the press asks the fragment
                // to show its cancel dialog, so default back handling never runs here.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (taskCreateFragment != null) {
                        taskCreateFragment.showCancelConfirmDialog();
                    }
                }
                eventResult = true;
                break;
            default:
                // Every other key gets the normal dispatch.
                eventResult = super.dispatchKeyEvent(event);
                break;
        }
        return eventResult;
    }
}
