/*
 * Joins the items' names with a list separator. When the width is known and the joined text is too
 * wide, it rebuilds the text item by item, keeping the longest prefix that still fits together
 * with a count suffix.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.hhixtech.lib.entity.ClockInCusBean;

import java.util.List;

/**
 * Shows the clock-in days (e.g. "Mon, Wed, Fri"). When they do not fit the given width, only the
 * items that fit are shown, followed by "and others, N days in all".
 */
public class TextDraw extends AppCompatTextView {

    private static final String SEPARATOR = "、";

    public TextDraw(Context context) {
        super(context);
    }

    public TextDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dealFrequencyName(List<ClockInCusBean> frequencyList, int width) {
        if (frequencyList == null || frequencyList.isEmpty()) {
            setText("");
            return;
        }
        StringBuilder all = new StringBuilder();
        for (ClockInCusBean bean : frequencyList) {
            if (all.length() > 0) {
                all.append(SEPARATOR);
            }
            all.append(bean.name);
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        // A width of zero or less means the view is not laid out yet, so the full text is shown
        // without measuring.
        if (width <= 0 || getPaint().measureText(all.toString()) <= available) {
            setText(all.toString());
            return;
        }
        String tail = "等" + frequencyList.size() + "天";
        StringBuilder shown = new StringBuilder();
        for (ClockInCusBean bean : frequencyList) {
            String next = shown.length() == 0 ? bean.name : shown + SEPARATOR + bean.name;
            // Each candidate is measured with the suffix included, and the loop stops at the first
            // item that overflows, so later items are not tried.
            if (getPaint().measureText(next + tail) > available) {
                break;
            }
            shown.setLength(0);
            shown.append(next);
        }
        // If even the first item plus the suffix is too wide, the full list is shown instead.
        setText(TextUtils.isEmpty(shown) ? all.toString() : shown + tail);
    }
}
