/*
 * Shows one class's behaviour items of a single type and lets the user edit, reorder, add and
 * refresh them. onCreate reads the arguments, initView creates the presenter and shows the loading
 * state, and initData builds the adapter and asks the presenter for the list. The presenter
 * answers through onBehaviourManagerSuccess or onBehaviourManagerFailed. A successful answer
 * splits the items by is_used and hands both groups to the adapter. Event bus events delete,
 * modify or reload items after other screens change them. Empty and failed loads show a state view
 * with its own button, and a one-time guide overlay can point at the first row.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentFragment;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassBehaviourManagerPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.views.GuideView;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.courseassessment.AddBehaviourActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.EditBehviourActivity;
import com.renroria.bbteacher.ui.adapter.BehaviourManagerAdapter;
import com.renroria.bbteacher.view.touchhelper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BehaviourManagerFragment extends BaseContentFragment implements AssessmentContract.IBehaviourManagerView<List<ClassBehaviourEntity>>, BehaviourManagerAdapter.OnBehaviourItemClickListener {
    private String classId = null;//班级ID
    private ClassBehaviourManagerPresenter managerPresenter;
    private BehaviourManagerAdapter usedAdapter;
    private ItemTouchHelper itemTouchHelper;
    private boolean isMaster;
    /**
     * Stays 1 when no arguments are given. In onAssessmentEvent, 1 pairs with "good" reload events
     * and 2 with the rest, and only type 1 gets the guide overlay.
     */
    private int behaviorType = 1;
    private List<ClassBehaviourEntity> used = new ArrayList<>();
    /**
     * Filled on each successful load with the entries whose is_used is 1; unUsed takes every other
     * entry.
     */
    private List<ClassBehaviourEntity> usedTemp = new ArrayList<>();
    private List<ClassBehaviourEntity> unUsed = new ArrayList<>();
    private boolean virtual;
    private GuideView guideView;

    /**
     * The bundle keys here must match the keys read back in onCreate, or the fragment falls back
     * to a null classId and type 1.
     */
    public static BehaviourManagerFragment newInstance(String classId, boolean isMaster, boolean virtual,int type) {
        BehaviourManagerFragment fragment = new BehaviourManagerFragment();
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putBoolean("isMaster", isMaster);
        args.putBoolean("virtual", virtual);
        args.putInt("behavior_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString("class_id");
            isMaster = getArguments().getBoolean("isMaster");
            virtual = getArguments().getBoolean("virtual");
            behaviorType = getArguments().getInt("behavior_type");
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Runs on the main thread because every branch touches the adapter or starts a reload that
     * updates the views.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAssessmentEvent(AssessmentEvent event) {
        if (event != null) {
            // Type 5 removes the item with the event's scoreOptionId; once the adapter reports a
            // single remaining item, the fragment switches to the empty state.
            if (event.type == 5) {
                if (usedAdapter != null) {
                    usedAdapter.deleteItem(event.scoreOptionId);
                    if (usedAdapter.getItemCount() == 1) {
                        changeToSuccessState(true);
                    }
                }
            } else if (event.type == 6) {
                if (event.isGood && behaviorType == 1) {
                    reLoad(true);
                } else if (!event.isGood && behaviorType == 2) {
                    reLoad(true);
                }
            } else if (event.type == 7) {
                if (usedAdapter != null) {
                    usedAdapter.modifyItem(event.scoreOptionId, event.name, event.url, event.score);
                }
            } else if (event.type == 9) {
                reLoad(true);
            }
        }
    }


    /**
     * Does nothing until initView has created the presenter. isExpand is passed back into
     * onBehaviourManagerSuccess, where it chooses refreshWithExpand over refreshData.
     */
    private void reLoad(boolean isExpand) {
        if (managerPresenter != null) {
            managerPresenter.getClassBehaviourList(classId, behaviorType, isExpand);
        }
    }

    @Override
    protected int getRealContentId() {
        return R.layout.fragment_behaviour_manager;
    }

    /**
     * Must be bound before initData runs, since initAdapter and the touch helper attach to it.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private int topBottom;
    private int leftRight;

    @Override
    protected void initView() {
        pageTitle.hide();
        managerPresenter = new ClassBehaviourManagerPresenter(this);
        // Registers the presenter as a lifecycle observer of this fragment.
        addLifeCyclerObserver(managerPresenter);
        changeToLoadingState();
    }

    @Override
    protected void initData() {
        // The adapter starts with two empty lists and only gets data when the presenter answers.
        usedAdapter = new BehaviourManagerAdapter(getActivity(), new ArrayList<>(), new ArrayList<>());
        usedAdapter.setClassId(classId);
        usedAdapter.setType(behaviorType);
        usedAdapter.setItemClickListener(this);
        // These spacings must be set before initAdapter, which passes them to the item decoration:
        // 12dp vertical and 16dp horizontal, converted to pixels.
        topBottom = DensityUtils.dp2px(BaseApplication.getInstance(), 12);
        leftRight = DensityUtils.dp2px(BaseApplication.getInstance(), 16);
        initAdapter(recyclerView, usedAdapter);
        setItemTouchHelper();
        // The first load uses isExpand false, so the adapter gets a plain refreshData.
        managerPresenter.getClassBehaviourList(classId, behaviorType, false);
    }

    private void setItemTouchHelper() {
        // The callback wraps the adapter, so drag gestures act directly on the adapter's rows.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(usedAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void initAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new NormalItemDecoration(leftRight, topBottom, true, true, false, 0));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStartBehaviourManager() {

    }

    @Override
    public void onBehaviourManagerSuccess(List<ClassBehaviourEntity> data, boolean isExpand) {
        // A null or empty list is shown as the empty state, not as an error.
        if (data != null && !data.isEmpty()) {
            changeToSuccessState(false);
            used.clear();
            usedTemp.clear();
            unUsed.clear();
            // Partitions by is_used; for example, values 1, 0, 1 give usedTemp two entries and
            // unUsed one.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).is_used == 1) {
                    usedTemp.add(data.get(i));
                } else {
                    unUsed.add(data.get(i));
                }
            }
            if (isExpand) {
                usedAdapter.refreshWithExpand(usedTemp, unUsed);
            } else {
                usedAdapter.refreshData(usedTemp, unUsed);
            }
            if (behaviorType == 1) {
                // Waits 100 ms so the new rows are laid out and getChildAt(0) in showGuide can
                // return a view.
                recyclerView.postDelayed(() -> showGuide(usedTemp.size()), 100);
            }
        } else {
            changeToSuccessState(true);
        }
    }


    private void showGuide(int usedSize) {
        // Reads a per-user flag that defaults to true when absent. Without a logged-in user, no
        // guide is shown.
        boolean showGuide = mUser != null && SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), "behaviourGuide" + mUser.user_id, true);
        // At least one used item must exist, because the overlay targets the first row.
        if (showGuide && usedSize >= 1 && getActivity() != null) {
            View viewAt = recyclerView.getChildAt(0);
            if (viewAt != null) {
                View inflate = View.inflate(getActivity(), R.layout.guide_comment_behaviour, null);
                // Tapping the overlay hides it and drops the reference, so onDestroy will not hide
                // it a second time.
                inflate.setOnClickListener(v -> {
                    if (guideView != null) {
                        guideView.hide();
                        guideView = null;
                    }
                });
                ImageView iv = (ImageView) inflate.findViewById(R.id.iv_1);

                // Highlights the first row as a rounded rectangle over a translucent dark
                // background, with the custom image moved 20dp upward.
                guideView = GuideView.Builder.newInstance(getActivity())
                        .setTargetView(recyclerView.getChildAt(0))
                        .setCustomGuideView(inflate)
                        .setShape(GuideView.MyShape.RECTANGULAR)
                        .setDirction(GuideView.Direction.ALL)
                        .setBgColor(Color.parseColor("#b2000000"))
                        .setRoundRectRadius(DensityUtils.dp2px(BaseApplication.getInstance(), 12))
                        .setClickInView(true)
                        .setOnclickExit(true)
                        .setChildMargin(iv, 0, DensityUtils.dp2px(BaseApplication.getInstance(), -20))
                        .setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        .build();
                guideView.show();
                // The flag is stored as false right after showing, so each user sees the guide at
                // most once.
                SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "behaviourGuide" + mUser.user_id, false);
            }
        }
    }

    @Override
    public void onBehaviourManagerFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }

    /**
     * Adds a retry button to the base fail state; it shows loading again and reloads with isExpand
     * false.
     */
    @Override
    public void changeToFailState() {
        super.changeToFailState();
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        mRootStateView.setEmptyBackResource(R.drawable.no_network_icon);
        mRootStateView.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        mRootStateView.setAlbumUpLoadText("重新加载");
        mRootStateView.setAlbumUpLoadTextVisiable(View.VISIBLE);
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        mRootStateView.setAlbumUpLoadTextClick(v -> {
            changeToLoadingState();
            reLoad(false);
        });
    }

    @Override
    protected void changeToSuccessState(boolean isEmpty) {
        super.changeToSuccessState(isEmpty);
        if (isEmpty) {
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
            mRootStateView.setEmptyBackResource(R.drawable.appraise_no_appraise);
            mRootStateView.setEmptyText("班级内还没有此类评价项\n快去添加吧~");
            mRootStateView.setAlbumUpLoadText("添加评价项");
            mRootStateView.setAlbumUpLoadTextVisiable(View.VISIBLE);
            mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
            mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
            mRootStateView.setAlbumUpLoadTextClick(v -> {
                if (getActivity() != null) {
                    t("classroom_clickadd");
                    Intent intent = new Intent(getActivity(), AddBehaviourActivity.class);
                    intent.putExtra("class_id", classId);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Hides an open guide before the fragment is destroyed so the overlay does not stay on
        // screen without it.
        if (guideView != null) {
            guideView.hide();
            guideView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(ClassBehaviourEntity data) {
        // Only is_used values 0 and 1 open the editor; any other value is ignored. The editor
        // receives the clicked item together with the adapter's full behaviour list.
        if (data.is_used == 1 || data.is_used == 0) {
            if (getActivity() != null) {
                Intent intent;
                intent = new Intent(getActivity(), EditBehviourActivity.class);
                intent.putExtra("isCustom",false);
                intent.putExtra("type", behaviorType);//认可or待改进
                intent.putParcelableArrayListExtra("behaviour_list", usedAdapter.getAllBehaviourList());
                intent.putExtra("data", data);
                intent.putExtra("class_id", classId);
                startActivity(intent);
            }
        }
    }
}
