/*
 * Lets the user pick an hour and a minute on two number wheels placed side by side in the
 * PickerSheet body. The constructor builds 24 hour labels and 60 minute labels, and each wheel's
 * value is an index into its label array. OK maps both indexes back to labels for the listener.
 * setSelectTime goes the other way and looks the given labels up in the arrays, so callers must
 * pass labels in exactly the built format.
 */
package com.hhixtech.lib.views.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Bottom panel for the clock-in reminder time: two wheels, hours ("00 h" … "23 h") and minutes
 * ("00 min" … "59 min"). "OK" calls back with these two texts, "Cancel" calls onCancel.
 */
public class ClockInNoticeSelectView extends PickerSheet {

    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    /**
     * Labels have two zero-padded digits and a suffix, and the picker value is the index into this
     * array.
     */
    private final String[] mHours = new String[24];
    private final String[] mMinutes = new String[60];
    private ClockInNoticeListener mListener;

    public interface ClockInNoticeListener {
        void onOk(String selectHours, String selectMinute);

        void onCancel();
    }

    public ClockInNoticeSelectView(Context context) {
        super(context);
        for (int i = 0; i < mHours.length; i++) {
            mHours[i] = String.format(Locale.getDefault(), "%02d点", i);
        }
        for (int i = 0; i < mMinutes.length; i++) {
            mMinutes[i] = String.format(Locale.getDefault(), "%02d分", i);
        }
        mHourPicker = newPicker(context, mHours);
        mMinutePicker = newPicker(context, mMinutes);
        mBody.addView(mHourPicker);
        mBody.addView(mMinutePicker);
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
                    // getValue stays in the range 0 to length − 1 set by newPicker, so both array
                    // reads stay in bounds.
                    mListener.onOk(mHours[mHourPicker.getValue()], mMinutes[mMinutePicker.getValue()]);
                }
            }
        });
    }

    private static NumberPicker newPicker(Context context, String[] values) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so the wheel can't be typed into and no
        // keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        // A range of 0 to length − 1 matches the displayed labels one to one, e.g. 0–23 for the
        // hours.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        return picker;
    }

    /** Starts the wheels at this time, e.g. "19 h" and "30 min". */
    public void setSelectTime(String hours, String minute) {
        // A text that is not in the array gives −1 and leaves that wheel where it was, e.g. a
        // minute passed as a bare "30" with no suffix.
        int hour = indexOf(mHours, hours);
        int min = indexOf(mMinutes, minute);
        if (hour >= 0) {
            mHourPicker.setValue(hour);
        }
        if (min >= 0) {
            mMinutePicker.setValue(min);
        }
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public void setClockInNoticeListener(ClockInNoticeListener listener) {
        mListener = listener;
    }
}
