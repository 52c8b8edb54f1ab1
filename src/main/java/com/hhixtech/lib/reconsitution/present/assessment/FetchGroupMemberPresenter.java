/*
 * Sends a group id to the group members endpoint and passes the parsed student list, or the error
 * code and message, to the view.
 */
package com.hhixtech.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the students of one group.
 */
public class FetchGroupMemberPresenter extends BasePresenter<List<ClassContactEntity>> {

    /**
     * May be null. Every callback checks it first, so responses are simply dropped when no screen
     * is attached.
     */
    private AssessmentContract.IFetchGroupMemberView<List<ClassContactEntity>> fetchGroupMemberView;

    public FetchGroupMemberPresenter(AssessmentContract.IFetchGroupMemberView<List<ClassContactEntity>> fetchGroupMemberView) {
        this.fetchGroupMemberView = fetchGroupMemberView;
    }

    /**
     * Gets the members of a group.
     * @param classGroupId group id
     */
    public void getGroupMember(int classGroupId) {
        if (fetchGroupMemberView != null) {
            fetchGroupMemberView.onStarFetchGroupMember();
        }
        // Each call replaces the inherited apiObserver field, so the field refers only to the
        // latest request's observer.
        apiObserver = new ApiObserver<List<ClassContactEntity>>() {
            @Override
            protected void onSuccess(List<ClassContactEntity> data) {
                if (fetchGroupMemberView != null) {
                    fetchGroupMemberView.onFetchGroupMemberSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (fetchGroupMemberView != null) {
                    fetchGroupMemberView.onFetchGroupMemberFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(1);
        // The group id is the only key. As an int it is sent as decimal text, so 7 becomes "7".
        params.put("class_group_id", String.valueOf(classGroupId));

        // The anonymous TypeToken subclass keeps the element type List<ClassContactEntity> at
        // runtime. A plain List.class would lose that element type to erasure, and the items could
        // not be parsed into ClassContactEntity.
        Biz.get("v1/api/score/groupmembers", params, apiObserver, new TypeToken<List<ClassContactEntity>>(){}.getType());
    }
}
