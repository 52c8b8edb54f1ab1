package com.hhixtech.lib.reconsitution.present.im;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ChatDetailEntity;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads one member of a group: the IM user and the nickname in that group.
 */
public class GroupMemberInfoPresenter extends BasePresenter<ChatDetailEntity> {

    private GroupSettingContract.GroupMemberInfoView<ChatDetailEntity> groupMemberInfoView;

    public GroupMemberInfoPresenter(GroupSettingContract.GroupMemberInfoView<ChatDetailEntity> groupMemberInfoView) {
        this.groupMemberInfoView = groupMemberInfoView;
    }

    /**
     * Loads a group member's info
     * @param groupId  group id
     * @param imUserId the member's IM user id
     */
    public void groupMemberInfo(String groupId, String imUserId) {
        if (groupMemberInfoView != null) {
            groupMemberInfoView.onStartGetInfo();
        }
        apiObserver = new ApiObserver<ChatDetailEntity>() {
            @Override
            protected void onSuccess(ChatDetailEntity data) {
                if (groupMemberInfoView != null) {
                    groupMemberInfoView.onGetInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupMemberInfoView != null) {
                    groupMemberInfoView.onGetInfoFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.get(String.format("/v2/talks/%s/members/%s", groupId, imUserId), apiObserver, ChatDetailEntity.class);
    }
}
