/*
 * Lets the user pick a gender with two radio buttons and saves the choice to their profile before
 * returning it. initData checks one button from the incoming "gender_info" string, and a click
 * passes a fixed Gender to alterinfo, which stores it in the gender field and sends its id through
 * UpdateProfilePresent. The presenter then calls back. On success the id goes into the user, the
 * Gender goes back to the caller and the screen closes. On failure the error is shown and the
 * screen stays open.
 */
package com.renroria.bbteacher.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Gender;

public class GenderActivity extends BaseActivity implements View.OnClickListener, UserContract.IUpdateProfileView<String> {
    /**
     * Holds the choice sent in the latest request; onUpdateProfileSuccess reads its id, so
     * alterinfo must have set it before the presenter reports success.
     */
    private Gender gender = null;
    private UpdateProfilePresent updateProfilePresent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_gender);
    }

    @Override
    protected void initView() {
        updateProfilePresent = new UpdateProfilePresent(this);
        // The presenter is added as a lifecycle observer of this activity and reports back through
        // the IUpdateProfileView callbacks below.
        addLifeCyclerObserver(updateProfilePresent);
        mPageTitle.setTitleName(R.string.create_gender);
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initData() {
        String gender = getIntent().getStringExtra("gender_info");
        // An extra of "1" checks the boy button and "2" the girl button; any other value, or no
        // extra at all, leaves both unchecked.
        rbBoy.setChecked("1".equals(gender));
        rbGirl.setChecked("2".equals(gender));
        rbBoy.setOnClickListener(this);
        rbGirl.setOnClickListener(this);
    }

    private void alterinfo(Gender gender) {
        // The progress dialog shown here is hidden in whichever update callback runs.
        mProgressDialog.showProgressDialog(this, TAG);
        this.gender = gender;
        // The numeric id is sent as a string, so id 2 becomes "2".
        updateProfilePresent.updateGender(gender.id + "");
    }

    @BindView(R.id.rb_edit_gender_boy)
    RadioButton rbBoy;

    @BindView(R.id.rb_edit_gender_girl)
    RadioButton rbGirl;

    @Override
    public void onUpdateProfileSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // The user's gender is kept in the same "1"/"2" string form that initData reads from the
        // incoming extra.
        mUser.gender = gender.id + "";
        app.setUser(mUser);
        Intent intent = new Intent();
        // The caller gets the whole Gender object back under the same key it passed a plain string
        // under.
        intent.putExtra("gender_info", gender);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each button maps to a fixed id, boy 1 and girl 2; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.rb_edit_gender_boy:
                alterinfo(new Gender(1, "男"));
                break;
            case R.id.rb_edit_gender_girl:
                alterinfo(new Gender(2, "女"));
                break;
        }
    }
}
