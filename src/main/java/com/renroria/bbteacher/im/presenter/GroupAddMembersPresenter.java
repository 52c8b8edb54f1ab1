/*
 * Adds members to an existing group by posting their ids to the group's members path. It reports
 * the start and the result to the view, skipping the start and success callbacks when the view is
 * null.
 */
package com.renroria.bbteacher.im.presenter;

import android.support.annotation.NonNull;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;

import java.util.HashMap;
import java.util.Map;

public class GroupAddMembersPresenter extends BasePresenter<String> {

    private GroupSettingContract.GroupAddMembersView<String> groupAddMembersView;

    public GroupAddMembersPresenter(GroupSettingContract.GroupAddMembersView<String> view){
        this.groupAddMembersView = view;
    }

    public void addMembers(@NonNull String groupId,@NonNull String object_ids){
        if(groupAddMembersView != null){
            groupAddMembersView.onStartAdd();
        }
        // Stored in the observer field inherited from the base presenter, replacing any observer
        // from an earlier call.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(groupAddMembersView != null){
                    groupAddMembersView.onAddSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                groupAddMembersView.onAddFailed(errorCode,errorMsg);
            }
        };
        Map<String,String> params = new HashMap<>(1);
        // object_ids is passed through unchanged, so the caller builds its format.
        params.put("object_ids",object_ids);
        // With String as the response type, the success payload reaches the view as raw text; for
        // example, group "9" posts to /v2/talks/9/members.
        Biz.post(String.format("/v2/talks/%s/members", groupId),params,apiObserver,String.class);
    }

}
