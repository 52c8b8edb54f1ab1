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
     * 获取评价项详情
     * @param scoreOptionId 评价项id
     * @param classId 班级id
     * @param type "0" 全部，"1" 表扬，"2" 待改进
     * @param time "1" 今天，"2" 本周，"3" 本月，"4" 全部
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
