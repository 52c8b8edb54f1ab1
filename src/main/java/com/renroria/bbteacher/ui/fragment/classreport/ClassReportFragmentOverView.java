/*
 * Shows one class's score report as a points summary and a list of score options, filtered by time
 * and type. ClassReportListPresenter fetches the report on first display, on pull-to-refresh, on a
 * filter change, on the retry button and on an AssessmentEvent of type 3. The result comes back
 * through onClassReportListSuccess or onClassReportListFailed, which fill the views or show a
 * retry panel. FilterUtil holds the current time and type choices, and each request and each
 * opened detail screen reads them from it. Views must be bound, and both the presenter and
 * filterUtil created, before the first refreshData call.
 */
package com.renroria.bbteacher.ui.fragment.classreport;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassReportEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassReportListPresenter;
import com.hhixtech.lib.utils.FilterUtil;
import com.hhixtech.lib.views.FlowRadioGroup;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.classinfo.BehaviourDetailListActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.StudentSortUtil;
import com.renroria.bbteacher.ui.adapter.ClassReportAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassReportFragmentOverView extends BaseFragment implements OnLoadMoreListener,
        CommonRecyclerAdapter.OnItemClickListener<ClassReportEntity.ScoreOptionsBean>,
        FilterUtil.OnFilterChangeListener1 ,View.OnClickListener ,AssessmentContract.IClassReportListView<ClassReportEntity>, OnRefreshListener {


    /**
     * Full-page panel used for the first load and for network failure. It is separate from
     * mReportEmptyView, which only covers an empty option list.
     */
    @BindView(R.id.empty_view)
    ListEmptyView loadingPanel;

    @BindView(R.id.filter_box)
    LinearLayout mFilterBox;
    @BindView(R.id.filter_empty_box)
    FrameLayout mFilterEmptyBox;
    @BindView(R.id.filter_by_time_rg)
    FlowRadioGroup mFilterByTimeRg;
    @BindView(R.id.filter_by_type_rg)
    FlowRadioGroup mFilterByTypeRg;
    @BindView(R.id.filter_by_order_rg)
    FlowRadioGroup mFilterByOrderRg;
    @BindView(R.id.filter_reset)
    TextView mFilterReset;
    @BindView(R.id.filter_finish)
    TextView mFilterFinish;
    @BindView(R.id.filter_result_box)
    RelativeLayout mFilterResultBox;
    @BindView(R.id.filter_result_text)
    TextView mFilterResultTextView;

    @BindView(R.id.filter_result_arrow)
    ImageView mFilterResultArrow;

    @BindView(R.id.data_box)
    RelativeLayout mDataBox;
    @BindView(R.id.nsv)
    NestedScrollView mNsv;
    @BindView(R.id.pb_good)
    ProgressBar mPbGood;
    @BindView(R.id.pb_bad)
    ProgressBar mPbBad;
    @BindView(R.id.tv_good_score)
    TextView mTvGoodScore;
    @BindView(R.id.tv_bad_score)
    TextView mTvBadScore;
    @BindView(R.id.tv_score_total)
    TextView mTvTotalScore;

    @BindView(R.id.report_list)
    RecyclerView mReportRecyclerView;
    @BindView(R.id.report_empty_view)
    ListEmptyView mReportEmptyView;
    @BindView(R.id.tv_filter_order)
    TextView tvFilterOrder;

    /**
     * Created in initData over mDataList; the success callback refills that list and then notifies
     * this adapter.
     */
    ClassReportAdapter mAdapter;
    /**
     * Stays null when no arguments were set, and onItemClick then does nothing.
     */
    private String classId ;
    private FilterUtil filterUtil;
    private ClassReportListPresenter reportListPresenter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_detail)
    TextView tvDetail;

    private boolean isMaster;//是否是班主任

    /**
     * Option rows for the list. The whole list is replaced and re-sorted on every successful load,
     * never appended to.
     */
    List<ClassReportEntity.ScoreOptionsBean> mDataList = new ArrayList<>();

    /**
     * The argument keys "class_id" and "isMaster" must match the ones onCreate reads back.
     */
    public static ClassReportFragmentOverView newInstance(String classId, boolean isMaster) {
        ClassReportFragmentOverView fragment = new ClassReportFragmentOverView();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", classId);
        bundle.putBoolean("isMaster", isMaster);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            classId = bundle.getString("class_id");
            isMaster = bundle.getBoolean("isMaster");
        }
    }

    @Nullable
    @Override
    public View  onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: refreshData needs the presenter from initView and filterUtil from
        // initData. The loading panel is shown before the request so it covers the screen until a
        // callback hides it or swaps it for the failure state.
        View view = inflater.inflate(R.layout.fragment_class_report_overview, container, false);
        ButterKnife.bind(this,view);
        initView();
        initData();

        setLoadingPanelLoadingState();

        refreshData();

        return view;
    }


    private void setLoadingPanelLoadingState() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    private void setLoadingPanelFailState() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setEmptyBackResource(R.drawable.no_network_icon);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        loadingPanel.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        loadingPanel.setAlbumUpLoadText("重新加载");
        loadingPanel.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        loadingPanel.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        // Retry shows the spinner again and repeats the request. The success callback hides the
        // panel and the failure callback sets this state again.
        loadingPanel.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportListPresenter != null) {
                    setLoadingPanelLoadingState();
                    refreshData();
                }
            }
        });
    }


    private void initView() {
        // The presenter is given this fragment as its view and is registered with the lifecycle
        // helper before any request is made.
        reportListPresenter = new ClassReportListPresenter(this);
        addLifeCyclerObserver(reportListPresenter);
        // 总览不带排序
        mFilterByOrderRg.setVisibility(View.GONE);
        tvFilterOrder.setVisibility(View.GONE);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mReportRecyclerView.setLayoutManager(mLayoutManager);
        mReportRecyclerView.addItemDecoration(new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
        mReportRecyclerView.setFocusable(false);

        initRefreshLayout();
    }

    private void initData() {
        tvDetail.setOnClickListener(this);
        filterUtil = new FilterUtil(getActivity());
        filterUtil.setOnFilterChangeListener1(this);
        mFilterResultBox.setOnClickListener(this);
        mFilterEmptyBox.setOnClickListener(this);
        mFilterReset.setOnClickListener(this);
        mFilterFinish.setOnClickListener(this);
        // The order radio group is filled even though initView hides it, because resetFilter in
        // onClick also expects all three groups.
        filterUtil.fillFilterView(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);

        mAdapter = new ClassReportAdapter(getActivity(), mDataList);
        mAdapter.setOnItemClickListener(this);
        mReportRecyclerView.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is active; with load-more off, the registered onLoadMore handler is
        // never used for paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshFooter(new IxCircleFooter(getActivity()));
        mRefreshLayout.setRefreshHeader(new IxCircleHeader(getActivity()));
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }

    /**
     * Acts only when mListLoadMode is 3 and ignores any other mode. Example: setReportListView
     * passes 3 with noMoreData true for a page of 12 items, which marks the empty view NoData and
     * ends load-more with no more data.
     */
    private void finishRefreshAndLoadMore(int mListLoadMode, boolean noMoreData) {
        if (mListLoadMode == 3) {
            if (noMoreData) {
                mReportEmptyView.setLoadingState(ListEmptyView.LoadingState.NoData);
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * good is shown with a plus sign and bad by its absolute value with a minus sign. The total
     * adds bad as given, so a negative bad lowers it. Example: good 30, bad -10 gives "+30分",
     * "-10分", total "20", and bars of 30*100/40 = 75 and 10*100/40 = 25. The tags keep the raw
     * ints.
     */
    private void setScoreView(int good, int bad) {
        mTvGoodScore.setText(good==0?"0分":"+" + good + "分");
        mTvGoodScore.setTag(good);
        mTvBadScore.setText(bad==0?"0分":"-" + Math.abs(bad) + "分");
        mTvBadScore.setTag(bad);

        mTvTotalScore.setText("" + (good + bad));
        // When both are zero the shares would have a zero divisor, so both bars are set to 0
        // directly.
        if (good==0&&bad==0){
            progressAnim(mPbGood,0);
            progressAnim(mPbBad,0);
        }else {
            progressAnim(mPbGood,(int) (good * 100.0f / (Math.abs(good) + Math.abs(bad))));
            progressAnim(mPbBad,(int) (Math.abs(bad) * 100.0f / (Math.abs(good) + Math.abs(bad))));
        }
    }

    /**
     * Skips the animation when the bar already shows the target. The duration grows with the log
     * of the change: moving 0 to 75 gives 200*ln 75, about 863 ms, while a change of 1 gives ln 1
     * = 0, so the bar jumps straight there. The duration is read before start, while getProgress
     * still returns the old value.
     */
    private void progressAnim(ProgressBar pb, int newProMax) {
        if (newProMax != pb.getProgress()) {
            ObjectAnimator anim = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), newProMax);
            int duration = (int) (200 * (Math.log(Math.abs(newProMax - pb.getProgress())) ));
            anim.setDuration(duration);
            anim.start();
        }
    }

    /**
     * A page smaller than 20 counts as the last page. needClear drops the old rows before the new
     * ones are appended. If the adapter then holds nothing, the list is swapped for the NoData
     * empty view.
     */
    private void setReportListView(List<ClassReportEntity.ScoreOptionsBean> dataList, boolean needClear) {
        finishRefreshAndLoadMore(3, dataList.size() < 20);
        if (needClear) {
            mAdapter.clear();
        }
        mAdapter.addMoreDatas(dataList, true);

        if (mAdapter.getDatas().isEmpty()) {
            mReportRecyclerView.setVisibility(View.GONE);
            mReportEmptyView.setVisibility(View.VISIBLE);
            mReportEmptyView.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            mReportRecyclerView.setVisibility(View.VISIBLE);
            mReportEmptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(int position, ClassReportEntity.ScoreOptionsBean data) {
        // Needs the row data, a class id and filterUtil. The detail screen gets the current time
        // and type filter ids under the keys "time" and "type", plus the option's id and name.
        if (data != null && classId != null && filterUtil != null) {
            t("classroom_dpdetail");
            Intent behaviourDetailIntent = new Intent(getActivity(), BehaviourDetailListActivity.class);
            behaviourDetailIntent.putExtra("class_id", classId);
            behaviourDetailIntent.putExtra("time", filterUtil.getTimeFilterResult().id);
            behaviourDetailIntent.putExtra("type", filterUtil.getTypeFilterResult().id);
            behaviourDetailIntent.putExtra("type_id", data.getScore_option_id());
            behaviourDetailIntent.putExtra("behaviour_name", data.getName());
            startActivity(behaviourDetailIntent);
        }
    }

    @Override
    public void onItemLongClick(int position, ClassReportEntity.ScoreOptionsBean data) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Called by FilterUtil when the selection changes. The progress dialog is shown only while
     * attached to an activity, and either presenter callback dismisses it.
     */
    @Override
    public void filterChange() {
        if(getActivity()!=null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
        refreshData();
    }

    private void refreshData() {
        //请求接口，刷新页面
        if (reportListPresenter != null) {
            // Passes the type id before the time id, an empty string and a fixed true, with filter
            // state read fresh on every call. The null check skips the request when the presenter
            // does not exist yet.
            reportListPresenter.getReportList(filterUtil.getTypeFilterResult().id,filterUtil.getTimeFilterResult().id,"",
            classId,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every branch that hides mFilterBox also sets the down arrow, and opening it sets the up
        // arrow, so the icon always matches the box.
        switch (v.getId()) {
            case R.id.filter_empty_box:
                // Tapping the empty area outside the panel resets the selections and closes it,
                // but does not update the result label.
                filterUtil.resetFilter(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);
                mFilterResultArrow.setImageResource(R.drawable.icon_down);
                mFilterBox.setVisibility(View.GONE);
                break;
            case R.id.filter_result_box:
                if (mFilterBox.getVisibility() == View.VISIBLE) {
                    mFilterResultArrow.setImageResource(R.drawable.icon_down);
                    mFilterBox.setVisibility(View.GONE);
                } else {
                    mFilterResultArrow.setImageResource(R.drawable.icon_up);
                    mFilterBox.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.filter_reset:
                // Reset clears the selections, closes the panel and rewrites the label from the
                // reset values before asking filterUtil for its result.
                filterUtil.resetFilter(mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg);
                mFilterResultArrow.setImageResource(R.drawable.icon_down);
                mFilterBox.setVisibility(View.GONE);
                //刷新
                reSearch();
                filterUtil.getFilterResult();
                break;
            case R.id.filter_finish:
                // Finish keeps the current selections; it only closes the panel and refreshes the
                // label.
                mFilterResultArrow.setImageResource(R.drawable.icon_down);
                mFilterBox.setVisibility(View.GONE);
                //刷新
                reSearch();
                filterUtil.getFilterResult();
                break;
            case R.id.tv_detail://详情
                // The detail screen uses the keys "timeId" and "typeId", which differ from "time"
                // and "type" used in onItemClick, and it also receives isMaster.
                Intent detailIntent = new Intent(getActivity(),ClassReportDetailActivity.class);
                detailIntent.putExtra("timeId",filterUtil.getTimeFilterResult().id);
                detailIntent.putExtra("typeId",filterUtil.getTypeFilterResult().id);
                detailIntent.putExtra("class_id",classId);
                detailIntent.putExtra("isMaster",isMaster);
                startActivity(detailIntent);
                break;
        }
    }

    /**
     * Runs on the main thread with priority 1. A null event or any type other than 3 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onDynamicEvent(AssessmentEvent mAssessmentEvent) {
        if(mAssessmentEvent != null && mAssessmentEvent.type == 3){
            refreshData();
        }
    }

    private void reSearch() {
        // Label text is the time filter name, a space, then the type filter name.
        mFilterResultTextView.setText(filterUtil.getTimeFilterResult().name + " " + filterUtil.getTypeFilterResult().name);
    }

    @Override
    public void onClassReportList() {

    }

    @Override
    public void onClassReportListSuccess(ClassReportEntity data,boolean needClear) {
        // Every success first dismisses the dialog, hides the full-page panel and stops the
        // refresh spinner, even when data is null. In that case the scores and list keep their
        // previous contents.
        mProgressDialog.dissMissProgressDialog();
        loadingPanel.setVisibility(View.GONE);
        finishRefresh();
        if(data != null){
            if(data.getScore_total() != null){
                // A missing score_total is shown as zero on both sides rather than leaving old
                // scores.
                setScoreView(data.getScore_total().getPositive(),data.getScore_total().getNegative());
            }else{
                setScoreView(0,0);
            }
            if (data.getScore_options()!= null && data.getScore_options().size()>0){
                mReportEmptyView.setVisibility(View.GONE);
                // Rows are copied into mDataList and sorted with StudentSortUtil before the
                // adapter is notified, so display order comes from that sort, not from the server.
                mDataList.clear();
                mDataList.addAll(data.getScore_options());
                StudentSortUtil.sortRecord(mDataList);
                mAdapter.notifyDataSetChanged();
            }else{
                // With no options the adapter is emptied and the empty view is set to the
                // no-records picture and text, with its upload button hidden.
                mAdapter.clear();
                mReportEmptyView.setVisibility(View.VISIBLE);
                mReportEmptyView.setEmptyBackResource(R.drawable.no_records_icon);
                mReportEmptyView.setEmptyText("暂时还没有点评记录哦～");
                mReportEmptyView.setAlbumUpLoadTextVisiable(View.GONE);
                mReportEmptyView.setLoadingState(ListEmptyView.LoadingState.NoData);
            }
        }
    }

    @Override
    public void onClassReportListFailed(int errorCode, String errorMsgStr,boolean isRefresh) {
        mProgressDialog.dissMissProgressDialog();
        // The list is emptied before the failure panel with its retry button covers the page, so
        // stale rows never show behind it.
        mAdapter.clear();
        setLoadingPanelFailState();
        finishRefresh();
    }

    private void finishRefresh() {
        // Does nothing when mRefreshLayout is null; otherwise it ends any running pull-to-refresh
        // animation.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }
}
