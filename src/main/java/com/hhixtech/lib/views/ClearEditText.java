/*
 * Adds a clear icon to an EditText by swapping the right compound drawable in and out: the text
 * watcher and onFocusChanged show it only while the box has focus and holds text, and onTouchEvent
 * treats a tap inside the icon's area as a request to empty the box. Clearing goes through
 * setText, so the watcher hides the icon again and the text listener hears about the empty text.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hhixtech.lib.R;

/**
 * Input box with a clear button: while it has focus and text, a clear icon shows on the right, and
 * tapping it clears the text. Text changes go to OnTextChangedListener, focus changes to
 * OnEditFoucusChangedListener.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Icon taken from an XML right drawable if one was set, else the library's clear drawable;
     * when it is null the icon never appears.
     */
    private Drawable mClearDrawable;
    private OnTextChangedListener mOnTextChangedListener;
    private OnEditFoucusChangedListener mOnEditFoucusChangedListener;

    public interface OnTextChangedListener {
        void afterTextChanged(Editable s);
    }

    public interface OnEditFoucusChangedListener {
        void onChanged(boolean hasFocus);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look when the view is built from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable right = getCompoundDrawables()[2];
        mClearDrawable = right != null ? right : ContextCompat.getDrawable(context, R.drawable.lib_view_clear);
        if (mClearDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
            // would have zero size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Starts hidden, even when the XML set a right drawable, until focus and text arrive.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    public void setOnEditFoucusChangedListener(OnEditFoucusChangedListener listener) {
        mOnEditFoucusChangedListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
        if (mOnEditFoucusChangedListener != null) {
            mOnEditFoucusChangedListener.onChanged(focused);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a visible icon is tappable: while it is hidden the right drawable is null and the
        // touch is handled as usual.
        Drawable shown = getCompoundDrawables()[2];
        if (shown != null && isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            // The icon area runs from the start of the right compound padding to the inner edge of
            // the plain padding; width 600, paddingRight 20, icon 48 and drawablePadding 10 give
            // totalPaddingRight 78, so x from 522 to 580 clears.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                // The up event is consumed so the base class does not also handle this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
