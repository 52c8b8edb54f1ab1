package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ClassReportEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the class report of a period: the praise and to-improve totals and each item's total.
 * The needClear flag travels through the callbacks unchanged.
 */
public class ClassReportListPresenter extends BasePresenter<ClassReportEntity> {

    private AssessmentContract.IClassReportListView<ClassReportEntity> classReportListView;

    public ClassReportListPresenter(AssessmentContract.IClassReportListView<ClassReportEntity> classReportListView) {
        this.classReportListView = classReportListView;
    }

    /**
     * Gets the class assessment report.
     * @param type "0" all, "1" praise, "2" needs improvement
     * @param time "1" today, "2" this week, "3" this month, "4" all
     * @param childId only this student; empty for the whole class
     * @param classId class id
     * @param needClear passed back as it is
     */
    public void getReportList(String type, String time, String childId, String classId, boolean needClear) {
        if (classReportListView != null) {
            classReportListView.onClassReportList();
        }
        apiObserver = new ApiObserver<ClassReportEntity>() {
            @Override
            protected void onSuccess(ClassReportEntity data) {
                if (classReportListView != null) {
                    classReportListView.onClassReportListSuccess(data, needClear);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classReportListView != null) {
                    classReportListView.onClassReportListFailed(errorCode, errorMsg, needClear);
                }
            }
        };

        Map<String, String> params = new HashMap<>(4);
        params.put("cid", classId);
        params.put("type", type);
        params.put("time", time);
        params.put("child_id", childId == null ? "" : childId);

        Biz.get("v1/api/score/report", params, apiObserver, ClassReportEntity.class);
    }
}
