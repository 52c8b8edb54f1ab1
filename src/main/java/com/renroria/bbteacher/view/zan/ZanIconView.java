/*
 * An image view that switches between a liked and a not-liked drawable and plays a scale pulse on
 * request. setChecked swaps the picture and the selected flag together. zanAnimation builds a new
 * AnimatorSet on each call after cancelling the running one. onDetachedFromWindow cancels any
 * animation and resets the scale, so a reused view is not left enlarged.
 */
package com.renroria.bbteacher.view.zan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.renroria.bbteacher.R;

/**
 * Like icon: two pictures, liked / not liked; on a like it grows and springs back.
 */
public class ZanIconView extends AppCompatImageView {

    private static final long ANIMATION_DURATION = 400;
    /**
     * Peak scale of the pulse: 1.4 means 140% of the normal size on both axes.
     */
    private static final float ANIMATION_SCALE = 1.4f;

    private AnimatorSet mAnimator;

    public ZanIconView(Context context) {
        this(context, null);
    }

    public ZanIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZanIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A new icon shows the not-liked picture until setChecked is called.
        setImageResource(R.drawable.zan_off);
    }

    /**
     * true shows the liked picture, false the not-liked picture.
     */
    public void setChecked(boolean checked) {
        setImageResource(checked ? R.drawable.zan_on : R.drawable.zan_off);
        setSelected(checked);
    }

    /**
     * The like animation: the icon grows, then springs back to its size.
     */
    public void zanAnimation() {
        // Cancelling first means a quick second tap restarts the pulse from scale 1, instead of
        // two animators writing scaleX and scaleY at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, ANIMATION_SCALE, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, ANIMATION_SCALE, 1f);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(scaleX, scaleY);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new OvershootInterpolator());
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // A cancelled animation leaves the scale wherever it stopped, for example 1.3, so it is
        // set back to 1 by hand.
        setScaleX(1f);
        setScaleY(1f);
        super.onDetachedFromWindow();
    }
}
