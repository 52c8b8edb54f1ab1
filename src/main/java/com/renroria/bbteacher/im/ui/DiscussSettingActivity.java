/*
 * Shows and edits the settings of one discussion group. It reads the conversation id ("identify")
 * from the launching intent and derives the group id (mDiscussId) from it. Pin and do-not-disturb
 * states come straight from ServiceManager's conversation service, and the group detail comes from
 * GroupInfoPresenter. onGetDetailSuccess is the hub: it stores detailEntity, the creator flag and
 * the member list, then drives every label, visibility toggle and the member strip. Clicks open
 * child screens with request codes, and onActivityResult, the EventBus subscriber and the
 * add-members callback all answer by fetching the detail again. The disband, exit, edit and add
 * presenters report back through the contract view methods further down.
 */
package com.renroria.bbteacher.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.entity.GroupMemberEntity;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.reconsitution.present.im.ExitGroupPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupInfoPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.ui.activitys.DiscussThemeActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.HorizontalItemDecoration;
import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.presenter.EditGroupInfoPresenter;
import com.renroria.bbteacher.im.presenter.GroupAddMembersPresenter;
import com.renroria.bbteacher.im.presenter.GroupDisbandPresenter;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.ParentProfileActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.TeacherProfileActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.FeedbackActivity;
import com.renroria.bbteacher.ui.adapter.DiscussMembersAdapter;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.service.IOperateCallback;
import online.bugfly.kim.service.ServiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * im 讨论组设置界面
 */
public class DiscussSettingActivity extends BaseContentActivity
        implements DiscussMembersAdapter.OnAddAndDeleteListener, SwitchButton.OnCheckedChangeListener,
        DiscussMembersAdapter.OnItemClickListener<GroupMemberEntity>,
        GroupSettingContract.GroupSettingDetailView<GroupDetailEntity>,
        GroupSettingContract.DisbandGroupView<String>,
        GroupSettingContract.GroupExitView<String>,
        GroupSettingContract.EditGroupInfoView<GroupDetailEntity>,
        GroupSettingContract.GroupAddMembersView<String>{

    /**
     * Request codes for child screens. GROUP_NICKNAME and GROUP_NAME also go to NickNameActivity
     * as its "type" extra. All five values differ, so onActivityResult can tell the results apart
     * by request code alone.
     */
    public static final int GROUP_NICKNAME = 1;
    public static final int GROUP_TOPIC = 2;
    public static final int GROUP_NAME = 3;
    public static final int DEL_DISCUSS_MEMBER = 4;
    public static final int ADD_DISCUSS_MEMBER = 1012;

    @BindView(R.id.tv_arrow1)
    TextView tvArrow1;
    @BindView(R.id.iv_arrow1)
    ImageView ivArrow1;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.txt_name)
    TextView tvNickname;
    @BindView(R.id.edit_group_name_layout)
    LinearLayout editGroupName;
    @BindView(R.id.discuss_users)
    LinearLayout discussUsers;
    @BindView(R.id.tv_lookMore)
    TextView userNum;
    @BindView(R.id.btn_action)
    TextView btnAction;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.layout_title)
    LinearLayout editTalkTopic;
    @BindView(R.id.discuss_content)
    TextView discussContent;
    @BindView(R.id.tv_arrow2)
    TextView tvArrow2;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nickname_layout)
    LinearLayout nicknameLayout;
    @BindView(R.id.sw_group_notification)
    SwitchButton swGroupNotification;
    @BindView(R.id.sw_group_top)
    SwitchButton switchGroupTop;
    @BindView(R.id.layout_search_history)
    LinearLayout layoutSearchHistory;
    @BindView(R.id.tv_clear_history)
    TextView tvClearHistory;
    //禁言设置
    @BindView(R.id.layout_group_forbidden)
    LinearLayout layoutGroupForbidden;
    @BindView(R.id.switch_forbidden)
    SwitchButton switchForbidden;
    @BindView(R.id.main_sv)
    NestedScrollView main_sv;

    /**
     * Set only from detailEntity.operation in onGetDetailSuccess. Until the first detail arrives
     * it stays false, so creator-only actions (rename, topic editing, adding members, the
     * forbidden row) behave as for an ordinary member.
     */
    boolean isGroupCreator = false;
    /**
     * mDiscussId is the group id handed to the presenters, while identify is the conversation id
     * handed to ServiceManager and child screens. identify is replaced by the server's rc_talk_id
     * on every successful detail load.
     */
    private String mDiscussId = "";
    private String identify;
    private GroupDetailEntity detailEntity = null;
    //群成员列表
    private ArrayList<GroupMemberEntity> mMemberDatas = new ArrayList<>();
    private DiscussMembersAdapter adapter;
    private Intent intent;
    private GroupInfoPresenter groupInfoPresenter;
    private ExitGroupPresenter exitGroupPresenter;
    private GroupDisbandPresenter groupDisbandPresenter;
    private EditGroupInfoPresenter editGroupInfoPresenter;
    private GroupAddMembersPresenter groupAddMembersPresenter;
    /**
     * Set true in onResume and never set back in this class. Until then the scroll listener
     * records nothing, so scrolls made while the page is first being built are not saved as the
     * position to restore.
     */
    private boolean isResume;
    private float getScorllY = 0;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_discuss_setting;
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_discuss_setting));
            mPageTitle.hideMoreBtn();
        }
        // The avatar width fits five avatars, four gaps of imgSep and 32dp of padding across the
        // screen. For example, a 1080px-wide screen with imgSep = 78px and 32dp = 96px gives (1080
        // - (312 + 96)) / 5 = 134px, with integer division dropping the remainder.
        recycler_view.setLayoutManager(new LinearLayoutManager(this.app, LinearLayoutManager.HORIZONTAL, false));
        int screenSize = BaseApplication.getInstance().getScreenSize().screenWidth;
        int imgSep = DensityUtils.dp2px(this.app, 26);
        int imageWidth = (screenSize - (4 * imgSep + DensityUtils.dp2px(this.app, 32))) / 5;
        HhixLog.d("imgSep= " + imgSep + "imageWidth= " + imageWidth);
        adapter = new DiscussMembersAdapter(imageWidth, this);
        adapter.setOnItemClickListener(this);
        recycler_view.addItemDecoration(new HorizontalItemDecoration(imgSep));
        recycler_view.setAdapter(adapter);

        // Remembers the last vertical offset so that onResume can return the page to it.
        main_sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isResume) {
                    getScorllY = scrollY;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("im_details_qunxiangqing");
        isResume = true;
        // When the current offset differs from the recorded one, for example after the content was
        // rebuilt while a child screen was open, the page smoothly scrolls back. The float is
        // truncated to whole pixels.
        if (main_sv.getScrollY() != getScorllY) {
            main_sv.smoothScrollTo(0, (int) getScorllY);
        }
    }

    @Override
    protected void initData() {
        intent = getIntent();
        if (intent != null) {
            identify = intent.getStringExtra("identify");
        }
        // The forbidden switch gets its listener even without an identify, because its handler
        // uses mDiscussId through a presenter. The other two switches are wired only when identify
        // is present, since their handlers need it.
        switchForbidden.setOnCheckedChangeListener(this);
        // With a conversation id present, the group id is derived and the pin and do-not-disturb
        // states are queried asynchronously. Without one, mDiscussId stays empty and no detail is
        // requested further down.
        if (!TextUtils.isEmpty(identify)) {
            swGroupNotification.setOnCheckedChangeListener(this);
            switchGroupTop.setOnCheckedChangeListener(this);

            // An id containing an underscore goes through ImUtil.cutGroupUid to get the group id;
            // any other id is used as the group id unchanged.
            if (identify.contains("_")) {
                mDiscussId = ImUtil.cutGroupUid(identify);
            } else {
                mDiscussId = identify;
            }

            //获取消息置顶状态
            ServiceManager.getInstance().conversationService.isConversationTop(identify, true, new IOperateCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {
                    // Shows the stored pin state. On failure the switch keeps its layout default.
                    switchGroupTop.setChecked(data);
                }

                @Override
                public void onFail(int errCode, String errMsg) {

                }
            });

            //获取消息免打扰状态
            ServiceManager.getInstance().conversationService.getConversationNotDisturbState(identify,
                    24578, new IOperateCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {
                    // Shows the stored do-not-disturb state. On failure the switch keeps its
                    // layout default.
                    swGroupNotification.setChecked(data);
                }

                @Override
                public void onFail(int errCode, String errMsg) {

                }
            });
        }

        // Each presenter takes this activity as its view and is registered through
        // addLifeCyclerObserver. They are built here because clicks, activity results and EventBus
        // refreshes all call them afterwards.
        groupInfoPresenter = new GroupInfoPresenter(this);
        addLifeCyclerObserver(groupInfoPresenter);
        groupDisbandPresenter = new GroupDisbandPresenter(this);
        addLifeCyclerObserver(groupDisbandPresenter);
        exitGroupPresenter = new ExitGroupPresenter(this);
        addLifeCyclerObserver(exitGroupPresenter);
        editGroupInfoPresenter = new EditGroupInfoPresenter(this);
        addLifeCyclerObserver(editGroupInfoPresenter);
        groupAddMembersPresenter = new GroupAddMembersPresenter(this);
        addLifeCyclerObserver(groupAddMembersPresenter);

        if (!TextUtils.isEmpty(mDiscussId)) {
            groupInfoPresenter.getGroupInfo(mDiscussId);
        }
    }

    /**
     * These limits are used only by getTempMembersData.
     */
    private int MAX_CREATOR_NUM = 4;
    private int MAX_CREATOR_NUM_ORID = 5;

    /**
     * Chooses how many members the strip shows. A creator of a manual group gets at most
     * MAX_CREATOR_NUM (4), and everyone else at most MAX_CREATOR_NUM_ORID (5). For example, 7
     * members give the first 4 or the first 5, while 3 members give all 3. The same condition is
     * passed to adapter.refreshData as its first argument. The result is mMemberDatas itself or a
     * subList view of it, not a copy.
     */
    private List<GroupMemberEntity> getTempMembersData() {
        int size = mMemberDatas.size();
        List<GroupMemberEntity> temp_data;
        if (isGroupCreator && detailEntity.manual) {
            if (size > MAX_CREATOR_NUM) {
                temp_data = mMemberDatas.subList(0, MAX_CREATOR_NUM);
            } else {
                temp_data = mMemberDatas;
            }
        } else {
            if (size > MAX_CREATOR_NUM_ORID) {
                temp_data = mMemberDatas.subList(0, MAX_CREATOR_NUM_ORID);
            } else {
                temp_data = mMemberDatas;
            }
        }
        return temp_data;
    }

    /**
     * Dispatches by view id. Renaming does nothing for non-creators. Topic editing lets
     * non-creators view the topic read-only, and that screen is given the group id instead of the
     * conversation id.
     */
    @OnClick({R.id.discuss_users, R.id.edit_group_name_layout, R.id.layout_search_history,
            R.id.layout_title, R.id.tv_clear_history, R.id.btn_action,R.id.nickname_layout,R.id.tv_complain})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                //解散|退出讨论组
                dealExit();
                break;
            // Opens the full member list, telling it whether this user is the creator. Its result,
            // DEL_DISCUSS_MEMBER, triggers a reload. The local intent declared below stays in
            // scope for the rest of the switch block, so later cases assign to that local and not
            // to the intent field.
            case R.id.discuss_users:
                //讨论组成员
                Intent intent = new Intent(DiscussSettingActivity.this, DiscussMemberActivity.class);
                intent.putExtra("talk_id", identify);
                intent.putExtra("isMaster", isGroupCreator);
                startActivityForResult(intent, DEL_DISCUSS_MEMBER);
                break;

            case R.id.edit_group_name_layout:
                //修改群名
                if (isGroupCreator) {
                    // Opens NickNameActivity in GROUP_NAME mode, prefilled with the name on
                    // screen. A successful result reloads the detail rather than using the
                    // returned text.
                    intent = new Intent(this, NickNameActivity.class);
                    String strContent = tvGroupName.getText().toString().trim();
                    intent.putExtra("full_name", strContent);
                    intent.putExtra("type", GROUP_NAME);
                    intent.putExtra("discuss_id", identify);
                    startActivityForResult(intent, GROUP_NAME);
                    startTransation();
                }
                break;

            case R.id.layout_search_history:
                //查找讨论组聊天记录
                startActivity(new Intent(this, MessageHistoryActivity.class).putExtra("targetId",identify).
                        putExtra("inGroup", true));
                startTransation();
                break;
            case R.id.layout_title:
                //讨论话题编辑
                if (isGroupCreator) {
                    // A creator edits the topic, prefilled with the current text. The GROUP_TOPIC
                    // result reloads the detail.
                    String strContent = discussContent.getText().toString().trim();
                    intent = new Intent(this, EditDiscussThemeActivity.class);
                    intent.putExtra("full_name", strContent);
                    intent.putExtra("discuss_id", identify);
                    startActivityForResult(intent, GROUP_TOPIC);
                    startTransation();
                } else {
                    startActivity(new Intent(this, DiscussThemeActivity.class)
                            .putExtra("talk_id", mDiscussId));
                }
                break;

            case R.id.nickname_layout:
                //设置用户群昵称
                intent = new Intent(this, NickNameActivity.class);
                String strNick = tvNickname.getText().toString().trim();
                intent.putExtra("full_name", strNick);
                intent.putExtra("type", GROUP_NICKNAME);
                intent.putExtra("discuss_id", identify);
                startActivityForResult(intent, GROUP_NICKNAME);
                startTransation();
                break;
            case R.id.tv_clear_history:
                //清空聊天记录
                showClearDialog();
                break;

            // Opens the feedback screen without extras, so nothing about this group is passed
            // along.
            case R.id.tv_complain:
                //投诉
                intent = new Intent(this,FeedbackActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then clears the conversation's messages through the conversation
     * service. A progress dialog opens in onStart and closes on both success and failure. With an
     * empty identify, confirming does nothing.
     */
    private void showClearDialog() {
        final String content = "清空后不可恢复，你确定要清空吗？";
        mProgressDialog.showDelConfirmDialog(DiscussSettingActivity.this, "清空聊天记录", "取消", "确定", content,
                ContextCompat.getColor(DiscussSettingActivity.this.app, R.color.black_text),TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if (!TextUtils.isEmpty(identify)) {
                            ServiceManager.getInstance().conversationService.clearConversation(identify, true,
                                    new IOperateCallback<String>() {
                                        @Override
                                        public void onStart() {
                                            mProgressDialog.showUpLoadProgressDialog(DiscussSettingActivity.this, TAG, "正在清空");
                                        }

                                        @Override
                                        public void onSuccess(String data) {
                                            mProgressDialog.dissMissUploadProgressDialog();
                                            ToastUtils.showIconCenter(R.drawable.toast_suss, "清空成功");
                                        }

                                        @Override
                                        public void onFail(int errCode, String errMsg) {
                                            mProgressDialog.dissMissUploadProgressDialog();
                                            ToastUtils.showIconCenter(R.drawable.toast_false, errMsg);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    /**
     * A creator disbands the group and must confirm twice: the second dialog opens from the first
     * one's OK. A member leaves after one confirmation, but only if the logged-in user and its rc
     * record exist; otherwise OK does nothing.
     */
    private void dealExit(){
        String content ;
        if (isGroupCreator) {
            content = getString(R.string.str_set_dis);
            mProgressDialog.showDelConfirmDialog(DiscussSettingActivity.this, content, TAG,new DialogDeleteConfirm.BtnClickListener() {
                @Override
                public void onOK() {
                    String content = getString(R.string.str_set_dis_again);
                    mProgressDialog.showDelConfirmDialog(DiscussSettingActivity.this, content, TAG, new DialogDeleteConfirm.BtnClickListener() {
                        @Override
                        public void onOK() {
                            groupDisbandPresenter.disband(mDiscussId);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                }

                @Override
                public void onCancle() {

                }
            });
        } else {
            content = getString(R.string.str_set_del);
            mProgressDialog.showDelConfirmDialog(DiscussSettingActivity.this, content, TAG, new DialogDeleteConfirm.BtnClickListener() {
                @Override
                public void onOK() {
                    if (mUser != null && mUser.rc != null) {
                        exitGroupPresenter.exitGroup(mDiscussId, mUser.rc.rc_user_id);
                    }
                }

                @Override
                public void onCancle() {

                }
            });
        }
    }

    /**
     * Only RESULT_OK results are handled. For topic and name changes the returned text is read but
     * not used; the page reloads the detail, so the server's value is what gets shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GROUP_NICKNAME && resultCode == Activity.RESULT_OK) {
            String nickName = data.getStringExtra("full_name");
            // An empty returned nickname leaves the previous label in place.
            if (!TextUtils.isEmpty(nickName) && mUser != null) {
                tvNickname.setText(nickName);
            }
        } else if (requestCode == GROUP_TOPIC && resultCode == Activity.RESULT_OK) {
            //讨论话题
            data.getStringExtra("full_name");
            groupInfoPresenter.getGroupInfo(mDiscussId);

        } else if (requestCode == GROUP_NAME && resultCode == Activity.RESULT_OK) {
            //群名 仅群主可改
            data.getStringExtra("full_name");
            groupInfoPresenter.getGroupInfo(mDiscussId);
        } else if (requestCode == ADD_DISCUSS_MEMBER && resultCode == Activity.RESULT_OK) {
            //群成员添加
            if (data != null) {
                // The selected ids arrive as a single string and are passed to the add presenter
                // unchanged. Its success callback reloads the detail.
                String ids = data.getStringExtra("add_im_user_ids");
                groupAddMembersPresenter.addMembers(mDiscussId, ids);
            }
        } else if (requestCode == DEL_DISCUSS_MEMBER && resultCode == Activity.RESULT_OK) {
            //群成员变动后刷新
            groupInfoPresenter.getGroupInfo(mDiscussId);
        }
    }

    /**
     * Called from the adapter's add tile. Only a creator reaches the member picker, which gets the
     * group id and returns under ADD_DISCUSS_MEMBER.
     */
    @Override
    public void onAddMember() {
        if (isGroupCreator && mMemberDatas != null) {
            intent = new Intent(DiscussSettingActivity.this, SelectGroupMemberActivity.class);
            intent.putExtra("talk_id", mDiscussId);
            startActivityForResult(intent, ADD_DISCUSS_MEMBER);
            startTransation();
        }
    }

    /**
     * Receives RefreshEvent on the main thread with priority 1. "finish" closes this screen,
     * "refresh" reloads the detail, and any other event value is ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshEvent event) {
        if ("finish".equals(event.event)) {
            finish();
        } else if ("refresh".equals(event.event)) {
            groupInfoPresenter.getGroupInfo(mDiscussId);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any upload progress dialog still showing, for example one left open by a pending
        // disband, exit or add request.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissUploadProgressDialog();
        }
        super.onDestroy();
    }

    //处理消息免打扰，消息置顶，群禁言的切换事件
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Do-not-disturb and pin changes go straight to the conversation service with a null
        // callback, so nothing reports back and the switch keeps the new state. Forbidden changes
        // go through the edit presenter as 1 or 0, and onEditSuccess or onEditFailed then sets the
        // switch to the resulting state.
        switch (view.getId()) {
            case R.id.sw_group_notification:
                if (!TextUtils.isEmpty(identify)) {
                    ServiceManager.getInstance().conversationService.setConversationNotDisturb(identify,
                            24578, isChecked, null);
                }
                break;
            case R.id.sw_group_top:
                if (!TextUtils.isEmpty(identify)) {
                    ServiceManager.getInstance().conversationService.setConversationTop(identify,
                            24578, isChecked, null);
                }
                break;
            case R.id.switch_forbidden:
                //设置群禁言状态
                editGroupInfoPresenter.editGroupForbiddenStatus(mDiscussId, isChecked ? 1 : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(GroupMemberEntity groupMember) {
        t("im_tarentouxiang");
        Intent intent;
        // Role 3 opens the parent profile and any other role opens the teacher profile. Both get
        // the member's join_user_id and the conversation id.
        if (3 == groupMember.user.user_role) {
            intent = new Intent(DiscussSettingActivity.this, ParentProfileActivity.class);
        } else {
            intent = new Intent(DiscussSettingActivity.this, TeacherProfileActivity.class);
        }
        intent.putExtra("uid", groupMember.join_user_id);
        intent.putExtra("talk_id", identify);
        startActivity(intent);
    }

    @Override
    public void onStartGetDetail() {
        changeToLoadingState();
    }

    @Override
    public void onGetDetailSuccess(GroupDetailEntity data) {
        // Leaves the loading state before the null check, so a null payload still ends loading and
        // simply changes nothing.
        changeToSuccessState(false);
        if (data != null) {
            detailEntity = data;
            // From here on, ServiceManager calls and child screens use the server's conversation
            // id.
            identify = data.rc_talk_id;
            isGroupCreator = detailEntity.operation; //是否是群主
            // A null member list keeps the previous members rather than clearing them.
            if (detailEntity.members != null) {
                mMemberDatas.clear();
                mMemberDatas.addAll(detailEntity.members);
            }

            // The theme and name are written only when non-empty, and the name only when fill_name
            // is false. Otherwise the previous text stays, which is why the visibility toggles and
            // placeholders below read the TextViews rather than the entity.
            if (!TextUtils.isEmpty(detailEntity.theme)) {
                discussContent.setText(detailEntity.theme);
            }

            if (!detailEntity.fill_name && !TextUtils.isEmpty(detailEntity.name)) {
                tvGroupName.setText(detailEntity.name);
            }

            tvGroupName.setVisibility(TextUtils.isEmpty(tvGroupName.getText()) ? View.GONE : View.VISIBLE);
            discussContent.setVisibility(TextUtils.isEmpty(discussContent.getText()) ? View.GONE : View.VISIBLE);

            // "未设置" appears beside a field whose text is empty; once the field has text the
            // placeholder is cleared.
            tvArrow1.setText(TextUtils.isEmpty(tvGroupName.getText()) ? "未设置" : "");
            tvArrow2.setText(TextUtils.isEmpty(discussContent.getText()) ? "未设置" : "");

            userNum.setText(String.format(getString(R.string.discuss_look_more), detailEntity.members_count));

            // Only a creator sees the forbidden row and the rename arrow. The switch shows the
            // server's gag value for everyone.
            layoutGroupForbidden.setVisibility(isGroupCreator ? View.VISIBLE : View.GONE);
            ivArrow1.setVisibility(isGroupCreator ? View.VISIBLE : View.GONE);
            switchForbidden.setChecked(data.gag);

            // manual decides whether the disband/exit button and the name row appear at all.
            // isGroupCreator decides whether that button disbands or exits.
            btnAction.setVisibility(detailEntity.manual ? View.VISIBLE : View.GONE);
            editGroupName.setVisibility(detailEntity.manual ? View.VISIBLE : View.GONE);
            tvNickname.setText(TextUtils.isEmpty(data.talk_group_nick) ? "未设置" : data.talk_group_nick);
            btnAction.setText(isGroupCreator ? getString(R.string.str_dismiss_group) : getString(R.string.str_quit_group));

            // The strip is refreshed with the trimmed list and the same creator-and-manual flag
            // that chose the limit of 4 rather than 5.
            List<GroupMemberEntity> temp_data = getTempMembersData();
            adapter.refreshData(isGroupCreator&&data.manual, temp_data);
            if (detailEntity.manual) {
                mPageTitle.hideTitleDrawableRight();
            } else {
                mPageTitle.showTitleDrawableRight();
            }
            //更新自己在这个群的昵称信息
            if (mUser != null && mUser.rc != null){
                // Copies this user's group nickname from the server into the local IM user data,
                // keyed by the group's conversation id.
                ServiceManager.getInstance().imUserService.updateGroupMemberInfo(data.rc_talk_id,
                        mUser.rc.rc_user_id, data.talk_group_nick);
            }
        }
    }

    @Override
    public void onGetDetailFailed(int errorCode, String errorMsg) {
        // Switches to the failure state; a toast appears only when the server sent a message.
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void onStartDisband() {
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在解散");
    }

    @Override
    public void onDisbandSuccess(String data) {
        t("im_jiesan");
        // Deletes the group locally, marks it as over, then opens MainActivity and finishes, so
        // the user lands on the main screen rather than the group's chat.
        ServiceManager.getInstance().conversationService.deleteGroupInLocal(identify);
        ServiceManager.getInstance().imUserService.updateGroupOverState(identify, true);
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "解散讨论组成功");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        DiscussSettingActivity.this.finish();
    }

    @Override
    public void onDisbandFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    @Override
    public void onStartExit() {
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在退出");
    }

    @Override
    public void onExitSuccess(String data) {
        t("im_tuichu");
        ServiceManager.getInstance().conversationService.deleteGroupInLocal(identify);
        // Same path as disbanding, except the group is marked as no longer joined instead of over.
        ServiceManager.getInstance().imUserService.updateGroupInState(identify, false);
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "退出成功");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        DiscussSettingActivity.this.finish();
    }

    @Override
    public void onExitFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    @Override
    public void onStartEdit(int type) {
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在设置");
    }

    @Override
    public void onEditSuccess(int type, GroupDetailEntity data) {
        mProgressDialog.dissMissUploadProgressDialog();
        // Only edit type 2 gets a toast and a switch update, and the switch takes the gag value
        // the server returned. The tracking event fires only when the group ends up forbidden.
        if (type == 2) {
            if(data.gag){
                t("im_jinyan");
            }
            ToastUtils.showIconCenter(R.drawable.toast_suss, "设置成功");
            switchForbidden.setChecked(data.gag);
        }
    }

    @Override
    public void onEditFailed(int type, int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        // Any failed edit puts the forbidden switch back to the gag value from the last detail
        // load, undoing the toggle that started the request.
        switchForbidden.setChecked(detailEntity.gag);
        if (!TextUtils.isEmpty(errorMsg)) {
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
        // Reloads the detail so that the count, strip and member list include the new members.
        groupInfoPresenter.getGroupInfo(mDiscussId);
    }

    @Override
    public void onAddFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

}
