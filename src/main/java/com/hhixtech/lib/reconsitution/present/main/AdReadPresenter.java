/*
 * Reports an ad read with a POST to v1/api/ad/read and relays the outcome to the read-ad view.
 * readAd signals start, stores a new observer in the inherited apiObserver field, builds the form
 * parameters, then hands them to Biz.post with String.class.
 */
package com.hhixtech.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports that I opened an activity (ad) card; the server counts the reads.
 */
public class AdReadPresenter extends BasePresenter<String> {

    private MainContract.IReadAdView<String> readAdView;

    public AdReadPresenter(MainContract.IReadAdView<String> readAdView) {
        this.readAdView = readAdView;
    }

    /**
     * Reports that an activity was seen
     * @param adId    activity id
     * @param classId class id, may be empty
     */
    public void readAd(int adId, String classId) {
        if (readAdView != null) {
            readAdView.onStartReadAd();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (readAdView != null) {
                    readAdView.onReadAdSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (readAdView != null) {
                    readAdView.onReadAdFailed(errorCode, errorMsg);
                }
            }
        };
        // Capacity 2 fits ad_id and the optional cid.
        Map<String, String> params = new HashMap<>(2);
        params.put("ad_id", String.valueOf(adId));
        // A null or empty classId leaves cid out of the request instead of sending an empty value;
        // adId 7 with classId "" sends only ad_id=7.
        if (!TextUtils.isEmpty(classId)) {
            params.put("cid", classId);
        }
        Biz.post("v1/api/ad/read", params, apiObserver, String.class);
    }
}
