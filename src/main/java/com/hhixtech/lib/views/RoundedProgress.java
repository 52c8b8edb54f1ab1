/*
 * Draws a horizontal capsule: a full-width grey track, then a fill from the left that covers the
 * progress percent of the view width. Both shapes have ends rounded to half the height.
 * setProgress clamps the value and invalidates; the two-argument form sets the fill colour first,
 * so onDraw reads the latest progress and colour.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.hhixtech.lib.R;

/**
 * Rounded progress bar (space used in the cloud drive), progress 0~100. Its colour is
 * getProgressColor(), and getProgressColorRed() when it is nearly full.
 */
public class RoundedProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mColor;

    public RoundedProgress(Context context) {
        this(context, null);
    }

    public RoundedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getContext() is already set by the super constructor, so the colour resource can be read
        // here.
        mColor = getProgressColor();
    }

    public int getProgressColor() {
        return ContextCompat.getColor(getContext(), R.color.lib_view_blue);
    }

    public int getProgressColorRed() {
        return ContextCompat.getColor(getContext(), R.color.lib_view_red);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgress(int progress, int color) {
        mColor = color;
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2f;
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.lib_view_divider));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mProgress > 0) {
            // The fill is never narrower than the height, so a small value still draws a full
            // circle. For example, at width 400 and height 20, 3% gives 12, which is raised to 20.
            mRect.set(0, 0, Math.max(h, getWidth() * mProgress / 100f), h);
            mPaint.setColor(mColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
