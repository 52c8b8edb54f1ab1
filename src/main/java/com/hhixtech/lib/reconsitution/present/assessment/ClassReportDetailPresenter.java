package com.hhixtech.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the score records of a class in a period, newest first, a page at a time. The next page
 * starts after the record id given as the cursor. The refresh flag travels through the callbacks
 * unchanged.
 */
public class ClassReportDetailPresenter extends BasePresenter<List<StudentReportEntity>> {

    /**
     * 每页的记录数
     */
    private static final int PAGE_LIMIT = 20;

    private AssessmentContract.IClassReportDetailView<List<StudentReportEntity>> classReportDetailView;

    public ClassReportDetailPresenter(AssessmentContract.IClassReportDetailView<List<StudentReportEntity>> classReportDetailView) {
        this.classReportDetailView = classReportDetailView;
    }

    /**
     * 获取全班的点评记录（刷新，每页 20 条）
     * @param time "1" 今天，"2" 本周，"3" 本月，"4" 全部
     * @param type "0" 全部，"1" 表扬，"2" 待改进
     * @param recordId 从这条记录之后开始，空为第一页
     * @param classId 班级id
     */
    public void getClassReport(String time, String type, String recordId, String classId) {
        getClassReport(time, type, recordId, PAGE_LIMIT, "", "", classId, true);
    }

    /**
     * 获取点评记录
     * @param time "1" 今天，"2" 本周，"3" 本月，"4" 全部
     * @param type "0" 全部，"1" 表扬，"2" 待改进
     * @param recordId 从这条记录之后开始，空为第一页
     * @param limit 每页条数
     * @param childId 只看这个学生的记录，空为全班
     * @param scoreOptionId 只看这个评价项的记录，空为全部
     * @param classId 班级id
     * @param refresh 原样带回
     */
    public void getClassReport(String time, String type, String recordId, int limit, String childId,
                               String scoreOptionId, String classId, boolean refresh) {
        if (classReportDetailView != null) {
            classReportDetailView.onClassReportDetail();
        }
        apiObserver = new ApiObserver<List<StudentReportEntity>>() {
            @Override
            protected void onSuccess(List<StudentReportEntity> data) {
                if (classReportDetailView != null) {
                    classReportDetailView.onClassReportDetailSuccess(data, refresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classReportDetailView != null) {
                    classReportDetailView.onClassReportDetailFailed(errorCode, errorMsg, refresh);
                }
            }
        };

        Map<String, String> params = new HashMap<>(7);
        params.put("cid", classId);
        params.put("time", time);
        params.put("type", type);
        params.put("rid", recordId == null ? "" : recordId);
        params.put("limit", String.valueOf(limit));
        params.put("child_id", childId == null ? "" : childId);
        params.put("score_option_id", scoreOptionId == null ? "" : scoreOptionId);

        Biz.get("v1/api/score/records", params, apiObserver, new TypeToken<List<StudentReportEntity>>(){}.getType());
    }
}
