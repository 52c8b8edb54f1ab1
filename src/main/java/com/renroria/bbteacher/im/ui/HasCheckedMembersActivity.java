/*
 * Shows the contacts passed in as checked, with teachers listed before parents, using a
 * StickHeaderDecoration built over CheckedMembersAdapter. initData reads
 * "checked_teacher_and_parents" and "notice_checked_child" from the intent. It sorts members by
 * user_role into teachers and parents, drops those marked added and any duplicates, then fills the
 * members list the adapter already holds. When a row is deleted, the adapter's callback passes the
 * remaining counts, which set both header layouts' visibility, and a MembersChangeEvent carrying
 * the removed member is posted.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.event.MembersChangeEvent;
import com.hhixtech.lib.views.StickHeaderDecoration;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class HasCheckedMembersActivity extends BaseContentActivity {

    @BindView(R.id.layout_title_parent)
    RelativeLayout layoutParent;
    @BindView(R.id.layout_title_teacher)
    RelativeLayout layoutTeacher;
    @BindView(R.id.members_list)
    RecyclerView membersList;
    private ArrayList<ChatMemberBean> checkedMembers;
    private ArrayList<ChatMemberBean> checkedStudents;
    private CheckedMembersAdapter membersAdapter;
    /**
     * The adapter receives this same list instance in its constructor. It is filled in place and
     * followed by notifyDataSetChanged instead of being handed over again.
     */
    private List<ChatMemberBean> members = new ArrayList<>();
    private List<ChatMemberBean> teachers = new ArrayList<>();
    private List<ChatMemberBean> parents = new ArrayList<>();

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_yxzlxr";
    }

    @Override
    protected void initView() {
        membersList.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    protected void initData() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("已选择的联系人");
        membersAdapter = new CheckedMembersAdapter(this, members);
        membersList.addItemDecoration(new StickHeaderDecoration(this, membersAdapter));

        membersList.setAdapter(membersAdapter);
        Intent intent = getIntent();
        if (intent != null) {
            checkedMembers = intent.getParcelableArrayListExtra("checked_teacher_and_parents");
            checkedStudents = intent.getParcelableArrayListExtra("notice_checked_child");

            //前面传过来的学生的选中状态设置
            if (checkedStudents != null) {
                // The selected students are passed to the adapter unchanged, and only when the
                // extra is present.
                membersAdapter.setCheckedStudents(checkedStudents);
            }
            if (null != checkedMembers) {
                for (ChatMemberBean member : checkedMembers) {
                    // Every member first gets the teacher title; for members outside roles 0 and 1
                    // it is overwritten with the parent title below.
                    member.title_name = "全部老师";
                    // Roles 0 and 1 count as teachers. Any other value, such as 2, falls through
                    // to the parent branch.
                    if (member.user_role == 0 || 1 == member.user_role) {
                        // Members with added set are skipped entirely. Duplicates are detected
                        // through ChatMemberBean's equals via contains.
                        if (!member.added && !teachers.contains(member)) {
                            teachers.add(member);
                        }
                        continue;
                    }
                    //家长去重
                    member.title_name = "全部家长";
                    if (!member.added && !parents.contains(member)) {
                        parents.add(member);
                    }
                }

                // Each header layout is GONE while its group has members and VISIBLE when the
                // group is empty. For example, three teachers and no parents hide layoutTeacher
                // and show layoutParent.
                int teacherVisibility = teachers.size() > 0 ? View.GONE : View.VISIBLE;
                layoutTeacher.setVisibility(teacherVisibility);
                VdsAgent.onSetViewVisibility(layoutTeacher, teacherVisibility);
                int parentVisibility = parents.size() > 0 ? View.GONE : View.VISIBLE;
                layoutParent.setVisibility(parentVisibility);
                VdsAgent.onSetViewVisibility(layoutParent, parentVisibility);
                // Teachers are added before parents, which fixes the order the adapter displays.
                members.addAll(teachers);
                members.addAll(parents);
                membersAdapter.notifyDataSetChanged();
                // The delete listener is only attached when the checked-members extra was present.
                membersAdapter.setOnItemDeleteListener(new CheckedMembersAdapter.OnItemDeleteListener<ChatMemberBean>() {
                    @Override
                    public void itemDelete(ChatMemberBean itemData, int teacherNum, int parentNum) {
                        // Applies the same visibility rule as the initial load, using the teacher
                        // and parent counts the adapter passes after the removal.
                        int teacherVisibility = teacherNum > 0 ? View.GONE : View.VISIBLE;
                        layoutTeacher.setVisibility(teacherVisibility);
                        VdsAgent.onSetViewVisibility(layoutTeacher, teacherVisibility);
                        int parentVisibility = parentNum > 0 ? View.GONE : View.VISIBLE;
                        layoutParent.setVisibility(parentVisibility);
                        VdsAgent.onSetViewVisibility(layoutParent, parentVisibility);
                        // The removed member is posted as a MembersChangeEvent through
                        // EventPoster.
                        EventPoster.post(new MembersChangeEvent<>(itemData));
                    }
                });
            }
        }
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_checked_members;
    }
}
