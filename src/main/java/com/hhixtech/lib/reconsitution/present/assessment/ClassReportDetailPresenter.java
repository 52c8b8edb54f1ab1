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
     * Number of records per page.
     */
    private static final int PAGE_LIMIT = 20;

    private AssessmentContract.IClassReportDetailView<List<StudentReportEntity>> classReportDetailView;

    public ClassReportDetailPresenter(AssessmentContract.IClassReportDetailView<List<StudentReportEntity>> classReportDetailView) {
        this.classReportDetailView = classReportDetailView;
    }

    /**
     * Gets the whole class's assessment records (refresh, 20 per page).
     * @param time "1" today, "2" this week, "3" this month, "4" all
     * @param type "0" all, "1" praise, "2" needs improvement
     * @param recordId start after this record; empty for the first page
     * @param classId class id
     */
    public void getClassReport(String time, String type, String recordId, String classId) {
        getClassReport(time, type, recordId, PAGE_LIMIT, "", "", classId, true);
    }

    /**
     * Gets assessment records.
     * @param time "1" today, "2" this week, "3" this month, "4" all
     * @param type "0" all, "1" praise, "2" needs improvement
     * @param recordId start after this record; empty for the first page
     * @param limit records per page
     * @param childId only this student's records; empty for the whole class
     * @param scoreOptionId only this behaviour item's records; empty for all
     * @param classId class id
     * @param refresh passed back as it is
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
