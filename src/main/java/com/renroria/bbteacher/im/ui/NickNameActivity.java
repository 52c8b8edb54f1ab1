/*
 * Edits one name for a discussion group: the user's own nickname in the group, or the group's
 * name, as chosen by the integer "type" intent extra. initData reads the current name and group id
 * from the intent, sets the title and hint, and creates the two presenters that the confirm
 * listener from initView later calls. The activity watches its own input, and afterTextChanged
 * enables confirm only when the trimmed text is non-empty and differs from the starting name.
 * Confirm sends the edit to the presenter that matches type. That presenter then calls back into
 * the start, success or failure methods here, which show or hide the progress dialog, update the
 * local IM cache, and return the new name as the activity result.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.entity.GroupMemberEntity;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.reconsitution.present.im.EditGroupNicknamePresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.presenter.EditGroupInfoPresenter;

import online.bugfly.kim.service.ServiceManager;

public class NickNameActivity extends BaseContentActivity implements View.OnClickListener,
        GroupSettingContract.EditGroupInfoView<GroupDetailEntity>,GroupSettingContract.IEditGroupNicknameView<GroupMemberEntity>, TextWatcher {

    @BindView(R.id.input_name)
    EditText inputName;


    /**
     * Only 1 sends confirm to the nickname presenter. Any other value sends it to the group-name
     * presenter, and 3 also picks the group-name title and hint.
     */
    private int type;
    /**
     * The starting name from the intent and the baseline for isChanged. It may be null if the
     * extra is absent.
     */
    private String str_name;
    /**
     * identify keeps the group id exactly as passed in and is used for the local ServiceManager
     * cache updates, while discussId is its ImUtil.cutGroupUid form and is what the presenters
     * receive.
     */
    private String identify="";
    private String discussId="";

    private EditGroupInfoPresenter editGroupInfoPresenter;
    private EditGroupNicknamePresenter editGroupNicknamePresenter;

    @Override
    protected int getRealContentId() {
        fitSystemWithSoftMode(20);
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.hideBackBtn();
            mPageTitle.showBackTxt("取消");
            // Confirm starts disabled, and only afterTextChanged turns it on.
            mPageTitle.setMoreConfirmEnable(false);
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    if (inputName != null) {
                        SoftInputUtil.hiderKeyboard(inputName);
                    }
                    finishTransation();
                }
            });
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    if (inputName != null) {
                        SoftInputUtil.hiderKeyboard(inputName);
                        // The nickname edit also needs the signed-in user's rc_user_id to name the
                        // member. Without mUser or its rc data, nothing is sent.
                        if (type==1 ){
                            if (mUser != null && mUser.rc != null && inputName.getText()!=null) {
                                    editGroupNicknamePresenter.editGroupNickname(discussId, mUser.rc.rc_user_id, inputName.getText().toString().trim());
                            }
                        }else{
                            editGroupInfoPresenter.editGroupName(discussId, inputName.getText().toString().trim());
                        }
                    }
                }
            });
        }
        // The activity itself is the TextWatcher, so every edit reaches afterTextChanged.
        setViewState(inputName);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent!=null){
            str_name = intent.getStringExtra("full_name");
            identify = intent.getStringExtra("discuss_id");
            discussId = ImUtil.cutGroupUid(identify);
            type = intent.getIntExtra("type",0);//1 修改讨论昵称  3修改讨论组名
            inputName.setText(str_name);
            if (inputName.getText()!=null){
                // This puts the cursor after the prefilled name so the user can keep typing or
                // delete from the end.
                inputName.setSelection(inputName.getText().length());
            }
        }
        if (type == 3) {
            mPageTitle.setTitleName("设置讨论组名称");
            inputName.setHint("请输入讨论组名称");
        } else {
            mPageTitle.setTitleName("我在本讨论组的昵称");
            inputName.setHint("请输入昵称");
        }
        SoftInputUtil.showKeyboard(inputName);
        // Both presenters are created here regardless of type and registered as lifecycle
        // observers. The confirm listener assumes they exist by the time it is clicked.
        editGroupInfoPresenter = new EditGroupInfoPresenter(this);
        addLifeCyclerObserver(editGroupInfoPresenter);
        editGroupNicknamePresenter = new EditGroupNicknamePresenter(this);
        addLifeCyclerObserver(editGroupNicknamePresenter);
    }

    private void setViewState(EditText edit) {
        edit.addTextChangedListener(this);
    }

    /**
     * TextUtils.equals handles nulls. The caller passes trimmed text but str_name is compared raw,
     * so with a starting name "Tom", typing "Tom " trims to "Tom" and counts as unchanged.
     */
    private boolean isChanged(String afterText) {
        if (TextUtils.equals(str_name, afterText)) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (inputName != null) {
            SoftInputUtil.hiderKeyboard(inputName);
        }
        super.onBackPressed();
        finishTransation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputName != null) {
            SoftInputUtil.hiderKeyboard(inputName);
        }

        if (mProgressDialog != null) {
            mProgressDialog.dissMissUploadProgressDialog();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

        }
    }

    @Override
    public void onStartEdit(int type) {
        // The dialog opened here is closed by onEditSuccess or onEditFailed.
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在保存");
    }

    @Override
    public void onEditSuccess(int type, GroupDetailEntity data) {
        t("im_set_tlzname");
        if (data!=null) {
            // The local group name is updated only when the server returns an entity, and it is
            // keyed by the full identify, not discussId.
            ServiceManager.getInstance().imUserService.updateGroupInfoName(identify,data.name);
        }
        EventPoster.post(new RefreshEvent("refresh"));
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "保存成功");
        Intent intent = new Intent();
        // The returned name is the trimmed typed text, not data.name.
        if (inputName.getText()!=null){
            intent.putExtra("full_name", inputName.getText().toString().trim());
        }
        setResult(RESULT_OK, intent);
        finishTransation();
    }

    @Override
    public void onEditFailed(int type, int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    @Override
    public void onStartEditGroupNickname() {
        // The dialog opened here is closed by the nickname success or failure callback.
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在保存");
    }

    @Override
    public void onEditGroupNicknameSuccess(GroupMemberEntity data) {
        t("im_tlznicheng");
        if (data!=null) {
            if (mUser != null && mUser.rc != null) {
                ServiceManager.getInstance().imUserService.updateGroupMemberInfo(identify, mUser.rc.rc_user_id, data.talk_group_nick);
            }
            mProgressDialog.dissMissUploadProgressDialog();
            ToastUtils.showIconCenter(R.drawable.toast_suss, "保存成功");
            Intent intent = new Intent();
            // The caller gets the nickname as returned by the server, not the typed text.
            intent.putExtra("full_name", data.talk_group_nick);
            setResult(RESULT_OK, intent);
        }
        finishTransation();
    }

    @Override
    public void onEditGroupNicknameFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (inputName.getText()!=null) {
            String lastText = inputName.getText().toString().trim();
            // For example, with a starting name "Class A", entering only spaces trims to empty and
            // keeps confirm disabled, re-entering "Class A" also keeps it disabled, and "Class B"
            // enables it.
            mPageTitle.setMoreConfirmEnable(!TextUtils.isEmpty(lastText) && isChanged(lastText));
        }
    }
}
