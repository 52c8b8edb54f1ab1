/*
 * Builds a pull-to-refresh list in the content area. initView finds the RecyclerView and
 * SmartRefreshLayout in the fixed list layout, gets the subclass's adapter, and hands both to
 * RefreshList.setUp, with this fragment as the refresh and load-more listener. A subclass loads
 * data in onRefresh or onLoadMore and passes each result to dealStateAfterRefreshOrLoadMore. That
 * method lets RefreshList.deal fill the adapter and close the pull, then maps the outcome onto the
 * screen state.
 */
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
 * Fragment twin of BaseListActivity: one pull-to-refresh list of T under the state view.
 */
public abstract class BaseListFragment<T, S extends CommonRecyclerAdapter<T>> extends BaseContentFragment
        implements OnRefreshListener, OnLoadMoreListener {

    /** The list's items; the adapter works on this same list. */
    protected ArrayList<T> mDataList = new ArrayList<>();
    protected S mCRAdapter;
    protected RecyclerView mListRv;
    protected SmartRefreshLayout mRefreshSrl;
    /** Page size: a page with fewer items is the last one. */
    protected int mLoadPageLimit = 20;

    /**
     * Called once, in initView; the result must not be null, since every page is applied through
     * its methods.
     */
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
        // The divider config is null, so no spacing decoration is added.
        RefreshList.setUp(mListRv, mRefreshSrl, getLayoutManager(), null, mCRAdapter,
                enablePullToRefresh(), enablePullToLoadMore(), this, this);
    }

    /**
     * Both pulls are off by default, so the listener methods below are reached only when a
     * subclass returns true here.
     */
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

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Applies a page, as BaseListActivity.dealStateAfterRefreshOrLoadMore does.
     */
    protected void dealStateAfterRefreshOrLoadMore(@Nullable List<T> dataList, boolean needClear, boolean isRefresh,
                                                   boolean needRefreshLatestItem) {
        // With mLoadPageLimit 20, a load-more page of 7 items is appended, the footer shows no
        // more data and the outcome is CONTENT; a null list with needClear empties the adapter
        // first, giving FAILED.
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
            // UNCHANGED lands here: the request failed but earlier items remain, so the screen
            // keeps its state.
            default:
                break;
        }
    }
}
