/*
 * Requests a class's behaviour items for scoring. fetchClassBehaviour first tells the view it has
 * started, then stores a new ApiObserver in the inherited apiObserver so BasePresenter can cancel
 * it. It then sends a GET to v1/api/score/options, whose reply Biz parses into a list of
 * ClassBehaviourEntity. The observer forwards the list, or the error code and message, to the
 * view, and once cancelled it forwards neither.
 */
package com.hhixtech.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the evaluation items of a class for scoring, praise or to-improve ones.
 */
public class ClassBehaviourPresenter extends BasePresenter<List<ClassBehaviourEntity>> {

    /**
     * May be null; every callback checks it, so the request is still sent without a view.
     */
    private AssessmentContract.IFetchClassBehaviourView<List<ClassBehaviourEntity>> fetchClassBehaviourView;

    public ClassBehaviourPresenter(AssessmentContract.IFetchClassBehaviourView<List<ClassBehaviourEntity>> fetchClassBehaviourView) {
        this.fetchClassBehaviourView = fetchClassBehaviourView;
    }

    /**
     * Gets the class's behaviour items.
     * @param classId class id
     * @param type "1" praise, "2" needs improvement
     */
    public void fetchClassBehaviour(String classId, String type) {
        if (fetchClassBehaviourView != null) {
            fetchClassBehaviourView.onStartFetchClassBehaviour();
        }
        // Each call replaces apiObserver, so cancelRequest then reaches only the observer of the
        // latest call.
        apiObserver = new ApiObserver<List<ClassBehaviourEntity>>() {
            @Override
            protected void onSuccess(List<ClassBehaviourEntity> data) {
                if (fetchClassBehaviourView != null) {
                    fetchClassBehaviourView.onFetchClassBehaviourSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (fetchClassBehaviourView != null) {
                    fetchClassBehaviourView.onFetchClassBehaviourFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(2);
        params.put("cid", classId);
        params.put("type", type);

        // The TypeToken keeps the generic List<ClassBehaviourEntity> type at runtime, which a
        // plain class literal cannot express.
        Biz.get("v1/api/score/options", params, apiObserver, new TypeToken<List<ClassBehaviourEntity>>(){}.getType());
    }
}
