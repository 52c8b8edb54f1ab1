/*
 * Sends only the class id to the revoke endpoint. It reports through the view's start callback
 * first, then its onBatchReverseEvaluate success or failure callback.
 */
package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes back the current teacher's last scoring in a class (every target it reached).
 */
public class ReverseEvaluatePresenter extends BasePresenter<String> {

    /**
     * Screen for the callbacks. It may be null, and each use is guarded, so the request still runs
     * without a screen.
     */
    private AssessmentContract.IReverseEvaluateView<String> reverseEvaluateView;

    public ReverseEvaluatePresenter(AssessmentContract.IReverseEvaluateView<String> reverseEvaluateView) {
        this.reverseEvaluateView = reverseEvaluateView;
    }

    /**
     * Undoes the latest assessment.
     * @param classId class id
     */
    public void reverseEvaluate(String classId) {
        if (reverseEvaluateView != null) {
            reverseEvaluateView.onStarReverseEvaluate();
        }
        // Each call replaces the inherited apiObserver field, so the field holds only the latest
        // request's observer.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (reverseEvaluateView != null) {
                    reverseEvaluateView.onBatchReverseEvaluateSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (reverseEvaluateView != null) {
                    reverseEvaluateView.onBatchReverseEvaluateFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(1);
        // No other key is sent, so nothing in this request names which scoring is taken back.
        params.put("cid", classId);

        Biz.post("v1/api/score/revoke", params, apiObserver, String.class);
    }
}
