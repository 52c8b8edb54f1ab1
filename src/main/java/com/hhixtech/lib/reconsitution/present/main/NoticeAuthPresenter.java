package com.hhixtech.lib.reconsitution.present.main;

import com.hhixtech.lib.entity.NoticeAuthEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether I may publish, judged from my classes: I may when I am in a class, and the answer
 * says whether one of them is a real class (not only the demo class), or why I may not.
 */
public class NoticeAuthPresenter extends BasePresenter<NoticeAuthEntity> {

    private MainContract.INoticeAuthView<NoticeAuthEntity> noticeAuthView;

    public NoticeAuthPresenter(MainContract.INoticeAuthView<NoticeAuthEntity> noticeAuthView) {
        this.noticeAuthView = noticeAuthView;
    }

    /**
     * Permission to post
     * @param authType 1 notice, 2 task, 4 survey, 13 clock-in
     */
    public void getNoticeAuth(int authType) {
        if (noticeAuthView != null) {
            noticeAuthView.onStartGetNoticeAuth();
        }
        apiObserver = new ApiObserver<NoticeAuthEntity>() {
            @Override
            protected void onSuccess(NoticeAuthEntity data) {
                if (noticeAuthView != null) {
                    noticeAuthView.onGetNoticeAuthSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (noticeAuthView != null) {
                    noticeAuthView.onGetNoticeAuthFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        params.put("auth", String.valueOf(authType));
        Biz.get("v1/api/mingroup/noticeauth", params, apiObserver, NoticeAuthEntity.class);
    }
}
