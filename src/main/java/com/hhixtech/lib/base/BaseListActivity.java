package com.hhixtech.lib.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.hhixtech.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A content screen that is one pull-to-refresh list of T. initView sets up the list with the
 * adapter from getAdapter (built over mDataList); the screen asks for its pages in onRefresh /
 * onLoadMore and hands each result to dealStateAfterRefreshOrLoadMore, which fills the list and
 * switches the refresh layout and the state view.
 * <p>
 * A screen that gives its own layout (getRealContentId) includes lib_base_list_content in it.
 */
public abstract class BaseListActivity<T, S extends CommonRecyclerAdapter<T>> extends BaseContentActivity
        implements OnRefreshListener, OnLoadMoreListener {

    /** The list's items; the adapter works on this same list. */
    protected ArrayList<T> mDataList = new ArrayList<>();
    protected S mCRAdapter;
    protected RecyclerView mListRv;
    protected SmartRefreshLayout mRefreshSrl;
    /** Page size: a page with fewer items is the last one. */
    protected int mLoadPageLimit = 20;

    protected abstract S getAdapter();

    @Override
    protected int getRealContentId() {
        return R.layout.lib_base_list_content;
    }

    @Override
    protected void initView() {
        mListRv = RefreshList.findList(mRealContent);
        mRefreshSrl = RefreshList.findRefreshLayout(mRealContent);
        mCRAdapter = getAdapter();
        RefreshList.setUp(mListRv, mRefreshSrl, getLayoutManager(), dividerConfig(), mCRAdapter,
                enablePullToRefresh(), enablePullToLoadMore(), this, this);
    }

    // ------------------------------------------------------------------ hooks

    protected boolean enablePullToRefresh() {
        return false;
    }

    protected boolean enablePullToLoadMore() {
        return false;
    }

    /** The list's layout manager; null for a vertical list. */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    /** Spacing around and between the items; no spacing by default. */
    protected DividerConfig dividerConfig() {
        return new DividerConfig();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    // ------------------------------------------------------------------ pages

    /**
     * Applies a page (see RefreshList.deal): dataList null means the request failed. The state
     * view then shows the list, the empty look, or the failed look when nothing is shown.
     */
    protected void dealStateAfterRefreshOrLoadMore(@Nullable List<T> dataList, boolean needClear, boolean isRefresh,
                                                   boolean needRefreshLatestItem) {
        RefreshList.Outcome outcome = RefreshList.deal(dataList, needClear, isRefresh, needRefreshLatestItem,
                mCRAdapter, mRefreshSrl, mLoadPageLimit);
        switch (outcome) {
            case FAILED:
                changeToFailState();
                break;
            case EMPTY:
                changeToSuccessState(true);
                break;
            case CONTENT:
                changeToSuccessState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Spacing of the list: topGap above the first row, bottomGap under the last, verticalDividerHeight
     * between rows, horizontalDividerWidth between columns (px).
     */
    public static class DividerConfig {
        int topGap;
        int bottomGap;
        int verticalDividerHeight;
        int horizontalDividerWidth;

        public DividerConfig topGap(int topGap) {
            this.topGap = topGap;
            return this;
        }

        public DividerConfig bottomGap(int bottomGap) {
            this.bottomGap = bottomGap;
            return this;
        }

        public DividerConfig verticalDividerHeight(int verticalDividerHeight) {
            this.verticalDividerHeight = verticalDividerHeight;
            return this;
        }

        public DividerConfig horizontalDividerWidth(int horizontalDividerWidth) {
            this.horizontalDividerWidth = horizontalDividerWidth;
            return this;
        }
    }
}
