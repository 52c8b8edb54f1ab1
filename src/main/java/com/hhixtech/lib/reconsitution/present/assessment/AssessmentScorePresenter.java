package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Scores students, the whole class or groups with one evaluation item. The item travels through
 * to onScoreSuccess unchanged; the data is the server's answer as JSON text, with the points the
 * teacher earned in integral.r_value.
 */
public class AssessmentScorePresenter extends BasePresenter<String> {

    private AssessmentContract.IScoreView<String> scoreView;

    public AssessmentScorePresenter(AssessmentContract.IScoreView<String> scoreView) {
        this.scoreView = scoreView;
    }

    /**
     * Gives an assessment.
     * @param classId class id
     * @param scoreOptionId behaviour item id
     * @param targetType 0 whole class, 1 student, 2 group
     * @param ids JSON array of student user_ids or group class_group_ids, unused for the whole
     * class
     * @param classBehaviourEntity passed back as it is to onScoreSuccess
     */
    public void goToScore(String classId, int scoreOptionId, int targetType, String ids, ClassBehaviourEntity classBehaviourEntity) {
        if (scoreView != null) {
            scoreView.onStartScore();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (scoreView != null) {
                    scoreView.onScoreSuccess(data, classBehaviourEntity);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (scoreView != null) {
                    scoreView.onScoreFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(4);
        params.put("cid", classId);
        params.put("score_option_id", String.valueOf(scoreOptionId));
        params.put("target_type", String.valueOf(targetType));
        params.put("ids", ids == null ? "" : ids);

        Biz.post("v1/api/score/evaluate", params, apiObserver, String.class);
    }
}
