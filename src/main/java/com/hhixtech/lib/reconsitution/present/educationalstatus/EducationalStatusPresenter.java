/*
 * Posts one message id to the read-message endpoint and reports to the screen through the shared
 * IOperateView start, success and fail callbacks.
 */
package com.hhixtech.lib.reconsitution.present.educationalstatus;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.IOperateView;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks an educational-status message read. The server answers with the message's mj_id.
 */
public class EducationalStatusPresenter extends BasePresenter<String> {

    /**
     * This is the shared IOperateView rather than a dedicated contract, so it receives the generic
     * onOperate callbacks. It may be null, and every call on it is guarded.
     */
    private IOperateView<String> operateView;

    public EducationalStatusPresenter(IOperateView<String> operateView) {
        this.operateView = operateView;
    }

    /**
     * Marks a message as read.
     * @param msgId the message's mj_id
     */
    public void updateEducationalStatusReadState(String msgId) {
        if (operateView != null) {
            operateView.onOperateStart();
        }
        // Each call overwrites the inherited apiObserver field. The operateView field is read when
        // the callback fires, not when the request starts.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (operateView != null) {
                    operateView.onOperateSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (operateView != null) {
                    operateView.onOperateFail(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(1);
        // The id is sent under "msgid" unchanged. A null id is stored as a null value, since
        // HashMap allows one.
        params.put("msgid", msgId);

        Biz.post("v1/api/common/readmsg", params, apiObserver, String.class);
    }
}
