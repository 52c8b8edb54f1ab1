package com.hhixtech.lib.reconsitution.present.other;

/**
 * 其他界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface OtherContract {

    /**
     * 更多应用
     */
    interface IMoreAppView<T> {
        void onStartGetMoreApp();

        void onGetMoreAppSuccess(T result);

        void onGetMoreAppFailed(int errcode, String errmsg);
    }
}
