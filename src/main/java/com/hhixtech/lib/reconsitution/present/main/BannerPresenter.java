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
     * 获取首页 banner
     * @param type         0 按位置，2 按学校
     * @param latitude     纬度，不按位置时为 0
     * @param longitude    经度，不按位置时为 0
     * @param locationflag 上次返回的位置标记，可为空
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
