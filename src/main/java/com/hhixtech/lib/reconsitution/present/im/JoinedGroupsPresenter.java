package com.hhixtech.lib.reconsitution.present.im;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.ui.adapter.TalkGroupModel;

import java.util.List;

/**
 * Loads the group chats I am in. The isRefresh flag travels through the success callback unchanged.
 */
public class JoinedGroupsPresenter extends BasePresenter<List<TalkGroupModel>> {

    private ContactContract.IJoinedGroupView<List<TalkGroupModel>> joinedGroupView;

    public JoinedGroupsPresenter(ContactContract.IJoinedGroupView<List<TalkGroupModel>> joinedGroupView) {
        this.joinedGroupView = joinedGroupView;
    }

    /**
     * Loads the group chats I have joined
     */
    public void joinedGroups(final boolean isRefresh) {
        if (joinedGroupView != null) {
            joinedGroupView.onStartGetJoinedGroup();
        }
        apiObserver = new ApiObserver<List<TalkGroupModel>>() {
            @Override
            protected void onSuccess(List<TalkGroupModel> data) {
                if (joinedGroupView != null) {
                    joinedGroupView.onGetJoinedGroupSuccess(isRefresh, data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (joinedGroupView != null) {
                    // Failure does not carry isRefresh, so the view cannot tell from this callback
                    // whether a refresh or a first load failed.
                    joinedGroupView.onGetJoinedGroupFailed(errorCode, errorMsg);
                }
            }
        };
        // The anonymous TypeToken subclass keeps the generic element type, which List.class alone
        // would lose to erasure.
        Biz.get("v2/bb/account/talks", apiObserver, new TypeToken<List<TalkGroupModel>>() {
        }.getType());
    }
}
