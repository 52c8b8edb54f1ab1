package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示数字的 TextView：等宽的粗体数字，便于分数、积分对齐。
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
