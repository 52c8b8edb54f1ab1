package com.hhixtech.lib.reconsitution.present.user;

/**
 * Screens for the account and the profile. Each screen first gets start (some do not), then either
 * success or failed. T is the type the returned data is parsed into.
 */
public interface UserContract {

    /**
     * Profile of the logged-in user
     */
    interface IGetUserInfoView<T> {
        void onStartGetUserInfo();

        void onGetUserInfoSuccess(T data);

        void onGetUserInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * Resetting the password with an SMS verification code
     */
    interface IResetPwdView<T> {
        void onResetPwdSuccess(T data);

        void onResetPwdFailed(int errorCode, String errorMsg);
    }

    /**
     * Sending an SMS verification code
     */
    interface ISendSMSView<T> {
        void onSendSMSSuccess(T data);

        void onSendSMSFailed(int errorCode, String errorMsg);
    }

    /**
     * Changing one item of the profile
     */
    interface IUpdateProfileView<T> {
        void onUpdateProfileSuccess(T data);

        void onUpdateProfileFailed(int errorCode, String errorMsg);
    }
}
