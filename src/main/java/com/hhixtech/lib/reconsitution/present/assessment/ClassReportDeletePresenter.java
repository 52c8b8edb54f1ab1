/*
 * Sends one record id to the score delete endpoint and reports to the view through a start
 * callback, then a success or a failure callback.
 */
package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one score record; the scores it gave are taken back.
 */
public class ClassReportDeletePresenter extends BasePresenter<String> {

    /**
     * Screen that receives the callbacks. It may be null, and every call on it is guarded, so the
     * presenter also works with no screen attached.
     */
    private AssessmentContract.IClassReportDeleteView<String> classReportDeleteView;

    public ClassReportDeletePresenter(AssessmentContract.IClassReportDeleteView<String> classReportDeleteView) {
        this.classReportDeleteView = classReportDeleteView;
    }

    /**
     * Deletes an assessment record.
     * @param recordId record id
     */
    public void deleteReportItem(String recordId) {
        if (classReportDeleteView != null) {
            classReportDeleteView.onClassReportDelete();
        }
        // Each call replaces the inherited apiObserver field, so the field holds only the latest
        // request's observer. The view field is read again when a callback fires, not when the
        // request starts.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (classReportDeleteView != null) {
                    classReportDeleteView.onClassReportDeleteSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classReportDeleteView != null) {
                    classReportDeleteView.onClassReportDeleteFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(1);
        // The id goes in unchanged. HashMap allows null values, so a null id is stored as null.
        params.put("record_id", recordId);

        Biz.post("v1/api/score/delreport", params, apiObserver, String.class);
    }
}
