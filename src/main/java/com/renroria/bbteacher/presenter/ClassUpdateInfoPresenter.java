/*
 * Sends a PUT with the given parameter map to the endpoint for one class, and reports start,
 * success or failure to the view given at construction. The view hears of the start before the
 * request goes out. On success it gets back both the parameters it sent and the response string,
 * so it can apply exactly the edits that were submitted.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.Map;

public class ClassUpdateInfoPresenter extends BasePresenter<String> {
    private ClassContract.IUpdateClassInfoView<String> updateClassInfoView;

    public ClassUpdateInfoPresenter(ClassContract.IUpdateClassInfoView<String> updateClassInfoView) {
        this.updateClassInfoView = updateClassInfoView;
    }

    public void updateInfo(String classId, Map<String, String> params) {
        if (updateClassInfoView != null) {
            updateClassInfoView.onStartUpdateClassInfo();
        }
        // Each call overwrites the inherited observer field before handing it to Biz, so the field
        // holds only the latest call's callbacks.
        this.apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (updateClassInfoView != null) {
                    updateClassInfoView.onUpdateClassInfoSuccess(params, data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (updateClassInfoView != null) {
                    updateClassInfoView.onUpdateClassInfoFailed(errorCode, errorMsg);
                }
            }
        };
        // A class id of "12" gives the path "v2/global/classes/12".
        Biz.put(String.format("v2/global/classes/%s", classId), params, apiObserver, String.class);
    }

}
