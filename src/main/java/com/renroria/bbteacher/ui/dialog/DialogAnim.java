/*
 * Builds unstarted animators for dialog views, so callers must call start() themselves. One is a
 * pop-in that grows from nothing with a slight overshoot, one shrinks from ten times size while
 * fading in, and one is a plain fade-in.
 */
package com.renroria.bbteacher.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class DialogAnim {
    /**
     * Both axes scale from 0 to 1 together over 300 ms. The overshoot interpolator with tension
     * 1.2 lets the view pass full size briefly before settling.
     */
    public static AnimatorSet scale(View mViewHolder) {
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mViewHolder, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mViewHolder, "scaleY", 0.0f, 1.0f);
        AnimatorSet objectAnimSet = new AnimatorSet();
        objectAnimSet.setDuration(300);
        objectAnimSet.setInterpolator(new OvershootInterpolator(1.2f));
        objectAnimSet.playTogether(animatorScaleX, animatorScaleY);
        return objectAnimSet;
    }

    /**
     * The interpolator is set on each scale animator rather than on the set. Only the shrink from
     * 10x to 1x overshoots, and the alpha fade keeps its own default interpolator.
     */
    public static AnimatorSet scaleScore(View mViewHolder) {
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mViewHolder, "scaleX", 10.0f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mViewHolder, "scaleY", 10.0f, 1.0f);
        animatorScaleX.setInterpolator(new OvershootInterpolator(1.2f));
        animatorScaleY.setInterpolator(new OvershootInterpolator(1.2f));

        ObjectAnimator alpha = ObjectAnimator.ofFloat(mViewHolder, "alpha", 0.0f, 1.0f);

        AnimatorSet objectAnimSet = new AnimatorSet();
        objectAnimSet.setDuration(300);
        objectAnimSet.playTogether(animatorScaleX, animatorScaleY, alpha);

        return objectAnimSet;
    }

    /**
     * A single 300 ms fade from transparent to opaque, with no scaling.
     */
    public static ObjectAnimator alpha(View mViewHolder) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mViewHolder, "alpha", 0.0f, 1.0f);
        alpha.setDuration(300);
        return alpha;
    }
}
