/*
 * Asks the conflict endpoint which of the chosen classes already run a clock-in and passes the
 * parsed list, or the error code and message, to the view.
 */
package com.hhixtech.lib.reconsitution.present.clockin;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ClassClockInNumBean;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Before a clock-in is published: which of the chosen classes already run clock-ins.
 */
public class ClockInConflictPresenter extends BasePresenter<List<ClassClockInNumBean>> {

    /**
     * Receives the callbacks. It may be null, and every call on it is guarded.
     */
    private ClockInContract.IClockInConflictView<List<ClassClockInNumBean>> clockInConflictView;

    public ClockInConflictPresenter(ClockInContract.IClockInConflictView<List<ClassClockInNumBean>> clockInConflictView) {
        this.clockInConflictView = clockInConflictView;
    }

    /**
     * Checks for clock-in conflicts.
     * @param classIds class ids joined with commas, then Base64 encoded, e.g. "MTIsMzQ" for "12,34"
     */
    public void getClockInConflict(String classIds) {
        if (clockInConflictView != null) {
            clockInConflictView.onStartClockInConflict();
        }
        // Replaces the inherited apiObserver field on each call, so only the latest request's
        // observer is kept there.
        apiObserver = new ApiObserver<List<ClassClockInNumBean>>() {
            @Override
            protected void onSuccess(List<ClassClockInNumBean> data) {
                if (clockInConflictView != null) {
                    clockInConflictView.onClockInConflictSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (clockInConflictView != null) {
                    clockInConflictView.onClockInConflictFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(1);
        // The value goes in unchanged under "classids". The joining and Base64 encoding must be
        // done by the caller, because nothing here transforms it.
        params.put("classids", classIds);

        // The anonymous TypeToken subclass keeps the List<ClassClockInNumBean> element type at
        // runtime, which a plain class literal would lose to erasure.
        Biz.get("v1/api/call/conflict", params, apiObserver, new TypeToken<List<ClassClockInNumBean>>(){}.getType());
    }
}
