package com.hhixtech.lib.reconsitution.present.common;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads the configuration the server hands out (upload config, web page addresses, the demo
 * class, ...) as JSON text. A screen built with an IGetConfigView uses getConfig; one built with
 * an IGetConfigView2 uses getConfig2, whose args travel through the callbacks unchanged.
 */
public class ConfigPresent extends BasePresenter<String> {

    private CommonContract.IGetConfigView<String> getConfigView;
    private CommonContract.IGetConfigView2<String> getConfigView2;

    public ConfigPresent(CommonContract.IGetConfigView<String> getConfigView) {
        this.getConfigView = getConfigView;
    }

    public ConfigPresent(CommonContract.IGetConfigView2<String> getConfigView2) {
        this.getConfigView2 = getConfigView2;
    }

    /**
     * Gets the config.
     */
    public void getConfig() {
        if (getConfigView != null) {
            getConfigView.onStartGetConfig();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (getConfigView != null) {
                    getConfigView.onGetConfigSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (getConfigView != null) {
                    getConfigView.onGetConfigFailed(errorCode, errorMsg);
                }
            }
        };

        Biz.get("v1/api/common/config", apiObserver, String.class);
    }

    /**
     * Gets the config, passing args back as they are.
     * @param args the caller's argument, e.g. the path of a file to upload
     */
    public void getConfig2(String args) {
        if (getConfigView2 != null) {
            getConfigView2.onStartGetConfig2();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (getConfigView2 != null) {
                    getConfigView2.onGetConfigSuccess2(data, args);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (getConfigView2 != null) {
                    getConfigView2.onGetConfigFailed2(errorCode, errorMsg, args);
                }
            }
        };

        Biz.get("v1/api/common/config", apiObserver, String.class);
    }
}
