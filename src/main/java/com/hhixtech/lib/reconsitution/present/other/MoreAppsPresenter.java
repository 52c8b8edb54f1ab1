/*
 * Fetches the list of more apps with a GET that has no parameters and passes it to the view as a
 * List of MoreAppEntity. getMoreApps reports start, sets an observer that routes the result to the
 * success or failed callback, then sends the request.
 */
package com.hhixtech.lib.reconsitution.present.other;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.MoreAppEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.List;

/**
 * Loads the list of more apps.
 */
public class MoreAppsPresenter extends BasePresenter<List<MoreAppEntity>> {

    private OtherContract.IMoreAppView<List<MoreAppEntity>> moreAppView;

    public MoreAppsPresenter(OtherContract.IMoreAppView<List<MoreAppEntity>> moreAppView) {
        this.moreAppView = moreAppView;
    }

    /**
     * Loads the more-apps list
     */
    public void getMoreApps() {
        if (moreAppView != null) {
            moreAppView.onStartGetMoreApp();
        }
        apiObserver = new ApiObserver<List<MoreAppEntity>>() {
            @Override
            protected void onSuccess(List<MoreAppEntity> data) {
                if (moreAppView != null) {
                    moreAppView.onGetMoreAppSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (moreAppView != null) {
                    moreAppView.onGetMoreAppFailed(errorCode, errorMsg);
                }
            }
        };

        // The anonymous TypeToken subclass captures the generic List<MoreAppEntity> type, which a
        // plain class literal cannot express, so the JSON array parses into typed elements.
        Biz.get("v1/api/common/appmore", apiObserver, new TypeToken<List<MoreAppEntity>>(){}.getType());
    }
}
