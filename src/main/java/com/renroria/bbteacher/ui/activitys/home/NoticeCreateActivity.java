/*
 * Hosts a NoticeCreateFragment in R.id.user_container and passes it the class_entity, file_entry
 * and notice_detail parcelables from the launching intent when they are present. Activity results
 * are forwarded to the fragment. The hardware back key is taken over so that it asks the fragment
 * to show its cancel confirmation instead of closing the screen.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.fragment.NoticeCreateFragment;

public class NoticeCreateActivity extends BaseActivity{
    private NoticeCreateFragment noticeCreateFragment = null;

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

        // Both extras are optional; a missing one is left out of the fragment arguments.
        CloudFileEntity cloudFileEntity = getIntent().getParcelableExtra("file_entry");
        ClassEntity classEntity = getIntent().getParcelableExtra("class_entity");
        noticeCreateFragment = NoticeCreateFragment.newInstance();
        Bundle args = new Bundle();
        if (classEntity!=null){
            args.putParcelable("class_entity",classEntity);
        }
        if (cloudFileEntity != null) {
            args.putParcelable("file_entry", cloudFileEntity);
        }
        if (getIntent()!=null&&getIntent().getParcelableExtra("notice_detail")!=null) {
            args.putParcelable("notice_detail",getIntent().getParcelableExtra("notice_detail"));
        }
        noticeCreateFragment.setArguments(args);
        // replace swaps this fragment into the container in place of any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.user_container,noticeCreateFragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("notice_create_page_1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (noticeCreateFragment!=null){
            // Passed on explicitly after the base handling, so the fragment sees every request
            // code and result.
            noticeCreateFragment.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the press (ACTION_DOWN) opens the dialog. The release is consumed too, so
                // the default back handling never runs for this key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (noticeCreateFragment!=null)
                        noticeCreateFragment.showCancelConfirmDialog();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
