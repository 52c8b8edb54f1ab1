package com.hhixtech.lib.reconsitution.present.common;

/**
 * The views of the shared endpoints. Each view first gets start, then either success or failed. T
 * is the type the returned data is parsed into.
 */
public interface CommonContract {

    /**
     * Gets the config sent by the server (JSON text).
     */
    interface IGetConfigView<T> {
        void onStartGetConfig();

        void onGetConfigSuccess(T data);

        void onGetConfigFailed(int errorCode, String errorMsg);
    }

    /**
     * As above, also passing back the args given in the call (e.g. the path of a file to upload).
     */
    interface IGetConfigView2<T> {
        void onStartGetConfig2();

        void onGetConfigSuccess2(T config, String args);

        void onGetConfigFailed2(int code, String message, String args);
    }
}
