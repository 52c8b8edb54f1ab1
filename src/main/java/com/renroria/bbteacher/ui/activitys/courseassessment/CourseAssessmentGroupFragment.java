/*
 * Shows the groups of one teacher in a class for course assessment and launches the group
 * evaluation dialogs. Groups are fetched through ClassGroupsPresenter on a class switch, teacher
 * switch, pull-to-refresh or state-view click. onGetGroupsSuccess chooses one teacher's entry,
 * renders it with changeGroupState and reports the choice to a hosting CourseAssessmentActivity.
 * checkGroupUserId is shared state between onSwitchGroup, onGetGroupsSuccess and getCheckData. The
 * presenter must exist (onAttach) before any fetch, and onSwitchClass only fetches once initData
 * has set isInit.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassGroupsPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list items are GroupEntity rows from the selected teacher's entry, and the fragment is its
 * own adapter listener for checkbox changes and item clicks.
 */
public class CourseAssessmentGroupFragment extends AssemessmentEventFragment<ClassGroupEntity.GroupEntity, AssessmentGroupAdapter>
        implements AssessmentContract.IGetGroupsView<List<ClassGroupEntity>>, OnMultiCheckChangeListener, CommonRecyclerAdapter.OnItemClickListener<ClassGroupEntity.GroupEntity> {

    /**
     * Time of the last launch accepted by showJudgeDialog; starting at 0 lets the first call
     * through.
     */
    long lastClickTime = 0;
    /**
     * 16dp converted to pixels at field initialisation with the application context; used as the
     * first spacing argument of the item decoration in initData.
     */
    private int space = DensityUtils.dp2px(BaseApplication.getInstance(), 16);
    private ClassGroupsPresenter classGroupsPresenter;
    /**
     * User id of the teacher whose groups are shown; when it is null or matches no entry,
     * getCheckData falls back to the first entry.
     */
    private String checkGroupUserId;
    private Map<Integer, List<ClassGroupEntity>> groupMaps = new HashMap<>();

    public static CourseAssessmentGroupFragment newInstance() {
        return new CourseAssessmentGroupFragment();
    }

    @Override
    protected AssessmentGroupAdapter getAdapter() {
        // The adapter wraps mDataList itself, so the in-place sort and clear elsewhere need only a
        // notifyDataSetChanged.
        return new AssessmentGroupAdapter(getActivity(), mDataList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so that every later getClassGroups call has a presenter, and registered to
        // follow the fragment's lifecycle.
        classGroupsPresenter = new ClassGroupsPresenter(this);
        addLifeCyclerObserver(classGroupsPresenter);
    }

    @Override
    public void onSwitchClass(String classId, boolean isMaster, boolean virtual, int orderType, int convertSex) {
        super.onSwitchClass(classId, isMaster, virtual, orderType, convertSex);
        // Items of the previous class are dropped before the loading state shows; the request is
        // sent only after initData has set isInit.
        if (mCRAdapter != null) {
            mCRAdapter.clear();
        }
        changeToLoadingState();
        if (isInit) {
            classGroupsPresenter.getClassGroups(classId);
        }
    }

    @Override
    public void onSwitchOrderType(int orderType) {
        super.onSwitchOrderType(orderType);
        // Sorts the adapter's own list in place, so only a redraw is needed.
        StudentSortUtil.sortGroupByType(mDataList, orderType);
        if (mCRAdapter != null) {
            mCRAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRandomEvaluate(int tabPosition) {
        super.onRandomEvaluate(tabPosition);
        // Acts only on tab 1 with at least one group; the copy is an ArrayList snapshot, the type
        // putParcelableArrayListExtra requires.
        if (tabPosition == 1 && mDataList.size() > 0) {
            if (getActivity() == null) {
                return;
            }
            ArrayList<ClassGroupEntity.GroupEntity> temp = new ArrayList<>(mDataList);
            Intent intent = new Intent(BaseApplication.getInstance(), AssessRandomEvaluateActivity.class);
            intent.putExtra("isGroup", true);
            intent.putParcelableArrayListExtra("group_list", temp);
            intent.putExtra("class_id", classId);
            intent.putExtra("isMaster", isMaster);
            intent.putExtra("virtual", virtual);
            startActivityForResult(intent, 10000);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Shows the groups of the teacher picked on the activity's group picker.
     */
    public void onSwitchGroup(String userId) {
        // Stored before the refetch so getCheckData can pick this teacher's entry out of the fresh
        // response.
        checkGroupUserId = userId;
        onRefreshStudent();
    }

    @Override
    public void onRefreshStudent() {
        super.onRefreshStudent();
        // The presenter is null until onAttach has run.
        if (classGroupsPresenter != null) {
            classGroupsPresenter.getClassGroups(classId);
        }
    }

    @Override
    public void onMultiChoose(int currentTabPosition, boolean multiChoose) {
        super.onMultiChoose(currentTabPosition, multiChoose);
        if (currentTabPosition == 1 && mCRAdapter != null) {
            mCRAdapter.setMultiChoose(multiChoose);
        }
    }

    @Override
    public void onEvaluate(int tabPosition) {
        super.onEvaluate(tabPosition);
        if (tabPosition == 1) {
            // Builds the list from the adapter's checked map; when nothing is checked no dialog
            // opens.
            Map<Integer, ClassGroupEntity.GroupEntity> checkMap = ((AssessmentGroupAdapter) mCRAdapter).getCheckGroup();
            ArrayList<ClassGroupEntity.GroupEntity> temp = new ArrayList<>();
            if (checkMap != null && !checkMap.isEmpty()) {
                for (Map.Entry<Integer, ClassGroupEntity.GroupEntity> entry : checkMap.entrySet()) {
                    temp.add(entry.getValue());
                }
                showJudgeDialog(temp, classId, isMaster, virtual, true);
            }
        }
    }

    @Override
    public void onItemClick(int position, ClassGroupEntity.GroupEntity data) {
        // Single-group evaluation: the clicked group is passed alone with is_multi false, using
        // the same request code 10000 as the other launches.
        Intent intent = new Intent(BaseApplication.getInstance(), EvaluateGroupItemDialog.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("virtual", virtual);
        intent.putExtra("data", data);
        intent.putExtra("all_class", false);
        intent.putExtra("is_group", true);
        intent.putExtra("is_multi", false);
        startActivityForResult(intent, 10000);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * lastClickTime is set only after both checks pass, so rejected calls do not extend the
     * window: accepted at 1000 ms, a call at 1300 is dropped (300 < 500), a call at 1600 passes
     * because the stamp is still 1000.
     */
    private void showJudgeDialog(ArrayList<ClassGroupEntity.GroupEntity> groupEntities, String classId, boolean isMaster, boolean virtual, boolean isMulti) {
        // ignore clicks within 500 ms of the last one
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(BaseApplication.getInstance(), BehaviourDialogActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("virtual", virtual);
        intent.putParcelableArrayListExtra("group_entity_list", groupEntities);
        intent.putExtra("is_group", true);
        intent.putExtra("is_multi", isMulti);
        startActivityForResult(intent, 10000);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onItemLongClick(int position, ClassGroupEntity.GroupEntity data) {

    }

    @Override
    protected void initView() {
        super.initView();
        pageTitle.hide();
        changeToLoadingState();
    }

    @Override
    protected void initData() {
        // Spacing of 16dp and 12dp in pixels.
        NormalItemDecoration itemDecoration = new NormalItemDecoration(space, DensityUtils.dp2px(BaseApplication.getInstance(), 12), false, true, false, 0);
        mListRv.addItemDecoration(itemDecoration);
        // Set after the listeners' view setup so onSwitchClass may fetch from now on.
        isInit = true;
        mCRAdapter.setMultiCheckChangeListener(this);
        mCRAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onStartGetGroups() {

    }

    @Override
    public void onGetGroupsSuccess(List<ClassGroupEntity> data) {
        // hasGroup records whether the response had entries; onlyHasMyGroup whether the sole entry
        // is the current user's.
        boolean hasGroup, hasMyGroup = false;
        boolean onlyHasMyGroup = false;
        // An empty or null response shows the empty-class message; the activity is then told
        // hasGroup false and gets no group data.
        if (data == null || data.isEmpty()) {
            hasGroup = false;
            changeGroupState(null, true, false);
        } else {
            hasGroup = true;
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(mUser.user_id, data.get(i).user_id)) {
                    hasMyGroup = true;
                    break;
                }
            }
            // Example: a response with one entry whose user_id is the current user's sets this to
            // true, which forces the selection to that user below.
            if (data.size() == 1 && mUser != null && TextUtils.equals(data.get(0).user_id, mUser.user_id)) {
                onlyHasMyGroup = true;
            } else {
                onlyHasMyGroup = false;
            }
            // Appends an empty entry for the current user so the data handed to the activity
            // always contains them: entries [A, B] become [A, B, me] with me holding no groups.
            if (!hasMyGroup) {
                ClassGroupEntity classGroupEntity = new ClassGroupEntity();
                classGroupEntity.user_id = mUser.user_id;
                classGroupEntity.class_groups = new ArrayList<>();
                data.add(classGroupEntity);
            }
            checkGroupUserId = onlyHasMyGroup ? mUser.user_id : checkGroupUserId;
            // Sorting happens before getCheckData, so its first-entry fallback picks the first
            // entry after sorting.
            StudentSortUtil.sortGroup(data, mUser.user_id);
            ClassGroupEntity checkData = getCheckData(data);
            // The entry shown is the selection the activity is told of (reset, picker label).
            checkGroupUserId = checkData.user_id;
            changeGroupState(checkData, true, true);
        }
        // setGroupData is called only when the response had entries; refreshGroupState is called
        // in both cases.
        if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
            if (hasGroup) {
                ((CourseAssessmentActivity) getActivity()).setGroupData(checkGroupUserId, data);
            }
            ((CourseAssessmentActivity) getActivity()).refreshGroupState(hasGroup, onlyHasMyGroup);
        }
    }

    private ClassGroupEntity getCheckData(List<ClassGroupEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            // Returns the first entry if no user_id matches; the only caller passes a non-empty
            // list, so get(0) has an element.
            if (TextUtils.equals(data.get(i).user_id, checkGroupUserId)) {
                return data.get(i);
            }
        }
        return data.get(0);
    }

    /**
     * Three outcomes by arguments: (null, true, false) is a class with no groups, (entry, true,
     * true) shows the entry's groups or an empty-my-groups state, (null, false, true) is a load
     * failure with a network message.
     */
    private void changeGroupState(ClassGroupEntity group, boolean success, boolean hasData) {
        boolean hasStudent = group != null && group.class_groups != null && !group.class_groups.isEmpty();
        boolean isMine = group != null && TextUtils.equals(group.user_id, mUser.user_id);

        mRootStateView.setEmptyBackResource(success ? R.drawable.appraise_no_group : R.drawable.no_network_icon);
        mRootStateView.setEmptyText(success ? (hasData ? "我的小组下还没有分组信息" : "该班级暂时还没有小组") : "网络不太给力 请检查网络设置或重新加载看看吧～");
        mRootStateView.setEmptyTextColor(Color.parseColor("#9296A6"));
        mRootStateView.showEmptyButton(success);
        mRootStateView.setEmptyButtonText("如需添加、修改小组请登录课堂助手电脑端\n“www.classroom-app.example”");
        mRootStateView.setShowNoDataLable2(false);
        mRootStateView.setEmptyButtonTextColor(Color.parseColor("#ADB0BD"));
        mRootStateView.setAlbumUpLoadText(success ? "查看其他老师小组" : "重新加载");
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the failure state reloads on this click; in the success state the click
                // does nothing here.
                if (!success && classGroupsPresenter != null) {
                    classGroupsPresenter.getClassGroups(classId);
                }
            }
        });
        // Clears the shared list so rows from the previous class or teacher do not stay visible.
        if (!hasStudent) {
            mDataList.clear();
            if (mCRAdapter != null) {
                mCRAdapter.notifyDataSetChanged();
            }
        }
        if (hasStudent) {
            // Ordered by the current orderType before the base class shows them as a complete
            // refresh.
            StudentSortUtil.sortGroupByType(group.class_groups, orderType);
            dealStateAfterRefreshOrLoadMore(group.class_groups, true, true, false);
        } else if (!hasData) {
            changeToSuccessState(true);
        } else if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        }
        // The extra text is hidden only for a successful load with no groups; after a failure it
        // stays visible as the reload button.
        mRootStateView.setAlbumUpLoadTextVisiable(!hasStudent && success ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean enablePullToRefresh() {
        // Enables the pull gesture handled by onRefresh, which refetches the current class.
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        if (classGroupsPresenter != null) {
            classGroupsPresenter.getClassGroups(classId);
        }
    }

    @Override
    public void onGetGroupsFailed(int code, String msg) {
        // Any failure code leads to the same network-failure state.
        changeGroupState(null, false, true);
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Both the fail and empty states refetch the current class.
                onEmptyClick();
            }

            @Override
            public void onEmptyClick() {
                if (classGroupsPresenter != null) {
                    classGroupsPresenter.getClassGroups(classId);
                }
            }
        };
    }

    @Override
    public void onMultiChange(boolean check, int checkSize) {
        // Only the checked count is forwarded, tagged with tab index 1.
        if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
            ((CourseAssessmentActivity) getActivity()).onMultiCheckChange(1, checkSize);
        }
    }
}
