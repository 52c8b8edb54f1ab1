package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies evaluation items of other classes into a class, added to its items or replacing them.
 * The isOnly and isSame flags travel through to onBatchBehaviourSuccess unchanged.
 */
public class BatchBehaviourPresenter extends BasePresenter<String> {

    private AssessmentContract.IBatchBehaviourView<String> batchBehaviourView;

    public BatchBehaviourPresenter(AssessmentContract.IBatchBehaviourView<String> batchBehaviourView) {
        this.batchBehaviourView = batchBehaviourView;
    }

    /**
     * Adds behaviour items in bulk.
     * @param classId id of the current class
     * @param mode 1 add, 2 replace
     * @param ids JSON array of behaviour item ids
     * @param isOnly passed back as it is
     * @param isSame passed back as it is
     */
    public void batchBehaviour(String classId, int mode, String ids, boolean isOnly, boolean isSame) {
        if (batchBehaviourView != null) {
            batchBehaviourView.onStarBatchBehaviour();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (batchBehaviourView != null) {
                    batchBehaviourView.onBatchBehaviourSuccess(data, isOnly, isSame);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (batchBehaviourView != null) {
                    batchBehaviourView.onBatchBehaviourFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(3);
        params.put("cid", classId);
        params.put("mode", String.valueOf(mode));
        params.put("ids", ids);

        Biz.post("v1/api/score/batchoption", params, apiObserver, String.class);
    }
}
