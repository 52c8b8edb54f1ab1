/*
 * Posts the class id, item id, new name, icon address and score to the option edit endpoint in one
 * request and passes the outcome to the view.
 */
package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the name, icon and score of an evaluation item of a class.
 */
public class ModifyBehaviourPresenter extends BasePresenter<String> {

    /**
     * Receives the start, success and failure callbacks. It may be null, and every call on it is
     * guarded.
     */
    private AssessmentContract.IModifyBehaviourView<String> modifyBehaviourView;

    public ModifyBehaviourPresenter(AssessmentContract.IModifyBehaviourView<String> modifyBehaviourView) {
        this.modifyBehaviourView = modifyBehaviourView;
    }

    /**
     * Edits a behaviour item.
     * @param classId class id
     * @param scoreOptionId behaviour item id
     * @param name name
     * @param url icon
     * @param score score
     */
    public void modifyBehaviour(String classId, int scoreOptionId, String name, String url, int score) {
        if (modifyBehaviourView != null) {
            modifyBehaviourView.onStarModifyBehaviour();
        }
        // Overwrites the inherited apiObserver field on every call. The view field is read when
        // the callback fires, not when the request starts.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (modifyBehaviourView != null) {
                    modifyBehaviourView.onModifyBehaviourSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (modifyBehaviourView != null) {
                    modifyBehaviourView.onModifyBehaviourFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(5);
        params.put("cid", classId);
        // score_option_id and score are turned into decimal text. A score of -2 becomes "-2", and
        // an id of 15 becomes "15".
        params.put("score_option_id", String.valueOf(scoreOptionId));
        // The name and url go in as given. HashMap accepts null values, so a null name or url is
        // stored as null.
        params.put("name", name);
        params.put("url", url);
        params.put("score", String.valueOf(score));

        Biz.post("v1/api/score/editoption", params, apiObserver, String.class);
    }
}
