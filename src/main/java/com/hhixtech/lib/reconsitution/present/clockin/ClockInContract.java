package com.hhixtech.lib.reconsitution.present.clockin;

/**
 * 打卡活动的各个界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface ClockInContract {

    /**
     * 发布前检查所选班级里是否已有进行中的打卡
     */
    interface IClockInConflictView<T> {
        void onStartClockInConflict();

        void onClockInConflictSuccess(T params);

        void onClockInConflictFailed(int errorCode, String errorMsg);
    }

    /**
     * 修改打卡设置（家长是否可见）
     */
    interface IClockInSettingView<T> {
        void onStartModifyClockInSetting();

        void onModifyClockInSettingSuccess(T data);

        void onModifyClockInSettingFailed(int errorCode, String errorMsg);
    }

    /**
     * 修改打卡周期或立即结束。setType 是调用时传入的，原样带回。
     */
    interface ITaskClockSettingView<T> {
        void onStartSet(TaskClockSettingPresenter.SetType setType);

        void onSetSuccess(T data, TaskClockSettingPresenter.SetType setType);

        void onSetFailed(int errorCode, String errorMsg, TaskClockSettingPresenter.SetType setType);
    }
}
