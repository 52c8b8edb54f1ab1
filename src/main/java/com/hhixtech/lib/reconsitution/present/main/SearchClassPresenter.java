/*
 * Looks up one class by the code a user enters and hands the parsed NewClassEntity to the view.
 * searchClass signals start, builds an observer that forwards the answer to the success or failed
 * callback, then sends a GET with the code as its only parameter.
 */
package com.hhixtech.lib.reconsitution.present.main;

import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a class by its class code.
 */
public class SearchClassPresenter extends BasePresenter<NewClassEntity> {

    private MainContract.ISearchClassView<NewClassEntity> searchClassView;

    public SearchClassPresenter(MainContract.ISearchClassView<NewClassEntity> searchClassView) {
        this.searchClassView = searchClassView;
    }

    /**
     * Finds a class by its class code
     * @param classCode class code
     */
    public void searchClass(String classCode) {
        // A null view is allowed: every callback is skipped, yet the request still goes out.
        if (searchClassView != null) {
            searchClassView.onStartSearchClass();
        }
        apiObserver = new ApiObserver<NewClassEntity>() {
            @Override
            protected void onSuccess(NewClassEntity data) {
                if (searchClassView != null) {
                    searchClassView.onSearchClassSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (searchClassView != null) {
                    searchClassView.onSearchClassFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        // The code is put in exactly as given, with no trimming or emptiness check before it is
        // sent.
        params.put("code", classCode);
        Biz.get("v2/global/classes", params, apiObserver, NewClassEntity.class);
    }
}
