/*
 * Shows the student ranking for one class, with pull-to-refresh, a filter panel of time, type and
 * order radio groups, and loading, empty and retry states. The class id and master flag come from
 * the arguments. onCreateView binds the views, sets up the list and the refresh header, then
 * creates the FilterUtil, the adapter and the ClassRankPresenter and sends the first request.
 * Pull-to-refresh, the filter-change callback, the retry button and event-bus events of type 3 all
 * reload through refreshData, which passes the current filter ids to the presenter. The presenter
 * answers through onRankTopSuccess or onRankTopFailed, which stop both spinners and switch between
 * the list, the empty view and the retry view. Tapping a row opens StudentReportActivity for that
 * student with the current filters.
 */
package com.renroria.bbteacher.ui.fragment.classreport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.StudentRankingEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassRankPresenter;
import com.hhixtech.lib.ui.activitys.assessment.StudentReportActivity;
import com.hhixtech.lib.utils.FilterUtil;
import com.hhixtech.lib.views.FlowRadioGroup;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.StudentRankingAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own filter listener, click handler, ranking view for the presenter, refresh listener
 * and row click listener, so every callback lands in this class.
 */
public class ClassReportFragmentRanking extends BaseFragment implements FilterUtil.OnFilterChangeListener2, View.OnClickListener, AssessmentContract.IRankTopView<List<StudentRankingEntity>>, OnRefreshListener, CommonRecyclerAdapter.OnItemClickListener<StudentRankingEntity>{

    /**
     * Shown only for a successful but empty result; loadingPanel below covers both loading and
     * network failure.
     */
    @BindView(R.id.empty_list_view)
    ListEmptyView emptyListView;
    @BindView(R.id.empty_view)
    ListEmptyView loadingPanel;
    @BindView(R.id.filter_empty_box)
    FrameLayout mFilterEmptyBox;

    @BindView(R.id.filter_result_box)
    RelativeLayout mFilterResultBox;
    @BindView(R.id.filter_result_text)
    TextView mFilterResultTextView;
    @BindView(R.id.filter_result_arrow)
    ImageView mFilterResultArrow;
    @BindView(R.id.filter_reset)
    TextView mFilterReset;
    @BindView(R.id.filter_finish)
    TextView mFilterFinish;
    @BindView(R.id.report_list)
    RecyclerView mReportRecyclerView;
    @BindView(R.id.filter_box)
    LinearLayout mFilterBox;
    @BindView(R.id.filter_by_time_rg)
    FlowRadioGroup mFilterByTimeRg;
    @BindView(R.id.filter_by_type_rg)
    FlowRadioGroup mFilterByTypeRg;
    @BindView(R.id.filter_by_order_rg)
    FlowRadioGroup mFilterByOrderRg;
    @BindView(R.id.tv_filter_order)
    TextView tvFilterOrder;

    /**
     * Created in initData; holds the current time, type and order selections that refreshData and
     * onItemClick read.
     */
    private FilterUtil filterUtil;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private String classId;
    private boolean isMaster;
    private StudentRankingAdapter mAdapter;
    private ClassRankPresenter rankPresenter;

    /**
     * The arguments are read back in onCreate under the same keys, so both sides must change
     * together.
     */
    public static ClassReportFragmentRanking newInstance(String classId,boolean isMaster) {
        ClassReportFragmentRanking fragment = new ClassReportFragmentRanking();
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putBoolean("isMaster", isMaster);
        args.putBoolean("isMaster", isMaster);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getString("class_id");
            isMaster = bundle.getBoolean("isMaster");
        }
    }

    /**
     * ButterKnife.bind must come before initView and initData, because both use the bound fields
     * right away.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_report_ranking, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }



    private void initView() {
        // The order group and its label are made visible in code; the rest of the filter panel is
        // not changed here.
        mFilterByOrderRg.setVisibility(View.VISIBLE);
        tvFilterOrder.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mReportRecyclerView.setLayoutManager(mLayoutManager);
        // Not focusable, so the list does not take focus on its own when its data changes.
        mReportRecyclerView.setFocusable(false);
        initRefreshLayout();
    }

    /**
     * Always hides loadingPanel; noneData chooses between the no-ranking placeholder and hiding
     * that placeholder so the list shows.
     */
    private void changeToSuccessState(boolean noneData){
        loadingPanel.setVisibility(View.GONE);
        if(noneData){
            emptyListView.setLoadingState(ListEmptyView.LoadingState.NoData);
            emptyListView.setVisibility(View.VISIBLE);
            emptyListView.setEmptyBackResource(R.drawable.no_records_icon);
            emptyListView.setEmptyText("暂时还没有排名哦～");
            emptyListView.setAlbumUpLoadTextVisiable(View.GONE);
        }else {
            emptyListView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns loadingPanel into a retry screen; it stays visible through the retry until a success
     * callback hides it.
     */
    private void changeToFailState(){
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        loadingPanel.setEmptyBackResource(R.drawable.no_network_icon);
        loadingPanel.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        loadingPanel.setAlbumUpLoadText("重新加载");
        loadingPanel.setAlbumUpLoadTextVisiable(View.VISIBLE);
        loadingPanel.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        loadingPanel.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        loadingPanel.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel switches back to its spinner before the request, so a second tap shows
                // progress instead of the error text.
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                refreshData();
            }
        });
    }

    /**
     * filterUtil is assigned before rankPresenter, so a non-null presenter in refreshData also
     * means filterUtil is ready.
     */
    private void initData() {
        filterUtil = new FilterUtil(getActivity());
        filterUtil.setOnFilterChangeListener2(this);
        mFilterResultBox.setOnClickListener(this);
        mFilterEmptyBox.setOnClickListener(this);
        mFilterReset.setOnClickListener(this);
        mFilterFinish.setOnClickListener(this);
        filterUtil.fillFilterView(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);
        mAdapter = new StudentRankingAdapter(getActivity(), new ArrayList<StudentRankingEntity>());
        mReportRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        rankPresenter = new ClassRankPresenter(this);
        // Registers the presenter as a lifecycle observer of this fragment.
        addLifeCyclerObserver(rankPresenter);

        // The spinner shows first, and the first request goes out as soon as the view is built.
        changeToLoadingState();
        refreshData();

    }

    private void changeToLoadingState() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    /**
     * Does nothing until initData has created the presenter, so an early event or click cannot
     * reach a null filterUtil.
     */
    private void refreshData() {
        if(rankPresenter != null){
            // The last argument depends only on the order id: "2" sends 0 and any other id, null
            // included, sends 1. So picking the order choice with id "2" changes this flag as well
            // as the order id.
            rankPresenter.getTopList(classId, filterUtil.getOrderFilterResult().id, filterUtil.getTimeFilterResult().id, filterUtil.getTypeFilterResult().id, TextUtils.equals(filterUtil.getOrderFilterResult().id,"2") ? 0 : 1);
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled; the whole ranking arrives in one request, with no
        // paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshHeader(new IxCircleHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }

    /**
     * Called through the listener registered in initData whenever the filter selection changes.
     */
    @Override
    public void filterChange() {
        // The progress dialog needs a BaseActivity host, so it is skipped when the fragment is
        // detached, but the reload still runs.
        if(getActivity() != null){
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
        refreshData();
    }

    /**
     * Returns true so the base class's event-bus handling is turned on for this fragment;
     * onDynamicEvent depends on it.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Runs on the main thread, so it may touch views; null events and events whose type is not 3
     * are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(AssessmentEvent event) {
        if (event != null && event.type == 3) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The summary line joins the time and type names with one space; the order choice is not shown
     * in it.
     */
    private void reSearch() {
        mFilterResultTextView.setText(filterUtil.getTimeFilterResult().name + " " + filterUtil.getTypeFilterResult().name);
    }

    @Override
    public void onClick(View v) {
        // The four ids handled here are the ones given this listener in initData; other views
        // never reach this method.
        switch (v.getId()) {
            // The empty area beside the panel resets the three groups and closes the panel without
            // updating the summary text.
            case R.id.filter_empty_box:
                filterUtil.resetFilter(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);
                mFilterResultArrow.setImageResource(R.drawable.icon_down);
                mFilterBox.setVisibility(View.GONE);
                break;
            // Closes the panel, writes the time and type names into the summary, then passes
            // control to filterUtil.getFilterResult().
            case R.id.filter_finish:
                mFilterResultArrow.setImageResource(R.drawable.icon_down);
                mFilterBox.setVisibility(View.GONE);
                reSearch();
                filterUtil.getFilterResult();
                break;
            // Same as finish, but first sets all three groups back to their defaults, so the
            // summary shows the default names.
            case R.id.filter_reset:
                filterUtil.resetFilter(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);
                mFilterResultArrow.setImageResource(R.drawable.icon_down);
                mFilterBox.setVisibility(View.GONE);
                reSearch();
                filterUtil.getFilterResult();
                break;
            // Toggles the panel, and the arrow icon always follows: icon_up while the panel is
            // open, icon_down while it is closed.
            case R.id.filter_result_box:
                if (mFilterBox.getVisibility() == View.VISIBLE) {
                    mFilterResultArrow.setImageResource(R.drawable.icon_down);
                    mFilterBox.setVisibility(View.GONE);
                } else {
                    mFilterResultArrow.setImageResource(R.drawable.icon_up);
                    mFilterBox.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onStartRankTop() {

    }

    /**
     * Stops both the progress dialog and the pull-to-refresh spinner, whichever of them started
     * the request.
     */
    @Override
    public void onRankTopSuccess(List<StudentRankingEntity> data) {
        mProgressDialog.dissMissProgressDialog();
        mRefreshLayout.finishRefresh();
        // A null list is treated the same as an empty one: the placeholder is shown and the
        // adapter is not called.
        if(data != null && !data.isEmpty()){
            mAdapter.setNewDatas(data);
            changeToSuccessState(false);
        }else {
            changeToSuccessState(true);
        }
    }

    /**
     * The error code and message are not used; every failure leads to the same retry screen.
     */
    @Override
    public void onRankTopFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        mRefreshLayout.finishRefresh();
        changeToFailState();
    }

    /**
     * The pull gesture reuses the same request, with the current filters.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Needs an attached activity to build the intent; taps while detached are ignored.
     */
    @Override
    public void onItemClick(int position, StudentRankingEntity data) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), StudentReportActivity.class);
            intent.putExtra("class_id", classId);
            intent.putExtra("child_uid", data.user_id);
            // Uses mark_name when it is non-empty, otherwise real_name; for example, mark_name ""
            // and real_name "Li" send "Li".
            intent.putExtra("child_name", TextUtils.isEmpty(data.mark_name) ? data.real_name : data.mark_name);
            intent.putExtra("isMaster",isMaster);
            // Only the time and type ids are passed on; the order choice stays in this screen.
            intent.putExtra("timeId", filterUtil.getTimeFilterResult().id);
            intent.putExtra("typeId", filterUtil.getTypeFilterResult().id);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position, StudentRankingEntity data) {

    }
}
