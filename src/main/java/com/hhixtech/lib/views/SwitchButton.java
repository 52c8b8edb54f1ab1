/*
 * Keeps one checked flag that both taps and setChecked change. setChecked ignores an unchanged
 * value, redraws and then notifies the listener, so the listener sees only real changes. Measuring
 * asks for 50 by 30 dp unless the parent constrains it, and drawing scales the track and knob to
 * the padded area.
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
 * iOS-style switch: a tap toggles it; on is blue, off is grey, with the knob on the right / left. A
 * change of state (by a tap or by setChecked changing the value) calls OnCheckedChangeListener.
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view does not run its click listener, so setEnabled(false) stops taps
                // but not calls to setChecked.
                setChecked(!mChecked);
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so the half-transparent disabled look appears or goes at once.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        mPaint.setAlpha(255);
        mPaint.setColor(ContextCompat.getColor(getContext(), mChecked ? R.color.lib_view_blue : R.color.lib_view_switch_off));
        // Dimming comes after setColor because setColor replaces the alpha. The knob's setColor
        // below resets it again, so only the track is dimmed.
        if (!isEnabled()) {
            mPaint.setAlpha(128);
        }
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.lib_view_white));
        // The knob is inset by 8% of the track height and centred one radius in from the chosen
        // end. For example, h 30 and w 50 give radius 15, knob radius 12.6, and a centre at 15
        // (off) or 35 (on) past the left padding.
        float inset = h * 0.08f;
        float cx = mChecked ? left + w - radius : left + radius;
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
