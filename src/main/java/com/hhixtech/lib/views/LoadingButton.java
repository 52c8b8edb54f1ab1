/*
 * Draws a rounded, centred text button whose colour and enabled flag follow an int state. In the
 * loading state it also draws a spinning arc left of the text. setState stores the state and
 * applyState repaints. onDraw advances the arc angle and asks for another frame while the state
 * stays loading.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.hhixtech.lib.R;

/**
 * Submit button. setState: 1 clickable (blue background); 2 not clickable (light blue background,
 * the input has not passed its checks); 3 requesting (light blue background, not clickable, a
 * spinner left of the text).
 */
public class LoadingButton extends AppCompatTextView {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_DISABLED = 2;
    public static final int STATE_LOADING = 3;

    /**
     * One drawable serves every state; applyState changes only its colour.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mState = STATE_NORMAL;
    private float mAngle;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.lib_view_white));
        // The corner radius is 6 dp, which is 12 px at density 2.
        mBackground.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        setBackground(mBackground);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mArcPaint.setColor(ContextCompat.getColor(context, R.color.lib_view_white));
        applyState();
    }

    /**
     * Any value other than STATE_NORMAL gets the pale colour and is disabled. Only STATE_LOADING
     * adds the spinner.
     */
    public void setState(int state) {
        mState = state;
        applyState();
    }

    private void applyState() {
        mBackground.setColor(ContextCompat.getColor(getContext(),
                mState == STATE_NORMAL ? R.color.lib_view_blue : R.color.lib_view_blue_disabled));
        // Being disabled stops click handling in the disabled and loading states.
        setEnabled(mState == STATE_NORMAL);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_LOADING) {
            float size = getTextSize();
            float textWidth = getText() == null ? 0 : getPaint().measureText(getText().toString());
            // The arc's square has the text size as its side, and its right edge sits half a text
            // size left of where the centred text starts. For example, with width 300, text width
            // 100 and size 40: right = 100 - 20 = 80, and the square spans x 40 to 80.
            float right = (getWidth() - textWidth) / 2f - size / 2f;
            float top = (getHeight() - size) / 2f;
            mArcRect.set(right - size, top, right, top + size);
            canvas.drawArc(mArcRect, mAngle, 270, false, mArcPaint);
            // The arc turns 12 degrees per frame. The modulo keeps the start angle in 0 to 359.
            mAngle = (mAngle + 12) % 360;
            // This keeps the animation going. It stops by itself once the state leaves LOADING,
            // because onDraw no longer posts.
            postInvalidateOnAnimation();
        }
    }
}
