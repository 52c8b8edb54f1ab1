/*
 * Android screen for choosing chat members from a contact book: one teacher section plus one
 * section per class, where each student carries a list of parents. initData reads the intent and
 * wires the grouped adapter and two presenters, then requests the contact book.
 * onGetContactBookSuccess sorts and flags the data into the shared group list, which both the main
 * list and the search list read. Selection changes come back through onChanged to refresh the
 * counts and the confirm button. On confirm, a non-empty talk_id returns the picked ids to the
 * caller; otherwise the screen creates a group chat or opens a private chat.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.entity.CreateGroupModel;
import com.hhixtech.lib.event.MembersChangeEvent;
import com.hhixtech.lib.reconsitution.entity.ContactModel;
import com.hhixtech.lib.reconsitution.present.im.ContactBookPresenter;
import com.hhixtech.lib.reconsitution.present.im.ContactContract;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.ui.adapter.SearchMembersAdapter;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.IxSortUtil;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.presenter.CreateGroupPresenter;
import com.renroria.bbteacher.im.util.BuildMembersParam;
import com.renroria.bbteacher.ui.adapter.SelectGroupMemberAdapter;
import com.renroria.bbteacher.view.grouprecycleview.adapter.GroupedRecyclerViewAdapter;
import com.renroria.bbteacher.view.grouprecycleview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.service.ServiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择群组成员
 */
public class SelectGroupMemberActivity extends BaseContentActivity implements View.OnClickListener,
        GroupSettingContract.CreateGroupView<CreateGroupModel>,
        ContactContract.IContactBookView<ContactModel>,
        SelectGroupMemberAdapter.OnCheckedListChangeListener,
        SelectGroupMemberAdapter.OnChildItemClickListener,
        TextWatcher,
        SearchMembersAdapter.OnItemClickListener<ChatMemberBean>,
        ClearEditText.OnEditFoucusChangedListener {


    /**
     * Taken from the "talk_id" extra. When non-empty, confirm returns the selection to the caller
     * instead of creating a chat; it is also sent with every contact-book request.
     * TextUtils.isEmpty treats a missing (null) extra as empty.
     */
    private String talk_id = "";
    /**
     * Ids from the "im_user_ids" extra. On load they mark matching members as added; after group
     * creation, a non-empty list triggers the "im_add" event and a RESULT_OK result.
     */
    private ArrayList<String> addImUserIds = new ArrayList<>();

    private SearchMembersAdapter searchMembersAdapter; // 搜索适配器
    /**
     * Handed to SearchMembersAdapter when that adapter is built in initView.
     */
    private List<ChatMemberBean> searchResultData = new ArrayList<>();
    /**
     * One shared list: SelectGroupMemberAdapter gets this same instance in initData,
     * onGetContactBookSuccess fills it, and it is then set as the search adapter's source.
     * onDestroy clears it and sets it to null.
     */
    private List<ContactModel.ClassesBean> group = new ArrayList<>();
    private SelectGroupMemberAdapter mAdapter = null;
    /**
     * Replaced with a new adapter each time a student's parent dialog opens.
     */
    private DialogParentAdapter dialogParentAdapter;


    @BindView(R.id.layout_bottom)
    BottomLayout bottomLayout; // 底部布局
    @BindView(R.id.layout_has_checked)
    LinearLayout layoutHasChecked; // 底部已选人布局
    @BindView(R.id.tv_total_select)
    TextView tvTotalSelect; // 总共选择老师和学生
    @BindView(R.id.tv_teacher_num)
    TextView tvTeacherNum; // 已选择的老师人数
    @BindView(R.id.tv_student_num)
    TextView tvStudentNum; // 已选择的学生
    @BindView(R.id.tv_confirm)
    TextView tvConfirm; // 建群和确认按钮

    @BindView(R.id.et_search)
    ClearEditText etSearch; // 搜索框
    @BindView(R.id.tv_cancel_search)
    TextView tvCancelSearch;
    @BindView(R.id.data_list)
    RecyclerView dataList; // 班级列表
    @BindView(R.id.search_list)
    RecyclerView searchList; // 搜索列表
    @BindView(R.id.search_no_result)
    View searchNoResult; // 搜索无结果

    @BindView(R.id.iv_empty_background)
    ImageView ivEmptyBG; // 空

    @BindView(R.id.tv_empty_text)
    TextView tvEmptyTxt;

    /**
     * Returns true; dataChanged below subscribes to MembersChangeEvent through EventBus.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_group_members_select;
    }

    /**
     * Tapping the failure state repeats the contact-book request with the same talk_id.
     */
    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                contactBookPresenter.getContactBook(talk_id);
            }
        };
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.chat_member_title));
        mPageTitle.hideMoreBtn();
        mPageTitle.hideBackBtn();
        mPageTitle.showBackTxt();

        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // While the search overlay is showing, the title's back text closes the search
                // instead of leaving the screen, the same as onBackPressed.
                if (searchList.getVisibility() == View.VISIBLE) { // 回到初始状态
                    etSearch.setText("");
                    tvCancelSearch.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                    searchNoResult.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchMembersAdapter = new SearchMembersAdapter(this, searchResultData);
        // The search results use check mode, and each tapped result is reported to onItemClick,
        // which refreshes the selected counts.
        searchMembersAdapter.setCheckMode(true);
        searchMembersAdapter.setOnSearchListItemClickListener(this);
        searchList.setAdapter(searchMembersAdapter);

        // The no-result view reuses the empty-state layout ids. It gets the search icon and text
        // here, and onGetContactBookSuccess may later repurpose it as the no-contacts view.
        ImageView ivSearchNoResult = (ImageView) searchNoResult.findViewById(R.id.iv_empty_background);
        TextView tvSearchNoResult = (TextView) searchNoResult.findViewById(R.id.tv_empty_text);
        ivSearchNoResult.setImageResource(R.drawable.no_search_icon);
        tvSearchNoResult.setText("抱歉，没有找到哦～");
    }

    /**
     * The steps run in order: read the intent, set the default bottom-bar state, build the adapter
     * on the shared group list, create the presenters, and request the contact book. mAdapter must
     * exist before the request, because the success callback uses it.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            talk_id = intent.getStringExtra("talk_id");
            // Checking for null first keeps addAll from getting a null list when the extra is
            // absent.
            if (null != intent.getStringArrayListExtra("im_user_ids")) {
                addImUserIds.addAll(intent.getStringArrayListExtra("im_user_ids"));
            }
        }
        // 默认禁用状态
        setSendBtnEnable(tvConfirm, false);
        // The "selected" bar stays tappable at full opacity even when nothing is selected yet.
        setSendBtnEnable(layoutHasChecked, true);
        // 默认0
        showSelectMembers(0, 0, 0);
        mAdapter = new SelectGroupMemberAdapter(this, group);
        // 设置选择的监听器
        mAdapter.setOnCheckedListChangeListener(this);
        mAdapter.setChildClickListener(this);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(mAdapter);

        // Tapping a section header collapses it if it is expanded and expands it otherwise.
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder baseHolder, int groupPosition) {
                SelectGroupMemberAdapter groupedAdapter = (SelectGroupMemberAdapter) adapter;
                if (groupedAdapter.isExpand(groupPosition)) {
                    groupedAdapter.collapseGroup(groupPosition);
                } else {
                    groupedAdapter.expandGroup(groupPosition);
                }
            }
        });
        tvConfirm.setOnClickListener(this);
        layoutHasChecked.setOnClickListener(this);

        // Both presenters are registered as lifecycle observers before the first request is made.
        createGroupPresenter = new CreateGroupPresenter(this);
        addLifeCyclerObserver(createGroupPresenter);

        contactBookPresenter = new ContactBookPresenter(this);
        addLifeCyclerObserver(contactBookPresenter);
        contactBookPresenter.getContactBook(talk_id);

        tvCancelSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditFoucusChangedListener(this);
    }


    /**
     * Sets the enabled state and dims a disabled view to half opacity. It is used for the confirm
     * button and the selected-members bar.
     */
    private void setSendBtnEnable(View view,boolean isEnable) {
        view.setEnabled(isEnable);
        view.setAlpha(isEnable ? 1f : 0.5f);
    }

    /**
     * Sorts members by the first non-empty of mark_name, display_name and name, compared through
     * IxSortUtil.sort. For example, a member with an empty mark_name and display_name "B" is
     * sorted as "B".
     */
    private Comparator<ChatMemberBean> comparator = new Comparator<ChatMemberBean>() {
        @Override
        public int compare(ChatMemberBean o1, ChatMemberBean o2) {
            String o1_name;
            if (!TextUtils.isEmpty(o1.mark_name)) {
                o1_name = o1.mark_name;
            } else if (!TextUtils.isEmpty(o1.display_name)) {
                o1_name = o1.display_name;
            } else {
                o1_name = o1.name;
            }
            String o2_name;
            if (!TextUtils.isEmpty(o2.mark_name)) {
                o2_name = o2.mark_name;
            } else if (!TextUtils.isEmpty(o2.display_name)) {
                o2_name = o2.display_name;
            } else {
                o2_name = o2.name;
            }
            return IxSortUtil.sort(o1_name, o2_name);
        }
    };

    /**
     * Empties the shared list that both adapters read, then drops the reference before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if (null != group) {
            group.clear();
            group = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_has_checked:
                // Opens HasCheckedMembersActivity with the checked students and the result of
                // getCheckedTeacherAndParents(true). Unchecks made there can come back through
                // dataChanged.
                startActivity(new Intent(this, HasCheckedMembersActivity.class)
                        .putExtra("notice_checked_child", mAdapter.checkedStudents())
                        .putExtra("checked_teacher_and_parents", mAdapter.getCheckedTeacherAndParents(true)));
                break;
            // Cancel resets the search: it clears the text, hides the overlay and takes focus off
            // the search box.
            case R.id.tv_cancel_search:
                etSearch.setText("");
                tvCancelSearch.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                searchNoResult.setVisibility(View.GONE);
                etSearch.clearFocus();
                break;
            case R.id.tv_confirm: // 确认
                // Add-members mode: the picked teachers and parents, taken with the false flag,
                // are turned into a parameter by BuildMembersParam and returned under
                // "add_im_user_ids".
                if (!TextUtils.isEmpty(talk_id)) { // 添加成员
                    Intent intent = new Intent();
                    intent.putExtra("add_im_user_ids", BuildMembersParam.build(mAdapter.getCheckedTeacherAndParents(false)));
                    setResult(RESULT_OK, intent);
                    finish();
                } else { // 创建群聊或私聊
                    // More than one picked member creates a group; otherwise the single member
                    // gets a private chat. get(0) relies on confirm being enabled only after
                    // onChanged reports at least one teacher or parent.
                    ArrayList<ChatMemberBean> checkedTeachers = mAdapter.getCheckedTeacherAndParents(true);
                    if (checkedTeachers.size() > 1) {
                        createGroupPresenter.createGroup("", "", BuildMembersParam.build(checkedTeachers));
                    } else {
                        createPrivateChat(checkedTeachers.get(0));
                    }
                }
                break;
            // Both dialog buttons only close the bottom sheet, because each parent toggle was
            // already applied to mAdapter when it happened.
            case R.id.tv_dialog_cancel: // 关闭dialog
                mProgressDialog.dissMissCustomDialog();
                break;
            case R.id.tv_dialog_confirm: // 关闭dialog
                mProgressDialog.dissMissCustomDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 找到该家长对应的已选学生
     *
     * @param teacher 家长
     * @return list
     */
    private List<ChatMemberBean> getParentsChildren(ChatMemberBean teacher) {
        // Only role 3 members get children. The method scans the currently checked students and
        // keeps those whose parents list contains this member (by equals), skipping duplicates.
        // For any other role it returns an empty list.
        List<ChatMemberBean> parentsCheckedChildren = new ArrayList<>();
        if (teacher.user_role == 3) {
            List<ChatMemberBean> checkedStudents = mAdapter.getCheckedStudents();
            for (ChatMemberBean student : checkedStudents) {
                if (null != student.parents && student.parents.contains(teacher) &&
                        !parentsCheckedChildren.contains(student)) {
                    parentsCheckedChildren.add(student);
                }
            }
        }
        return parentsCheckedChildren;
    }

    /**
     * Closes the search overlay first if it is open; otherwise it finishes the screen before the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        if (searchList.getVisibility() == View.VISIBLE) { // 回到初始状态
            etSearch.setText("");
            tvCancelSearch.setVisibility(View.GONE);
            searchList.setVisibility(View.GONE);
            searchNoResult.setVisibility(View.GONE);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * 创建私聊
     *
     * @param teacher
     */
    private void createPrivateChat(ChatMemberBean teacher) {
        // With an empty im_user_id the screen only shows a toast and stays open.
        if (TextUtils.isEmpty(teacher.im_user_id)) {
            ToastUtils.show("用户id不能为空");
        } else {
            // 创建对应的消息实体
            MessageExtraBean extraBean = new MessageExtraBean();
            // The sender label joins subject, "老师" and real_name; for example subject "X" and real
            // name "Y" give "X老师Y".
            String markName = mUser.subject + "老师";
            MessageExtraUserBean sender = new MessageExtraUserBean(mUser.rc.rc_user_id,
                    markName + mUser.real_name, mUser.avatar);
            extraBean.setSender(sender);
            MessageExtraUserBean receiver = new MessageExtraUserBean(teacher.im_user_id,
                    teacher.display_name, teacher.avatar);
            // For a parent receiver, each checked child of that parent becomes a relation user.
            // Its id is built from the child's user_id with role 2, and it carries the child's
            // name and the parent's relation_name.
            if (3 == teacher.user_role) { //选择了学生家长的，记录下他选择的学生
                List<ChatMemberBean> parentCheckedChildren = getParentsChildren(teacher);
                List<MessageExtraUserBean.RelationUser> relationUsers = new ArrayList<>();
                for (ChatMemberBean student : parentCheckedChildren) {
                    relationUsers.add(receiver.new RelationUser(
                            ImUtil.buildImUserId(student.user_id, 2),
                            student.name, teacher.relation_name
                    ));
                }
                receiver.setRelationUsers(relationUsers);
            }
            extraBean.setReceiver(receiver);
            // Opens the private chat with the false flag (group chat uses true), then closes this
            // screen.
            ServiceManager.getInstance().messageService.toChat(this,
                    receiver.getImUserId(), teacher.display_name, false, extraBean);
            finish();
        }
    }

    /**
     * 展示家长选择列表
     *
     * @param checkedStudent 当前选中的学生
     */
    private void showParentListDialog(ChatMemberBean checkedStudent) {
        t("im_connection");
        // A student with no parents opens no dialog.
        if (null == checkedStudent.parents || checkedStudent.parents.isEmpty()) {
            return;
        }
        View view = View.inflate(this, R.layout.layout_dialog_parent_list, null);
        TextView tvDialogCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        LinearLayout layoutList = (LinearLayout) view.findViewById(R.id.layout_parent_list);
        tvDialogTitle.setText(checkedStudent.name + "的家长");
        tvDialogCancel.setOnClickListener(this);
        tvDialogConfirm.setOnClickListener(this);
        RecyclerView dialogParentList = (RecyclerView) view.findViewById(R.id.dialog_parent_list);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutList.getLayoutParams();
        // The list area is fixed at 66% of the screen height; for example, a 1920 px screen gives
        // (int) 1267.2 = 1267 px.
        params.height = (int) (ScreenUtils.getScreenHeight(this) * 0.66);
        layoutList.setLayoutParams(params);
        dialogParentList.setItemAnimator(null);
        dialogParentList.setLayoutManager(new LinearLayoutManager(this));
        dialogParentAdapter = new DialogParentAdapter(this, checkedStudent.parents);
        // Each toggle in the dialog passes that parent and its choice value straight to the main
        // adapter, so the counts update while the dialog is still open.
        dialogParentAdapter.setItemCheckedChangeListener(new DialogParentAdapter.OnItemCheckedChangeListener() {
            @Override
            public void itemCheckChanged(View view, int position, ChatMemberBean data) {
                mAdapter.refreshCheckedStatus(data, data.choice);
            }
        });
        dialogParentList.setAdapter(dialogParentAdapter);
        // The sheet's Cancel and Confirm buttons were given this activity as their listener, so
        // both go through onClick.
        mProgressDialog.showDialogFromBottom(this, view, false);
    }

    /**
     * Runs on the main thread with priority 1. It unchecks, in the main adapter, the member
     * carried by the event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void dataChanged(MembersChangeEvent<ChatMemberBean> event) {
        mAdapter.refreshCheckedStatus(event.getEventData(), false);
    }


    private CreateGroupPresenter createGroupPresenter;
    private ContactBookPresenter contactBookPresenter;

    /**
     * Disabling confirm while creation is in progress blocks repeated create requests.
     */
    @Override
    public void onStartCreateGroup() {
        setSendBtnEnable(tvConfirm, false);
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在加载");
    }

    /**
     * Closes the progress dialog. Only with non-null data does it record the group locally, open
     * it and finish. With null data the screen stays open and confirm stays disabled.
     */
    @Override
    public void onCreateGroupSuccess(CreateGroupModel data) {
        t("talkgroup_zongshu");
        t("im_chuangjiantlz");
        if (!addImUserIds.isEmpty()) {
            t("im_add");
        }
        mProgressDialog.dissMissUploadProgressDialog();
        if (null != data) {
            // Marks the new group as joined and normal, and as neither over nor forbidden.
            ServiceManager.getInstance().imUserService.updateGroupInfo(
                    data.rc_talk_id, data.name, null
            );
            ServiceManager.getInstance().imUserService.updateGroupInState(
                    data.rc_talk_id, true
            );
            ServiceManager.getInstance().imUserService.updateGroupNormalState(
                    data.rc_talk_id, true
            );
            ServiceManager.getInstance().imUserService.updateGroupOverState(
                    data.rc_talk_id, false
            );
            ServiceManager.getInstance().imUserService.updateGroupForbiddenState(
                    data.rc_talk_id, false
            );
            // Stores each member's display name for the group, then opens the group chat only when
            // the member list is non-empty.
            List<ChatMemberBean> memberBeans = mAdapter.getCheckedTeacherAndParents(true);
            if (null != memberBeans && !memberBeans.isEmpty()) {
                for (ChatMemberBean member : memberBeans) {
                    ServiceManager.getInstance().imUserService.updateGroupMemberInfo(
                            data.rc_talk_id, member.im_user_id,
                            member.display_name
                    );
                }
                ServiceManager.getInstance().messageService.toChat(this, data.rc_talk_id, data.name, true, null);
            }
            if (!addImUserIds.isEmpty()) { // 新加入群聊成员
                setResult(RESULT_OK);
            }
            setSendBtnEnable(tvConfirm, true);
            finish();
        }
    }

    /**
     * Re-enables confirm so the user can retry, and shows the server message if there is one.
     */
    @Override
    public void onCreateGroupFailed(int code, String message) {
        setSendBtnEnable(tvConfirm, true);
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onStartGetContactBook() {
        changeToLoadingState();
    }

    /**
     * Turns the raw contact book into sections. Teachers are sorted, and each is flagged added if
     * choice is set or its id is in addImUserIds. They then form a "选择老师" section whose added flag
     * comes from groupAllChecked.
     */
    @Override
    public void onGetContactBookSuccess(ContactModel data) {
        if (null != data) {
            if (null != data.teachers && !data.teachers.isEmpty()) {
                Collections.sort(data.teachers, comparator);
                for (ChatMemberBean teacher : data.teachers) {
                    teacher.added = teacher.choice || addImUserIds.contains(teacher.im_user_id);
                }
                ContactModel.ClassesBean teacher = new ContactModel.ClassesBean();
                teacher.class_name = "选择老师";
                teacher.students = data.teachers;
                teacher.exbanded = true;
                teacher.added = mAdapter.groupAllChecked(teacher);
                group.add(teacher);
            }
            // Each class is expanded and its students sorted. A student's im_user_id is rebuilt
            // from user_id and user_role. Its parents are flagged before the student's own added
            // and halfCheck flags are computed.
            if (null != data.classes && !data.classes.isEmpty()) {
                for (ContactModel.ClassesBean item : data.classes) {
                    item.exbanded = true; // 全部展开
                    if (null != item.students) {
                        Collections.sort(item.students, comparator);
                        for (ChatMemberBean student : item.students) {
                            student.im_user_id = ImUtil.buildImUserId(student.user_id, student.user_role);
                            if (null != student.parents) {
                                for (ChatMemberBean parent : student.parents) {
                                    parent.added = parent.choice || addImUserIds.contains(parent.im_user_id);
                                }
                            }
                            // 标记一下
                            student.added = student.choice || mAdapter.studentAllChecked(student) || addImUserIds.contains(student.im_user_id);
                            student.halfCheck = mAdapter.studentHalfChecked(student);
                        }
                    }
                }
                group.addAll(data.classes);
            }
            // The search source is set only after group is fully built, then the main list is
            // redrawn.
            searchMembersAdapter.setSourceData(group);
            mAdapter.notifyDataSetChanged();
        }
        changeToSuccessState(false); // 看情况显示数据为空时的状态
        // With no data or no sections, the bottom bar is hidden and the empty view shows a
        // no-contacts icon and text.
        if (null == data || group.isEmpty()) { // 没有联系人
            bottomLayout.setVisibility(View.GONE);
            ivEmptyBG.setImageResource(R.drawable.no_contact_icon);
            tvEmptyTxt.setText("你还没有可选择的联系人哦～");
            searchNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetContactBookFailed(int code, String message) {
        // Switches to the failure state, whose tap handler retries the request, and shows the
        // message if there is one.
        changeToFailState();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    /**
     * Confirm is enabled only when teachers plus parents is above zero. Students alone do not
     * enable it; for example, (0, 3, 0) leaves it disabled.
     */
    @Override
    public void onChanged(int teacherNum, int studentNum, int parentNum) {
        // 数据改变的时候
        showSelectMembers(teacherNum, studentNum, parentNum);
        setSendBtnEnable(tvConfirm, teacherNum + parentNum > 0);
    }

    /**
     * 显示已选择成员
     *
     * @param teacherNum
     * @param studentNum
     * @param parentNum
     */
    private void showSelectMembers(int teacherNum, int studentNum, int parentNum) {
        if (teacherNum > 0 && studentNum > 0) { // 两者都有的显示
            tvTotalSelect.setVisibility(View.VISIBLE);
            tvTeacherNum.setVisibility(View.VISIBLE);
            tvStudentNum.setVisibility(View.VISIBLE);
            tvTotalSelect.setText(Html.fromHtml("已选择："));
            tvStudentNum.setText(Html.fromHtml("学生<font color='#00B2FE'>" + studentNum + "</font>人(含家长" +
                    "<font color='#00B2FE'>" + parentNum + "</font>人" + ")"));
            tvTeacherNum.setText(Html.fromHtml("老师<font color='#00B2FE'>" + teacherNum + "</font>人"));
        } else if (teacherNum > 0 && studentNum == 0) { // 有老师没学生
            tvTotalSelect.setText(Html.fromHtml("已选择：老师<font color='#00B2FE'>" + teacherNum + "</font>人"));
            tvTotalSelect.setVisibility(View.VISIBLE);
            tvTeacherNum.setVisibility(View.GONE);
            tvStudentNum.setVisibility(View.GONE);
        } else if (studentNum > 0 && teacherNum == 0) { // 有学生没老师
            tvTotalSelect.setText(Html.fromHtml("已选择：学生<font color='#00B2FE'>" + studentNum + "</font>人(含家长" +
                    parentNum + "人" + ")"));
            tvTotalSelect.setVisibility(View.VISIBLE);
            tvTeacherNum.setVisibility(View.GONE);
            tvStudentNum.setVisibility(View.GONE);
        } else if (teacherNum == 0 && studentNum == 0) { // 都没有
            tvTotalSelect.setText(Html.fromHtml("已选择：<font color='#00B2FE'>" + "0" + "</font>人"));
            tvTotalSelect.setVisibility(View.VISIBLE);
            tvTeacherNum.setVisibility(View.GONE);
            tvStudentNum.setVisibility(View.GONE);
        }
    }

    /**
     * A student tap opens its parent picker. A null parent list is filtered out here, and an empty
     * one is filtered out inside the dialog method.
     */
    @Override
    public void childItemClick(View view, ChatMemberBean data, int groupPosition, int childPosition) {
        if (null != data.parents) {
            showParentListDialog(data);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Non-empty text is trimmed and searched, so whitespace-only input searches with an empty
     * string. Empty text clears the results. The no-result view shows only for non-empty text with
     * zero results.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            searchMembersAdapter.search(s.toString().trim());
        } else {
            searchMembersAdapter.clear();
        }
        searchNoResult.setVisibility(!TextUtils.isEmpty(s.toString())
                && searchMembersAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Selection in search results is handled by the search adapter. Here the main adapter is only
     * asked to recount by type.
     */
    @Override
    public void onItemClick(View view, ChatMemberBean data) {
        // 刷新已选人数
        mAdapter.getCheckedNumberPerType();
    }

    /**
     * Focus shows the search overlay and hides the no-result/empty view; losing focus reverses
     * this, clears the text and hides the keyboard.
     */
    @Override
    public void onChanged(boolean hasFocus) {
        tvCancelSearch.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        searchList.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        searchNoResult.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        if (!hasFocus) { // 失去焦点时清空输入并隐藏键盘
            etSearch.setText("");
            SoftInputUtil.hiderKeyboard(etSearch);
        }
    }

}
