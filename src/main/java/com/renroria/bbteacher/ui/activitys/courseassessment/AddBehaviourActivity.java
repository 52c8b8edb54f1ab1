/*
 * Lets a teacher add assessment items to a class, either by writing a custom item or by copying
 * from another class. initData reads the class id and asks the behaviour presenter for this
 * class's items while the loading state shows. Only when that succeeds does it ask the class
 * presenter for the teacher's classes, so the two requests always run in that order. The class
 * result fills the list of classes to copy from. A failure in either request shows the network
 * error page, whose retry button starts the chain again.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassBehaviourManagerPresenter;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassListPresenter;
import com.renroria.bbteacher.ui.adapter.UnUsedBehaviourAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加评价项：自定义添加或从其他班级添加
 */

public class AddBehaviourActivity extends BaseContentActivity implements
        CommonRecyclerAdapter.OnItemClickListener<NewClassEntity>,
        ClassContract.IMyClassListView<List<NewClassEntity>>,
        AssessmentContract.IBehaviourManagerView<List<ClassBehaviourEntity>> {
    /**
     * Starts empty and is given to the adapter in initData; loaded classes are later passed in
     * through setNewDatas.
     */
    private List<NewClassEntity> mDataList = new ArrayList<>();
    @BindView(R.id.tv_custom_add)
    TextView tvCustomAdd;
    @BindView(R.id.tv_add_from_class)
    TextView tvAddFromClass;
    @BindView(R.id.layout_line)
    LinearLayout layoutLine;
    @BindView(R.id.recycler_class)
    RecyclerView recyclerClass;
    private UnUsedBehaviourAdapter adapter;
    private ClassListPresenter classListPresenter;
    private ClassBehaviourManagerPresenter managerPresenter;
    /**
     * The current class's items, copied in onBehaviourManagerSuccess and sent to both follow-up
     * screens; it stays null until that callback runs.
     */
    private ArrayList<ClassBehaviourEntity> behaviourList;
    private String classId;

    @Override
    protected int getRealContentId() {
        return R.layout.add_behaviour_activity;
    }

    @Override
    protected void initView() {
        // The custom button opens the editor with isCustom set and the existing items, so the
        // editor sees what the class already has.
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("添加评价项");
        tvCustomAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("classroom_create");
                Intent intent = new Intent(AddBehaviourActivity.this, EditBehviourActivity.class);
                intent.putExtra("isCustom", true);
                intent.putExtra("class_id", classId);
                intent.putParcelableArrayListExtra("behaviour_list", behaviourList);
                startActivity(intent);
            }
        });
        // Both presenters are created here because initData and the callbacks use them; they are
        // registered as lifecycle observers of this activity.
        classListPresenter = new ClassListPresenter(this);
        addLifeCyclerObserver(classListPresenter);
        managerPresenter = new ClassBehaviourManagerPresenter(this);
        addLifeCyclerObserver(managerPresenter);
    }

    @Override
    protected void initData() {
        // classId stays null when there is no intent; it is still sent to the presenter and used
        // in the class filter.
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("class_id");
        }
        managerPresenter.getClassBehaviourList(classId, 0, false);
        changeToLoadingState();

        adapter = new UnUsedBehaviourAdapter(this, mDataList);
        recyclerClass.setLayoutManager(new LinearLayoutManager(this));
        recyclerClass.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Events of type 5, 6 or 9 close this screen; other types and null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onBehaviourEvent(final AssessmentEvent event) {
        if (event != null) {
            switch (event.type) {
                case 5:
                case 6:
                case 9:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position, NewClassEntity data) {
        t("classroom_classcreate");
        Intent intent = new Intent(this, AddBehaviourFromClassActivity.class);
        intent.putParcelableArrayListExtra("behaviour_list", behaviourList);
        intent.putExtra("class_id", data.class_id);
        intent.putExtra("current_classId", classId);
        intent.putExtra("otherClassName", data.name);
        intent.putExtra("full_name", data.name);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(int position, NewClassEntity data) {

    }

    /**
     * state is a View visibility constant, applied together to the heading, divider and list so
     * the "from class" section shows or hides as one block.
     */
    private void showClassState(int state) {
        tvAddFromClass.setVisibility(state);
        layoutLine.setVisibility(state);
        recyclerClass.setVisibility(state);
    }

    @Override
    protected void onResume() {
        t("classroom_adddp");
        super.onResume();
    }

    @Override
    public void changeToFailState() {
        super.changeToFailState();

        mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        mRootStateView.setEmptyBackResource(R.drawable.no_network_icon);
        mRootStateView.setEmptyText("网络不太给力\n" +
                "请检查网络设置或重新加载看看吧～");
        mRootStateView.setAlbumUpLoadText("重新加载");
        mRootStateView.setAlbumUpLoadTextVisiable(View.VISIBLE);
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToLoadingState();
                if (managerPresenter != null)
                    managerPresenter.getClassBehaviourList(classId, 0, false);
            }
        });
    }

    // 班级列表的回调
//  ####################################################################  <

    @Override
    public void onStartGetClasses() {
    }

    @Override
    public void onGetClassesSuccess(List<NewClassEntity> data) {
        if (null == data || data.isEmpty()) {
            showClassState(View.GONE);
        } else {
            List<NewClassEntity> temp = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // 1. 不是当前的班级
                // 2. 该班级是我的班级
                // 3. 不是课程班
                // 4. score_option_count 评价选项个数大于0
                if (!TextUtils.equals(data.get(i).class_id, classId)
                        && data.get(i).user_class_status == 1
                        && data.get(i).type != 3
                        && data.get(i).score_option_count > 0) {
                    temp.add(data.get(i));
                }
            }
            if (temp.isEmpty()) {
                showClassState(View.GONE);
            } else {
                showClassState(View.VISIBLE);
                adapter.setNewDatas(temp);
            }
        }
        // Success state is set whether or not any classes were shown, so an empty result still
        // ends loading.
        changeToSuccessState(false);
    }

    @Override
    public void onGetClassesFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }

    //  班级列表的回调  >
//  ####################################################################

//  # ################################################################   < 获取行为列表的回调

    @Override
    public void onStartBehaviourManager() {
    }

    @Override
    public void onBehaviourManagerSuccess(List<ClassBehaviourEntity> data,boolean expand) {
        behaviourList = new ArrayList<>(data);
        classListPresenter.getMyClassListWithScore();
    }

    @Override
    public void onBehaviourManagerFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }
    //  获取行为列表的回调 >
//  ###################################################################

}
