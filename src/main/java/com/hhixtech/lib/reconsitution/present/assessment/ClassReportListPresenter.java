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
     * 获取班级点评报告
     * @param type "0" 全部，"1" 表扬，"2" 待改进
     * @param time "1" 今天，"2" 本周，"3" 本月，"4" 全部
     * @param childId 只看这个学生，空为全班
     * @param classId 班级id
     * @param needClear 原样带回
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
