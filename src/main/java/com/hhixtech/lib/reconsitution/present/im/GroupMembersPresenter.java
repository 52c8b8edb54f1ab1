/*
 * Fetches the member list of a group with a GET to /v2/talks/{groupId}/members, passing type as a
 * query value, and reports to the members screen. groupMembers signals start, stores a fresh
 * observer in the inherited apiObserver field, builds the one-entry parameter map, then hands all
 * of it to Biz.get with AllGroupMemberModel.class.
 */
package com.hhixtech.lib.reconsitution.present.im;

import com.hhixtech.lib.entity.AllGroupMemberModel;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads all members of a group, teachers and parents apart.
 */
public class GroupMembersPresenter extends BasePresenter<AllGroupMemberModel> {

    private GroupSettingContract.GroupMembersView<AllGroupMemberModel> groupMembersView;

    public GroupMembersPresenter(GroupSettingContract.GroupMembersView<AllGroupMemberModel> groupMembersView) {
        this.groupMembersView = groupMembersView;
    }

    /**
     * Loads the group's members
     * @param groupId group id
     * @param type    0 all members; 1 without me (used when @-mentioning someone)
     */
    public void groupMembers(String groupId, int type) {
        if (groupMembersView != null) {
            groupMembersView.onStartGetMembers();
        }
        apiObserver = new ApiObserver<AllGroupMemberModel>() {
            @Override
            protected void onSuccess(AllGroupMemberModel data) {
                if (groupMembersView != null) {
                    // Success passes the parsed model straight through; the type asked for is not
                    // handed back to the view.
                    groupMembersView.onGetMembersSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupMembersView != null) {
                    groupMembersView.onGetMembersFailed(errorCode, errorMsg);
                }
            }
        };
        // type is sent as text and not checked here; 1 becomes "1", and any other int is sent
        // unchanged.
        Map<String, String> params = new HashMap<>(1);
        params.put("type", String.valueOf(type));
        Biz.get(String.format("/v2/talks/%s/members", groupId), params, apiObserver, AllGroupMemberModel.class);
    }
}
