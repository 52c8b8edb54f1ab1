/*
 * Draws one rounded bar per page for a MagicIndicator, centred in the view, with the bar at
 * mCurrentIndex longer and in the selected colour. totalWidth serves both measuring and drawing,
 * and it counts exactly one long bar. Setters that change the count or spacing request a new
 * layout. Colour setters only redraw. onPageSelected stores the index and redraws.
 */
package com.hhixtech.lib.views.indication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Short-line indicator for MagicIndicator (banners): lineCount short lines, the current page's line
 * longer and in the selected colour.
 */
public class LineNavigator extends View implements IPagerNavigator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Widths and height are fixed in dp at construction; only the count, spacing and colours can
     * change later.
     */
    private final int mLineWidth;
    private final int mSelectedLineWidth;
    private final int mLineHeight;
    private int mLineCount;
    private int mLineSpacing;
    /**
     * Half-transparent white for the other bars, opaque white for the current one.
     */
    private int mNormalColor = 0x80FFFFFF;
    private int mSelectColor = 0xFFFFFFFF;
    private int mCurrentIndex;

    public LineNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineWidth = (int) (8 * density);
        mSelectedLineWidth = (int) (16 * density);
        mLineHeight = (int) (3 * density);
        mLineSpacing = (int) (4 * density);
    }

    public void setLineCount(int lineCount) {
        mLineCount = lineCount;
        // Keeps the current index inside the new count, falling back to the first bar.
        if (mCurrentIndex >= lineCount) {
            mCurrentIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setLineSpacing(int lineSpacing) {
        mLineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    public void setmNormalColor(int normalColor) {
        mNormalColor = normalColor;
        invalidate();
    }

    public void setmSelectColor(int selectColor) {
        mSelectColor = selectColor;
        invalidate();
    }

    /**
     * One long bar plus the rest with their gaps: at density 2 with 4 bars, 3 × (16 + 8) + 32 =
     * 104 px; no bars give 0.
     */
    private int totalWidth() {
        return mLineCount <= 0 ? 0
                : (mLineCount - 1) * (mLineWidth + mLineSpacing) + mSelectedLineWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(totalWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mLineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Left edge of the first bar, centring the row in the view.
        float x = (getWidth() - totalWidth()) / 2f;
        float top = (getHeight() - mLineHeight) / 2f;
        // A corner radius of half the height turns each bar's ends into semicircles.
        float radius = mLineHeight / 2f;
        for (int i = 0; i < mLineCount; i++) {
            int width = i == mCurrentIndex ? mSelectedLineWidth : mLineWidth;
            mPaint.setColor(i == mCurrentIndex ? mSelectColor : mNormalColor);
            mRect.set(x, top, x + width, top + mLineHeight);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            // Advances by the width just drawn, so bars after the long one shift right.
            x += width + mLineSpacing;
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
