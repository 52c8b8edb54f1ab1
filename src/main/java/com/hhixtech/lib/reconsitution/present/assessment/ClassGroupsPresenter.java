/*
 * Requests the groups of a class. getClassGroups notifies the view, stores a new ApiObserver in
 * the inherited apiObserver so the lifecycle can cancel it, and sends a GET to v1/api/score/groups
 * with only the class id. Biz parses the reply into a list of ClassGroupEntity, which is handed to
 * the view, or the error code and message go to the failure callback.
 */
package com.hhixtech.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the groups of a class, one entry per teacher who made groups.
 */
public class ClassGroupsPresenter extends BasePresenter<List<ClassGroupEntity>> {

    /**
     * Null is allowed; the request then still runs, but no callback reaches any view.
     */
    private AssessmentContract.IGetGroupsView<List<ClassGroupEntity>> getGroupsView;

    public ClassGroupsPresenter(AssessmentContract.IGetGroupsView<List<ClassGroupEntity>> getGroupsView) {
        this.getGroupsView = getGroupsView;
    }

    /**
     * Gets the class's groups.
     * @param classId class id
     */
    public void getClassGroups(String classId) {
        if (getGroupsView != null) {
            getGroupsView.onStartGetGroups();
        }
        apiObserver = new ApiObserver<List<ClassGroupEntity>>() {
            @Override
            protected void onSuccess(List<ClassGroupEntity> data) {
                if (getGroupsView != null) {
                    getGroupsView.onGetGroupsSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (getGroupsView != null) {
                    getGroupsView.onGetGroupsFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>(1);
        params.put("cid", classId);

        // Only cid is sent, and a null classId goes into the map as it is.
        Biz.get("v1/api/score/groups", params, apiObserver, new TypeToken<List<ClassGroupEntity>>(){}.getType());
    }
}
