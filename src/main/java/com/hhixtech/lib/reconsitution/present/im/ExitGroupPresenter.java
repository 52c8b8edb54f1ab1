package com.hhixtech.lib.reconsitution.present.im;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Takes members out of a group with a DELETE to /v2/talks/{groupId}/members/{imUserIds}: my own
 * id leaves the group, other ids (the creator only) remove those members.
 */
public class ExitGroupPresenter extends BasePresenter<String> {

    private GroupSettingContract.GroupExitView<String> groupExitView;

    public ExitGroupPresenter(GroupSettingContract.GroupExitView<String> groupExitView) {
        this.groupExitView = groupExitView;
    }

    /**
     * Leaves a group chat or removes members from it
     * @param groupId   group id
     * @param imUserIds IM user ids of the members to remove, separated by commas
     */
    public void exitGroup(String groupId, String imUserIds) {
        if (groupExitView != null) {
            groupExitView.onStartExit();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (groupExitView != null) {
                    groupExitView.onExitSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupExitView != null) {
                    groupExitView.onExitFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.delete(String.format("/v2/talks/%s/members/%s", groupId, imUserIds), apiObserver, String.class);
    }
}
