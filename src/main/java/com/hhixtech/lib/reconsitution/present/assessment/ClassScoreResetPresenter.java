package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the current scores of the class's students, or of the given groups, back to zero. The
 * records stay. The page index travels through to onAddResetScoreSuccess unchanged.
 */
public class ClassScoreResetPresenter extends BasePresenter<String> {

    private AssessmentContract.IResetScoreView<String> resetScoreView;

    public ClassScoreResetPresenter(AssessmentContract.IResetScoreView<String> resetScoreView) {
        this.resetScoreView = resetScoreView;
    }

    /**
     * Resets the scores.
     * @param classId class id
     * @param type 0 students, 2 groups
     * @param ids JSON array of class_group_ids for groups, empty for students
     * @param pageIndex passed back as it is to onAddResetScoreSuccess
     */
    public void resetScore(String classId, int type, String ids, int pageIndex) {
        if (resetScoreView != null) {
            resetScoreView.onStartResetScore();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (resetScoreView != null) {
                    resetScoreView.onAddResetScoreSuccess(data, pageIndex);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (resetScoreView != null) {
                    resetScoreView.onAddResetScoreFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(3);
        params.put("cid", classId);
        params.put("type", String.valueOf(type));
        params.put("ids", ids == null ? "" : ids);

        Biz.post("v1/api/score/reset", params, apiObserver, String.class);
    }
}
