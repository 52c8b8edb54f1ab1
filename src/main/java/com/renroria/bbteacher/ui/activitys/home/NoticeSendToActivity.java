/*
 * Lets the user choose which classes, students and teachers a notice goes to, and hands the choice
 * back to the caller as an activity result. initView creates the class-member presenter and sets
 * up the confirm button. initData builds the adapter over three parallel lists (group, children,
 * teachers), all indexed by class position, and requests the members. onGetClassMemberSuccess
 * fills those lists, removes the current user from each teacher list and restores any earlier
 * selection passed in the intent. Partial picks go through ChooseUserActivity and come back in
 * onActivityResult, and confirming runs backData, which finishes with RESULT_OK.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.ClassMemberEntity;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.reconsitution.present.pt.PTClassMemberPresenter;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.adapter.NoticeSendToAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter reports to this view through onStartGetClassMember, onGetClassMemberSuccess or
 * onGetClassMemberFail after each getClassMember call.
 */
public class NoticeSendToActivity extends BaseActivity implements PTContract.IClassMemberView<List<ClassMemberEntity>> {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.data_list)
    ExpandableListView dataList;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    /**
     * Both flags are read from intent extras in initData and default to true; only onPartCheck
     * uses them, to decide which member lists go to the chooser.
     */
    protected boolean mTeacherCheckable = true;
    protected boolean mChildCheckable = true;

    /**
     * Confirming is refused with a toast when more than this many classes are checked; exactly
     * five still passes.
     */
    private static final int CHECKED_LIMIT = 5;

    private PTClassMemberPresenter ptClassMemberPresenter;

    /**
     * Index i of children and teachers holds the members of group.get(i); these same list
     * instances are given to the adapter, so they are refilled in place rather than replaced.
     */
    private ArrayList<ClassEntity> group = new ArrayList<>();
    private ArrayList<ArrayList<CommUserEntity>> children = new ArrayList<>();
    private ArrayList<ArrayList<CommUserEntity>> teachers = new ArrayList<>();
    private NoticeSendToAdapter mAdapter = null;
    /**
     * Passed to every getClassMember call; read from the "filter_type" extra with 1 as the
     * default.
     */
    private int mFilterType = 1;


    /**
     * Request code used for every ChooseUserActivity launch; onActivityResult ignores results that
     * carry any other code.
     */
    private int RC_CHOOSE_USER = 0x1003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_notice_sendto);
    }

    @Override
    protected void initView() {
        ptClassMemberPresenter = new PTClassMemberPresenter(this);
        // Registering the presenter as a lifecycle observer ties it to this activity's lifecycle.
        addLifeCyclerObserver(ptClassMemberPresenter);
        mFilterType = getIntent().getIntExtra("filter_type", 1);

        mPageTitle.setTitleName("发送至");
        mPageTitle.setMoreText(getString(R.string.class_notice_ok));
        // The confirm button stays disabled until onCheckChanged reports at least one checked
        // class or user.
        mPageTitle.setMoreTextEnable(false);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Nothing is loaded yet, so the press is ignored.
                if (children == null || children.isEmpty()) {
                    return;
                }
                t("chooseclass_button");
                boolean hasShowClass = false;
                int checkedClassNum = 0;
                if (mAdapter != null) {
                    // Before initData creates the adapter the count stays 0, so only the later
                    // checks decide.
                    checkedClassNum = mAdapter.getClassCheckNumber();
                }

                if (hasShowClass && checkedClassNum > 1) {
                    ToastUtils.show(R.string.notice_sendto_tips);
                    return;
                }

                // Example: six checked classes show the toast and keep the screen open; five go on
                // to backData.
                if (checkedClassNum > CHECKED_LIMIT) {
                    ToastUtils.show(R.string.notice_class_toast);
                    return;
                }
                backData();
            }
        });


        // Removes the default expand/collapse arrow; groups are kept open by the click handler set
        // in initData.
        dataList.setGroupIndicator(null);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps retry only after a failed load; the panel switches back to Loading so a
                // second failure can set Failed again.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    if (mUser != null) {
                        ptClassMemberPresenter.getClassMember(mUser.user_id, mFilterType);
                    }
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });

    }

    /**
     * True when some class whose id equals mUser.virtualClassId is fully, all-teachers,
     * all-children or partly checked; false when group is empty or mUser is null. The adapter must
     * already exist, because its part state is read for each class.
     */
    public boolean isHasShowClass() {
        boolean hasShowClass = false;
        for (int i = 0; i < group.size(); i++) {
            ClassEntity classEntity = group.get(i);
            if ((classEntity.isChecked
                    || classEntity.isTeachersAllChecked
                    || classEntity.isChildrenAllChecked
                    || mAdapter.getCheckPartState(classEntity.class_id))
                    && mUser != null
                    && TextUtils.equals(classEntity.class_id, mUser.virtualClassId)) {
                // 选择了展示的班级
                hasShowClass = true;
                break;
            }
        }
        return hasShowClass;
    }


    /**
     * Builds three result lists: one tag per class with anything checked, plus flat lists of the
     * chosen students and teachers. A class with nothing checked gets no tag.
     */
    private void backData() {
        ArrayList<ClassEntity> classTags = new ArrayList<>();
        // 添加给班级的标签
        for (int i = 0; i < group.size(); i++) {
            ClassEntity classEntity = group.get(i);
            int checkChilds = mAdapter.getClassChildrenCheckedNumber(classEntity.class_id);
            int checkTeachers = mAdapter.getClassTeachersCheckedNumber(classEntity.class_id);
            // The branches are tried in order and the first match wins. Example: a class with all
            // children checked and 0 teachers checked gets the all-students tag, even though
            // isChecked is ignored there.
            if (classEntity.isChecked
                    && classEntity.isTeachersAllChecked
                    && classEntity.isChildrenAllChecked) {
                String name = classEntity.class_name + "(全班师生)";
                classEntity.classTag = name;
                classTags.add(classEntity);
            } else if (classEntity.isChildrenAllChecked && checkTeachers == 0) {
                String name = classEntity.class_name + "(全班学生)";
                classEntity.classTag = name;
                classTags.add(classEntity);
            } else if (classEntity.isTeachersAllChecked && checkChilds == 0) {
                String name = classEntity.class_name + "(全班老师)";
                classEntity.classTag = name;
                classTags.add(classEntity);
            } else if (checkChilds + checkTeachers > 0) {
                String name = classEntity.class_name + "(" + (checkChilds + checkTeachers) + "人)";
                classEntity.classTag = name;
                classTags.add(classEntity);
            }
        }
        ArrayList<CommUserEntity> childEntities = new ArrayList<>();
        ArrayList<CommUserEntity> teacherEntities = new ArrayList<>();
        // 添加给个人的标签
        for (int i = 0; i < group.size(); i++) {
            ClassEntity classEntity = group.get(i);
            // Relies on children.get(i) belonging to group.get(i); a student counts when the whole
            // class's students are chosen, or when the class is in part state and that student is
            // checked.
            for (int j = 0; j < children.get(i).size(); j++) {
                if ((mAdapter.getCheckPartState(classEntity.class_id) && children.get(i).get(j).isChecked)
                        || classEntity.isChildrenAllChecked) {
                    childEntities.add(children.get(i).get(j));
                }
            }
        }

        for (int i = 0; i < group.size(); i++) {
            ClassEntity classEntity = group.get(i);
            // Same rule as for students, applied to the parallel teachers list.
            for (int j = 0; j < teachers.get(i).size(); j++) {
                if ((mAdapter.getCheckPartState(classEntity.class_id) && teachers.get(i).get(j).isChecked)
                        || classEntity.isTeachersAllChecked) {
                    teacherEntities.add(teachers.get(i).get(j));
                }
            }
        }

        Intent intent = new Intent();
        // The child and teacher keys are the same ones onGetClassMemberSuccess reads back, so a
        // caller can pass this result in again to restore the selection.
        intent.putExtra("notice_checked_child", childEntities);
        intent.putExtra("notice_checked_teacher", teacherEntities);
        intent.putExtra("notice_checked_tips", classTags);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        // Hides the hint only when ACTION_UP lands on the right-hand icon, and remembers that in
        // preferences so the hint stays hidden. Example: width 600, right padding 20, icon 40
        // means x must exceed 540. Returning true consumes every touch on the hint.
        tvHint.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right drawable (the order is left, top,
            // right, bottom).
            Drawable drawable = tvHint.getCompoundDrawables()[2];
            if (drawable == null) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() > tvHint.getWidth() - tvHint.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    tvHint.setVisibility(View.GONE);
                    SharedPreferencesUtil.saveValue(this, "ClassSelectHintHide", true);
                }
            }
            return true;
        });

        mTeacherCheckable = getIntent().getBooleanExtra("teacherCheckable", true);
        mChildCheckable = getIntent().getBooleanExtra("childCheckable", true);
        // The lists are still empty here; the adapter shows them once onGetClassMemberSuccess
        // fills them in place.
        mAdapter = new NoticeSendToAdapter(this, group, children, teachers, mOnCheckListener);
        dataList.setAdapter(mAdapter);
        // Consuming group clicks keeps groups from collapsing; every group is expanded after a
        // successful load.
        dataList.setOnGroupClickListener(((parent, v, groupPosition, id) -> true));

        // Loading is shown first because onGetClassMemberFail only switches to Failed while the
        // panel is visible.
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        loadingPanel.setVisibility(View.VISIBLE);

        if (mUser != null) {
            ptClassMemberPresenter.getClassMember(mUser.user_id, mFilterType);
        }
    }

    @Override
    public void onStartGetClassMember() {

    }

    @Override
    public void onGetClassMemberSuccess(List<ClassMemberEntity> data) {
        // Null or empty data leaves the lists untouched and falls through to the NoData/show step
        // below.
        if (data != null && !data.isEmpty()) {
            group.clear();
            children.clear();
            teachers.clear();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ClassMemberEntity entity = data.get(i);
                if (entity != null) {
                    // Each non-null entity adds one group and exactly one children and one
                    // teachers list, which keeps the indices aligned; null entities add to none of
                    // them.
                    ClassEntity classEntity = ClassEntity.toClassEntity(entity);
                    group.add(classEntity);
                    if (entity.students != null) {
                        int cSize = entity.students.size();
                        for (int j = 0; j < cSize; j++) {
                            CommUserEntity childEntity = entity.students.get(j);
                            // The class id is stamped on each student so the restore step below
                            // can find its class.
                            childEntity.class_id = entity.class_id;
                        }
                        children.add(entity.students);
                    } else {
                        // A missing list becomes an empty one so the indices stay aligned, and
                        // that role is marked not checkable for the class.
                        entity.students = new ArrayList<>();
                        children.add(entity.students);
                        classEntity.childCheckable = false;
                    }

                    if (entity.teachers != null) {
                        int tSize = entity.teachers.size();
                        for (int j = 0; j < tSize; j++) {
                            CommUserEntity teacherEntity = entity.teachers.get(j);
                            teacherEntity.class_id = entity.class_id;
                        }
                        // Removes the first teacher whose user_id equals the current user, so
                        // senders never list themselves; break stops the loop right after the
                        // removal.
                        for (int j = 0; j < tSize; j++) {
                            CommUserEntity teacherEntity = entity.teachers.get(j);
                            if (mUser != null && (mUser.user_id.equals(teacherEntity.user_id))) {
                                entity.teachers.remove(j);
                                break;
                            }
                        }
                        teachers.add(entity.teachers);
                    } else {
                        entity.teachers = new ArrayList<>();
                        teachers.add(entity.teachers);
                        classEntity.teacherCheckable = false;
                    }
                }
            }


            // Restores an earlier selection. Each class in "notice_checked_class" is matched to a
            // group by id. Its all-children and all-teachers flags are replayed through the
            // adapter. If neither is set, the individual users from the extras are marked checked
            // and the class is put in part state.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("notice_checked_class")) {
                    ArrayList<ClassEntity> classEntities = getIntent().getParcelableArrayListExtra("notice_checked_class");
                    for (int i = 0; i < classEntities.size(); i++) {
                        ClassEntity classEntity = classEntities.get(i);
                        for (int j = 0; j < group.size(); j++) {
                            if (group.get(j).class_id.equals(classEntity.class_id)) {
                                if (classEntity.isChildrenAllChecked) {
                                    mAdapter.checkAllChildren(j, true);
                                }
                                if (classEntity.isTeachersAllChecked) {
                                    mAdapter.checkAllTeacher(j, true);
                                }
                                if (!classEntity.isChildrenAllChecked && !classEntity.isTeachersAllChecked) {
                                    if (bundle.containsKey("notice_checked_child")) {
                                        // Each pass marks every passed student in whichever class
                                        // it belongs to, matched by class_id and then user_id.
                                        ArrayList<CommUserEntity> childEntities = getIntent().getParcelableArrayListExtra("notice_checked_child");
                                        for (int m = 0; m < childEntities.size(); m++) {
                                            CommUserEntity childEntity = childEntities.get(m);
                                            for (int n = 0; n < group.size(); n++) {
                                                if (group.get(n).class_id.equals(childEntity.class_id)) {
                                                    for (CommUserEntity d : children.get(n)) {
                                                        if (d.user_id.equals(childEntity.user_id)) {
                                                            d.isChecked = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (bundle.containsKey("notice_checked_teacher")) {
                                        ArrayList<CommUserEntity> teacherEntities = getIntent().getParcelableArrayListExtra("notice_checked_teacher");
                                        for (int m = 0; m < teacherEntities.size(); m++) {
                                            CommUserEntity teacherEntity = teacherEntities.get(m);
                                            for (int n = 0; n < group.size(); n++) {
                                                if (group.get(n).class_id.equals(teacherEntity.class_id)) {
                                                    for (CommUserEntity d : teachers.get(n)) {
                                                        if (d.user_id.equals(teacherEntity.user_id)) {
                                                            d.isChecked = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    mAdapter.checkPart(classEntity.class_id);
                                }
                                // Stops at the first group with a matching class id.
                                break;
                            }
                        }
                    }
                }
                // Runs whenever the intent has extras, even without "notice_checked_class",
                // syncing each class's check state from its lists and all-checked flags.
                for (int i = 0; i < group.size(); i++) {
                    mAdapter.updateClassChildCheckState(children.get(i), group.get(i).isChildrenAllChecked);
                    mAdapter.updateClassTeacherCheckState(teachers.get(i), group.get(i).isTeachersAllChecked);
                }
            }
        }

        if (group == null || group.isEmpty()) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            for (int i = 0; i < group.size(); i++) {
                dataList.expandGroup(i);
            }
            // The hint appears unless the touch listener saved "ClassSelectHintHide" as true
            // earlier.
            tvHint.setVisibility(SharedPreferencesUtil.getBooleanValue(this, "ClassSelectHintHide", false) ? View.GONE : View.VISIBLE);
            dataList.setVisibility(View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetClassMemberFail(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
        // Once a load has succeeded the panel is gone, so later failures only show the toast;
        // before that the panel becomes tappable for retry.
        if (loadingPanel.getVisibility() == View.VISIBLE) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }

    //    埋点
    @Override
    protected void onResume() {
        super.onResume();
        t("chooseclass_page");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only OK results with the chooser's request code and extras; an empty classId
        // drops the result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_CHOOSE_USER && data.getExtras() != null) {
                String classId = data.getStringExtra("classId");
                if (!TextUtils.isEmpty(classId)) {
                    if (data.getExtras().containsKey("children")) {
                        ArrayList<CommUserEntity> datas = data.getParcelableArrayListExtra("children");
                        // A non-empty pick puts the class in part state; an empty one still
                        // updates the check state but leaves the part state alone.
                        if (!datas.isEmpty()) {
                            mAdapter.checkPart(classId);
                        }
                        // False because the returned users come from a partial pick, not from the
                        // whole class.
                        mAdapter.updateClassChildCheckState(datas, false);
                    }

                    if (data.getExtras().containsKey("teachers")) {
                        ArrayList<CommUserEntity> datas = data.getParcelableArrayListExtra("teachers");
                        if (!datas.isEmpty()) {
                            mAdapter.checkPart(classId);
                        }

                        mAdapter.updateClassTeacherCheckState(datas, false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The lists are cleared before super.onDestroy runs.
        if (group != null) {
            group.clear();
            group = null;
        }

        if (children != null) {
            children.clear();
            children = null;
        }
        super.onDestroy();
    }

    /**
     * The adapter's callbacks: checking a class expands its group; checking students, teachers or
     * part of a class opens ChooseUserActivity, whose result returns through onActivityResult;
     * onCheckChanged enables or disables confirm.
     */
    private NoticeSendToAdapter.OnCheckListener mOnCheckListener = new NoticeSendToAdapter.OnCheckListener() {
        @Override
        public void onClassCheck(int position) {
            dataList.expandGroup(position);
        }

        @Override
        public void onChildCheck(ClassEntity ce, ArrayList<CommUserEntity> datas) {
            Intent i = new Intent(NoticeSendToActivity.this, ChooseUserActivity.class);
            i.putExtra("title", ce.class_name + "的学生");
            i.putParcelableArrayListExtra("children", datas);
            startActivityForResult(i, RC_CHOOSE_USER);
            startTransation();
        }

        @Override
        public void onTeacherCheck(ClassEntity ce, ArrayList<CommUserEntity> datas) {
            Intent i = new Intent(NoticeSendToActivity.this, ChooseUserActivity.class);
            i.putExtra("title", ce.class_name + "的老师");
            i.putParcelableArrayListExtra("teachers", datas);
            startActivityForResult(i, RC_CHOOSE_USER);
            startTransation();
        }

        @Override
        public void onPartCheck(ClassEntity ce, ArrayList<CommUserEntity> teacherEntities, ArrayList<CommUserEntity> childEntities) {
            Intent i = new Intent(NoticeSendToActivity.this, ChooseUserActivity.class);
            i.putExtra("title", ce.class_name + "成员");
            // Only this launch passes classId, which onActivityResult needs before it applies a
            // result.
            i.putExtra("classId", ce.class_id);
            // Only the roles enabled by the intent extras are offered in the chooser.
            if (mTeacherCheckable) {
                i.putParcelableArrayListExtra("teachers", teacherEntities);
            }

            if (mChildCheckable) {
                i.putParcelableArrayListExtra("children", childEntities);
            }
            startActivityForResult(i, RC_CHOOSE_USER);
            startTransation();
        }

        @Override
        public void onCheckChanged(int classCheckNumber, int userCheckNumber) {
            // Confirm is enabled as soon as any class or user is checked.
            mPageTitle.setMoreTextEnable(classCheckNumber > 0 || userCheckNumber > 0);
        }
    };
}
