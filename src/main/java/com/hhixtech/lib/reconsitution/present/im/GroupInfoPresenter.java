/*
 * Fetches one group's details with a GET to /v2/talks/{groupId} and reports to the settings
 * screen. getGroupInfo tells the view it has started, stores a new observer in the inherited
 * apiObserver field, then passes it to Biz.get with GroupDetailEntity.class as the type to parse
 * into.
 */
package com.hhixtech.lib.reconsitution.present.im;

import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads a group for its settings page: name, theme, mute state, my nickname and the members.
 */
public class GroupInfoPresenter extends BasePresenter<GroupDetailEntity> {

    private GroupSettingContract.GroupSettingDetailView<GroupDetailEntity> groupSettingDetailView;

    public GroupInfoPresenter(GroupSettingContract.GroupSettingDetailView<GroupDetailEntity> groupSettingDetailView) {
        this.groupSettingDetailView = groupSettingDetailView;
    }

    /**
     * Loads the group's details
     * @param groupId group id
     */
    public void getGroupInfo(String groupId) {
        if (groupSettingDetailView != null) {
            groupSettingDetailView.onStartGetDetail();
        }
        // Assigning here replaces whatever observer an earlier call left in the shared field, so
        // the presenter holds only the latest request's observer.
        apiObserver = new ApiObserver<GroupDetailEntity>() {
            @Override
            protected void onSuccess(GroupDetailEntity data) {
                if (groupSettingDetailView != null) {
                    groupSettingDetailView.onGetDetailSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (groupSettingDetailView != null) {
                    groupSettingDetailView.onGetDetailFailed(errorCode, errorMsg);
                }
            }
        };
        // The id goes into the path as is; groupId "42" gives /v2/talks/42.
        Biz.get(String.format("/v2/talks/%s", groupId), apiObserver, GroupDetailEntity.class);
    }
}
