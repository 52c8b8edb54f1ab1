/*
 * Fetches the count figures for one class. The view gets a start notice, then the raw response
 * string or an error code and message.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

public class ClassCountsPresenter extends BasePresenter<String> {

    private ClassContract.IClassCountView<String> classCountView;
    public ClassCountsPresenter(ClassContract.IClassCountView<String> classCountView) {
        this.classCountView = classCountView;
    }

    /**
     * The result is not parsed: onGetClassCountSuccess receives the response as a String.
     */
    public void getClassCounts(String class_id) {
        if (classCountView != null) {
            classCountView.onStartGetClassCount();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (classCountView != null) {
                    classCountView.onGetClassCountSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classCountView != null) {
                    classCountView.onGetClassCountFailed(errorCode, errorMsg);
                }
            }
        };

        // For example, class_id "7" requests "v2/classes/7/count".
        Biz.get(String.format("v2/classes/%s/count", class_id), apiObserver, String.class);
    }
}
