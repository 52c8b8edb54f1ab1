package com.hhixtech.lib.views.timepicker;

import android.view.View;

/**
 * Deadline picker: click is the other button (no deadline), selectTime is the chosen time
 * (milliseconds).
 */
public interface OnTimerPickerOtherClickOrSelectListener {
    void click(View v);

    void selectTime(long millTime);
}
