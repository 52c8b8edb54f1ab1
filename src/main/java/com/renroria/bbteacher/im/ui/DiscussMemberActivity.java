/*
 * Shows a group's members as one list, teachers first and parents after, and lets the user open a
 * member's profile, add members, or pick members to remove. initData reads the group identity from
 * the intent, hands the shared allMembers list to the adapter and asks GroupMembersPresenter for
 * members; onGetMembersSuccess refills that list, records its size and finds the current user's
 * entry. Removal runs in the adapter's checked mode, where the title's confirm button sends the
 * checked ids to ExitGroupPresenter. Adding goes through SelectGroupMemberActivity, then
 * onActivityResult, then GroupAddMembersPresenter. Leaving when the adapter's item count differs
 * from the last loaded size returns RESULT_OK to the caller.
 */
package com.renroria.bbteacher.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.AllGroupMemberModel;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.reconsitution.present.im.ExitGroupPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupMembersPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.StickHeaderDecoration2;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.presenter.GroupAddMembersPresenter;
import com.renroria.bbteacher.ui.activitys.classinfo.ParentProfileActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.TeacherProfileActivity;
import com.renroria.bbteacher.ui.adapter.DiscussMemberAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 群组成员列表
 */

public class DiscussMemberActivity extends BaseContentActivity implements View.OnClickListener, GroupSettingContract.GroupMembersView<AllGroupMemberModel>, DiscussMemberAdapter.OnItemCheckedChangeListener<AllGroupMemberModel.ParentBean>, GroupSettingContract.GroupExitView<String>, GroupSettingContract.GroupAddMembersView<String> {

    /**
     * Assigned by DiscussMemberActivity_ViewBinding from R.id.data_list and set back to null by
     * its unbind.
     */
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private DiscussMemberAdapter mAdapter = null;

    private GroupMembersPresenter groupMembersPresenter;
    private String groupId;

    /**
     * Passed to the adapter once in initData; onGetMembersSuccess clears and refills this same
     * list and then notifies the adapter, so no new list is ever handed over.
     */
    private List<AllGroupMemberModel.ParentBean> allMembers = new ArrayList<>();

    /**
     * Member count from the latest successful load. Both back paths compare it with
     * mAdapter.getItemCount() to decide whether to set RESULT_OK.
     */
    private int oldMemberSize;

    private ExitGroupPresenter exitGroupPresenter;

    private GroupAddMembersPresenter groupAddMembersPresenter;

    /**
     * Read from the "isMaster" extra, default false; the more button is shown only when this and
     * data.manual are both true.
     */
    private boolean isMaster;

    /**
     * The raw "talk_id" extra; profile screens receive it unchanged, while groupId is cut from it
     * for presenter calls.
     */
    private String identify;

    /**
     * The entry whose im_user_id equals the logged-in user's rc_user_id; hideSelf takes it out of
     * the list in removal mode and puts it back afterwards.
     */
    private AllGroupMemberModel.ParentBean myselfBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_discuss_member;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.discuss_all_mem));
        mPageTitle.hideMoreBtn();
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Mirrors onBackPressed: in removal mode the first press only leaves that mode,
                // and a later press finishes.
                if (mAdapter.isCheckedMode()) {
                    closeCheckMode();
                } else {
                    if (oldMemberSize != mAdapter.getItemCount()) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // In checked mode this button shows the confirm text set in onClick, so a press
                // submits the checked member ids instead of opening the sheet.
                if (mAdapter != null && mAdapter.isCheckedMode()) {
                    exitGroupPresenter.exitGroup(groupId, mAdapter.getCheckedMemberIds());
                } else {
                    showBottomDialog();
                }
            }
        });
        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retries with the same arguments initData used.
                groupMembersPresenter.groupMembers(groupId, 0);
            }
        };
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            //这里接受的是对方或者群组的identify
            identify = intent.getStringExtra("talk_id");
            // Presenters get groupId cut from identify, not the full identify.
            groupId = ImUtil.cutGroupUid(identify);
            isMaster = intent.getBooleanExtra("isMaster", false);
        }
        // initData builds mAdapter before any load can complete, so callbacks and the title
        // listeners can dereference it.
        mAdapter = new DiscussMemberAdapter(allMembers);

        dataList.addItemDecoration(new StickHeaderDecoration2(this, mAdapter));
        mAdapter.setOnItemCheckedChangeListener(this);
        dataList.setAdapter(mAdapter);

        // 请求群成员
        groupMembersPresenter = new GroupMembersPresenter(this);
        addLifeCyclerObserver(groupMembersPresenter);
        // The second argument is 0 at every groupMembers call here.
        groupMembersPresenter.groupMembers(groupId, 0);

        exitGroupPresenter = new ExitGroupPresenter(this);
        addLifeCyclerObserver(exitGroupPresenter);

        groupAddMembersPresenter = new GroupAddMembersPresenter(this);
        addLifeCyclerObserver(groupAddMembersPresenter);
    }


    /**
     * 关闭删除人员界面
     */
    private void closeCheckMode() {
        // Puts the current user back at index 0 before the adapter leaves checked mode, then
        // restores the normal title.
        hideSelf(false);
        mPageTitle.setMoreConfirmEnable(false);
        mAdapter.setCheckedMode(false);
        mPageTitle.setTitleName(getString(R.string.discuss_all_member));
        mPageTitle.hideMoreBtn();
        mPageTitle.showBackBtn();
        mPageTitle.showMoreBtn();
    }

    /**
     * 展示底部弹出框
     */
    private void showBottomDialog() {
        View contentView = View.inflate(this, R.layout.layout_member_manage, null);
        TextView tvAddMember = contentView.findViewById(R.id.tv_add_member);
        TextView tvRemoveMember = contentView.findViewById(R.id.tv_remove_member);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        tvAddMember.setOnClickListener(this);
        tvRemoveMember.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // All three rows send their clicks to onClick(View), which switches on the row id.
        mProgressDialog.showDialogFromBottom(this, contentView);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_add_member:
                mProgressDialog.dissMissCustomDialog();

                // Sends groupId, not identify, as "talk_id"; request code 1012 is the one
                // onActivityResult checks for.
                startActivityForResult(new Intent(this, SelectGroupMemberActivity.class).putExtra("talk_id", groupId), 1012);

                break;
            case R.id.tv_remove_member:
                // Turns the title into removal mode: back text replaces the arrow and the more
                // button becomes a confirm button, disabled until itemCheckedChanged sees a
                // checked row.
                mPageTitle.hideBackBtn();
                mPageTitle.hideMoreBtn();
                mPageTitle.setTitleName("移出成员");
                mPageTitle.showBackTxt();
                mPageTitle.setMoreConfirm(getString(R.string.confirm));

                mProgressDialog.dissMissCustomDialog();
                // Removes the current user before checked mode starts, so they are not offered as
                // a removal candidate.
                hideSelf(true);
                mAdapter.setCheckedMode(true);
                break;
            case R.id.tv_cancel:
                mProgressDialog.dissMissCustomDialog();
                break;
        }
    }

    /**
     * true removes myselfBean, which does nothing if it is null or absent; false inserts it at
     * position 0 only when it is known and missing, so repeated calls never add it twice. Example:
     * list [A, me, B] → hideSelf(true) → [A, B] → hideSelf(false) → [me, A, B].
     */
    private void hideSelf(boolean hideSelf) {
        List<AllGroupMemberModel.ParentBean> parentBeans = mAdapter.getmDatas();
        if (hideSelf) {
            parentBeans.remove(myselfBean);
        } else {
            if (myselfBean != null && !parentBeans.contains(myselfBean)) {
                parentBeans.add(0, myselfBean);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the picker returned OK with data; the "add_im_user_ids" string goes to
        // the presenter unchanged.
        if (requestCode == 1012 && resultCode == RESULT_OK && data != null) {
            groupAddMembersPresenter.addMembers(groupId, data.getStringExtra("add_im_user_ids"));
        }
    }

    @Override
    public void onBackPressed() {
        if (mAdapter.isCheckedMode()) {
            closeCheckMode();
        } else {
            if (oldMemberSize != mAdapter.getItemCount()) {
                setResult(Activity.RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread and reloads only for the "refresh" event string, which onExitSuccess
     * and onAddSuccess in this class post themselves.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshEvent event ) {
        if ("refresh".equals(event.event)) {
            groupMembersPresenter.groupMembers(groupId, 0);
        }
    }

    @Override
    public void onStartGetMembers() {
        changeToLoadingState();
    }

    @Override
    public void onGetMembersSuccess(AllGroupMemberModel data) {
        // The list is cleared only when data is non-null, so a null result leaves the previous
        // members on screen.
        changeToSuccessState(data == null);
        if (data != null) {
            allMembers.clear();
            if (data.manual && isMaster) {
                mPageTitle.setMoreItem(R.drawable.header_more);
            } else {
                mPageTitle.hideMoreBtn();

            }

            // Teachers go in first under "全部老师"; parents follow under "全部家长" with weight 1, while
            // teachers' weight is left as received.
            if (data.teachers != null && !data.teachers.isEmpty()) {
                for (AllGroupMemberModel.ParentBean teacher : data.teachers) {
                    teacher.title_name = "全部老师";
                }
                allMembers.addAll(data.teachers);
            }
            if (data.parents != null && !data.parents.isEmpty()) {
                for (AllGroupMemberModel.ParentBean parent : data.parents) {
                    parent.title_name = "全部家长";
                    parent.weight = 1;
                }
                allMembers.addAll(data.parents);
            }
            // Taken on every successful load, so the back check compares against the latest reload
            // rather than the first one.
            oldMemberSize = allMembers.size();
            // The loop keeps the last matching entry; if none matches, myselfBean keeps its value
            // from an earlier load.
            for (AllGroupMemberModel.ParentBean parentBean : allMembers) {
                if (TextUtils.equals(mUser.rc.rc_user_id, parentBean.user.im_user_id)) {
                    myselfBean = parentBean;
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onGetMembersFailed(int errorCode, String errorMsg) {
        // Fail state; onStateViewClickListener turns a tap on it into a reload.
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);

        }
    }

    @Override
    public void itemCheckedChanged(AllGroupMemberModel.ParentBean data) {
        // In checked mode a tap only toggles selection, and confirm stays enabled while at least
        // one member is checked.
        if (mAdapter.isCheckedMode()) {
            mPageTitle.setMoreConfirmEnable(mAdapter.getCheckedMembers().size() > 0);
        } else {
            t("im_tarentouxiang");
            Intent intent;
            // user_role 3 opens ParentProfileActivity and any other value opens
            // TeacherProfileActivity.
            if (3 == data.user.user_role) {
                intent = new Intent(this, ParentProfileActivity.class);
            } else {
                intent = new Intent(this, TeacherProfileActivity.class);
            }
            // The member's join_user_id goes as "uid", and the full identify goes as "talk_id".
            intent.putExtra("uid", data.join_user_id);
            intent.putExtra("talk_id", identify);
            startActivity(intent);
        }
    }


    @Override
    public void onStartExit() {
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在移出");

    }

    @Override
    public void onExitSuccess(String data) {
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "移出成功");
        EventPoster.post(new RefreshEvent("refresh"));
        mProgressDialog.dissMissProgressDialog();
        // Drops the removed rows locally, then closeCheckMode re-inserts the current user; the
        // RefreshEvent posted above also reaches refreshPage, which reloads the list.
        mAdapter.removeItems();
        closeCheckMode();
    }

    @Override
    public void onExitFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        mProgressDialog.dissMissProgressDialog();
        if (errorMsg != null) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    @Override
    public void onStartAdd() {
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在添加");
    }

    @Override
    public void onAddSuccess(String data) {
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "添加成功");
        // Reloads this list directly and also notifies other subscribers through the RefreshEvent.
        groupMembersPresenter.groupMembers(groupId, 0);
        EventPoster.post(new RefreshEvent("refresh"));
    }

    @Override
    public void onAddFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            // Dismisses the upload dialog in case an add or removal was still running when the
            // activity is destroyed.
            mProgressDialog.dissMissUploadProgressDialog();
        }
    }
}
