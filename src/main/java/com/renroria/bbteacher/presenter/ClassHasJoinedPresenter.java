/*
 * Checks whether the current account already belongs to a given class. The view gets a start
 * notice, then the server's unparsed answer string or an error code and message.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

public class ClassHasJoinedPresenter extends BasePresenter<String> {

    private ClassContract.IClassJoinedView<String> classJoinedView;
    public ClassHasJoinedPresenter(ClassContract.IClassJoinedView<String> classJoinedView) {
        this.classJoinedView = classJoinedView;
    }

    /**
     * 判断是否已加入班级
     * @param class_id 班级ID
     */
    public void hasJoined(String class_id) {
        // A null view is allowed, because every callback checks for it.
        if (classJoinedView != null) {
            classJoinedView.onStartGetJoined();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                // The view receives the raw response and must read the membership answer from that
                // string itself.
                if (classJoinedView != null) {
                    classJoinedView.onGetClassJoinedSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classJoinedView != null) {
                    classJoinedView.onGetClassJoinedFailed(errorCode, errorMsg);
                }
            }
        };
        // For example, class_id "3" requests "v2/bb/account/classes/3/exists".
        Biz.get(String.format("v2/bb/account/classes/%s/exists", class_id), apiObserver, String.class);
    }

}
