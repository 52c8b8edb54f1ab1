package com.hhixtech.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.IndexEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the home page header: the banners, the training entry and the location flag.
 */
public class BannerPresenter extends BasePresenter<IndexEntity> {

    private MainContract.IBannerView<IndexEntity> bannerView;

    public BannerPresenter(MainContract.IBannerView<IndexEntity> bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * Loads the home banners
     * @param type         0 by location, 2 by school
     * @param latitude     latitude, 0 when not by location
     * @param longitude    longitude, 0 when not by location
     * @param locationflag location flag returned last time, may be empty
     */
    public void getBanner(int type, double latitude, double longitude, String locationflag) {
        if (bannerView != null) {
            bannerView.onStartGetBanner();
        }
        apiObserver = new ApiObserver<IndexEntity>() {
            @Override
            protected void onSuccess(IndexEntity data) {
                if (bannerView != null) {
                    bannerView.onGetBannerSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (bannerView != null) {
                    bannerView.onGetBannerFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(4);
        params.put("type", String.valueOf(type));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        if (!TextUtils.isEmpty(locationflag)) {
            params.put("locationflag", locationflag);
        }
        Biz.get("v1/api/common/indexview", params, apiObserver, IndexEntity.class);
    }
}
