/*
 * Tests BaseListActivity through a small subclass, ListActivity, whose adapter shows each string
 * in a plain TextView. Each test calls dealStateAfterRefreshOrLoadMore directly with lists built
 * by items, using the same flag patterns for a refresh, a load-more and a failure. It then reads
 * mDataList, the visibility and state of mRootStateView, mRealContent, and the footer text inside
 * mRefreshSrl. setUp builds a new activity for every test, so earlier pages only come from calls
 * within the same test.
 */
package com.hhixtech.lib.base;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paging rule of the list screens: a page shorter than mLoadPageLimit is the last one, and
 * after a page the state view shows the list, the empty look, or the failed look.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseListPagingTest {

    private ListActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any page is fed in.
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
    }

    @Test
    public void refreshShorterThanAPageIsTheLastPage() {
        // 3 items is below mLoadPageLimit, which the load-more test implies is 20, so this first
        // page is also the last.
        activity.dealStateAfterRefreshOrLoadMore(items(0, 3), true, true, false);

        assertEquals(3, activity.mDataList.size());
        assertEquals(View.GONE, activity.mRootStateView.getVisibility());
        assertEquals(View.VISIBLE, activity.mRealContent.getVisibility());
        assertEquals(activity.getString(R.string.lib_base_no_more), footerText());
    }

    @Test
    public void fullPagesKeepLoadingUntilAShortOne() {
        // A page of exactly mLoadPageLimit items leaves the footer offering more.
        activity.dealStateAfterRefreshOrLoadMore(items(0, activity.mLoadPageLimit), true, true, false);
        assertEquals(activity.getString(R.string.lib_base_load_more), footerText());

        // A load-more appends rather than replaces: 20 + 5 = 25 items, with item 24 last. Because
        // 5 < 20, the footer switches to no more.
        activity.dealStateAfterRefreshOrLoadMore(items(20, 5), false, false, true);

        assertEquals(25, activity.mDataList.size());
        assertEquals("item 24", activity.mDataList.get(24));
        assertEquals(activity.getString(R.string.lib_base_no_more), footerText());
    }

    @Test
    public void refreshWithNothingShowsTheEmptyState() {
        // The list is filled first, so the empty refresh that follows has to clear it and not
        // append to it.
        activity.dealStateAfterRefreshOrLoadMore(items(0, 4), true, true, false);

        activity.dealStateAfterRefreshOrLoadMore(Collections.<String>emptyList(), true, true, false);

        assertEquals(0, activity.mDataList.size());
        assertEquals(View.VISIBLE, activity.mRootStateView.getVisibility());
        // NoData marks an empty but successful reply. A null list gives Failed instead, as in the
        // first-load test below.
        assertEquals(ListEmptyView.LoadingState.NoData, activity.mRootStateView.getLoadingState());
        assertEquals(activity.getString(R.string.lib_base_no_more), footerText());
    }

    @Test
    public void failedLoadMoreKeepsTheShownItems() {
        activity.dealStateAfterRefreshOrLoadMore(items(0, activity.mLoadPageLimit), true, true, false);

        // A null list on load-more counts as a failure. The 20 items already shown stay, and the
        // state view stays hidden over them.
        activity.dealStateAfterRefreshOrLoadMore(null, false, false, false);

        assertEquals(activity.mLoadPageLimit, activity.mDataList.size());
        assertEquals(View.GONE, activity.mRootStateView.getVisibility());
    }

    @Test
    public void failedFirstLoadShowsTheFailedState() {
        activity.dealStateAfterRefreshOrLoadMore(null, true, true, false);

        assertEquals(View.VISIBLE, activity.mRootStateView.getVisibility());
        assertEquals(ListEmptyView.LoadingState.Failed, activity.mRootStateView.getLoadingState());
    }

    /**
     * Reads the footer text from the direct children of the refresh layout. It fails with "no
     * footer" if there is no IxCircleFooter among them.
     */
    private String footerText() {
        // The refresh layout ends a load-more in a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup refresh = activity.mRefreshSrl;
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View child = refresh.getChildAt(i);
            if (child instanceof IxCircleFooter) {
                return ((TextView) child.findViewById(R.id.lib_base_refresh_text)).getText().toString();
            }
        }
        throw new AssertionError("no footer");
    }

    /**
     * For example, items(20, 5) gives "item 20" to "item 24", continuing the names of a first page
     * of 20.
     */
    private static List<String> items(int from, int count) {
        List<String> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            list.add("item " + i);
        }
        return list;
    }

    /**
     * initData does nothing, so the list only receives the pages the tests pass in by hand.
     */
    public static class ListActivity extends BaseListActivity<String, TextAdapter> {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme has to be in place before super.onCreate inflates the AppCompat
            // views.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected TextAdapter getAdapter() {
            return new TextAdapter(this, mDataList);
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
        protected void initData() {
        }
    }

    /**
     * Rows are TextViews created in code, so the adapter needs no layout resource.
     */
    static class TextAdapter extends CommonRecyclerAdapter<String> {

        TextAdapter(android.content.Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, String data) {
            ((TextView) viewHolder.itemView).setText(data);
        }
    }
}
