/*
 * Creates a class on the server. The view is told the request is starting. The form fields are
 * sent as a string map in a POST, and the reply arrives as a NewClassEntity or as an error code
 * and message.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClassCreatePresenter extends BasePresenter<NewClassEntity> {

    private ClassContract.IClassCreateView<NewClassEntity> classCreateView;
    public ClassCreatePresenter(ClassContract.IClassCreateView<NewClassEntity> classCreateView) {
        this.classCreateView = classCreateView;
    }


    /**
     * 创建班级
     */
    public void createClass(String class_name, String school_id, int virtual, String grade, String number, String expected_student_count) {
        if (classCreateView != null) {
            classCreateView.onStartCreateClassDetail();
        }

        apiObserver = new ApiObserver<NewClassEntity>() {
            @Override
            protected void onSuccess(NewClassEntity data) {
                // On success the server's reply is handed over as a NewClassEntity.
                if (classCreateView != null) {
                    classCreateView.onClassCreateSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classCreateView != null) {
                    classCreateView.onClassCreateFailed(errorCode, errorMsg);
                }
            }
        };

        // Every value is sent as a string. A null argument is stored as a null map value, because
        // HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("name", class_name);
        params.put("school_id", school_id);
        // The int is turned into text by concatenation, so virtual 1 is sent as "1".
        params.put("virtual", virtual + "");
        params.put("grade", grade);
        params.put("number", number);
        params.put("expected_student_count", expected_student_count);

        // POSTs to a fixed path with no id in it. The new class's details come back only through
        // the response.
        Biz.post("v2/global/classes", params,apiObserver, NewClassEntity.class);
    }

}
