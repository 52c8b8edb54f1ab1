/*
 * Disbands a group by sending a DELETE with no body to its talk path. It relays the start, success
 * or failure to the view, and each callback is skipped when the view is null.
 */
package com.renroria.bbteacher.im.presenter;

import android.support.annotation.NonNull;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;

public class GroupDisbandPresenter extends BasePresenter<String> {

    private GroupSettingContract.DisbandGroupView<String> disbandGroupView;

    public GroupDisbandPresenter(GroupSettingContract.DisbandGroupView<String> view){
        this.disbandGroupView = view;
    }

    public void disband(@NonNull String groupId){
        if(disbandGroupView != null){
            disbandGroupView.onStartDisband();
        }
        // Stored in the observer field inherited from the base presenter, replacing any observer
        // from an earlier call.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(disbandGroupView != null){
                    disbandGroupView.onDisbandSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(disbandGroupView != null){
                    disbandGroupView.onDisbandFailed(errorCode,errorMsg);
                }
            }
        };
        // groupId is placed into the path with %s, so "7" gives /v2/talks/7, and the response is
        // taken as a plain String.
        Biz.delete(String.format("/v2/talks/%s", groupId),apiObserver,String.class);
    }

}
