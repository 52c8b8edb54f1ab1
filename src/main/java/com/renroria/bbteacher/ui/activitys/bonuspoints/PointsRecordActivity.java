/*
 * Shows the points history as a paged list with pull-to-refresh and load-more, reading pages from
 * v1/api/points/records. mCurrentPage is the only paging state: refresh, the initial load and
 * retry all start at page 1, load-more asks for whatever page is current, and a successful
 * response advances it by one. Both success and failure results go to the base class through
 * dealStateAfterRefreshOrLoadMore.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultListCallBack;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.PointsRecordEntity;
import com.renroria.bbteacher.ui.adapter.PointsRecordAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsRecordActivity extends BaseListActivity<PointsRecordEntity, PointsRecordAdapter> {

    /**
     * Next page to request, 1-based. For example, after the first page succeeds it is 2, so the
     * next load-more sends curpage=2 and then moves it to 3.
     */
    private int mCurrentPage = 1;

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retry resets to page 1, so a failed load-more followed by a retry reloads from
                // the top.
                mCurrentPage = 1;
                fetchServerData();
            }
        };
    }

    @Override
    protected int getCustomRootEmptyViewId() {
        return R.layout.view_points_record_empty_view;
    }

    @Override
    protected PointsRecordAdapter getAdapter() {
        // The adapter is built over mDataList from the base class.
        return new PointsRecordAdapter(this, mDataList);
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mCurrentPage = 1;
        fetchServerData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Load-more keeps mCurrentPage as it is; after a failure it asks for the same page again,
        // because only success advances the counter.
        fetchServerData();
    }

    @Override
    protected void initView() {
        super.initView();
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("积分明细");

        // rl_to_get is looked up in the state view and may be absent, hence the null check;
        // tapping it only closes this screen.
        RelativeLayout mRlCreate = (RelativeLayout) mRootStateView.findViewById(R.id.rl_to_get);
        if (mRlCreate != null) {
            mRlCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finish();
                }
            });
        }

    }

    @Override
    protected void initData() {
        changeToLoadingState();
        fetchServerData();
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "jifenmingxi";
    }

    public void fetchServerData() {

        Map<String, String> params = new HashMap<>();
        // The page size comes from the base class's mLoadPageLimit, and both values are sent as
        // strings.
        params.put("limit", mLoadPageLimit + "");
        params.put("curpage", mCurrentPage + "");

        mCommCall = HttpApiUtils.get("v1/api/points/records", params, new ResultListCallBack<PointsRecordEntity>(PointsRecordEntity.class) {
            @Override
            public void onSuccess(String url, List<PointsRecordEntity> data, String msg) {

                // Both flags are true only for page 1, which tells the base class a first-page
                // load from an appended page; the counter advances only after the result is handed
                // over.
                dealStateAfterRefreshOrLoadMore(data, mCurrentPage == 1, (mCurrentPage == 1), true);
                mCurrentPage++;
            }

            @Override
            public void onFailure(int code, String msg, Throwable e, ProxyInfo proxyInfo) {
                // Failure passes null data and leaves mCurrentPage unchanged.
                dealStateAfterRefreshOrLoadMore(null, mCurrentPage == 1, (mCurrentPage == 1), true);
            }
        });
    }
}
