package com.hhixtech.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Hides an activity (ad) card from my feeds. The ad id travels through the success callback
 * unchanged.
 */
public class AdHidePresenter extends BasePresenter<String> {

    private MainContract.IHideAdView<String> hideAdView;

    public AdHidePresenter(MainContract.IHideAdView<String> hideAdView) {
        this.hideAdView = hideAdView;
    }

    /**
     * Hides an activity
     * @param adId    activity id
     * @param classId class id, may be empty
     */
    public void hideAd(final int adId, String classId) {
        if (hideAdView != null) {
            hideAdView.onStartHideAd();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (hideAdView != null) {
                    hideAdView.onHideAdSuccess(data, adId);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (hideAdView != null) {
                    hideAdView.onHideAdFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(2);
        params.put("ad_id", String.valueOf(adId));
        if (!TextUtils.isEmpty(classId)) {
            params.put("cid", classId);
        }
        Biz.post("v1/api/ad/hide", params, apiObserver, String.class);
    }
}
