package com.hhixtech.lib.reconsitution.present.im;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the state of one or more groups (am I still in it, has it ended, am I muted), one entry
 * per id asked for, in the same order.
 */
public class GroupInfosPresenter extends BasePresenter<List<GroupDetailEntity>> {

    private GroupSettingContract.IGroupInfosView<List<GroupDetailEntity>> groupInfosView;

    public GroupInfosPresenter(GroupSettingContract.IGroupInfosView<List<GroupDetailEntity>> groupInfosView) {
        this.groupInfosView = groupInfosView;
    }

    /**
     * Loads the state of groups
     * @param groupIds group ids, separated by commas
     */
    public void getGroupInfos(String groupIds) {
        if (groupInfosView != null) {
            groupInfosView.onStartGetGroupsInfo();
        }
        apiObserver = new ApiObserver<List<GroupDetailEntity>>() {
            @Override
            protected void onSuccess(List<GroupDetailEntity> data) {
                if (groupInfosView != null) {
                    groupInfosView.onGetGroupsInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupInfosView != null) {
                    groupInfosView.onGetGroupsInfoFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        params.put("ids", groupIds);
        Biz.get("/v2/talks", params, apiObserver, new TypeToken<List<GroupDetailEntity>>() {
        }.getType());
    }
}
