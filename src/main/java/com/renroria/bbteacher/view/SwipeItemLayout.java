/*
 * Swiping reveals the menu by scrolling this view's own content: the menu children are laid out to
 * the right of the row, so a scrollX between 0 and the menu width shows that much of the menu. A
 * touch starts in onInterceptTouchEvent, and startDragIfHorizontal sets mDragging once the move is
 * clearly sideways. onTouchEvent then follows the finger with clamped scrollTo calls. On release,
 * smoothScrollTo starts the OverScroller, and computeScroll applies each frame until the animation
 * ends. Open or closed is not stored separately; it is read from getScrollX.
 */
package com.renroria.bbteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

/**
 * A row that shows a menu when swiped left. The first child view is the row's content and fills the
 * whole row; the other child views are the menu, laid in order to the right of the content and as
 * tall as it. Released after swiping left past half the menu width it opens, otherwise it closes;
 * while open, a tap on the content closes it.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Length in milliseconds of the open and close animations, passed to startScroll.
     */
    private static final int ANIMATION_DURATION = 250;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    /**
     * The down position is used to test whether the move has passed touch slop; mLastX holds the
     * previous x, so each move scrolls only by its own step.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /** It was open at the touch down, and this tap hit the content */
    private boolean mTapToClose;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Closes the menu.
     */
    public void close() {
        smoothScrollTo(0);
    }

    private void open() {
        smoothScrollTo(getMenuWidth());
    }

    /**
     * Any positive scroll counts as open, including a menu only partly shown during a drag or an
     * animation.
     */
    private boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * Before the first measure, or with no visible menu child, this is 0, and that turns off
     * dragging in startDragIfHorizontal and onTouchEvent.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                width += menu.getMeasuredWidth();
            }
        }
        return width;
    }

    private void smoothScrollTo(int x) {
        int dx = x - getScrollX();
        if (dx == 0) {
            return;
        }
        // The running animation is stopped first, so the new one starts from the current scrollX
        // rather than jumping.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, dx, 0, ANIMATION_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which ends the redraw
        // loop started by postInvalidateOnAnimation.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            // Only when the parent sets no width does the row take the content's width; otherwise
            // it takes the full size it is given.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
            height = content.getMeasuredHeight();
        }
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int menuHeight = MeasureSpec.makeMeasureSpec(Math.max(height - getPaddingTop() - getPaddingBottom(), 0),
                MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                LayoutParams lp = menu.getLayoutParams();
                // A positive layout width is used exactly; match_parent and wrap_content both
                // become "at most the row width".
                int menuWidth = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                menu.measure(menuWidth, menuHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        // Menu children fill from the top padding to the bottom padding, while the content keeps
        // its own measured height.
        int bottom = b - t - getPaddingBottom();
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content fills the row's width; the menu follows on its right
            int width = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(left, top, left + width, i == 0 ? top + child.getMeasuredHeight() : bottom);
            left += width;
        }
        // If the menu got narrower since the last layout, the scroll is pulled back so no empty
        // space shows past the menu.
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Close when the row is recycled, so a row with new data is not left open
        mScroller.abortAnimation();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mScroller.abortAnimation();
                // Tap on content while open: intercept it, to close rather than click the content
                mTapToClose = isOpen() && ev.getX() + getScrollX() < getWidth();
                return mTapToClose;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Returning false when there is no menu leaves the gesture to the parent.
                return getMenuWidth() > 0;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfHorizontal(ev);
                }
                if (mDragging) {
                    // Moving left makes x smaller and the scroll larger. Example: scrollX 40,
                    // mLastX 200, now 190 gives 50, which is then kept between 0 and the menu
                    // width.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // With a 120 px menu, release at 61 opens and release at 60 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (mTapToClose) {
                    close();
                } else {
                    performClick();
                }
                mDragging = false;
                mTapToClose = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag or tap-to-close settles on the nearer end instead of staying
                // half open.
                if (mDragging || mTapToClose) {
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                mDragging = false;
                mTapToClose = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moved sideways past touch slop, more than vertically: start dragging; list may not intercept */
    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Either sideways direction counts. Disallowing intercept keeps a scrolling parent from
        // taking over the rest of this gesture.
        if (getMenuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mTapToClose = false;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }
}
