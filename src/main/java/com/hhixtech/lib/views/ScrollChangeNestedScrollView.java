/*
 * Tracks whether a finger is down from touch events and labels each scroll callback as touch or
 * fling from that. A delayed runnable acts as a debounce that reports idle once positions stop
 * changing. The runnable is reposted on every scroll change, so idle fires IDLE_DELAY ms after the
 * last one.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * NestedScrollView that reports its scroll position and state. state is one of SCROLL_STATE_*:
 * dragged by a finger, flinging after the finger left, stopped.
 */
public class ScrollChangeNestedScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH = 1;
    public static final int SCROLL_STATE_FLING = 2;
    /** A scroll with no new position for this long counts as stopped. */
    private static final long IDLE_DELAY = 80;

    private OnScrollChangedViewListener mListener;
    private boolean mTouching;
    private int mState = SCROLL_STATE_IDLE;

    /**
     * Idle is reported with old and new positions equal, because the view has not moved since the
     * last report.
     */
    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            mState = SCROLL_STATE_IDLE;
            if (mListener != null) {
                mListener.onScrollChanged(mState, getScrollX(), getScrollY(), getScrollX(), getScrollY());
            }
        }
    };

    public interface OnScrollChangedViewListener {
        void onScrollChanged(int state, int l, int t, int oldl, int oldt);
    }

    public ScrollChangeNestedScrollView(Context context) {
        super(context);
    }

    public ScrollChangeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedViewListener(OnScrollChangedViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Up and cancel clear the flag, so scrolling that goes on after the finger lifts is
        // reported as a fling.
        mTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mState = mTouching ? SCROLL_STATE_TOUCH : SCROLL_STATE_FLING;
        if (mListener != null) {
            mListener.onScrollChanged(mState, l, t, oldl, oldt);
        }
        // Removing before posting keeps a single pending idle check; without it, each scroll step
        // would queue its own idle report.
        removeCallbacks(mIdleCheck);
        postDelayed(mIdleCheck, IDLE_DELAY);
    }
}
