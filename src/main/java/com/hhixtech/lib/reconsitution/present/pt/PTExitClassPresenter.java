package com.hhixtech.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Leaves a class. The head teacher of a real class cannot leave it. The isVirtualClass flag
 * travels through the success callback unchanged.
 */
public class PTExitClassPresenter extends BasePresenter<String> {

    private PTContract.IPTExitClassView<String> exitClassView;

    public PTExitClassPresenter(PTContract.IPTExitClassView<String> exitClassView) {
        this.exitClassView = exitClassView;
    }

    /**
     * Leaves a class
     * @param classId        class id
     * @param childId        id of the child when a parent leaves for a child; null for a teacher
     * @param isVirtualClass whether it is a trial class
     */
    public void exitClass(String classId, String childId, final boolean isVirtualClass) {
        if (exitClassView != null) {
            exitClassView.onStartPTExitClass();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (exitClassView != null) {
                    exitClassView.onPTExitClassSuccess(data, isVirtualClass);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (exitClassView != null) {
                    exitClassView.onPTExitClassFailed(errorCode, errorMsg);
                }
            }
        };
        String url = String.format("v2/bb/account/classes/%s", classId);
        if (!TextUtils.isEmpty(childId)) {
            url += "?child_id=" + childId;
        }
        Biz.delete(url, apiObserver, String.class);
    }
}
