/*
 * Shows one teacher's profile and lets the viewer edit a remark, dial the teacher, open a chat or,
 * as class master, remove the teacher from a class. initData reads the launch extras and asks the
 * personal-info presenter for the profile. onGetPersonalInfoSuccess fills the header, names, phone
 * and related class list, then settingVisible decides which rows and the more button appear. The
 * same request runs again on failed-state retry and on a "refresh" RefreshEvent. Removal goes more
 * button → bottom popup → onClick → confirm dialog → remove presenter, whose success posts an
 * exit_class event and closes the page. Clicks that read teacherEntity rely on the profile having
 * loaded.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.net.Uri;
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
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.PersonalInfoEntity;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.reconsitution.present.im.ContactContract;
import com.hhixtech.lib.reconsitution.present.im.PersonalInfoPresenter;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.reconsitution.present.pt.PTRemoveMemberFromClassPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.adapter.ChatDetailRelationAdapter;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老师详情
 */
public class TeacherProfileActivity extends BaseContentActivity implements View.OnClickListener, ContactContract.IPersonalInfoView<PersonalInfoEntity>, PTContract.IPTRemoveMemberFromClassView<String> {
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.mobile)
    TextView mobile;

    @BindView(R.id.layout_nickname)
    LinearLayout layoutNickname;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_group_nickname)
    TextView tvGroupNickName;

    @BindView(R.id.main_sv)
    NestedScrollView mainSv;
    @BindView(R.id.start_chat_btn)
    TextView startChatBtn;
    @BindView(R.id.remark_layout)
    RelativeLayout layoutRemark;
    @BindView(R.id.mobile_layout)
    RelativeLayout mobileLayout;

    @BindView(R.id.recycle_class_list)
    RecyclerView classList;
    @BindView(R.id.tv_title_class_list)
    TextView tvTitleClassList;

    //详情信息展示
    private PersonalInfoEntity teacherEntity;
    private PersonalInfoPresenter personalInfoPresenter;
    /**
     * Profile user id from the uid extra, sent with every profile request.
     */
    private String uid;
    /**
     * Chat group id from the talk_id extra. When it is non-empty, names come from the group
     * nickname and the group member entry is updated after loading.
     */
    private String groupId;
    /**
     * When true, the chat button only closes this page instead of opening a new chat.
     */
    private boolean isFromPrivateChat;
    //来源班级id
    private String classId = "";
    private boolean isClassMaster;//是否班级群主

    /**
     * Confirm-dialog callback: OK removes the loaded teacher from classId, and cancel does
     * nothing.
     */
    private DialogDeleteConfirm.BtnClickListener btnClickListener = new DialogDeleteConfirm.BtnClickListener() {
        @Override
        public void onOK() {
            removeMemberFromClassPresenter.removeMemberFromClass(classId, teacherEntity.user_id);
        }

        @Override
        public void onCancle() {
        }
    };
    private ChatDetailRelationAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<PersonalInfoEntity.ChildBean> classDataList = new ArrayList<>();
    private PTRemoveMemberFromClassPresenter removeMemberFromClassPresenter;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_teacher_profile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("class_details_page_t");
        t("im_tarenxiangqing");
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName("老师详情");
        mPageTitle.setMoreItem(R.drawable.header_more);
        // The more button starts hidden; settingVisible shows it once the loaded profile allows
        // removal.
        mPageTitle.hideMoreBtn();
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                initPopu();
            }
        });
        //界面底部列表展示
        classList.setLayoutManager(new LinearLayoutManager(this));
        //界面事件监听
        startChatBtn.setOnClickListener(this);
        layoutRemark.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);

    }

    /**
     * Extras must be read before the request, because uid and groupId feed it. Both presenters are
     * registered through addLifeCyclerObserver before any call is made on them.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            groupId = intent.getStringExtra("talk_id");
            isFromPrivateChat = intent.getBooleanExtra("isFromPrivateChat", false);
            // A missing class_id extra sets classId to null, replacing the empty default.
            classId = intent.getStringExtra("class_id");
            isClassMaster = intent.getBooleanExtra("isMaster", false);
        }
        //底部关联列表注入
        mAdapter = new ChatDetailRelationAdapter(this, classDataList);
        mAdapter.setUserRole(1);
        classList.setAdapter(mAdapter);
        personalInfoPresenter = new PersonalInfoPresenter(this);
        addLifeCyclerObserver(personalInfoPresenter);

        removeMemberFromClassPresenter = new PTRemoveMemberFromClassPresenter(this);
        addLifeCyclerObserver(removeMemberFromClassPresenter);

        //请求详情数据
        personalInfoPresenter.getPersonalInfo(uid, 1, ImUtil.cutGroupUid(groupId));
    }

    /**
     * formClass and fromGroup come from non-empty classId and groupId; fromGroup is not read here.
     * This must run after the name fields are set, because the nickname row is decided from their
     * text.
     */
    private void settingVisible(boolean formClass, boolean fromGroup, boolean isSelf, boolean isMaster) {
        if (formClass && !isSelf && isMaster) {
            //从班级跳转过来、不是本人，并且当前用户是班级群主，才显示更多按钮
            mPageTitle.showMoreBtn();
        } else {
            mPageTitle.hideMoreBtn();
        }
        // Remark and chat rows hide for the viewer's own profile. Each visibility change is also
        // passed to VdsAgent with the same value.
        layoutRemark.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(layoutRemark, isSelf ? View.GONE : View.VISIBLE);
        startChatBtn.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(startChatBtn, isSelf ? View.GONE : View.VISIBLE);
        //名称和昵称相同或包含昵称时，隐藏昵称栏
        boolean isSame = TextUtils.equals(name.getText(), tvGroupNickName.getText()) ||
                name.getText().toString().contains(tvGroupNickName.getText());
        // The nickname row hides when it is empty, equals the name, or is contained in it; an
        // empty nickname is contained in any name. Example: name "Li" and nickname "Li Ming" match
        // in neither test, so the row shows.
        layoutNickname.setVisibility(isSame || TextUtils.isEmpty(tvGroupNickName.getText())
                ? View.GONE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(layoutNickname, isSame || TextUtils.isEmpty(tvGroupNickName.getText())
                ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        // Retry sends the same profile request as initData.
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                //加载数据失败的点击重试
                personalInfoPresenter.getPersonalInfo(uid, 1, ImUtil.cutGroupUid(groupId));
            }
        };
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            //备注
            case R.id.remark_layout:
                // The remark screen gets the current remark text plus the teacher's id and role.
                Intent intent = new Intent(this, RemarkActivity.class);
                intent.putExtra("remark", remark.getText().toString().trim());
                intent.putExtra("uid", teacherEntity.user_id);
                intent.putExtra("role", teacherEntity.user_role);
                startActivity(intent);
                startTransation();
                break;
            //发起聊天
            case R.id.start_chat_btn:
                if (!isFromPrivateChat) {
                    //不是从私聊页跳转过来时，触发埋点并打开聊天
                    t("im_tarenxiangqing_faxiaoxi");
                    getIMContact(this.teacherEntity);
                }
                // Finishes in both cases, so when opened from a private chat the button just
                // closes this page.
                finish();
                break;
            //拨打老师电话
            case R.id.mobile_layout:
                String phoneNum = teacherEntity.mobile;
                // The dial intent only pre-fills the number; a null or empty mobile does nothing.
                if (phoneNum != null && phoneNum.length() > 0) {
                    t("im_dadianhua");
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    startActivity(it);
                }
                break;
            //移出班级
            case R.id.btn_remove:
                // The popup closes before either the refusal toast or the confirm dialog.
                mProgressDialog.dissMissCustomDialog();
                // Removal from the user's virtual class is refused with a toast; a null classId
                // skips this check.
                if (classId != null && mUser != null && !TextUtils.isEmpty(mUser.virtualClassId)
                        && classId.equals(mUser.virtualClassId)) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.remove_class_tips));
                    return;
                }
                // Confirming calls btnClickListener.onOK, which starts the removal request.
                mProgressDialog.showDelConfirmDialog(this, String.format("将%s移出班级？", teacherEntity.name), "", btnClickListener);
                break;
            //取消弹窗
            case R.id.tool_cancel:
                mProgressDialog.dissMissCustomDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds sender and receiver extras for the chat. The sender uses the logged-in user's rc id
     * and a subject-plus-name label, and the receiver uses the IM id built from the teacher's user
     * id. It returns without opening the chat if the teacher id is empty or the user or its rc
     * data is missing.
     */
    private void getIMContact(PersonalInfoEntity teacherEntity) {
        if (TextUtils.isEmpty(teacherEntity.user_id)) {
            ToastUtils.show("用户id不能为空");
            return;
        }
        if (mUser == null || mUser.rc == null) return;
        MessageExtraBean bean = new MessageExtraBean();
        //当前用户信息
        String subName = mUser.subject + "老师" + ImUtil.addBracket(mUser.real_name);
        MessageExtraUserBean currentUserBean = new MessageExtraUserBean(mUser.rc.rc_user_id, subName, mUser.avatar);
        bean.setSender(currentUserBean);
        //聊天对象信息
        MessageExtraUserBean oUserBean = new MessageExtraUserBean(
                ImUtil.buildImUserId(teacherEntity.user_id, 1)
                , teacherEntity.display_name, teacherEntity.avatar);
        bean.setReceiver(oUserBean);
        //打开聊天页面
        ServiceManager.getInstance().messageService.toChat(this, oUserBean.getImUserId(),
                teacherEntity.display_name, false, bean);
    }


    /**
     * Inflates the popup with remove and cancel buttons. Both are routed to onClick, which is why
     * their ids are handled there.
     */
    private void initPopu() {
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove, null);
        TextView removeTeacher = moreLayout.findViewById(R.id.btn_remove);
        TextView cancelBtn = moreLayout.findViewById(R.id.tool_cancel);

        //更多按钮监听设定
        removeTeacher.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }


    @Override
    protected void onDestroy() {
        // Closes any open custom dialog before the activity is destroyed.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshEvent event) {
        // Only events whose event string is "refresh" reload the profile; other events are
        // ignored.
        if ("refresh".equals(event.event)) {
            personalInfoPresenter.getPersonalInfo(uid, 1, ImUtil.cutGroupUid(groupId));
        }
    }


    @Override
    public void onStartGetPersonalInfo() {
        changeToLoadingState();
    }

    @Override
    public void onGetPersonalInfoSuccess(PersonalInfoEntity data) {
        // A null result passes true to changeToSuccessState and leaves the views unchanged.
        changeToSuccessState(data == null);
        if (data != null) {
            this.teacherEntity = data;
            //展示最新的数据
            if (!TextUtils.isEmpty(data.avatar)) {
                ImageFetcher.loadImage(data.avatar, ivHeader, R.drawable.head_default_circle,
                        DensityUtils.dp2px(app, 24));
            }

            tvSchoolName.setText("学校：" + data.school_name);
            tvNick.setText("昵称：");
            // With a group, the title prefers the remark, then the group nickname, then the real
            // name, and the second row shows the group nickname. Without a group, the title
            // prefers the remark, then the display name, then the real name.
            if (!TextUtils.isEmpty(groupId)) {
                name.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name
                        :
                        !TextUtils.isEmpty(data.talk_group_nick) ? data.talk_group_nick : data.name);
                tvGroupNickName.setText(data.talk_group_nick);
            } else {
                name.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name
                        : !TextUtils.isEmpty(data.display_name) ? data.display_name : data.name);
                tvGroupNickName.setText(data.display_name);
            }
            // If the title equals the second row, the row is relabelled and shows the real name
            // instead. Example: no remark, group nickname "Li" and name "Li Ming" give the title
            // "Li", and the row switches to the name label with "Li Ming".
            if (TextUtils.equals(name.getText(), tvGroupNickName.getText())) {
                tvNick.setText("姓名：");
                tvGroupNickName.setText(data.name);
            }

            remark.setText(data.mark_name);
            mobile.setText(data.mobile);
            //关联数据刷新，重新设置值
            if (data.classes != null) {
                // Only a non-null classes list replaces the shown classes; a null list keeps the
                // previous ones.
                classDataList.clear();
                classDataList.addAll(data.classes);
                mAdapter.notifyDataSetChanged();
            }
            // The class list title hides when no classes are shown.
            tvTitleClassList.setVisibility(classDataList.isEmpty() ? View.GONE : View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTitleClassList, classDataList.isEmpty() ? View.GONE : View.VISIBLE);
            //右上角更多图标及各控件显示状态
            settingVisible(!TextUtils.isEmpty(classId), !TextUtils.isEmpty(groupId),
                    data.is_self, isClassMaster);

            // Scrolls back to the top after each reload.
            mainSv.scrollTo(0, 0);
            //更新服务中的数据
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(data.talk_group_nick)) {
                // Keeps the IM service's group member entry in step with the latest group
                // nickname. It uses the same IM id form as the chat receiver.
                ServiceManager.getInstance().imUserService.updateGroupMemberInfo(groupId,
                        ImUtil.buildImUserId(data.user_id, 1), data.talk_group_nick);
            }
        }
    }

    @Override
    public void onGetPersonalInfoFailed(int errorCode, String errorMsg) {
        // Switches to the failed state, whose click retries. The toast shows only a non-empty
        // message.
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void onStartPTRemoveMemberFromClass() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onPTRemoveMemberFromClassSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // Posts an exit_class event with the teacher and class ids before closing, so that
        // subscribers can update.
        EventBus.getDefault().post(new RemarkChangeEvent("exit_class", teacherEntity.user_id, classId, ""));
        finish();
    }

    @Override
    public void onPTRemoveMemberFromClassFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }
}
