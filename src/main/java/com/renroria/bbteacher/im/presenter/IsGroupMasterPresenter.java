/*
 * Fetches the creator details of a group with a GET on that group's creator path. The parsed group
 * detail is passed to the view's success callback, and the error code and message go to its
 * failure callback. Each callback is skipped when the view is null.
 */
package com.renroria.bbteacher.im.presenter;

import android.support.annotation.NonNull;

import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;

public class IsGroupMasterPresenter extends BasePresenter<GroupDetailEntity> {

    private GroupSettingContract.isGroupMasterView<GroupDetailEntity> isGroupMasterView;

    public IsGroupMasterPresenter(GroupSettingContract.isGroupMasterView<GroupDetailEntity> view){
        this.isGroupMasterView = view;
    }

    public void groupMaster(@NonNull String groupId){
        if(isGroupMasterView != null){
            isGroupMasterView.onStartGet();
        }
        // Stored in the observer field inherited from the base presenter, replacing any observer
        // from an earlier call.
        apiObserver = new ApiObserver<GroupDetailEntity>() {
            @Override
            protected void onSuccess(GroupDetailEntity data) {
                if(isGroupMasterView != null){
                    isGroupMasterView.onGetIsMasterSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(isGroupMasterView != null){
                    isGroupMasterView.onGetIsMasterFailed(errorCode, errorMsg);
                }
            }
        };
        // groupId is placed into the path, so "42" gives /v2/talks/42/creator, and the response is
        // parsed into the group detail type.
        Biz.get(String.format("/v2/talks/%s/creator", groupId), apiObserver, GroupDetailEntity.class);
    }

}
