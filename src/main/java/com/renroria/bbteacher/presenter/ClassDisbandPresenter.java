/*
 * Disbands a class with a DELETE request. The view is told when the request starts, then gets the
 * raw response string or an error code and message.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

public class ClassDisbandPresenter extends BasePresenter<String> {

    private ClassContract.IClassDisbandView<String> classDisbandView;
    public ClassDisbandPresenter(ClassContract.IClassDisbandView<String> classDisbandView) {
        this.classDisbandView = classDisbandView;
    }


    /**
     * 解散班级
     */
    public void disbandClass(String class_id) {
        // The start callback runs before the request is sent.
        if (classDisbandView != null) {
            classDisbandView.onStartDisband();
        }

        // Replaces the inherited apiObserver with one that forwards to the disband view.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (classDisbandView != null) {
                    classDisbandView.onDisbandSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classDisbandView != null) {
                    classDisbandView.onDisbandFailed(errorCode, errorMsg);
                }
            }
        };

        // For example, class_id "9" sends DELETE to "v2/global/classes/9". The reply is delivered
        // unparsed as a String.
        Biz.delete(String.format("v2/global/classes/%s", class_id), apiObserver, String.class);
    }

}
