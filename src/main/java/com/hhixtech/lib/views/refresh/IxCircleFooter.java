/*
 * Load-more footer for SmartRefreshLayout, updated by the layout's callbacks. Dragging turns the
 * circle by the pull fraction. onStartAnimator spins it without end while loading, and onFinish
 * stops it and shows a failure text if loading failed. Each state change sets the hint.
 * setNoMoreData hides the circle and fixes the text, and mNoMoreData makes every other callback
 * leave the view alone until it is cleared.
 */
package com.hhixtech.lib.views.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Load-more footer: a turning circle while the next page loads; once everything is loaded it
 * only says so.
 */
public class IxCircleFooter extends LinearLayout implements RefreshFooter {

    private ImageView mImage;
    private TextView mText;
    /**
     * While true, drag, animation and state callbacks leave the circle and text untouched.
     */
    private boolean mNoMoreData;

    public IxCircleFooter(Context context) {
        this(context, null);
    }

    public IxCircleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        LayoutInflater.from(context).inflate(R.layout.lib_base_refresh_circle, this, true);
        mImage = findViewById(R.id.lib_base_refresh_image);
        mText = findViewById(R.id.lib_base_refresh_text);
        mText.setText(R.string.lib_base_load_more);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging && !mNoMoreData) {
            // Rotation follows the pull: half the drag distance turns the circle 180 degrees.
            mImage.setRotation(360f * percent);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mNoMoreData) {
            return;
        }
        // Pivots on the image centre, one full turn every 800 ms at constant speed, repeating
        // until cleared.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mImage.startAnimation(rotate);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops the spin and undoes any drag rotation, so the next pull starts from zero.
        mImage.clearAnimation();
        mImage.setRotation(0);
        if (!mNoMoreData && !success) {
            mText.setText(R.string.lib_base_load_failed);
        }
        // Zero asks the layout for no extra delay before finishing.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        // States without their own hint keep whatever text is shown.
        switch (newState) {
            case None:
            case PullUpToLoad:
                mText.setText(R.string.lib_base_load_more);
                break;
            case ReleaseToLoad:
                mText.setText(R.string.lib_base_load_release);
                break;
            case Loading:
                mText.setText(R.string.lib_base_loading_more);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        // Any running spin stops; clearing the flag shows the circle again with the load-more
        // hint.
        mImage.clearAnimation();
        mImage.setVisibility(noMoreData ? GONE : VISIBLE);
        mText.setText(noMoreData ? R.string.lib_base_no_more : R.string.lib_base_load_more);
        return true;
    }
}
