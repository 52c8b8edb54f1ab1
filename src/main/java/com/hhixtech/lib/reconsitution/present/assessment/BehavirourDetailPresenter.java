package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.BehaviourDetailBean;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one evaluation item of a class with the students who got it in a period, each with the sum.
 */
public class BehavirourDetailPresenter extends BasePresenter<BehaviourDetailBean> {

    private AssessmentContract.IBehaviourDetailView<BehaviourDetailBean> behaviourDetailView;

    public BehavirourDetailPresenter(AssessmentContract.IBehaviourDetailView<BehaviourDetailBean> behaviourDetailView) {
        this.behaviourDetailView = behaviourDetailView;
    }

    /**
     * Gets the details of a behaviour item.
     * @param scoreOptionId behaviour item id
     * @param classId class id
     * @param type "0" all, "1" praise, "2" needs improvement
     * @param time "1" today, "2" this week, "3" this month, "4" all
     */
    public void getBehaviourDetail(int scoreOptionId, String classId, String type, String time) {
        if (behaviourDetailView != null) {
            behaviourDetailView.onStartBehaviourDetail();
        }
        apiObserver = new ApiObserver<BehaviourDetailBean>() {
            @Override
            protected void onSuccess(BehaviourDetailBean data) {
                if (behaviourDetailView != null) {
                    behaviourDetailView.onBehaviourDetailSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (behaviourDetailView != null) {
                    behaviourDetailView.onBehaviourDetailFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(4);
        params.put("cid", classId);
        params.put("score_option_id", String.valueOf(scoreOptionId));
        params.put("type", type);
        params.put("time", time);

        Biz.get("v1/api/score/optiondetail", params, apiObserver, BehaviourDetailBean.class);
    }
}
