package com.hhixtech.lib.reconsitution.present.user;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password, proved by the SMS code the server sent to the phone (SendSMSPresent).
 */
public class PwdPresent extends BasePresenter<String> {

    private UserContract.IResetPwdView<String> resetPwdView;

    public PwdPresent(UserContract.IResetPwdView<String> resetPwdView) {
        this.resetPwdView = resetPwdView;
    }

    /**
     * Resets the password
     * @param phone    phone number
     * @param password new password
     * @param code     SMS verification code
     */
    public void resetPwd(String phone, String password, String code) {
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (resetPwdView != null) {
                    resetPwdView.onResetPwdSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (resetPwdView != null) {
                    resetPwdView.onResetPwdFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(3);
        params.put("mobile", phone);
        params.put("password", password);
        params.put("code", code);
        Biz.post("v1/api/user/resetpwd", params, apiObserver, String.class);
    }
}
