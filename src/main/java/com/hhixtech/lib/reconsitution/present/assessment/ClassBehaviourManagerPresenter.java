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
     * 获取班级的评价项列表
     * @param classId 班级id
     * @param type 0 全部，1 表扬，2 待改进
     * @param expand 原样带回给 onBehaviourManagerSuccess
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
