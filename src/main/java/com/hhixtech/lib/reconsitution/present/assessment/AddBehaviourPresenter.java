package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a custom evaluation item to a class. An item of the same name and kind (praise or
 * to-improve) is replaced by it.
 */
public class AddBehaviourPresenter extends BasePresenter<String> {

    private AssessmentContract.IAddBehaviourView<String> addBehaviourView;

    public AddBehaviourPresenter(AssessmentContract.IAddBehaviourView<String> addBehaviourView) {
        this.addBehaviourView = addBehaviourView;
    }

    /**
     * Creates a behaviour item.
     * @param classId class id
     * @param name name
     * @param url icon
     * @param score score; positive for praise, negative for needs improvement
     */
    public void addBehaviour(String classId, String name, String url, int score) {
        if (addBehaviourView != null) {
            addBehaviourView.onStarAddBehaviour();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (addBehaviourView != null) {
                    addBehaviourView.onAddBehaviourSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (addBehaviourView != null) {
                    addBehaviourView.onAddBehaviourFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(4);
        params.put("cid", classId);
        params.put("name", name);
        params.put("url", url);
        params.put("score", String.valueOf(score));

        Biz.post("v1/api/score/addoption", params, apiObserver, String.class);
    }
}
