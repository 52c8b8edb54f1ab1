/*
 * Lists a class's review records, fetched straight over HTTP using the time and type chosen in
 * FilterUtil and paged 20 at a time by record id. The class comes from the argument bundle set by
 * newInstance. onCreateView binds the views, registers with EventBus, builds the list and requests
 * the first page. Every parsed response passes through setDetailListView, which replaces or
 * appends rows and switches between the list and the empty or fail panel. A long press by the
 * class owner or by the record's operator opens a bottom menu, then a confirm dialog, then a
 * delete POST. On success the row is removed, "refresh_list" is posted on EventBus and more rows
 * are fetched to refill the page.
 */
package com.renroria.bbteacher.ui.fragment.classreport;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;
import com.hhixtech.lib.ui.adapter.StudentReportDetailAdapter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.FilterUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点评明细，全班
 */

public class ClassReportFragmentDetail extends BaseFragment implements OnLoadMoreListener, CommonRecyclerAdapter.OnItemClickListener<StudentReportEntity>,
        FilterUtil.OnFilterChangeListener3 {

    @BindView(R.id.report_list)
    RecyclerView mReportRecyclerView;
    @BindView(R.id.empty_view)
    ListEmptyView loadingPanel;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;


    private StudentReportDetailAdapter mAdapter;
    private FilterUtil filterUtil;
    private ClassEntity classEntity;

    private List<StudentReportEntity> mDataList = new ArrayList<>();

    /**
     * The class entity travels as a Parcelable under "class_entity" and is read back in onCreate,
     * so it is only available when the fragment is created through this method.
     */
    public static ClassReportFragmentDetail newInstance(ClassEntity classEntity) {
        ClassReportFragmentDetail classPerformanceFragment = new ClassReportFragmentDetail();
        Bundle args = new Bundle();
        args.putParcelable("class_entity", classEntity);
        classPerformanceFragment.setArguments(args);
        return classPerformanceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            classEntity = bundle.getParcelable("class_entity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_class_report_detail, container, false);
        ButterKnife.bind(this, root);
        // The check stops a second registration when the view is created again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView sets the layout manager and panel before initData attaches the adapter and
        // sends the first request. initData also creates filterUtil, which getClassDetailList
        // needs.
        initView();
        initData();
        return root;
    }

    /**
     * 头部间距
     */
    private View headerView() {
        // A 12dp spacer in the page background colour, added as the adapter's header above the
        // first record.
        View header = new View(getActivity());
        header.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.global_bg));
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 12));
        header.setLayoutParams(param);
        return header;
    }

    private void initView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mReportRecyclerView.setLayoutManager(mLayoutManager);
        mReportRecyclerView.setFocusable(false);
        loadingPanel.setEmptyBackResource(R.drawable.no_recording);
        loadingPanel.setEmptyText("暂无点评记录");
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel retries only in the Failed state; taps in the other states are
                // ignored.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                    getClassDetailList(null);
                }
            }
        });
        initRefreshLayout();
    }

    private void initData() {
        filterUtil = new FilterUtil(getActivity());
        filterUtil.setOnFilterChangeListener3(this);
        mAdapter = new StudentReportDetailAdapter(getActivity(), mDataList);
        mAdapter.setHeaderView(headerView());
        mReportRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        getClassDetailList(null);
    }

    private void initRefreshLayout() {
        // Pull-down refresh is off; new data comes only from load-more, filter changes and
        // retries.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setRefreshFooter(new IxCircleFooter(getActivity()));
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }

    /**
     * Only status 3 does anything. When isMore is true (the last page had fewer than 20 rows), the
     * panel is set to NoData and the footer stops offering more. setDetailListView hides the panel
     * again when rows exist.
     */
    private void finishRefreshAndLoadMore(int status, boolean isMore) {
        if (status == 3) {
            if (isMore) {
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no rows the cursor stays null, so the request is treated as a first-page load and
        // the adapter is cleared before the response is added.
        String recordId = null;
        if (mAdapter != null) {
            List<StudentReportEntity> entityList = mAdapter.getDatas();
            if (!entityList.isEmpty()) {
                recordId = String.valueOf(entityList.get(entityList.size() - 1).getRecord_id());
            }
            getClassDetailList(recordId);
        }
    }


    /**
     * 获取点评明细
     */
    public void getClassDetailList(final String recordId) {
        // Without a class or filter the call returns without touching any view state.
        if (classEntity == null || filterUtil == null)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("cid", classEntity.class_id);
        params.put("time", filterUtil.getTimeFilterResult().id);
        params.put("type", filterUtil.getTypeFilterResult().id);
        // The limit of 20 must match the 20 used in setDetailListView and in the refill after a
        // delete, or the end of the list is judged wrongly.
        params.put("scoretype", "0");
        params.put("limit", "20");
        // rid is left out for the first page and set to the last record id to get the rows after
        // it.
        if (recordId != null) {
            params.put("rid", recordId);
        }
        mCommCall = HttpApiUtils.get("v1/api/score/classrecord", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String result, String date) {
                try {
                    List<StudentReportEntity> data = JSON.parseObject(result, new TypeReference<List<StudentReportEntity>>() {
                    });
                    // recordId == null marks a first-page load, so existing rows are replaced
                    // rather than appended.
                    setDetailListView(data, recordId == null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.setVisibility(View.GONE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }


            @Override
            public void onFailure(int code, String result, Throwable date, ProxyInfo hostProxyInfo) {
                // A failed request ends the footer animation. The retry panel replaces the list
                // only when it has no rows; otherwise the rows stay and only a toast shows.
                mRefreshLayout.finishLoadMore(0, false, false);
                if (mAdapter.getDatas().isEmpty()) {
                    mRefreshLayout.setVisibility(View.GONE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
                ToastUtils.show(result);
            }
        });
    }

    /**
     * 删除某条点评记录
     *
     * @param report   点评记录
     * @param listener 回调
     */
    private void delStudentReport(final StudentReportEntity report, final IReportDeleteCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("rid", String.valueOf(report.getRecord_id()));
        // The progress dialog is shown before the request; success dismisses it and then calls the
        // listener with the same record.
        mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        mCommCall = HttpApiUtils.post("v1/api/score/delrecord", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String result, String k) {
                mProgressDialog.dissMissProgressDialog();
                listener.onSuccess(report);
            }

            @Override
            public void onFailure(int code, final String result, Throwable k, ProxyInfo hostProxyInfo) {
                // On failure the toast and the dismissal run after 300 ms, and the listener is not
                // called, so the row stays.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(result);
                        mProgressDialog.dissMissProgressDialog();
                    }
                }, 300);
            }
        });
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteConfirmDialog(final StudentReportEntity data, final IReportDeleteCallback callback) {
        // Confirming starts the delete; cancelling leaves everything unchanged.
        mProgressDialog.showDelConfirmDialog((BaseActivity) getActivity(),
                "确认删除点评?", TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        delStudentReport(data, callback);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    private void showBtmMenuDialog(final int pos, final StudentReportEntity data) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_student_report_menu, null);
        TextView delete = (TextView) view.findViewById(R.id.report_delete);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom menu is closed before the confirm dialog opens.
                mProgressDialog.dissMissCustomDialog();
                showDeleteConfirmDialog(data, new IReportDeleteCallback() {
                    @Override
                    public void onSuccess(StudentReportEntity report) {
                        mAdapter.removeItem(report);
                        EventBus.getDefault().post("refresh_list");
                        // If fewer than 20 rows remain, the next rows are fetched after the last
                        // remaining id, e.g. 20 rows minus one deleted leaves 19 and triggers a
                        // fetch. An emptied list sends a first-page request instead. The block
                        // below shows NoData and turns off load-more until that response arrives
                        // and setDetailListView restores the list.
                        if (mAdapter.getDatas().size() < 20) {
                            onLoadMore(mRefreshLayout);
                        }
                        if (mAdapter.getDatas().isEmpty()) {
                            mReportRecyclerView.setVisibility(View.GONE);
                            loadingPanel.setVisibility(View.VISIBLE);
                            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.dissMissCustomDialog();
            }
        });


        mProgressDialog.showDialogFromBottom(getActivity(), view);
    }

    private void setDetailListView(List<StudentReportEntity> data, boolean hasNoData) {
        // A page shorter than 20 is taken as the last one, e.g. 7 rows marks the list as having no
        // more data.
        finishRefreshAndLoadMore(3, data.size() < 20);
        if (hasNoData) {
            mAdapter.clear();
        }
        mAdapter.addMoreDatas(data, true);
        // Checked after merging, so an empty first page shows NoData, while a short later page
        // still shows the earlier rows.
        if (mAdapter.getDatas().isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mReportRecyclerView.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableLoadMore(true);
            loadingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void filterChange() {
        // Clears the no-more-data flag set by a previous short page, so the new filter's list can
        // load further pages.
        mRefreshLayout.setNoMoreData(false);
        getClassDetailList(null);
    }

    @Override
    public void onItemClick(int position, StudentReportEntity data) {
    }

    @Override
    public void onItemLongClick(int position, StudentReportEntity data) {
        // Without a logged-in user, long press does nothing.
        if (mUser == null) // 未登录
            return;
        // Only the class owner (classEntity.uid) or the user who wrote the record gets the delete
        // menu.
        if (mUser.user_id.equals(classEntity.uid) || mUser.user_id.equals(data.getOperator_user().user_id)) {
            showBtmMenuDialog(position, data);
        }
    }

    @Subscribe(sticky = false, priority = 1, threadMode = ThreadMode.MAIN)
    public void listResfeshEvent(final String data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called only after the server confirms the delete, with the record that was removed.
     */
    interface IReportDeleteCallback {
        void onSuccess(StudentReportEntity data);
    }
}
