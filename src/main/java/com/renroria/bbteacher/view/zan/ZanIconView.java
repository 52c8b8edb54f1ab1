package com.renroria.bbteacher.view.zan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.renroria.bbteacher.R;

/**
 * 点赞图标：已赞 / 未赞两种图，点赞时放大再弹回。
 */
public class ZanIconView extends AppCompatImageView {

    private static final long ANIMATION_DURATION = 400;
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
        setImageResource(R.drawable.zan_off);
    }

    /**
     * true 显示已赞的图，false 显示未赞的图。
     */
    public void setChecked(boolean checked) {
        setImageResource(checked ? R.drawable.zan_on : R.drawable.zan_off);
        setSelected(checked);
    }

    /**
     * 点赞的动画：图标放大后弹回原大小。
     */
    public void zanAnimation() {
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
        setScaleX(1f);
        setScaleY(1f);
        super.onDetachedFromWindow();
    }
}
