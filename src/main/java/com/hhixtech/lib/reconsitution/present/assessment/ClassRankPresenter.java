package com.hhixtech.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.StudentRankingEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the students of a class ranked by the score they got in a period.
 */
public class ClassRankPresenter extends BasePresenter<List<StudentRankingEntity>> {

    private AssessmentContract.IRankTopView<List<StudentRankingEntity>> rankTopView;

    public ClassRankPresenter(AssessmentContract.IRankTopView<List<StudentRankingEntity>> rankTopView) {
        this.rankTopView = rankTopView;
    }

    /**
     * Gets the student score ranking.
     * @param classId class id
     * @param order "1" score high to low, "2" score low to high
     * @param time "1" today, "2" this week, "3" this month, "4" all
     * @param type "0" all, "1" praise, "2" needs improvement
     * @param desc 1 high to low, 0 low to high
     */
    public void getTopList(String classId, String order, String time, String type, int desc) {
        if (rankTopView != null) {
            rankTopView.onStartRankTop();
        }
        apiObserver = new ApiObserver<List<StudentRankingEntity>>() {
            @Override
            protected void onSuccess(List<StudentRankingEntity> data) {
                if (rankTopView != null) {
                    rankTopView.onRankTopSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (rankTopView != null) {
                    rankTopView.onRankTopFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(5);
        params.put("cid", classId);
        params.put("order", order);
        params.put("time", time);
        params.put("type", type);
        params.put("desc", String.valueOf(desc));

        Biz.get("v1/api/score/rank", params, apiObserver, new TypeToken<List<StudentRankingEntity>>(){}.getType());
    }
}
