/*
 * Posts an apply request for one class to that class's applies endpoint, carrying the chosen way
 * as a parameter. It reports start, success or failure to the view given at construction. Each
 * callback is skipped when the view is null.
 */
package com.renroria.bbteacher.presenter;

import android.support.annotation.NonNull;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TeacherApplyPresenter extends BasePresenter<String> {
    private ClassContract.ITeacherApplyView<String> teacherApplyView;
    public TeacherApplyPresenter(ClassContract.ITeacherApplyView<String> teacherApplyView){
        this.teacherApplyView=teacherApplyView;
    }
    public void teacherApply(@NonNull String class_id,int way){
        if(teacherApplyView!=null){
            teacherApplyView.onStartApply();
        }
        this.apiObserver=new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(teacherApplyView!=null){
                    teacherApplyView.onApplySuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(teacherApplyView!=null){
                    teacherApplyView.onApplyFailed(errorCode,errorMsg);
                }
            }
        };
        // The parameter map holds only strings, so the int is appended to an empty string: a way
        // of 2 is sent as "2" under the key "way".
        Map<String,String> params=new HashMap<>();
        params.put("way",way+"");
        Biz.post(String.format("/v2/classes/%s/applies", class_id),params,apiObserver,String.class);
    }
}
