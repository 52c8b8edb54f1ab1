/*
 * Shows pull-to-refresh progress as an image and a status text, driven by the refresh layout's
 * callbacks. While the user drags, onMoving turns the image in step with the pull. onStartAnimator
 * swaps in the progress image and starts an endless spin. onFinish stops the spin, shows the
 * success or failure image and text, and returns how long to keep them. onStateChanged puts the
 * progress image back on None or PullDownToRefresh and sets the text for each state, while the
 * setters change the image ids that these callbacks read.
 */
package com.hhixtech.lib.views.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-to-refresh header: a circle that turns with the pull and keeps turning while refreshing,
 * then shows the success or failure image for a moment, with a line of text telling the state.
 */
public class IxCircleHeader extends LinearLayout implements RefreshHeader {

    /** How long the success / failure image stays after refreshing, in ms. */
    private static final int FINISH_DELAY = 500;

    protected ImageView mImage;
    protected TextView mText;
    /**
     * Drawable shown while pulling and spinning; it is set again on each reset to None or
     * PullDownToRefresh, which replaces any success or failure image left by onFinish.
     */
    private int mProgressImg = R.drawable.lib_base_refresh_progress;
    private int mLoadingSuccessImg = R.drawable.lib_base_refresh_success;
    private int mLoadingFailedImg = R.drawable.lib_base_refresh_failed;
    /**
     * A fresh animation is built on each onStartAnimator; onFinish takes it off the image with
     * clearAnimation.
     */
    private RotateAnimation mRotate;

    public IxCircleHeader(Context context) {
        this(context, null);
    }

    public IxCircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels for the current screen, e.g. 48 px at density 3, used only for the top
        // and bottom padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        // attachToRoot is true, so the inflated views become children of this layout and the two
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lib_base_refresh_circle, this, true);
        mImage = findViewById(R.id.lib_base_refresh_image);
        mText = findViewById(R.id.lib_base_refresh_text);
        mText.setText(R.string.lib_base_refresh_pull);
    }

    /**
     * Changes only the text colour; the white subclass calls this from its constructor.
     */
    public void setmTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * Also sets the image at once, so a new progress image shows before the next state change; the
     * success and failure setters only store the id for the next onFinish.
     */
    public void setProgressImg(int resId) {
        mProgressImg = resId;
        mImage.setImageResource(resId);
    }

    public void setLoadingSuccessImg(int resId) {
        mLoadingSuccessImg = resId;
    }

    public void setLoadingFailedImg(int resId) {
        mLoadingFailedImg = resId;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Turns only while the finger drags, by 360 times percent, so a percent of 0.5 gives 180
        // degrees; after release the last angle stays until onStartAnimator or onFinish.
        if (isDragging) {
            mImage.setRotation(360f * percent);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mImage.setImageResource(mProgressImg);
        // Pivot at the image centre (0.5 of its own size on both axes), one turn every 800 ms at a
        // steady speed, repeated until onFinish clears it.
        mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setDuration(800);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setInterpolator(new LinearInterpolator());
        mImage.startAnimation(mRotate);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // clearAnimation stops the spin and setRotation(0) undoes any angle left by onMoving, so
        // the result image shows upright.
        mImage.clearAnimation();
        mImage.setRotation(0);
        mImage.setImageResource(success ? mLoadingSuccessImg : mLoadingFailedImg);
        mText.setText(success ? R.string.lib_base_refresh_success : R.string.lib_base_refresh_failed);
        // Returned to the refresh layout as the time in ms to keep the result shown before the
        // header closes.
        return FINISH_DELAY;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here fall to default and keep whatever image and text were shown last,
        // such as what onFinish set.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mImage.setImageResource(mProgressImg);
                mText.setText(R.string.lib_base_refresh_pull);
                break;
            case ReleaseToRefresh:
                mText.setText(R.string.lib_base_refresh_release);
                break;
            case Refreshing:
                mText.setText(R.string.lib_base_refreshing);
                break;
            default:
                break;
        }
    }
}
