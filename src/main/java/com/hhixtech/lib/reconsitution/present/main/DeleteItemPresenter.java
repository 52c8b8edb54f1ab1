package com.hhixtech.lib.reconsitution.present.main;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Removes one of my published items from my publish list (a deleted notice, task, survey,
 * clock-in or report card). The type and id travel through the success callback unchanged.
 */
public class DeleteItemPresenter extends BasePresenter<String> {

    private MainContract.IDeleteItemView<String> deleteItemView;

    public DeleteItemPresenter(MainContract.IDeleteItemView<String> deleteItemView) {
        this.deleteItemView = deleteItemView;
    }

    /**
     * Deletes from my posts
     * @param annType type
     * @param annId   id of the post
     * @param feedId  feed id
     */
    public void deleteItem(final int annType, final String annId, String feedId) {
        if (deleteItemView != null) {
            deleteItemView.onStartDeleteItem();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (deleteItemView != null) {
                    deleteItemView.onGetDeleteItemSuccess(data, annType, annId);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (deleteItemView != null) {
                    deleteItemView.onGetDeleteItemFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(3);
        params.put("type", String.valueOf(annType));
        params.put("ann_id", annId);
        params.put("feed_id", feedId);
        Biz.post("v1/api/feed/delfeed", params, apiObserver, String.class);
    }
}
