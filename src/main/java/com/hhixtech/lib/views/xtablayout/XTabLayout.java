/*
 * Keeps a list of Tab objects in step with a row of TextViews inside a scroll view, and draws the
 * indicator line in dispatchDraw. populateFromAdapter rebuilds all tabs whenever the linked
 * pager's adapter is replaced or reports a data change. Selection has two paths. A tap calls
 * selectTab, which recolours the tabs, scrolls the tab into view and notifies listeners, and one
 * of those listeners moves the pager. A swipe reports through TabLayoutOnPageChangeListener, which
 * moves the indicator on each scroll step and calls selectTab once a page is selected. Both paths
 * write the indicator position and offset, which only the drawing code reads.
 */
package com.hhixtech.lib.views.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar: a row of equally wide text tabs; the selected one is in the selected colour with an
 * indicator line drawn under it. After setupWithViewPager the tabs take the adapter's page titles,
 * a tap on a tab turns to that page, and the tabs and indicator line follow the paging.
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Holds the tab views; fill-viewport plus weight 1 on each tab makes them share the width
     * evenly.
     */
    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    /**
     * Called in list order; it may include the pager-driving listener added by setupWithViewPager.
     */
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private final int mIndicatorHeight;
    private int mNormalColor;
    private int mSelectedColor;
    /**
     * Null after the tabs are rebuilt with none, and getSelectedTabPosition then gives −1.
     */
    private Tab mSelectedTab;
    /** Where the indicator is while the pager scrolls: a position and the fraction towards the next one. */
    private int mIndicatorPosition;
    private float mIndicatorOffset;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private TabLayoutOnPageChangeListener mPageChangeListener;
    private OnTabSelectedListener mPagerSelector;
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilds every tab when the adapter calls notifyDataSetChanged, as registered in
            // setPagerAdapter.
            populateFromAdapter();
        }
    };
    /** The pager may get its adapter after setupWithViewPager. */
    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Ignores pagers this layout no longer follows.
            if (viewPager == mViewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    };

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab. */
    public static final class Tab {
        private final XTabLayout mParent;
        private final TextView mView;
        /**
         * Index in mTabs, set once in addTab; tabs are rebuilt rather than moved, so it matches
         * the current list.
         */
        private int mPosition;

        private Tab(XTabLayout parent, TextView view) {
            mParent = parent;
            mView = view;
        }

        public int getPosition() {
            return mPosition;
        }

        public View getView() {
            return mView;
        }

        public void select() {
            mParent.selectTab(this);
        }
    }

    /** Moves the tabs with a ViewPager. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Held weakly so the pager doesn't keep this layout alive; calls are dropped once the
         * layout is collected.
         */
        private final WeakReference<XTabLayout> mTabLayout;

        public TabLayoutOnPageChangeListener(XTabLayout tabLayout) {
            mTabLayout = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            XTabLayout tabLayout = mTabLayout.get();
            if (tabLayout != null) {
                // Moves only the indicator line; the text colours change when onPageSelected
                // selects the tab.
                tabLayout.setIndicator(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            XTabLayout tabLayout = mTabLayout.get();
            // Skips out-of-range pages and the tab already selected, so a tap that moved the pager
            // doesn't come back as a reselect.
            if (tabLayout != null && position >= 0 && position < tabLayout.getTabCount()
                    && tabLayout.getSelectedTabPosition() != position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width, so the weighted tabs fill
        // it.
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3 dp in pixels for the indicator's thickness.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        mNormalColor = 0xFF606372;
        mSelectedColor = ContextCompat.getColor(context, R.color.lib_view_blue);
        mIndicatorPaint.setColor(mSelectedColor);
        setWillNotDraw(false);
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Takes the listeners off the old pager first, so repeated calls don't stack listeners or
        // leave the old pager moving this layout.
        if (mViewPager != null) {
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
        }
        // The old pager-driving listener goes too; otherwise taps would keep paging the previous
        // pager.
        if (mPagerSelector != null) {
            mListeners.remove(mPagerSelector);
            mPagerSelector = null;
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            // With no pager, the adapter is dropped and every tab is removed.
            setPagerAdapter(null);
            return;
        }
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        mPageChangeListener = new TabLayoutOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Turns taps into page changes; the pager then reports onPageSelected back, and the check
        // in TabLayoutOnPageChangeListener stops that from looping.
        mPagerSelector = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        mListeners.add(mPagerSelector);
        // Builds the tabs now if the pager already has an adapter; otherwise
        // mAdapterChangeListener does it later.
        setPagerAdapter(viewPager.getAdapter());
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter) {
        // Unregisters from the old adapter so its changes no longer rebuild these tabs.
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        populateFromAdapter();
    }

    private void populateFromAdapter() {
        // Starts over each time: the old views, tabs and selection are dropped, and no listener is
        // told that the old selection went away.
        mStrip.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
        if (mPagerAdapter == null) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            CharSequence title = mPagerAdapter.getPageTitle(i);
            // A missing title gives an empty tab, so tab positions still match page positions.
            addTab(title == null ? "" : title);
        }
        if (!mTabs.isEmpty()) {
            // Selects the pager's current page, clamped to the last tab (current item 5 with 3
            // tabs selects tab 2); it is set directly, so no selection listener is called.
            int current = Math.min(mViewPager.getCurrentItem(), mTabs.size() - 1);
            Tab tab = mTabs.get(current);
            mSelectedTab = tab;
            mIndicatorPosition = current;
            mIndicatorOffset = 0;
            refreshColors();
        }
    }

    private void addTab(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setSingleLine();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        final Tab tab = new Tab(this, view);
        // The position is the index this tab will have once it is added below.
        tab.mPosition = mTabs.size();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        mTabs.add(tab);
        mStrip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // During a rebuild mSelectedTab is still null here, so each new tab first gets the normal
        // colour.
        refreshColors();
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        // Adding the same listener twice has no effect.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        mIndicatorPaint.setColor(selectedColor);
        refreshColors();
        invalidate();
    }

    void selectTab(Tab tab) {
        if (tab == null) {
            return;
        }
        Tab previous = mSelectedTab;
        // Works on a copy, so a listener may add or remove listeners while it is being called.
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        // Picking the tab that is already selected only reports a reselect; nothing is redrawn or
        // scrolled.
        if (previous == tab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        // Jumps the indicator to the tab; any later onPageScrolled call overrides this, so the
        // line follows the pager while it animates.
        mIndicatorPosition = tab.getPosition();
        mIndicatorOffset = 0;
        refreshColors();
        invalidate();
        scrollToTab(tab);
        // Unselect is reported before select; after a rebuild previous is null, so only
        // onTabSelected is called.
        if (previous != null) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(previous);
            }
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    private void scrollToTab(Tab tab) {
        View view = tab.getView();
        // Lines the tab's centre up with the view's centre: tab left 600, tab width 200 and view
        // width 1000 give 600 − 400 = 200; negative targets are clamped to 0.
        int target = view.getLeft() - (getWidth() - view.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    void setIndicator(int position, float offset) {
        mIndicatorPosition = position;
        mIndicatorOffset = offset;
        invalidate();
    }

    private void refreshColors() {
        for (Tab tab : mTabs) {
            tab.mView.setTextColor(tab == mSelectedTab ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws nothing when there are no tabs or the position reported by the pager is out of
        // range.
        if (mIndicatorPosition < 0 || mIndicatorPosition >= mTabs.size()) {
            return;
        }
        float[] from = indicatorBounds(mIndicatorPosition);
        float left = from[0];
        float right = from[1];
        // Moves both ends part of the way to the next tab: offset 0.25 from a line at 100–160
        // towards one at 400–480 gives left 175 and right 240.
        if (mIndicatorOffset > 0 && mIndicatorPosition + 1 < mTabs.size()) {
            float[] to = indicatorBounds(mIndicatorPosition + 1);
            left += (to[0] - from[0]) * mIndicatorOffset;
            right += (to[1] - from[1]) * mIndicatorOffset;
        }
        // The line sits at the bottom edge, just above the padding, and is drawn after the
        // children so it shows over them.
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(left, bottom - mIndicatorHeight, right, bottom);
        // A corner radius of half the height makes the ends round.
        canvas.drawRoundRect(mIndicatorRect, mIndicatorHeight / 2f, mIndicatorHeight / 2f, mIndicatorPaint);
    }

    /** The indicator spans the tab's text. */
    private float[] indicatorBounds(int position) {
        TextView view = mTabs.get(position).mView;
        // Measured with the tab's own paint, so a change of text size carries over; the tab
        // padding is not included.
        float textWidth = view.getPaint().measureText(view.getText().toString());
        float center = view.getLeft() + view.getWidth() / 2f;
        return new float[]{center - textWidth / 2f, center + textWidth / 2f};
    }
}
