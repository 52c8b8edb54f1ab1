// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
// registry serves. A FrameLayout that holds one content view, a header above it and a footer below it:
// pulling the content down at its top past the header's height refreshes, pulling it up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library class, which extends ViewGroup, lays the header and footer out beside the
 * content and takes part in nested scrolling, this stub is a FrameLayout that stacks all children
 * in place and moves them by translation, with no nested scrolling.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** A pull moves the content by this share of the finger's way. */
    private static final float DRAG_RATE = 0.5f;
    /** The farthest pull, in header / footer heights. */
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int SPRING_DURATION = 250;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    /** setEnableLoadMore was called, so setting a listener no longer changes mEnableLoadMore. */
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableFooterFollowWhenLoadFinished = false;
    protected boolean mFooterNoMoreData = false;

    protected RefreshState mState = RefreshState.None;

    /** The content's offset: > 0 pulled down (header shows), < 0 pulled up (footer shows). */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private int mDragStartSpinner;
    /** 0: not dragging, 1: pulling down, -1: pulling up, SWALLOW: the rest of the gesture is ignored. */
    private int mDragging;
    private static final int SWALLOW = 2;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
                placeHeader(child);
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                placeFooter(child);
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        // Where no header or footer is found among the children, the library asks its default
        // creators, which make its own animated header and footer; this stub adds a plain grey
        // line of text instead.
        if (mRefreshHeader == null) {
            setRefreshHeader(new DefaultHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new DefaultFooter(getContext()));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshContent == null && !(child instanceof RefreshInternal)) {
            mRefreshContent = child;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applySpinner();
    }

    // ------------------------------------------------------------------ header and footer

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        View view = header.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        placeHeader(view);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        View view = footer.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        placeFooter(view);
        footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    private void placeHeader(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).gravity = Gravity.TOP;
        }
        view.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
    }

    private void placeFooter(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LayoutParams) {
            ((LayoutParams) lp).gravity = Gravity.BOTTOM;
        }
        view.setVisibility(mSpinner < 0 ? VISIBLE : INVISIBLE);
    }

    // ------------------------------------------------------------------ settings

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            // a listener switches loading more on, unless the app has switched it itself
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mEnableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    // ------------------------------------------------------------------ refresh

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * The library passes through a released state before Refreshing; this stub sets Refreshing at
     * once and calls the listener while the content is still moving to the header's height.
     */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(final boolean success) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springBack();
                    }
                }, Math.max(0, delay));
            }
        });
        return this;
    }

    // ------------------------------------------------------------------ load more

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, footerHeight(), maxDrag(footerHeight()));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    if (noMoreData) {
                        setNoMoreData(true);
                    }
                    return;
                }
                setState(RefreshState.LoadFinish);
                int delay = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                if (noMoreData) {
                    setNoMoreData(true);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springBack();
                    }
                }, Math.max(0, delay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ------------------------------------------------------------------ dragging

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    float dy = ev.getY() - mDownY;
                    float dx = ev.getX() - mDownX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        int direction = dy > 0 ? 1 : -1;
                        if (canStartDrag(direction, ev)) {
                            startDrag(direction, ev);
                        }
                    }
                }
                if (mDragging == SWALLOW) {
                    return true;
                }
                if (mDragging != 0) {
                    onDrag(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    boolean swallowed = mDragging == SWALLOW;
                    mDragging = 0;
                    if (!swallowed) {
                        onRelease();
                    }
                    return true;
                }
                break;
            default:
                if (mDragging != 0) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canStartDrag(int direction, MotionEvent ev) {
        if (mRefreshContent == null) {
            return false;
        }
        // the touch point in the content's own coordinates
        float x = ev.getX() - mRefreshContent.getLeft() - mRefreshContent.getTranslationX();
        float y = ev.getY() - mRefreshContent.getTop() - mRefreshContent.getTranslationY();
        if (direction > 0) {
            // pulling down at the top: refresh
            if (mState == RefreshState.None) {
                return mEnableRefresh && !canScroll(mRefreshContent, -1, x, y);
            }
            return false;
        }
        if (mState != RefreshState.None || !mEnableLoadMore) {
            return false;
        }
        if (mFooterNoMoreData && !mEnableFooterFollowWhenLoadFinished) {
            return false;
        }
        return !canScroll(mRefreshContent, 1, x, y);
    }

    /** Whether the view under (x, y), or a view inside it there, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startDrag(int direction, MotionEvent ev) {
        mDragging = direction;
        mDragStartY = ev.getY();
        mDragStartSpinner = mSpinner;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // the content loses this gesture
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        // The library's automatic load-more also starts when a scroll or fling brings the content
        // to its end; this stub starts it only when an upward drag begins with the content already
        // at its end.
        if (direction < 0 && mEnableAutoLoadMore && !mFooterNoMoreData && mLoadMoreListener != null) {
            // pushed up at the end: load more now
            mDragging = SWALLOW;
            startLoadMore();
        }
    }

    private void onDrag(float y) {
        int spinner = mDragStartSpinner + (int) ((y - mDragStartY) * DRAG_RATE);
        if (mDragging > 0) {
            spinner = Math.max(0, Math.min(spinner, maxDrag(headerHeight())));
            setSpinner(spinner, true);
            setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            spinner = Math.min(0, Math.max(spinner, -maxDrag(footerHeight())));
            setSpinner(spinner, true);
            setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad && !mFooterNoMoreData) {
            startLoadMore();
        } else {
            springBack();
        }
    }

    private void springBack() {
        animateSpinner(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(RefreshState.None);
            }
        });
    }

    // ------------------------------------------------------------------ moving the content

    private void animateSpinner(int target, final AnimatorListenerAdapter end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(SPRING_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        if (end != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean mCancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCancelled) {
                        end.onAnimationEnd(animation);
                    }
                }
            });
        }
        mAnimator.start();
    }

    private void setSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            int h = headerHeight();
            mRefreshHeader.onMoving(dragging, spinner / (float) h, spinner, h, maxDrag(h));
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            int h = footerHeight();
            mRefreshFooter.onMoving(dragging, -spinner / (float) h, -spinner, h, maxDrag(h));
        }
    }

    private void applySpinner() {
        if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.setTranslationY(mSpinner - header.getHeight());
            header.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.setTranslationY(mSpinner + footer.getHeight());
            footer.setVisibility(mSpinner < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private int headerHeight() {
        int h = mRefreshHeader == null ? 0 : mRefreshHeader.getView().getHeight();
        return h > 0 ? h : dp(60);
    }

    private int footerHeight() {
        int h = mRefreshFooter == null ? 0 : mRefreshFooter.getView().getHeight();
        return h > 0 ? h : dp(60);
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ the plain header and footer

    /** What the plain header and footer share: a grey line of text that follows no drag. */
    private abstract static class StateText extends TextView {

        StateText(Context context, String text) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            setPadding(0, pad, 0, pad);
            setText(text);
        }

        @NonNull
        public View getView() {
            return this;
        }

        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }
    }

    /** The header used until one is set: a line of text telling the state. */
    private static class DefaultHeader extends StateText implements RefreshHeader {

        DefaultHeader(Context context) {
            super(context, "下拉刷新");
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 500;
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh:
                    setText("下拉刷新");
                    break;
                case ReleaseToRefresh:
                    setText("释放立即刷新");
                    break;
                case Refreshing:
                    setText("正在刷新...");
                    break;
                default:
                    break;
            }
        }
    }

    /** The footer used until one is set: a line of text telling the state. */
    private static class DefaultFooter extends StateText implements RefreshFooter {

        private boolean mNoMoreData;

        DefaultFooter(Context context) {
            super(context, "上拉加载更多");
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            if (!mNoMoreData) {
                setText(success ? "加载完成" : "加载失败");
            }
            return 300;
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            if (mNoMoreData) {
                return;
            }
            switch (newState) {
                case PullUpToLoad:
                    setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    setText("释放立即加载");
                    break;
                case Loading:
                    setText("正在加载...");
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            mNoMoreData = noMoreData;
            setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            return true;
        }
    }
}
