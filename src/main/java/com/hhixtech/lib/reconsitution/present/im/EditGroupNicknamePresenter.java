package com.hhixtech.lib.reconsitution.present.im;

import com.hhixtech.lib.entity.GroupMemberEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets my nickname in a group with a PUT to /v2/talks/{groupId}/members/{imUserId}; the answer is
 * my member entry with the new nickname.
 */
public class EditGroupNicknamePresenter extends BasePresenter<GroupMemberEntity> {

    private GroupSettingContract.IEditGroupNicknameView<GroupMemberEntity> editGroupNicknameView;

    public EditGroupNicknamePresenter(GroupSettingContract.IEditGroupNicknameView<GroupMemberEntity> editGroupNicknameView) {
        this.editGroupNicknameView = editGroupNicknameView;
    }

    /**
     * Changes my nickname in a group
     * @param groupId  group id
     * @param imUserId my IM user id
     * @param nickname new nickname
     */
    public void editGroupNickname(String groupId, String imUserId, String nickname) {
        if (editGroupNicknameView != null) {
            editGroupNicknameView.onStartEditGroupNickname();
        }
        apiObserver = new ApiObserver<GroupMemberEntity>() {
            @Override
            protected void onSuccess(GroupMemberEntity data) {
                if (editGroupNicknameView != null) {
                    editGroupNicknameView.onEditGroupNicknameSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (editGroupNicknameView != null) {
                    editGroupNicknameView.onEditGroupNicknameFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        params.put("talk_group_nick", nickname);
        Biz.put(String.format("/v2/talks/%s/members/%s", groupId, imUserId), params, apiObserver, GroupMemberEntity.class);
    }
}
