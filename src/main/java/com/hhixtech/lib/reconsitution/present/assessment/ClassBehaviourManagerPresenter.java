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
 * Loads the evaluation items of a class for the item manager. The expand flag travels through the
 * callbacks unchanged.
 */
public class ClassBehaviourManagerPresenter extends BasePresenter<List<ClassBehaviourEntity>> {

    private AssessmentContract.IBehaviourManagerView<List<ClassBehaviourEntity>> behaviourManagerView;

    public ClassBehaviourManagerPresenter(AssessmentContract.IBehaviourManagerView<List<ClassBehaviourEntity>> behaviourManagerView) {
        this.behaviourManagerView = behaviourManagerView;
    }

    /**
     * Gets the class's list of behaviour items.
     * @param classId class id
     * @param type 0 all, 1 praise, 2 needs improvement
     * @param expand passed back as it is to onBehaviourManagerSuccess
     */
    public void getClassBehaviourList(String classId, int type, boolean expand) {
        if (behaviourManagerView != null) {
            behaviourManagerView.onStartBehaviourManager();
        }
        apiObserver = new ApiObserver<List<ClassBehaviourEntity>>() {
            @Override
            protected void onSuccess(List<ClassBehaviourEntity> data) {
                if (behaviourManagerView != null) {
                    behaviourManagerView.onBehaviourManagerSuccess(data, expand);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (behaviourManagerView != null) {
                    behaviourManagerView.onBehaviourManagerFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(2);
        params.put("cid", classId);
        params.put("type", String.valueOf(type));

        Biz.get("v1/api/score/options", params, apiObserver, new TypeToken<List<ClassBehaviourEntity>>(){}.getType());
    }
}
