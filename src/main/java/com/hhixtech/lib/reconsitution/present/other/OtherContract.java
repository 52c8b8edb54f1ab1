package com.hhixtech.lib.reconsitution.present.other;

/**
 * Other screens. Each screen first gets start, then either success or failed. T is the type the
 * returned data is parsed into.
 */
public interface OtherContract {

    /**
     * More apps
     */
    interface IMoreAppView<T> {
        void onStartGetMoreApp();

        void onGetMoreAppSuccess(T result);

        void onGetMoreAppFailed(int errcode, String errmsg);
    }
}
