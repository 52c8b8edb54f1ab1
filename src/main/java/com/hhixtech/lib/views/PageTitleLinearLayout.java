package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hhixtech.lib.R;

/**
 * A title container that can draw a shadow line along its bottom edge. Screens with a see-through
 * header turn the shadow off while the header is transparent and on once it turns solid, and read
 * the flag back as the header's current style.
 */
public class PageTitleLinearLayout extends LinearLayout {

    private boolean mShouldDrawShadow = true;
    private final Paint mShadowPaint = new Paint();
    private final int mShadowHeight;

    public PageTitleLinearLayout(Context context) {
        this(context, null);
    }

    public PageTitleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageTitleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowPaint.setColor(ContextCompat.getColor(context, R.color.lib_base_shadow));
        mShadowHeight = getResources().getDimensionPixelSize(R.dimen.lib_base_shadow_height);
        setWillNotDraw(false);
    }

    public void setShouldDrawShadow(boolean shouldDrawShadow) {
        if (mShouldDrawShadow != shouldDrawShadow) {
            mShouldDrawShadow = shouldDrawShadow;
            invalidate();
        }
    }

    public boolean isShouldDrawShadow() {
        return mShouldDrawShadow;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShouldDrawShadow) {
            canvas.drawRect(0, getHeight() - mShadowHeight, getWidth(), getHeight(), mShadowPaint);
        }
    }
}
