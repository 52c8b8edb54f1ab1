/*
 * Posts a result for one application, identified by class id and ucid, and reports start, success
 * or failure to the view given at construction. On success the view receives the result it sent
 * along with the response string. That way it knows which decision the server accepted.
 */
package com.renroria.bbteacher.presenter;

import android.support.annotation.NonNull;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TeacherApprovalPresenter extends BasePresenter<String> {
    private ClassContract.ITeacherApprovalView<String> teacherApprovalView;
    public TeacherApprovalPresenter(ClassContract.ITeacherApprovalView<String> teacherApprovalView){
        this.teacherApprovalView=teacherApprovalView;
    }
    public void teacherApproval(@NonNull String class_id,@NonNull String ucid,@NonNull String result){
        if(teacherApprovalView!=null){
            teacherApprovalView.onStartApproval();
        }
        this.apiObserver=new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(teacherApprovalView!=null){
                    teacherApprovalView.onApprovalSuccess(result,data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(teacherApprovalView!=null){
                    teacherApprovalView.onApprovalFailed(errorCode,errorMsg);
                }
            }
        };
        Map<String,String> params=new HashMap<>();
        params.put("result",result+"");
        // A class id of "7" and a ucid of "u1" give "/v2/classes/7/applies/u1". The result goes
        // under the key "result", and appending an empty string leaves its value unchanged.
        Biz.post(String.format("/v2/classes/%s/applies/%s", class_id,ucid),params,apiObserver,String.class);
    }
}
