/*
 * Sends a phone number and a purpose code to v1/api/user/sendsms by POST and passes the server's
 * answer to one ISendSMSView. The view gets success with the returned string, or failure with its
 * code and message. No start callback is sent.
 */
package com.hhixtech.lib.reconsitution.present.user;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS code to a phone.
 */
public class SendSMSPresent extends BasePresenter<String> {

    private UserContract.ISendSMSView<String> sendSMSView;

    public SendSMSPresent(UserContract.ISendSMSView<String> sendSMSView) {
        this.sendSMSView = sendSMSView;
    }

    /**
     * Sends an SMS verification code
     * @param phone phone number
     * @param type  purpose: 2 reset the password
     */
    public void sendSMS(String phone, int type) {
        // Each call replaces the observer held from BasePresenter, so the field keeps only the
        // latest request's observer.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (sendSMSView != null) {
                    sendSMSView.onSendSMSSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (sendSMSView != null) {
                    sendSMSView.onSendSMSFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(2);
        params.put("mobile", phone);
        // The form carries only strings, so the purpose code is sent as its decimal text: 2
        // becomes "2".
        params.put("type", String.valueOf(type));
        Biz.post("v1/api/user/sendsms", params, apiObserver, String.class);
    }
}
