package com.hhixtech.lib.base;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hhixtech.lib.R;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * The pull-to-refresh list shared by BaseListActivity and BaseListFragment: setting it up, and
 * what a page of data (or a failed request) does to the adapter, the refresh layout and the
 * screen's state.
 */
final class RefreshList {

    /** The state the screen shows after a page arrived. */
    enum Outcome {
        /** The request failed and nothing is shown: the failed look. */
        FAILED,
        /** Nothing to show: the empty look. */
        EMPTY,
        /** The list. */
        CONTENT,
        /** The request failed but earlier items stay shown: no change. */
        UNCHANGED
    }

    private RefreshList() {
    }

    static RecyclerView findList(View content) {
        return content.findViewById(R.id.lib_base_list);
    }

    static SmartRefreshLayout findRefreshLayout(View content) {
        return content.findViewById(R.id.lib_base_refresh);
    }

    /**
     * Sets up the list (layout manager, spacing, adapter) and the refresh layout (circle header
     * and footer, which pulls are on, the listeners).
     */
    static void setUp(RecyclerView list, SmartRefreshLayout refreshLayout, @Nullable RecyclerView.LayoutManager layoutManager,
                      @Nullable BaseListActivity.DividerConfig dividerConfig, RecyclerView.Adapter<?> adapter,
                      boolean enableRefresh, boolean enableLoadMore,
                      OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        list.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(list.getContext()));
        if (dividerConfig != null) {
            list.addItemDecoration(new DividerDecoration(dividerConfig));
        }
        list.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new IxCircleHeader(refreshLayout.getContext()));
        refreshLayout.setRefreshFooter(new IxCircleFooter(refreshLayout.getContext()));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(enableLoadMore);
    }

    /**
     * Applies a page. dataList null means the request failed, an empty list that there was
     * nothing. needClear empties the adapter first (even when the request failed). A page
     * shorter than pageLimit is the last one: the refresh layout then says there is no more.
     */
    static <T> Outcome deal(@Nullable List<T> dataList, boolean needClear, boolean isRefresh,
                            boolean needRefreshLatestItem, CommonRecyclerAdapter<T> adapter,
                            SmartRefreshLayout refreshLayout, int pageLimit) {
        if (needClear) {
            adapter.clear();
        }
        boolean hasData = dataList != null && !dataList.isEmpty();
        boolean noMore = dataList != null && dataList.size() < pageLimit;
        if (hasData) {
            adapter.addMoreDatas(dataList, needRefreshLatestItem);
        }
        if (refreshLayout != null) {
            if (isRefresh) {
                refreshLayout.setNoMoreData(noMore);
                refreshLayout.finishRefresh(dataList != null);
            } else if (dataList == null) {
                refreshLayout.finishLoadMore(0, false, false);
            } else if (noMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        boolean empty = adapter.getDatas() == null || adapter.getDatas().isEmpty();
        if (dataList == null) {
            return empty ? Outcome.FAILED : Outcome.UNCHANGED;
        }
        return empty ? Outcome.EMPTY : Outcome.CONTENT;
    }

    /**
     * Spacing from a DividerConfig: topGap above the first row, bottomGap under the last row,
     * verticalDividerHeight between rows and horizontalDividerWidth between columns.
     */
    private static final class DividerDecoration extends RecyclerView.ItemDecoration {

        private final BaseListActivity.DividerConfig mConfig;

        DividerDecoration(BaseListActivity.DividerConfig config) {
            mConfig = config;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int count = state.getItemCount();
            int spanCount = 1;
            int spanIndex = 0;
            int spanSize = 1;
            int row = position;
            int lastRow = count - 1;
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                spanCount = grid.getSpanCount();
                spanIndex = lookup.getSpanIndex(position, spanCount);
                spanSize = lookup.getSpanSize(position);
                row = lookup.getSpanGroupIndex(position, spanCount);
                lastRow = lookup.getSpanGroupIndex(count - 1, spanCount);
            }
            int gap = mConfig.horizontalDividerWidth;
            // Each cell gives up its share of the gaps, so all cells of a row stay equally wide.
            outRect.left = spanIndex * gap / spanCount;
            outRect.right = gap - (spanIndex + spanSize) * gap / spanCount;
            outRect.top = row == 0 ? mConfig.topGap : mConfig.verticalDividerHeight;
            outRect.bottom = row == lastRow ? mConfig.bottomGap : 0;
        }
    }
}
