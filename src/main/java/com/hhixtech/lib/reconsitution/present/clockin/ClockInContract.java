package com.hhixtech.lib.reconsitution.present.clockin;

/**
 * The views of clock-in activities. Each view first gets start, then either success or failed. T is
 * the type the returned data is parsed into.
 */
public interface ClockInContract {

    /**
     * Before publishing, checks whether the chosen classes already have a running clock-in.
     */
    interface IClockInConflictView<T> {
        void onStartClockInConflict();

        void onClockInConflictSuccess(T params);

        void onClockInConflictFailed(int errorCode, String errorMsg);
    }

    /**
     * Changes the clock-in settings (whether parents can see it).
     */
    interface IClockInSettingView<T> {
        void onStartModifyClockInSetting();

        void onModifyClockInSettingSuccess(T data);

        void onModifyClockInSettingFailed(int errorCode, String errorMsg);
    }

    /**
     * Changes the clock-in period or ends it now. setType is the value given in the call, passed
     * back as it is.
     */
    interface ITaskClockSettingView<T> {
        void onStartSet(TaskClockSettingPresenter.SetType setType);

        void onSetSuccess(T data, TaskClockSettingPresenter.SetType setType);

        void onSetFailed(int errorCode, String errorMsg, TaskClockSettingPresenter.SetType setType);
    }
}
