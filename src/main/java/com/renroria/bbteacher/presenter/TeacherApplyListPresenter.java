/*
 * Loads the list of applications for one class with a GET and passes on either the parsed list or
 * the error code and message. The recipient is the view given at construction. The view hears of
 * the start before the request is issued, and each later callback is skipped when the view is
 * null.
 */
package com.renroria.bbteacher.presenter;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.renroria.bbteacher.entity.MyApplytBean;

import java.util.List;

public class TeacherApplyListPresenter extends BasePresenter<List<MyApplytBean>> {
    private ClassContract.ITeacherApplyListView<List<MyApplytBean>> teacherApplyListView;
    public TeacherApplyListPresenter(ClassContract.ITeacherApplyListView<List<MyApplytBean>> teacherApplyListView){
        this.teacherApplyListView=teacherApplyListView;
    }
    public void teacherApplyList(@NonNull String class_id){
        if(teacherApplyListView!=null){
            teacherApplyListView.onStartGetApplyList();
        }
        this.apiObserver=new ApiObserver<List<MyApplytBean>>() {
            @Override
            protected void onSuccess(List<MyApplytBean> data) {
                if(teacherApplyListView!=null){
                    teacherApplyListView.onGetApplyListSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(teacherApplyListView!=null){
                    teacherApplyListView.onGetApplyListFailed(errorCode,errorMsg);
                }
            }
        };
        // The anonymous TypeToken subclass keeps the generic element type, so Gson can parse the
        // body as a List of MyApplytBean rather than raw maps. A class id of "7" gives
        // "/v2/classes/7/applies".
        Biz.get(String.format("/v2/classes/%s/applies", class_id),apiObserver,new TypeToken<List<MyApplytBean>>() {}.getType());
    }
}
