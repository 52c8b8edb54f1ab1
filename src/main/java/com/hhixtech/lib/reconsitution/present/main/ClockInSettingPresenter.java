package com.hhixtech.lib.reconsitution.present.main;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.clockin.ClockInContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches whether parents can see the clock-ins of an activity (publisher only). The server turns
 * the setting over and answers the new value, "1" visible or "0" hidden.
 */
public class ClockInSettingPresenter extends BasePresenter<String> {

    private ClockInContract.IClockInSettingView<String> clockInSettingView;

    public ClockInSettingPresenter(ClockInContract.IClockInSettingView<String> clockInSettingView) {
        this.clockInSettingView = clockInSettingView;
    }

    /**
     * Changes whether parents can see the clock-in
     * @param annId clock-in id
     */
    public void modifyClockInSetting(String annId) {
        if (clockInSettingView != null) {
            clockInSettingView.onStartModifyClockInSetting();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (clockInSettingView != null) {
                    clockInSettingView.onModifyClockInSettingSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (clockInSettingView != null) {
                    clockInSettingView.onModifyClockInSettingFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        params.put("ann_id", annId);
        Biz.post("v1/api/call/changepublic", params, apiObserver, String.class);
    }
}
