package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds students to a class by name (head teacher only).
 */
public class ClassAddStudentsPresenter extends BasePresenter<String> {

    private AssessmentContract.IAddStudentView<String> addStudentView;

    public ClassAddStudentsPresenter(AssessmentContract.IAddStudentView<String> addStudentView) {
        this.addStudentView = addStudentView;
    }

    /**
     * Adds students.
     * @param students JSON array of student names, e.g. [{"name":"Xiao Ming"}]
     * @param classId class id
     */
    public void addStudents(String students, String classId) {
        if (addStudentView != null) {
            addStudentView.onStartAddStudent();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (addStudentView != null) {
                    addStudentView.onAddStudentSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (addStudentView != null) {
                    addStudentView.onAddStudentFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(1);
        params.put("students", students == null ? "" : students);

        // For class "5", the path is "v2/bb/classes/5/students".
        Biz.post(String.format("v2/bb/classes/%s/students", classId), params, apiObserver, String.class);
    }
}
