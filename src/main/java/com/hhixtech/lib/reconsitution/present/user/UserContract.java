package com.hhixtech.lib.reconsitution.present.user;

/**
 * 账号和个人资料的界面。每个界面先收到 start（有的没有），然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface UserContract {

    /**
     * 当前登录用户的资料
     */
    interface IGetUserInfoView<T> {
        void onStartGetUserInfo();

        void onGetUserInfoSuccess(T data);

        void onGetUserInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * 用短信验证码重设密码
     */
    interface IResetPwdView<T> {
        void onResetPwdSuccess(T data);

        void onResetPwdFailed(int errorCode, String errorMsg);
    }

    /**
     * 发送短信验证码
     */
    interface ISendSMSView<T> {
        void onSendSMSSuccess(T data);

        void onSendSMSFailed(int errorCode, String errorMsg);
    }

    /**
     * 修改个人资料的一项
     */
    interface IUpdateProfileView<T> {
        void onUpdateProfileSuccess(T data);

        void onUpdateProfileFailed(int errorCode, String errorMsg);
    }
}
