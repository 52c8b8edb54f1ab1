/*
 * RecyclerView that enlarges a header image when the user keeps pulling down at the top of the
 * list. onTouchEvent tracks the pull from the first move seen while the list cannot scroll up,
 * damps it, and resizes the image through its layout params with the aspect ratio kept. On
 * release, an animator returns the image to its set size. Move events are consumed while zooming,
 * so the list itself does not scroll. Scroll callbacks are forwarded to one optional listener.
 */
package com.hhixtech.lib.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A list with a large picture (cover) at the top: pulling further down while the list is at its top
 * enlarges the cover; on release it springs back to its size. Scroll events are passed to
 * OnHeaderRecyclerViewScrollListener.
 */
public class HeadPullZoomRecyclerView extends RecyclerView {

    /** Finger movement is damped by this factor while zooming. */
    private static final float DAMPING = 0.5f;
    /**
     * Largest height as a multiple of the normal height: 600 px grows to at most 960 px.
     */
    private static final float MAX_SCALE = 1.6f;

    private ImageView mZoomView;
    private int mZoomWidth;
    private int mZoomHeight;
    /**
     * Y where the current pull began; -1 means no pull has started.
     */
    private float mStartY = -1;
    /**
     * True while the image is larger than normal because of a pull. It decides whether a release
     * or an upward move must restore the size.
     */
    private boolean mZooming;
    private OnHeaderRecyclerViewScrollListener mScrollListener;

    public interface OnHeaderRecyclerViewScrollListener {
        void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState);

        void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);
    }

    public HeadPullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public HeadPullZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A single internal listener forwards to mScrollListener, which may be changed or set to
        // null at any time.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mScrollListener != null) {
                    mScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /** The cover that zooms, with its normal size. */
    public void setZoomView(ImageView zoomView, int width, int height) {
        // width and height are the normal size that every zoom scales from and returns to; height
        // must be above 0 for zooming to run.
        mZoomView = zoomView;
        mZoomWidth = width;
        mZoomHeight = height;
        mZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setOnHeaderRecyclerViewScrollListener(OnHeaderRecyclerViewScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a zoom view or a size, touches behave as in a normal list.
        if (mZoomView == null || mZoomHeight <= 0) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // If the list can still scroll up, it is not at its top, so any pull start is
                // dropped.
                if (canScrollVertically(-1)) {
                    mStartY = -1;
                    break;
                }
                if (mStartY < 0) {
                    mStartY = e.getY();
                }
                // Example: a finger 100 px below the start gives a distance of 50 px, so with a
                // normal height of 600 the image becomes 650 px high.
                float distance = (e.getY() - mStartY) * DAMPING;
                if (distance > 0) {
                    mZooming = true;
                    setZoomHeight((int) Math.min(mZoomHeight * MAX_SCALE, mZoomHeight + distance));
                    return true;
                }
                // Moving back above the start ends the zoom at once, and the event then scrolls
                // the list.
                if (mZooming) {
                    setZoomHeight(mZoomHeight);
                    mZooming = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (mZooming) {
                    mZooming = false;
                    // The event is consumed so the release after a zoom does not fling the list.
                    restore();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        // Width follows the height ratio: a 1080 x 600 image at height 650 becomes 1170 wide.
        lp.width = mZoomWidth * height / mZoomHeight;
        mZoomView.setLayoutParams(lp);
    }

    private void restore() {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Animates from the current height back to the normal height over 200 ms, resizing on each
        // frame.
        ValueAnimator animator = ValueAnimator.ofInt(lp.height, mZoomHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
