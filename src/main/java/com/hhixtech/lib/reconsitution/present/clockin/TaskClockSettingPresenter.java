package com.hhixtech.lib.reconsitution.present.clockin;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the period of a running clock-in or ends it now (publisher only). The set type travels
 * through the callbacks unchanged.
 */
public class TaskClockSettingPresenter extends BasePresenter<String> {

    private ClockInContract.ITaskClockSettingView<String> taskClockSettingView;

    public TaskClockSettingPresenter(ClockInContract.ITaskClockSettingView<String> taskClockSettingView) {
        this.taskClockSettingView = taskClockSettingView;
    }

    /**
     * 设置的是什么：修改打卡周期，或立即结束
     */
    public enum SetType {
        ClockModifyCycle, ClockEndNow
    }

    /**
     * 修改打卡周期或立即结束
     * @param annId 打卡id
     * @param type 发布类型，打卡为 4
     * @param endNow 立即结束
     * @param cycle 新的打卡周期（天），立即结束时不用
     * @param endTime 结束时间（秒），0 为不指定
     * @param setType 原样带回
     */
    public void setTaskClock(String annId, int type, boolean endNow, int cycle, long endTime, SetType setType) {
        if (taskClockSettingView != null) {
            taskClockSettingView.onStartSet(setType);
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (taskClockSettingView != null) {
                    taskClockSettingView.onSetSuccess(data, setType);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (taskClockSettingView != null) {
                    taskClockSettingView.onSetFailed(errorCode, errorMsg, setType);
                }
            }
        };

        Map<String, String> params = new HashMap<>(5);
        params.put("ann_id", annId);
        params.put("type", String.valueOf(type));
        params.put("endnow", endNow ? "1" : "0");
        params.put("callcycle", String.valueOf(cycle));
        params.put("endtime", String.valueOf(endTime));

        Biz.post("v1/api/call/setcall", params, apiObserver, String.class);
    }
}
