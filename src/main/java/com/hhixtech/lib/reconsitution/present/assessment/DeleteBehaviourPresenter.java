/*
 * Sends a class id and an evaluation item id to the option delete endpoint, then hands the
 * server's text or the error code and message to the view.
 */
package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Removes an evaluation item from a class. Its past records stay.
 */
public class DeleteBehaviourPresenter extends BasePresenter<String> {

    /**
     * Receives the callbacks. It may be null, and each use is guarded, so a request can run with
     * no screen attached.
     */
    private AssessmentContract.IDeleteBehaviourView<String> deleteBehaviourView;

    public DeleteBehaviourPresenter(AssessmentContract.IDeleteBehaviourView<String> deleteBehaviourView) {
        this.deleteBehaviourView = deleteBehaviourView;
    }

    /**
     * Deletes a behaviour item.
     * @param classId class id
     * @param scoreOptionId behaviour item id
     */
    public void deleteBehaviour(String classId, int scoreOptionId) {
        if (deleteBehaviourView != null) {
            // The start callback runs before the observer is built and the request is sent, so the
            // screen hears of the start before any result.
            deleteBehaviourView.onStarDeleteBehaviour();
        }
        // Each call overwrites the inherited apiObserver field with a new observer. The observer
        // only forwards to the view and keeps no state of its own.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (deleteBehaviourView != null) {
                    deleteBehaviourView.onDeleteBehaviourSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (deleteBehaviourView != null) {
                    deleteBehaviourView.onDeleteBehaviourFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(2);
        params.put("cid", classId);
        // The int id becomes its decimal text, so 42 is sent as "42". The class id goes in as
        // given.
        params.put("score_option_id", String.valueOf(scoreOptionId));

        Biz.post("v1/api/score/deloption", params, apiObserver, String.class);
    }
}
