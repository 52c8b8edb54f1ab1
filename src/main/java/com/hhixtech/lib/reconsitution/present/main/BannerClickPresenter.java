/*
 * Fetches a work code with a GET to v1/api/userstep/workcode and relays the string result to the
 * banner view. bannerClick takes no input: it signals start, stores a new observer in the
 * inherited apiObserver field, and sends a fixed query.
 */
package com.hhixtech.lib.reconsitution.present.main;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a one-time web-page code for a banner that needs the user's sign-in; the page is opened
 * with it.
 */
public class BannerClickPresenter extends BasePresenter<String> {

    private MainContract.IBannerClickView<String> bannerClickView;

    public BannerClickPresenter(MainContract.IBannerClickView<String> bannerClickView) {
        this.bannerClickView = bannerClickView;
    }

    /**
     * Loads the credential used to open the web page
     */
    public void bannerClick() {
        if (bannerClickView != null) {
            bannerClickView.onStartBannerClick();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (bannerClickView != null) {
                    // The code arrives as the raw String body, since String.class is the target
                    // type.
                    bannerClickView.onBannerClickSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (bannerClickView != null) {
                    bannerClickView.onBannerClickFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        // type is always the constant "0"; no caller value reaches the request.
        params.put("type", "0");
        Biz.get("v1/api/userstep/workcode", params, apiObserver, String.class);
    }
}
