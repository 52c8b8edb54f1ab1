/*
 * Shows one student's details with their parents and lets a class master remove the student from
 * the class. initData reads uid, talk_id, from_class and isMaster from the launching Intent and
 * asks PersonalInfoPresenter for the data. onGetPersonalInfoSuccess fills the views and stores
 * studentEntity, which the remark, report, chat and removal actions all read. The remark, report,
 * chat and removal actions therefore expect a successful load first. Removal runs through the
 * bottom sheet from initPopu, a confirm dialog and PTRemoveMemberFromClassPresenter. A
 * RefreshEvent carrying "refresh" reloads the same data.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.entity.PersonalInfoEntity;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.reconsitution.present.im.ContactContract;
import com.hhixtech.lib.reconsitution.present.im.PersonalInfoPresenter;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.reconsitution.present.pt.PTRemoveMemberFromClassPresenter;
import com.hhixtech.lib.ui.activitys.assessment.StudentReportActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.ParentAdapter;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生详情页
 */
public class StudentProfileActivity extends BaseContentActivity implements View.OnClickListener,
        ContactContract.IPersonalInfoView<PersonalInfoEntity>, PTContract.IPTRemoveMemberFromClassView<String> {
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    /**
     * Shows "姓名：" plus the student's name, and is visible only when a mark name exists, so the
     * name is not shown twice.
     */
    @BindView(R.id.tv_group_nickname)
    TextView tvRealName2;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.layout_remark)
    RelativeLayout layoutRemark;
    @BindView(R.id.tv_list_title)
    TextView tvListTitle;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.center_layout)
    LinearLayout centerLayout;
    @BindView(R.id.main_sv)
    NestedScrollView mainSv;
    @BindView(R.id.view_student_report)
    RelativeLayout viewStudentReport;
    //上一级页面传递过来的数据
    private String uid, groupId;
    /**
     * Both default to false when the extras are absent, and only their combination in
     * settingVisible decides whether the title's more button appears.
     */
    private boolean fromClass, isMaster;
    //家长数据
    private List<ChatMemberBean> parents = new ArrayList<>();
    private PersonalInfoPresenter personalInfoPresenter;
    /**
     * Stays null until the first successful load; each later successful load replaces it.
     */
    private PersonalInfoEntity studentEntity;
    private ParentAdapter mAdapter;
    private PTRemoveMemberFromClassPresenter removeMemberFromClassPresenter;


    @Override
    protected void onResume() {
        super.onResume();
        t("class_details_page_s");
        t("im_xueshengxiangqing");
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_stu_profile;
    }

    /**
     * The more button is configured here but hidden at once; it is revealed only after data
     * arrives, so the remove sheet cannot open before studentEntity exists.
     */
    @Override
    protected void initView() {
        mPageTitle.setTitleName("学生详情");
        mPageTitle.setMoreItem(R.drawable.header_more);
        mPageTitle.hideMoreBtn();
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                initPopu();
            }
        });
        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * If the Intent is null, uid and groupId stay null and are still passed to the presenter, as
     * are the two false flags.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            groupId = intent.getStringExtra("talk_id");
            fromClass = intent.getBooleanExtra("from_class", false);
            isMaster = intent.getBooleanExtra("isMaster", false);
        }
        layoutRemark.setOnClickListener(this);
        viewStudentReport.setOnClickListener(this);
        // The adapter is given the same parents list instance, so later loads clear and refill
        // that list in place and then notify the adapter rather than assigning a new list.
        mAdapter = new ParentAdapter(this, parents);
        mAdapter.setmOnItemClickListener(onItemClickListener);
        dataList.setAdapter(mAdapter);
        personalInfoPresenter = new PersonalInfoPresenter(this);
        // Registering each presenter as a lifecycle observer ties it to this activity's lifecycle
        // before any request is made.
        addLifeCyclerObserver(personalInfoPresenter);
        removeMemberFromClassPresenter = new PTRemoveMemberFromClassPresenter(this);
        addLifeCyclerObserver(removeMemberFromClassPresenter);
        //获取学生信息
        personalInfoPresenter.getPersonalInfo(uid, 2, groupId);
    }

    /**
     * The button is shown only when both flags are true; for example isMaster true and fromClass
     * false hides it.
     */
    private void settingVisible(boolean isMaster, boolean fromClass) {
        if (isMaster && fromClass) {
            mPageTitle.showMoreBtn();
        } else {
            mPageTitle.hideMoreBtn();
        }
    }

    /**
     * Tapping the failure state repeats the same request that initData makes, with the same uid, 2
     * and groupId.
     */
    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                //重新获取学生信息
                personalInfoPresenter.getPersonalInfo(uid, 2, groupId);
            }
        };
    }

    /**
     * Handles both the page's own views and the two buttons of the bottom sheet built in initPopu,
     * switching on the clicked view's id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            //编辑备注
            case R.id.layout_remark:
                intent = new Intent(this, RemarkActivity.class);
                // The remark is sent trimmed, so surrounding whitespace never reaches
                // RemarkActivity.
                intent.putExtra("remark", tvRemark.getText().toString().trim());
                intent.putExtra("uid", studentEntity.user_id);
                intent.putExtra("role", studentEntity.user_role);
                startActivity(intent);
                startTransation();
                break;
            //成绩单
            case R.id.view_student_report:
                t("class_details_page_sbg");
                intent = new Intent(this, StudentReportActivity.class);
                intent.putExtra("class_id", studentEntity.class_id);
                intent.putExtra("child_uid", studentEntity.user_id);
                // Uses mark_name when it is non-empty, otherwise real_name; note the name shown on
                // this page falls back to name instead.
                intent.putExtra("child_name", TextUtils.isEmpty(studentEntity.mark_name) ? studentEntity.real_name : studentEntity.mark_name);
                intent.putExtra("isMaster", studentEntity.is_master);
                startActivity(intent);
                break;
            case R.id.btn_remove:
                //先关闭底部弹窗
                mProgressDialog.dissMissCustomDialog();
                // When the user has a non-empty virtualClassId equal to the student's class_id,
                // only a tip toast appears and no removal can be confirmed; in every other case
                // the confirm dialog opens.
                if (mUser != null && !TextUtils.isEmpty(mUser.virtualClassId) && TextUtils.equals(studentEntity.class_id, mUser.virtualClassId)) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.remove_class_tips));
                } else {
                    // Confirming calls btnClickListener.onOK, which starts the removal request.
                    mProgressDialog.showDelConfirmDialog(this, String.format("将%s移出班级？", studentEntity.name), TAG, btnClickListener);
                }
                break;
            case R.id.tool_cancel:
                mProgressDialog.dissMissCustomDialog();
                break;
        }
    }

    /**
     * Builds the chat extras before opening the conversation. The sender uses the teacher's
     * rc_user_id and a label of subject + "老师" + bracketed real name. The receiver is the parent's
     * IM id built with ImUtil.buildImUserId(user_id, 3), with the student attached as a relation
     * user whose id is built with 2. This page then finishes. An empty parent user_id only shows a
     * toast.
     */
    private void getIMContact(ChatMemberBean entity) {
        if (TextUtils.isEmpty(entity.user_id)) {
            ToastUtils.show("用户id不能为空");
            return;
        }
        MessageExtraBean messageExtraBean = new MessageExtraBean();
        String senderMark = mUser.subject + "老师" + ImUtil.addBracket(mUser.real_name);
        MessageExtraUserBean sender = new MessageExtraUserBean(mUser.rc.rc_user_id, senderMark, mUser.avatar);
        messageExtraBean.setSender(sender);
        MessageExtraUserBean receiver = new MessageExtraUserBean(ImUtil.buildImUserId(entity.user_id, 3), entity.display_name, entity.avatar);
        List<MessageExtraUserBean.RelationUser> relationUsers = new ArrayList<>();
        relationUsers.add(receiver.new RelationUser(ImUtil.buildImUserId(studentEntity.user_id, 2), studentEntity.name, entity.relation_name));
        receiver.setRelationUsers(relationUsers);
        messageExtraBean.setReceiver(receiver);
        ServiceManager.getInstance().messageService.toChat(StudentProfileActivity.this, receiver.getImUserId(), entity.display_name, false, messageExtraBean);
        finish();
    }

    /**
     * Dispatches on the clicked child view: btn_chat opens a chat with that parent, while
     * header_layout opens the parent's profile using the uid cut out of im_user_id.
     */
    private ParentAdapter.OnItemClickListener onItemClickListener = new ParentAdapter.OnItemClickListener<ChatMemberBean>() {
        @Override
        public void onItemClick(View view, ChatMemberBean data) {
            Intent intent = null;
            switch (view.getId()) {
                //发信息
                case R.id.btn_chat:
                    t("im_xueshengxiangqing_fxx");
                    getIMContact(data);
                    break;
                //家长详情页
                case R.id.header_layout:
                    intent = new Intent(StudentProfileActivity.this, ParentProfileActivity.class);
                    intent.putExtra("uid", ImUtil.cutOutUid(data.im_user_id));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * onOK removes the student using class_id and user_id from the loaded entity; cancelling does
     * nothing.
     */
    private DialogDeleteConfirm.BtnClickListener btnClickListener = new DialogDeleteConfirm.BtnClickListener() {
        @Override
        public void onOK() {
            removeMemberFromClassPresenter.removeMemberFromClass(studentEntity.class_id, studentEntity.user_id);
        }

        @Override
        public void onCancle() {
        }
    };

    /**
     * The sheet's buttons route back to this activity's onClick, which dismisses the sheet before
     * acting on the choice.
     */
    private void initPopu() {
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove, null);
        TextView removeTeacher = moreLayout.findViewById(R.id.btn_remove);
        TextView cancelBtn = moreLayout.findViewById(R.id.tool_cancel);
        removeTeacher.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open bottom sheet before the base class tears down, so no dialog outlives
        // the window.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
    }

    /**
     * 刷新当前页面
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshEvent event) {
        // Events with any other event string are ignored; the handler runs on the main thread with
        // priority 1.
        if ("refresh".equals(event.event)) {
            //重新获取学生信息
            personalInfoPresenter.getPersonalInfo(uid, 2, groupId);
        }
    }


    //获取学生信息
    @Override
    public void onStartGetPersonalInfo() {
        // Switches the page to its loading state before each request, including retries and
        // refreshes.
        changeToLoadingState();
    }

    @Override
    public void onGetPersonalInfoSuccess(PersonalInfoEntity data) {
        // Passes true when data is null. In that case nothing else is updated, so studentEntity
        // and the views keep their previous values.
        changeToSuccessState(data == null);
        if (data != null) {
            studentEntity = data;
            ImageFetcher.loadImage(data.avatar, ivHeader, R.drawable.head_default_circle,
                    DensityUtils.dp2px(BaseApplication.getInstance(), 24));
            // For example, with mark_name "Tom" and name "Thomas", the title reads Tom and the
            // second line "姓名：Thomas" is visible. With an empty mark_name the title reads Thomas
            // and the second line is hidden.
            tvRealName.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name : data.name);
            int nameVisibility = TextUtils.isEmpty(data.mark_name) ? View.GONE : View.VISIBLE;
            tvRealName2.setVisibility(nameVisibility);
            VdsAgent.onSetViewVisibility(tvRealName2, nameVisibility);
            tvRealName2.setText("姓名：" + data.name);
            tvRemark.setText(data.mark_name);
            // A null parents field leaves the previous list untouched, and the section title below
            // is still computed from whatever the list then holds.
            if (data.parents != null) {
                parents.clear();
                parents.addAll(data.parents);
                mAdapter.notifyDataSetChanged();
            }
            int titleVisibility = parents.isEmpty() ? View.GONE : View.VISIBLE;
            tvListTitle.setVisibility(titleVisibility);
            VdsAgent.onSetViewVisibility(tvListTitle, titleVisibility);
            // The more button is only revealed here, after a successful load.
            settingVisible(isMaster, fromClass);
            //回到顶部
            mainSv.scrollTo(0, 0);
        }
    }

    @Override
    public void onGetPersonalInfoFailed(int errorCode, String errorMsg) {
        // The page moves to its failure state, where a tap retries through
        // onStateViewClickListener; a toast appears only for a non-empty message.
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    //从班级移除 监听
    @Override
    public void onStartPTRemoveMemberFromClass() {
        // Blocks the page with a progress dialog while the removal request runs.
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onPTRemoveMemberFromClassSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // Posts "exit_class" with the student's user_id and class_id and an empty last argument,
        // then closes this page.
        EventBus.getDefault().post(new RemarkChangeEvent("exit_class", studentEntity.user_id, studentEntity.class_id, ""));
        finish();
    }

    @Override
    public void onPTRemoveMemberFromClassFailed(int errorCode, String errorMsg) {
        // On failure the page stays open and shows errorMsg in a toast without checking it for
        // emptiness.
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }
}
