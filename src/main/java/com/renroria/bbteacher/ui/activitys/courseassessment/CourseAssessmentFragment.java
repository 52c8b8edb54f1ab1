/*
 * Shows the students of one class as a three-column grid or a list so a teacher can open an
 * assessment dialog for one student, several checked students or the whole class.
 * ClassStudentsPresenter loads the students and calls back into onGetClassStudentsSuccess. That
 * callback puts a whole-class entry at index 0 and, for masters of classes that are not virtual,
 * an add-student entry at the end. Click, multi-choose, evaluate and random-evaluate handlers rely
 * on those two entries when they trim mDataList before starting BehaviourDialogActivity or
 * AssessRandomEvaluateActivity. A one-time guide overlay is shown per user, tracked by a
 * SharedPreferences flag.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.present.main.ClassStudentsPresenter;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.views.GuideView;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the adapter's item click listener and its multi-check listener, so
 * all three callback streams arrive here.
 */
public class CourseAssessmentFragment extends AssemessmentEventFragment<ClassContactEntity, AssessmentClassStudentAdapter>
        implements CommonRecyclerAdapter.OnItemClickListener<ClassContactEntity>, MainContract.IClassStudentsView<List<ClassContactEntity>>, OnMultiCheckChangeListener {
    /**
     * Created in onAttach and registered as a lifecycle observer there, so it is null until the
     * fragment is attached.
     */
    private ClassStudentsPresenter classStudentsPresenter;
    /**
     * List-mode decoration; changeRecyclerStyle swaps it with itemDecorationGrid when the layout
     * manager changes.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.ItemDecoration itemDecorationGrid;
    /**
     * Kept so dismissGuideView can hide the overlay from any path that opens a dialog or detaches
     * the fragment.
     */
    private GuideView guideView;

    /**
     * 16dp turned into pixels when the fragment is constructed, using the application context
     * because no activity is attached yet.
     */
    private int space = DensityUtils.dp2px(BaseApplication.getInstance(), 16);
    /**
     * Timestamp of the last dialog launch, used by showJudgeDialog to ignore taps less than 500 ms
     * apart.
     */
    private long lastClickTime;

    /**
     * The layout type is passed through the arguments bundle so it survives recreation; onCreate
     * reads it back into mStudentGrid.
     */
    public static CourseAssessmentFragment newInstance(int mStudentType) {
        CourseAssessmentFragment details = new CourseAssessmentFragment();
        Bundle args = new Bundle();
        args.putInt("mStudentType", mStudentType);
        details.setArguments(args);
        return details;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        classStudentsPresenter = new ClassStudentsPresenter(this);
        addLifeCyclerObserver(classStudentsPresenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type falls back to 0.
        mStudentGrid = getArguments() != null ? getArguments().getInt("mStudentType") : 0;
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        // Retry action for the state view, which reloads the class with the same flags as a
        // pull-to-refresh.
        return () -> {
            if (classStudentsPresenter != null) {
                classStudentsPresenter.getClassStudents(classId, true, false, isMaster);
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only fires once initData has set isInit, so a visibility change before the views exist
        // is ignored.
        if (isVisibleToUser && isInit) {
            t("classroom_page_1");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        if (classStudentsPresenter != null) {
            classStudentsPresenter.getClassStudents(classId, true, false, isMaster);
        }
    }

    @Override
    public void onSwitchClass(String classId, boolean isMaster, boolean virtual, int orderType, int mStudentGrid) {
        super.onSwitchClass(classId, isMaster, virtual, orderType, mStudentGrid);
        HhixLog.e(classId + "-->" + isMaster);
        if (mCRAdapter != null) {
            mCRAdapter.clear();
        }
        changeToLoadingState();
        changeRecyclerStyle(mStudentGrid);
        // Before initData runs nothing is fetched here.
        if (isInit) {
            classStudentsPresenter.getClassStudents(classId, true, false, isMaster);
        }
    }

    @Override
    public void onSwitchType(int type) {
        super.onSwitchType(type);
        changeRecyclerStyle(type);
    }

    @Override
    public void onSwitchOrderType(int orderType) {
        super.onSwitchOrderType(orderType);
        // Sorts mDataList in place and redraws every row, since any position may have moved.
        StudentSortUtil.sortStudentByType(mDataList, orderType);
        mCRAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMultiChoose(int position, boolean multiChoose) {
        super.onMultiChoose(position, multiChoose);
        // Only position 0 of the multi-choose control is handled; other positions do nothing here.
        if (mCRAdapter != null && position == 0) {
            if (isMaster && !virtual) {
                //多选时去掉末尾的 添加学生 项，退出多选时再加回
                if (multiChoose) {
                    // Removes the last row, which is the add-student entry only when the class is
                    // mastered and not virtual, hence the guard above.
                    mCRAdapter.removeItem(mDataList.size() - 1);
                } else {
                    ((AssessmentClassStudentAdapter) mCRAdapter).addLastItem(getAddClassContactEntity());
                }
            }
            mCRAdapter.setMultiChoose(multiChoose);
        }
    }


    @Override
    public void onEvaluate(int position) {
        super.onEvaluate(position);
        ArrayList<ClassContactEntity> waitForEvaluateList = new ArrayList<>();
        if (mCRAdapter != null) {
            // Whole-class mode evaluates every loaded row except the whole-class entry at index 0.
            if (mCRAdapter.isAllClass()) {
                waitForEvaluateList.addAll(mDataList);
                waitForEvaluateList.remove(0);
                showEvaluateDialog(waitForEvaluateList, true, true, false);
            } else {
                // Checked students come from the adapter's map, so the dialog gets them in the
                // map's iteration order, not list order.
                Map<String, ClassContactEntity> checkedList = ((AssessmentClassStudentAdapter) mCRAdapter).getCheckMaps();
                for (Map.Entry<String, ClassContactEntity> entry : checkedList.entrySet()) {
                    waitForEvaluateList.add(entry.getValue());
                }
                showEvaluateDialog(waitForEvaluateList, false, true, false);
            }
        }
    }

    @Override
    public void onRefreshStudent() {
        super.onRefreshStudent();
        if (classStudentsPresenter != null) {
            // Same reload as a refresh, but with true as the third argument where the other reload
            // calls pass false.
            classStudentsPresenter.getClassStudents(classId, true, true, isMaster);
        }
    }

    @Override
    public void onRandomEvaluate(int position) {
        super.onRandomEvaluate(position);
        if (position == 0) {
            // Needs the list loaded and an attached activity; the copy keeps mDataList untouched
            // while entries are removed.
            if (mDataList.size() > 0 && getActivity() != null) {
                ArrayList<ClassContactEntity> temp = new ArrayList<>(mDataList);
                temp.remove(0);
                // Drops the add-student item, which onGetClassStudentsSuccess appends for masters
                // of classes that are not virtual.
                if (isMaster && !virtual) {
                    temp.remove(temp.size() - 1);
                }
                Intent intent = new Intent(BaseApplication.getInstance(), AssessRandomEvaluateActivity.class);
                intent.putExtra("isGroup", false);
                intent.putParcelableArrayListExtra("stu_list", temp);
                intent.putExtra("class_id", classId);
                intent.putExtra("isMaster", isMaster);
                intent.putExtra("virtual", virtual);
                // Uses request code 10000, the same one the assessment dialog uses.
                startActivityForResult(intent, 10000);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    @Override
    protected AssessmentClassStudentAdapter getAdapter() {
        // The adapter is built on mDataList itself, so changes to that list show up after a notify
        // call.
        return new AssessmentClassStudentAdapter(getActivity(), mDataList);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Both decorations are made here; the grid one uses 16dp in both directions, the list one
        // 16dp and 12dp.
        itemDecorationGrid = new NormalItemDecoration(space, space, true, true, true, 0);
        itemDecoration = new NormalItemDecoration(space, DensityUtils.dp2px(BaseApplication.getInstance(), 12), true, true, false, 0);
        // Three columns, matching the grid decoration that initData adds.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected void initData() {
        changeToLoadingState();

        pageTitle.hide();

        mCRAdapter.setOnItemClickListener(this);
        mCRAdapter.setOnMultiCheckChangeListener(this);

        mListRv.addItemDecoration(itemDecorationGrid);

        // From here on onSwitchClass fetches data and setUserVisibleHint reports visibility;
        // onDetach sets it back to false.
        isInit = true;
    }

    @Override
    public void onItemClick(int position, ClassContactEntity data) {
        ArrayList<ClassContactEntity> waitForEvaluateList = new ArrayList<>();
        boolean isAllClass = false;
        // Whole-class tap: evaluate everyone, minus index 0 and, for masters of classes that are
        // not virtual, minus the trailing add-student entry.
        if (data.isAllClass()) {
            // 点击的是全班
            isAllClass = true;
            waitForEvaluateList.addAll(mDataList);
            waitForEvaluateList.remove(0);
            //老师端，去掉末尾的添加学生项
            if (isMaster && !virtual) {
                waitForEvaluateList.remove(waitForEvaluateList.size() - 1);
            }
        } else {
            // Add-student tap opens no dialog; it hands the current students, without the first
            // and last rows, to the host activity, and only when the host is
            // CourseAssessmentActivity.
            if (data.isAddStudent()) {
                if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
                    waitForEvaluateList.addAll(mDataList);
                    waitForEvaluateList.remove(0);
                    waitForEvaluateList.remove(waitForEvaluateList.size() - 1);
                    ((CourseAssessmentActivity) getActivity()).addStudents(waitForEvaluateList, classId);
                }
                return;
            }
            waitForEvaluateList.add(data);
        }
        showEvaluateDialog(waitForEvaluateList, isAllClass, false, false);
    }

    private void changeRecyclerStyle(int type) {
        // GridLayoutManager is a subclass of LinearLayoutManager, so a grid with type 0 fails this
        // test but passes the next one and is rebuilt as a grid. A grid with type 1 becomes a
        // list, and a list with type 1 is left as is.
        if (mListRv.getLayoutManager() instanceof GridLayoutManager && type != 0) {
            mCRAdapter.setGridType(false);
            mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Both decorations are removed before one is added, so switching repeatedly never
            // stacks spacing.
            mListRv.removeItemDecoration(itemDecorationGrid);
            mListRv.removeItemDecoration(itemDecoration);
            mListRv.addItemDecoration(itemDecoration);
            mCRAdapter.notifyDataSetChanged();
        } else if (mListRv.getLayoutManager() instanceof LinearLayoutManager && type != 1) {
            mCRAdapter.setGridType(true);
            // The grid branch sets the adapter again after the new manager, while the list branch
            // only notifies.
            mListRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mListRv.removeItemDecoration(itemDecorationGrid);
            mListRv.removeItemDecoration(itemDecoration);
            mListRv.addItemDecoration(itemDecorationGrid);
            mListRv.setAdapter(mCRAdapter);
        }
    }

    @Override
    public void onItemLongClick(int position, ClassContactEntity data) {

    }

    @Override
    public void onStartGetClassStudents() {

    }

    @Override
    public void onGetClassStudentsSuccess(List<ClassContactEntity> data, boolean afterScore, boolean isMaster) {
        // A null result is treated as an empty class, so the whole-class entry is still added.
        if (data == null) {
            data = new ArrayList<>();
        }
        // Counts real students only, before the extra entries are added; the host's page state and
        // the guide decision both use this count.
        int count = data.size();
        if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
            ((CourseAssessmentActivity) getActivity()).refreshPageState(count, isMaster, true);
        }

        ClassContactEntity classContactEntity = new ClassContactEntity();
        //适配0值情况
        int totalScore = 0;
        // A student with no score adds 0; for example scores 3, missing and 5 give a class total
        // of 8.
        for (int i = 0; i < data.size(); i++) {
            totalScore += data.get(i).score != null ? data.get(i).score.sum_score : 0;
        }
        // The whole-class entry is marked by user_id "-1", its summed score and the label.
        classContactEntity.user_id = "-1";
        classContactEntity.score = new ClassContactEntity.Score();
        classContactEntity.score.sum_score = totalScore;
        classContactEntity.mark_name = "全班";
        data.add(0, classContactEntity);

        // isMaster here is the callback parameter, not the field that the other handlers read.
        if (isMaster&&!virtual) {
            ClassContactEntity classAdd = getAddClassContactEntity();
            data.add(classAdd);
        }

        // Sorting runs after both extra entries are in the list.
        StudentSortUtil.sortStudentByType(data, orderType);
        dealStateAfterRefreshOrLoadMore(data, true, true, false);

        // Virtual classes get a footer whose button opens class creation with from set to
        // assessment; other classes have any earlier footer removed.
        if (virtual) {
            if (getActivity() != null) {
                View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_assessment_student, mListRv, false);
                TextView tvAdd = footerView.findViewById(R.id.tv_add);
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseApplication.getInstance(), PerfectCreateClassActivity.class);
                        intent.putExtra("from", "assessment");
                        startActivity(intent);
                    }
                });
                mCRAdapter.setFooterView(footerView);
            }
        } else {
            mCRAdapter.removeFooterView();
        }

        // 新手引导
        boolean showGuide = SharedPreferencesUtil.getBooleanValue(getActivity(),
                "show_comment_3.0.5" + mUser.user_id, true);
        // The 100 ms delay lets the rows lay out before showGuide looks up the second child view;
        // with no students the host's menu guide is shown instead.
        if (showGuide && count > 0) {
            mListRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 100);
        } else {
            if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
                ((CourseAssessmentActivity) getActivity()).showMenuGuide();
            }
        }
    }

    /**
     * The add-student entry is marked by user_id "-2", a zero score and its label.
     */
    private ClassContactEntity getAddClassContactEntity() {
        ClassContactEntity classAdd = new ClassContactEntity();
        classAdd.score = new ClassContactEntity.Score();
        classAdd.score.sum_score = 0;
        classAdd.user_id = "-2";
        classAdd.mark_name = "添加学生";
        return classAdd;
    }

    @Override
    public void onGetClassStudentsFailed(int errorCode, String errorMsg) {
        // Hands the base class no data, then replaces the view with the network error page.
        dealStateAfterRefreshOrLoadMore(null, true, true, false);
        changeGroupState(false);
    }

    /**
     * 显示无学生或加载失败的状态页
     */
    private void changeGroupState(boolean success) {
        // success picks between the no-student and network-failure texts and icons; in this file
        // it is only called with false.
        mRootStateView.setEmptyBackResource(success ? R.drawable.no_student_icon : R.drawable.no_network_icon);
        mRootStateView.setEmptyText(success ? "班级下还没有学生" : "网络不太给力\n请检查网络设置或重新加载看看吧～");
        mRootStateView.setEmptyTextColor(Color.parseColor("#9296A6"));
        mRootStateView.setShowNoDataLable2(false);
        mRootStateView.setAlbumUpLoadText(success ? "查看其他老师小组" : "重新加载");
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button reloads only on the failure page.
                if (!success) {
                    changeToLoadingState();
                    if (classStudentsPresenter != null) {
                        classStudentsPresenter.getClassStudents(classId, true, false, isMaster);
                    }
                }
            }
        });
        // Without mRealContent the texts are still set but the visibility and loading state are
        // not switched.
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        }
        mRootStateView.setAlbumUpLoadTextVisiable(success ? View.GONE : View.VISIBLE);
    }

    private void showGuide() {
        if (getActivity() != null) {
            // Targets the second attached child view, which follows the whole-class cell when the
            // list is scrolled to the top; if it is missing, the guide is skipped and the flag
            // stays set, so it is tried on a later load.
            View targetView = mListRv.getChildAt(1);
            if (null == targetView) {
                return;
            }

            final View itemView = View.inflate(getActivity(), R.layout.guide_comment_students,
                    null);

            int[] xy = new int[2];
            targetView.getLocationOnScreen(xy);
            int tw = targetView.getWidth();
            int th = targetView.getHeight();
            // Screen rectangle of the target cell, used to decide whether a touch on the overlay
            // landed on it.
            RectF rect = new RectF(xy[0], xy[1], xy[0] + tw, xy[1] + th);

            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // A release inside the rectangle opens the dialog for the student at index
                        // 1 and consumes the event; other touches fall through to the click
                        // listener below.
                        if (rect.contains(motionEvent.getX() + 0.5f, motionEvent.getY() + 0.5f)) {
                            ArrayList<ClassContactEntity> waitForEvaluateList = new ArrayList<>();
                            waitForEvaluateList.add(mDataList.get(1));
                            showEvaluateDialog(waitForEvaluateList, false, false, false);
                            return true;
                        }
                    }
                    return false;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere else closes the guide and moves on to the host's menu guide.
                    dismissGuideView();
                    if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
                        ((CourseAssessmentActivity) getActivity()).showMenuGuide();
                    }
                }
            });

            ImageView iv_1 = itemView.findViewById(R.id.iv_1);
            // The guide image also opens the dialog for the student at index 1.
            iv_1.setOnClickListener(view -> {
                ArrayList<ClassContactEntity> waitForEvaluateList = new ArrayList<>();
                waitForEvaluateList.add(mDataList.get(1));
                showEvaluateDialog(waitForEvaluateList, false, false, false);
            });

            guideView = GuideView.Builder.newInstance(getActivity())
                    .setTargetView(mListRv.getChildAt(1))
                    .setCustomGuideView(itemView)
                    .setDirction(GuideView.Direction.ALL)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setRoundRectRadius(DensityUtils.dp2px(BaseApplication.getInstance(), 8))
                    .setBgColor(Color.parseColor("#b2000000"))
                    .setClickInView(true)
                    .setOnclickExit(true)
                    .setChildMargin(iv_1, 0, DensityUtils.dp2px(BaseApplication.getInstance(), -40))
                    .setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT))
                    .build();
            guideView.show();

            // Clears the per-user flag as soon as the guide is shown, so it appears at most once
            // per user.
            SharedPreferencesUtil.saveValue(getActivity(),
                    "show_comment_3.0.5" + mUser.user_id, false);
        }
    }

    private void showEvaluateDialog(ArrayList<ClassContactEntity> waitForEvaluateList, boolean isAllClass, boolean isMulti, boolean isGroup) {
        // Every dialog launch first closes the guide and clears its flag.
        dismissGuideView();
        showJudgeDialog(waitForEvaluateList, classId, isMaster, virtual, isAllClass, isMulti, isGroup);
    }

    private void showJudgeDialog(ArrayList<ClassContactEntity> childEntities, String classId, boolean isMaster, boolean virtual, boolean isAllClass, boolean isMulti, boolean isGroup) {
        // 防止快速重复点击
        if (System.currentTimeMillis() - lastClickTime >= 500L && getActivity() != null) {
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(BaseApplication.getInstance(), BehaviourDialogActivity.class);
            intent.putExtra("class_id", classId);
            intent.putExtra("isMaster", isMaster);
            intent.putExtra("virtual", virtual);
            intent.putParcelableArrayListExtra("child_entity_list", childEntities);
            intent.putExtra("all_class", isAllClass);
            intent.putExtra("is_group", isGroup);
            intent.putExtra("is_multi", isMulti);
            startActivityForResult(intent, 10000);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void dismissGuideView() {
        // Without a user the flag is not written, but the overlay is still hidden.
        if (mUser != null) {
            SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                    "show_comment_3.0.5" + mUser.user_id, false);
        }
        if (guideView != null) {
            guideView.hide();
            guideView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Makes later class switches skip the fetch until initData runs again.
        isInit = false;
        dismissGuideView();
    }

    @Override
    public void onMultiChange(boolean isAll, int checkSize) {
        if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
            ((CourseAssessmentActivity) getActivity()).onMultiCheckChange(0, checkSize);
        }
    }


}
