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
     * What is being set: changing the clock-in period, or ending it now.
     */
    public enum SetType {
        ClockModifyCycle, ClockEndNow
    }

    /**
     * Changes the clock-in period or ends it now.
     * @param annId clock-in id
     * @param type publish type, 4 for a clock-in
     * @param endNow end it now
     * @param cycle the new clock-in period (days), unused when ending now
     * @param endTime end time (seconds), 0 for none given
     * @param setType passed back as it is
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
