package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView for numbers: bold digits of equal width, so scores and points line up.
 */
public class NumFontTextView extends AppCompatTextView {

    public NumFontTextView(Context context) {
        this(context, null);
    }

    public NumFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
    }
}
