/*
 * Hosts a PersonInfoFragment in the user_container view of activity_person_info. The layout is set
 * in onCreate, and the fragment is placed by a replace transaction during initView.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.BaseActivity;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.PersonInfoFragment;

public class PersonInfoActivity extends BaseActivity {

    private PersonInfoFragment mPersonInfoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_person_info);
    }

    @Override
    protected void initView() {
        // Reusing the existing instance means a repeated initView replaces the container with the
        // same fragment object rather than a new one.
        if(mPersonInfoFragment==null) {
            mPersonInfoFragment= new PersonInfoFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaced = transaction.replace(R.id.user_container, mPersonInfoFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.user_container, mPersonInfoFragment, replaced);
        // commit() schedules the replace rather than running it at once, so the fragment is not
        // yet attached when initView returns.
        replaced.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
