/*
 * Fetches the teachers of a class with a GET to v2/classes/{classId}/teachers and reports to the
 * class-teachers view. getClassStudents signals start, stores a new observer in the inherited
 * apiObserver field, then passes it to Biz.get with a TypeToken so the body is parsed as a List of
 * ClassContactEntity.
 */
package com.hhixtech.lib.reconsitution.present.main;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.List;

/**
 * Loads the teachers of a class.
 */
public class ClassTeachersPresenter extends BasePresenter<List<ClassContactEntity>> {

    private MainContract.IClassTeachersView<List<ClassContactEntity>> classTeachersView;

    public ClassTeachersPresenter(MainContract.IClassTeachersView<List<ClassContactEntity>> classTeachersView) {
        this.classTeachersView = classTeachersView;
    }

    /**
     * Loads the teachers of a class
     * @param classId class id
     */
    public void getClassStudents(String classId) {
        // No query map is built; the class id in the path is the only input, so classId "3"
        // requests v2/classes/3/teachers.
        if (classTeachersView != null) {
            classTeachersView.onStartGetClassTeachers();
        }
        apiObserver = new ApiObserver<List<ClassContactEntity>>() {
            @Override
            protected void onSuccess(List<ClassContactEntity> data) {
                if (classTeachersView != null) {
                    // Success forwards only the list, with no extra flags.
                    classTeachersView.onGetClassTeachersSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classTeachersView != null) {
                    classTeachersView.onGetClassTeachersFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.get(String.format("v2/classes/%s/teachers", classId), apiObserver, new TypeToken<List<ClassContactEntity>>() {
        }.getType());
    }
}
