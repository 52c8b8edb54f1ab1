package com.hhixtech.lib.reconsitution.present.main;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the students of a class, with their evaluation scores when asked. The afterScore and
 * isMaster flags travel through the success callback unchanged.
 */
public class ClassStudentsPresenter extends BasePresenter<List<ClassContactEntity>> {

    private MainContract.IClassStudentsView<List<ClassContactEntity>> classStudentsView;

    public ClassStudentsPresenter(MainContract.IClassStudentsView<List<ClassContactEntity>> classStudentsView) {
        this.classStudentsView = classStudentsView;
    }

    /**
     * Loads the students of a class
     * @param classId    class id
     * @param withScore  whether to include the scores
     * @param afterScore whether this is the refresh after scoring
     * @param isMaster   whether I am the head teacher
     */
    public void getClassStudents(String classId, boolean withScore, final boolean afterScore, final boolean isMaster) {
        if (classStudentsView != null) {
            classStudentsView.onStartGetClassStudents();
        }
        apiObserver = new ApiObserver<List<ClassContactEntity>>() {
            @Override
            protected void onSuccess(List<ClassContactEntity> data) {
                if (classStudentsView != null) {
                    classStudentsView.onGetClassStudentsSuccess(data, afterScore, isMaster);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classStudentsView != null) {
                    classStudentsView.onGetClassStudentsFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        params.put("score", String.valueOf(withScore));
        Biz.get(String.format("v2/classes/%s/students", classId), params, apiObserver,
                new TypeToken<List<ClassContactEntity>>() {
                }.getType());
    }
}
