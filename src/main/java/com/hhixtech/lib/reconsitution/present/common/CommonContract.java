package com.hhixtech.lib.reconsitution.present.common;

/**
 * 公共接口的界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface CommonContract {

    /**
     * 获取服务器下发的配置（JSON 文本）
     */
    interface IGetConfigView<T> {
        void onStartGetConfig();

        void onGetConfigSuccess(T data);

        void onGetConfigFailed(int errorCode, String errorMsg);
    }

    /**
     * 同上，另带回调用时传入的 args（如要上传的文件路径）
     */
    interface IGetConfigView2<T> {
        void onStartGetConfig2();

        void onGetConfigSuccess2(T config, String args);

        void onGetConfigFailed2(int code, String message, String args);
    }
}
