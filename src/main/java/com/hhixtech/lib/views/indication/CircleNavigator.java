/*
 * Draws one dot per page for a MagicIndicator, centred in the view, with the dot at mCurrentIndex
 * filled and the others stroked. Size comes from the count, radius, spacing and padding, so
 * setters that change geometry request a new layout as well as a redraw. onPageSelected is the
 * only navigator callback that changes anything; it stores the index and redraws.
 */
package com.hhixtech.lib.views.indication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Dot indicator for MagicIndicator: circleCount hollow dots, the current page's dot filled.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCircleCount;
    private int mRadius;
    private int mCircleSpacing;
    private int mCircleColor = 0xFF00B2FE;
    private int mCurrentIndex;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = (int) (3 * density);
        mCircleSpacing = (int) (8 * density);
        // Stroke width of one dp, used for the hollow dots.
        mPaint.setStrokeWidth(density);
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        mCircleSpacing = circleSpacing;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 dots of radius 6 px with 16 px spacing give 60 + 64 = 124 px plus padding and
        // 2 px.
        int width = mCircleCount * mRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing
                + getPaddingLeft() + getPaddingRight() + 2;
        int height = mRadius * 2 + getPaddingTop() + getPaddingBottom() + 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) {
            return;
        }
        // Width of the dots alone; halving what remains centres them in the view.
        float total = mCircleCount * mRadius * 2 + (mCircleCount - 1) * mCircleSpacing;
        // Starts at the centre of the first dot, hence the added radius.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        for (int i = 0; i < mCircleCount; i++) {
            // One paint serves all dots; only the style changes between the current dot and the
            // rest.
            mPaint.setStyle(i == mCurrentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mCircleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
