package com.hhixtech.lib.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Feed body text: past the maximum number of lines (3 by default) it is cut at the end and an
 * ellipsis is added.
 */
public class EllipsizeTextView extends AppCompatTextView {

    private static final int DEFAULT_MAX_LINES = 3;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMaxLines() <= 0 || getMaxLines() == Integer.MAX_VALUE) {
            setMaxLines(DEFAULT_MAX_LINES);
        }
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
