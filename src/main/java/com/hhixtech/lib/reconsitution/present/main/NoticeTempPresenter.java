/*
 * Asks the server for the template notice with a GET that carries no parameters and hands the
 * parsed NoticeDetailEntity to the view. getNoticeTemp calls the view's start callback first, then
 * builds an observer that routes the answer to either the success or the failed callback, and only
 * then sends the request.
 */
package com.hhixtech.lib.reconsitution.present.main;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads the template notice (title, text, files) and the classes of mine that have not had it yet.
 */
public class NoticeTempPresenter extends BasePresenter<NoticeDetailEntity> {

    private MainContract.INoticeTempView<NoticeDetailEntity> noticeTempView;

    public NoticeTempPresenter(MainContract.INoticeTempView<NoticeDetailEntity> noticeTempView) {
        this.noticeTempView = noticeTempView;
    }

    /**
     * Loads the notice templates
     */
    public void getNoticeTemp() {
        // A view built as null is allowed: every callback is skipped, yet the request is still
        // sent.
        if (noticeTempView != null) {
            noticeTempView.onStartGetNoticeTemp();
        }
        // The observer is stored in the apiObserver field inherited from BasePresenter, so each
        // call replaces the one kept from the previous call.
        apiObserver = new ApiObserver<NoticeDetailEntity>() {
            @Override
            protected void onSuccess(NoticeDetailEntity data) {
                if (noticeTempView != null) {
                    noticeTempView.onGetNoticeTempSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (noticeTempView != null) {
                    noticeTempView.onGetNoticeTempFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.get("v1/api/notify/template", apiObserver, NoticeDetailEntity.class);
    }
}
