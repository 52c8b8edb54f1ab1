/*
 * Shows one wheel over a list of texts, with an optional end-date line under it. setData replaces
 * the list and resets the wheel to the first entry, and the wheel's value is an index into mData.
 * showEndDate runs after every change of list, selection or start time. It reads the first run of
 * digits in the chosen text as a day count and shows the date that many days on from the start,
 * counting the start day itself. OK passes the chosen text, or null when the list is empty.
 */
package com.hhixtech.lib.views.timepicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hhixtech.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bottom panel for choosing one value from a list (clock-in period "1 day" … "90 days", or values
 * the caller gives, such as class sizes). When a start time (seconds) is set, the end date worked
 * out from the chosen number of days (start day + days − 1) shows below. "OK" calls back with the
 * chosen text, "Cancel" calls onCancel.
 */
public class ClockInPeriodSelectView extends PickerSheet {

    /**
     * The default list runs from 1 to 90, each number followed by the day suffix.
     */
    private static final int MAX_PERIOD_DAYS = 90;
    /**
     * First run of digits in an entry, e.g. 7 from a "7 days" entry; an entry with no digits hides
     * the end date.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final NumberPicker mPicker;
    private final TextView mEndText;
    private final List<String> mData = new ArrayList<>();
    /**
     * Seconds; 0 or below counts as not set and keeps the end-date line hidden.
     */
    private long mStartTime;
    private ClockInPeriodListener mListener;

    public interface ClockInPeriodListener {
        void onOk(String selectValue);

        void onCancel();
    }

    public ClockInPeriodSelectView(Context context) {
        super(context);
        mBody.setOrientation(LinearLayout.VERTICAL);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrap-around, so scrolling stops at the first and last entries.
        mPicker.setWrapSelectorWheel(false);
        mBody.addView(mPicker);
        mEndText = new TextView(context);
        mEndText.setGravity(Gravity.CENTER);
        mEndText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mEndText.setTextColor(ContextCompat.getColor(context, R.color.lib_view_text_gray));
        mEndText.setVisibility(GONE);
        mBody.addView(mEndText);

        List<String> periods = new ArrayList<>();
        for (int day = 1; day <= MAX_PERIOD_DAYS; day++) {
            periods.add(day + "天");
        }
        setData(periods);

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showEndDate();
            }
        });
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        mOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // With an empty list the picker value is still 0 but there is no entry, so
                    // null is passed instead of reading index 0.
                    mListener.onOk(mData.isEmpty() ? null : mData.get(mPicker.getValue()));
                }
            }
        });
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        // displayed values must never be shorter than the range while it changes
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        // An empty list still gets a range of 0 to 0, because of the clamp; the displayed values
        // then stay null and the wheel shows the bare number 0.
        mPicker.setMaxValue(Math.max(0, mData.size() - 1));
        if (!mData.isEmpty()) {
            mPicker.setDisplayedValues(mData.toArray(new String[0]));
        }
        // Always goes back to the first entry, which also keeps the value inside a range that may
        // have shrunk.
        mPicker.setValue(0);
        showEndDate();
    }

    /** Starts the wheel at this value, if the list has it. */
    public void setSelectValue(String value) {
        // Matched with equals on the whole text, so the value must be one of the list's entries as
        // given.
        int index = mData.indexOf(value);
        if (index >= 0) {
            mPicker.setValue(index);
        }
        showEndDate();
    }

    /** Start of the clock-in, in seconds. */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
        showEndDate();
    }

    public void setClockInPeriodListener(ClockInPeriodListener listener) {
        mListener = listener;
    }

    private void showEndDate() {
        if (mStartTime <= 0 || mData.isEmpty()) {
            mEndText.setVisibility(GONE);
            return;
        }
        Matcher matcher = NUMBER.matcher(mData.get(mPicker.getValue()));
        if (!matcher.find()) {
            mEndText.setVisibility(GONE);
            return;
        }
        long days = Long.parseLong(matcher.group());
        // Counts the start day as day 1: a start of 1,700,000,000 s with 7 days gives
        // 1,700,000,000 + 6 × 86,400 = 1,700,518,400 s, then × 1000 to get the milliseconds Date
        // needs.
        long end = (mStartTime + (days - 1) * 24 * 3600L) * 1000L;
        // SimpleDateFormat uses the device's default time zone, so the day shown follows the
        // phone's zone.
        mEndText.setText(getContext().getString(R.string.lib_view_picker_end) + "："
                + new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(end)));
        mEndText.setVisibility(VISIBLE);
    }
}
