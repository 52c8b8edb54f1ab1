/*
 * Lists the assessment items of another class (loaded by classId) so the teacher can check some
 * and add them to the current class (currentClassId) in one batch request. On confirm, the checked
 * items are compared with the current class's items passed in via the intent. With no duplicates,
 * or with the "select all" toggle set, the ids go straight to BatchBehaviourPresenter. Otherwise a
 * dialog lets the user add only the differences or open SameBehaviourActivity; that screen's
 * choice returns through an AssessmentEvent of type 8. On success the activity posts
 * AssessmentEvent(9) and finishes after a short delay.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.dialogs.SameBehaviourDialog;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.BatchBehaviourPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassBehaviourManagerPresenter;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.AddBehaviourFromClassAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已有班级评价项列表
 */
public class AddBehaviourFromClassActivity extends BaseContentActivity implements
        AddBehaviourFromClassAdapter.OnSelectChangeListener,
        View.OnClickListener,
        AssessmentContract.IBehaviourManagerView<List<ClassBehaviourEntity>>,
        AssessmentContract.IBatchBehaviourView<String> {
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.tv_total_select)
    TextView totalSelect;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Items the current class already has, taken from the intent; they are only compared against
     * the checked items and are never shown in the adapter.
     */
    private ArrayList<ClassBehaviourEntity> classBehaviourList = new ArrayList<>();//当前班级评价项list
    private AddBehaviourFromClassAdapter classAdapter;
    private ClassBehaviourManagerPresenter managerPresenter;
    /**
     * Source class whose items are loaded and listed; currentClassId is the target of every batch
     * request.
     */
    private String classId;//上个页面的班级id
    private String currentClassId;//当前班级id

    private BatchBehaviourPresenter batchPresenter;
    /**
     * Copy of the last successful load; it is cleared at the start of each result so a reload does
     * not duplicate entries.
     */
    private List<ClassBehaviourEntity> list = new ArrayList<>();
    private String otherClassName;
    /**
     * Checked items not already in the current class, recomputed on each confirm; the dialog
     * callback and onBehaviourEvent reuse the value from the most recent confirm.
     */
    private List<ClassBehaviourEntity> differ = new ArrayList<>();

    @Override
    protected int getRealContentId() {
        return R.layout.activity_add_behaviour_from_class;
    }

    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();
        totalSelect.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Created before initData runs; replaceBehaviour and modifyBehaviour skip the request if
        // it is null.
        batchPresenter = new BatchBehaviourPresenter(this);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        // Without an intent, the ids and title stay null and classBehaviourList keeps its empty
        // initial list.
        if (getIntent() != null) {
            currentClassId = getIntent().getStringExtra("current_classId");
            otherClassName = getIntent().getStringExtra("otherClassName");
            classId = getIntent().getStringExtra("class_id");
            mPageTitle.setTitleName(getIntent().getStringExtra("full_name"));
            //当前班级的评价项列表，用以比较
            classBehaviourList = getIntent().getParcelableArrayListExtra("behaviour_list");
            // Guards against a missing extra so the comparison helpers always receive a list.
            if (classBehaviourList == null) {
                classBehaviourList = new ArrayList<>();
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(AddBehaviourFromClassActivity.this);
        manager.setInitialPrefetchItemCount(2);
        dataList.setLayoutManager(manager);
        dataList.setItemViewCacheSize(2);

        // Starts empty and is filled by onBehaviourManagerSuccess; selection changes come back
        // through onSelectChange.
        classAdapter = new AddBehaviourFromClassAdapter(AddBehaviourFromClassActivity.this, new ArrayList<>());
        dataList.setAdapter(classAdapter);
        classAdapter.setOnSelectChangeListener(this);

        managerPresenter = new ClassBehaviourManagerPresenter(this);
        // Ties the presenter to the activity lifecycle; the loading state stays up until the
        // success or failure callback replaces it.
        addLifeCyclerObserver(managerPresenter);
        changeToLoadingState();
        managerPresenter.getClassBehaviourList(classId, 0, false);
    }


    @Override
    public void onSelectChange(List<ClassBehaviourEntity> checkList) {
        // For example, 3 checked items give an enabled "添加(3)", while 0 give a disabled "添加", so
        // confirm cannot send an empty batch.
        tvConfirm.setEnabled(!checkList.isEmpty());
        if (checkList.isEmpty()) {
            tvConfirm.setText("添加");
        } else {
            tvConfirm.setText("添加" + "(" + checkList.size() + ")");
        }
    }

    @Override
    protected void onResume() {
        t("classroom_otherclass");
        super.onResume();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Ignores rapid repeat taps so one confirm cannot start two batch requests.
                if (!UIUtils.isFastDoubleClick()) {
                    t("classroom_otherclassclick");
                    // The toggle means "replace everything", so the user must accept a
                    // confirmation first; cancelling leaves nothing changed.
                    if (totalSelect.isSelected()) {
                        mProgressDialog.showDelConfirmDialog(this, "你确定要将当前正在使用的评价项全部替换吗？", TAG, new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {//确定
                                vertifySameBehaviour(true);
                            }

                            @Override
                            public void onCancle() {//取消
                            }
                        });

                    } else {
                        vertifySameBehaviour(false);
                    }
                }
                break;
            case R.id.tv_total_select: {
                // The toggle state is only read later, on confirm, on batch success and in
                // onBehaviourEvent.
                totalSelect.setSelected(!totalSelect.isSelected());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 替换
     */
    private void replaceBehaviour() {
        // Sends every checked id with mode 2 and no isOnly/isSame flags, ignoring the duplicate
        // split; it is used when duplicates exist and replace was confirmed.
        if (batchPresenter != null) {
            List<String> optionIds = new ArrayList<>();
            for (int i = 0; i < classAdapter.getCheckList().size(); i++) {
                optionIds.add(String.valueOf(classAdapter.getCheckList().get(i).score_option_id));
            }
            batchPresenter.batchBehaviour(currentClassId, 2, JSONArray.toJSONString(optionIds), false, false);
        }
    }

    /**
     * Builds the id list from differ first, then same. For example, differ ids 5 and 7 plus same
     * id 9 give ["5","7","9"]. Mode is 2 when isChange is set, else 1. isOnly and isSame only
     * reach onBatchBehaviourSuccess for tracking.
     */
    private void modifyBehaviour(boolean isChange, List<ClassBehaviourEntity> same, boolean isOnly, boolean isSame) {
        if (batchPresenter != null) {
            List<String> optionIds = new ArrayList<>();
            for (int i = 0; i < differ.size(); i++) {
                optionIds.add(String.valueOf(differ.get(i).score_option_id));
            }
            for (int i = 0; i < same.size(); i++) {
                optionIds.add(String.valueOf(same.get(i).score_option_id));
            }
            batchPresenter.batchBehaviour(currentClassId, isChange ? 2 : 1, JSONArray.toJSONString(optionIds), isOnly, isSame);
        }
    }

    /**
     * 判断是否有相同评价项
     */
    private void vertifySameBehaviour(boolean isChange) {
        // The result is grouped, so same.size() counts groups, not individual items.
        List<List<ClassBehaviourEntity>> same = sameBehaviourGroupList();
        differ.clear();
        differ.addAll(differBehaviourList());
        // No duplicates: only the differ ids are sent, in replace or add mode as requested.
        if (same.isEmpty()) {
            modifyBehaviour(isChange, new ArrayList<ClassBehaviourEntity>(), false, false);
        } else {
            if (isChange) {
                replaceBehaviour();
            } else {
                // The dialog flag is false only when the group count equals the checked count. For
                // example, 3 groups for 3 checked items give false, and 2 groups for 3 checked
                // give true.
                mProgressDialog.showSameBehaviourDialog(AddBehaviourFromClassActivity.this, String.format(Locale.getDefault(), "班级评价项中已存在 %d 个相同评价项", same.size()), same.size() == classAdapter.getCheckList().size() ? false : true, new SameBehaviourDialog.BtnClickListener() {
                    @Override
                    public void goToSameBehaviour() {
                        t("classroom_same");
                        // Hands both lists to SameBehaviourActivity; the user's pick comes back
                        // through onBehaviourEvent, not through an activity result.
                        Intent intent = new Intent(AddBehaviourFromClassActivity.this, SameBehaviourActivity.class);
                        intent.putExtra("current_classId", currentClassId);
                        intent.putExtra("otherClassName", otherClassName);
                        intent.putParcelableArrayListExtra("current_data", classBehaviourList);//当前班级的评价项列表
                        intent.putParcelableArrayListExtra("other_data", classAdapter.getCheckList());//其他班级选中的评价项列表
                        startActivity(intent);
                        startTransation();
                    }

                    @Override
                    public void onlyAddDifference() {
                        t("classroom_differ");
                        // Sends the differences plus any duplicates already marked sameCheck, with
                        // isOnly set for tracking.
                        List<ClassBehaviourEntity> sameChooseList = getSameChoose(same);
                        modifyBehaviour(false, sameChooseList, true, false);

                    }

                    @Override
                    public void onCancel() {
                    }
                }, TAG);
            }
        }

    }

    /**
     * 相同评价项中已勾选（sameCheck）的项
     */
    private List<ClassBehaviourEntity> getSameChoose(List<List<ClassBehaviourEntity>> same) {
        // Flattens the groups, keeping entries whose sameCheck is true; a null or empty input
        // gives an empty list.
        List<ClassBehaviourEntity> sameChooseList = new ArrayList<>();
        if (same == null || same.isEmpty()) {
            sameChooseList = new ArrayList<>();
        } else {
            for (int i = 0; i < same.size(); i++) {
                for (int j = 0; j < same.get(i).size(); j++) {
                    if (same.get(i).get(j).sameCheck) {
                        sameChooseList.add(same.get(i).get(j));
                    }
                }
            }
        }
        return sameChooseList;
    }

    /**
     * 相同评价项中未勾选（sameCheck）的项
     */
    private List<ClassBehaviourEntity> getSameOtherChoose(List<List<ClassBehaviourEntity>> same) {
        // Mirror of getSameChoose that keeps the entries whose sameCheck is false.
        List<ClassBehaviourEntity> sameChooseList = new ArrayList<>();
        if (same == null || same.isEmpty()) {
            sameChooseList = new ArrayList<>();
        } else {
            for (int i = 0; i < same.size(); i++) {
                for (int j = 0; j < same.get(i).size(); j++) {
                    if (!same.get(i).get(j).sameCheck) {
                        sameChooseList.add(same.get(i).get(j));
                    }
                }
            }
        }
        return sameChooseList;
    }

    /**
     * 所有相同的评价项（有分组组合）
     */
    private List<List<ClassBehaviourEntity>> sameBehaviourGroupList() {
        // Compares the current class's items with the checked items; the grouping itself is done
        // in ClassBehaviourEntity.
        return ClassBehaviourEntity.getSameBehaviour(classBehaviourList, classAdapter.getCheckList());
    }

    /**
     * 所有差异评价项
     */
    private List<ClassBehaviourEntity> differBehaviourList() {
        // Items among the checked ones with no match in the current class, as computed by
        // ClassBehaviourEntity.
        return ClassBehaviourEntity.getDifferenceBehaviour(classBehaviourList, classAdapter.getCheckList());
    }

    @SuppressWarnings("unused")
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onBehaviourEvent(AssessmentEvent event) {
        // Type 8 carries the selection made on the duplicates screen. The mode comes from the
        // current toggle, and differ is the value stored by the last confirm.
        if (event == null) return;
        if (event.type == 8) {
            List<ClassBehaviourEntity> sameChoose = event.sameBehaviour;
            modifyBehaviour(totalSelect.isSelected(), sameChoose, false, true);
        }
    }


    @Override
    public void onStartBehaviourManager() {

    }

    @Override
    public void onBehaviourManagerSuccess(List<ClassBehaviourEntity> data, boolean expand) {
        // A null or empty result shows the empty state (changeToSuccessState(true)) instead of an
        // empty list.
        list.clear();
        if (data == null || data.isEmpty()) {
            classAdapter.refreshData(new ArrayList<ClassBehaviourEntity>());
            changeToSuccessState(true);
        } else {
            list.addAll(data);
            classAdapter.refreshData(data);
            changeToSuccessState(false);
        }
    }

    @Override
    public void onBehaviourManagerFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }

    @Override
    public void changeToSuccessState(boolean isEmpty) {
        super.changeToSuccessState(isEmpty);
        // Only the empty case changes the state view: it shows an icon and hint and hides the
        // action button.
        if (isEmpty) {
            mRootStateView.setEmptyBackResource(R.drawable.no_records_icon);
            mRootStateView.setEmptyText("此班级还没有可以添加的评价项\n快去看看其他班级吧～");
            mRootStateView.setAlbumUpLoadTextVisiable(View.GONE);
        }
    }

    @Override
    public void changeToFailState() {
        // Turns the state view into a reload prompt whose button repeats the same initial load
        // request.
        super.changeToFailState();
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        mRootStateView.setEmptyBackResource(R.drawable.no_network_icon);
        mRootStateView.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        mRootStateView.setAlbumUpLoadText("重新加载");
        mRootStateView.setAlbumUpLoadTextVisiable(View.VISIBLE);
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeToLoadingState();
                if (managerPresenter != null) {
                    managerPresenter.getClassBehaviourList(classId, 0, false);
                }
            }
        });


    }


    @Override
    public void onStarBatchBehaviour() {
        mProgressDialog.showLoadingDialog(this, "正在添加");
    }

    @Override
    public void onBatchBehaviourSuccess(String data, boolean isOnly, boolean isSame) {
        // Picks tracking events from the replace toggle and from the flags passed through
        // modifyBehaviour.
        if (totalSelect.isSelected()) {
            t("classroom_replace");
        } else {
            t("classroom_otherclasscreate");
        }

        if (isOnly) {
            t("classroom_differ_add");
        }

        if (isSame) {
            t("classroom_same_add");
        }
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "添加成功");
        // Tells other screens that the items changed.
        EventPoster.post(new AssessmentEvent(9));
        if (tvConfirm != null) {
            // The 1500 ms delay keeps the success dialog visible before closing; without the view,
            // the activity closes at once.
            tvConfirm.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        } else {
            finish();
        }

    }

    @Override
    public void onBatchBehaviourFailed(int errorCode, String errorMsg) {
        // On failure the activity stays open with its checks intact, so the user can retry.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
    }
}
