package com.hhixtech.lib.reconsitution.present.pt;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Removes a teacher or a student from a class (head teacher only, not in the demo class).
 */
public class PTRemoveMemberFromClassPresenter extends BasePresenter<String> {

    private PTContract.IPTRemoveMemberFromClassView<String> removeMemberView;

    public PTRemoveMemberFromClassPresenter(PTContract.IPTRemoveMemberFromClassView<String> removeMemberView) {
        this.removeMemberView = removeMemberView;
    }

    /**
     * Removes from a class
     * @param classId class id
     * @param uid     id of the user to remove
     */
    public void removeMemberFromClass(String classId, String uid) {
        if (removeMemberView != null) {
            removeMemberView.onStartPTRemoveMemberFromClass();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (removeMemberView != null) {
                    removeMemberView.onPTRemoveMemberFromClassSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (removeMemberView != null) {
                    removeMemberView.onPTRemoveMemberFromClassFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.delete(String.format("v2/classes/%s/members/%s", classId, uid), apiObserver, String.class);
    }
}
