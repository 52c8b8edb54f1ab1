/*
 * Shows the members passed in its arguments as a three-column grid. Tapping a member opens
 * BehaviourDialogActivity for that one student, and taps that come too quickly are ignored.
 * onCreate copies the list into mDataList before the adapter is built, so initData has nothing to
 * load.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseListFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;

import java.util.ArrayList;

public class GroupMemberFragment extends BaseListFragment<ClassContactEntity, GroupMemberAdapter>
        implements CommonRecyclerAdapter.OnItemClickListener<ClassContactEntity> {
    private ArrayList<ClassContactEntity> data;
    private String classId;
    private boolean isMaster;
    private boolean isVirtual;

    /**
     * Updated only when a dialog is actually launched, and showJudgeDialog compares each tap
     * against it.
     */
    private long lastClickTime;

    /**
     * The keys written here are the ones onCreate reads back.
     */
    public static GroupMemberFragment getInstance(ArrayList<ClassContactEntity> classContactEntities, String classId, boolean isMaster, boolean isVirtual) {
        GroupMemberFragment groupMemberFragment = new GroupMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", classId);
        bundle.putBoolean("isMaster", isMaster);
        bundle.putBoolean("virtual", isVirtual);
        bundle.putParcelableArrayList("data", classContactEntities);
        groupMemberFragment.setArguments(bundle);
        return groupMemberFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getArguments() != null ? getArguments().getParcelableArrayList("data") : new ArrayList<>();
        classId = getArguments() != null ? getArguments().getString("class_id") : "";
        isMaster = getArguments() != null && getArguments().getBoolean("isMaster");
        isVirtual = getArguments() != null && getArguments().getBoolean("virtual");
        if (data != null) {
            // mDataList is cleared first, so a repeated onCreate does not duplicate members.
            mDataList.clear();
            mDataList.addAll(data);
        }
    }

    @Override
    protected GroupMemberAdapter getAdapter() {
        return new GroupMemberAdapter(getActivity(), mDataList);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(),3);
    }

    @Override
    protected void initView() {
        super.initView();
        pageTitle.hide();
        mListRv.setBackgroundColor(Color.WHITE);
        // The listener is set here because the adapter already holds its data from onCreate.
        mCRAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(int position, ClassContactEntity data) {
        ArrayList<ClassContactEntity> waitForEvaluateList = new ArrayList<>();
        waitForEvaluateList.add(data);
        // The list holds only the tapped student, and the flags mark it as not whole-class, not
        // multi-select and not a group.
        showEvaluateDialog(waitForEvaluateList,false,false,false);
    }
    private void showEvaluateDialog(ArrayList<ClassContactEntity> waitForEvaluateList, boolean isAllClass,boolean isMulti,boolean isGroup) {
        showJudgeDialog(waitForEvaluateList, classId, isMaster,isVirtual, isAllClass, isMulti, isGroup);
    }

    /**
     * Taps are compared with the last launch. For example, a launch at 1000 ms followed by a tap
     * at 1300 ms is ignored (300 < 500), while a tap at 1600 ms opens the dialog.
     */
    private void showJudgeDialog(ArrayList<ClassContactEntity> childScoreList, String classId, boolean isMaster,boolean virtual, boolean isAllClass,boolean isMulti, boolean isGroup) {
        // ignore repeated clicks within 500 ms
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        if (getActivity() != null) {
            // The time is recorded only when the launch goes ahead, so a tap while detached does
            // not start the window.
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(BaseApplication.getInstance(), BehaviourDialogActivity.class);
            intent.putExtra("class_id", classId);
            intent.putExtra("isMaster", isMaster);
            intent.putExtra("virtual", virtual);
            intent.putParcelableArrayListExtra("child_entity_list", childScoreList);
            intent.putExtra("all_class", isAllClass);
            intent.putExtra("is_group", isGroup);
            intent.putExtra("is_multi", isMulti);
            // The activity is started with request code 10000.
            startActivityForResult(intent, 10000);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onItemLongClick(int position, ClassContactEntity data) {

    }
}
