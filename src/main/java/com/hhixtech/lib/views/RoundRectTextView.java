package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.hhixtech.lib.R;

/**
 * Button text on a rounded background (semicircle ends). setState(0) is the blue background of an
 * action that can be taken, setState(1) the grey background (joined, not chosen and so on); taps
 * still go to the listener, and the caller decides.
 */
public class RoundRectTextView extends AppCompatTextView {

    private final GradientDrawable mBackground = new GradientDrawable();
    private int mState;

    public RoundRectTextView(Context context) {
        this(context, null);
    }

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            setBackground(mBackground);
            applyState();
        }
    }

    public void setState(int state) {
        mState = state;
        if (getBackground() != mBackground) {
            setBackground(mBackground);
        }
        applyState();
    }

    private void applyState() {
        mBackground.setColor(ContextCompat.getColor(getContext(),
                mState == 0 ? R.color.lib_view_blue : R.color.lib_view_divider));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackground.setCornerRadius(h / 2f);
    }
}
