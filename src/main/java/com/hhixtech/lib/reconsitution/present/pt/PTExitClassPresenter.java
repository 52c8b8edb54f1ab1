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
     * 退出班级
     * @param classId        班级id
     * @param childId        家长替孩子退出时孩子的id，老师为 null
     * @param isVirtualClass 是否是体验班级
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
