package com.hhixtech.lib.views.timepicker;

import android.view.View;

/**
 * 截止时间选择：click 为另一个按钮（不设截止时间），selectTime 为选定的时间（毫秒）。
 */
public interface OnTimerPickerOtherClickOrSelectListener {
    void click(View v);

    void selectTime(long millTime);
}
