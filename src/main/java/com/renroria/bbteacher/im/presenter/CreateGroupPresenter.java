/*
 * Creates a group chat by posting the chosen name, theme and member ids to the talks endpoint. The
 * view is told when the request starts and whether it succeeded or failed. The view may be null;
 * the request is still sent, and only the callbacks are skipped.
 */
package com.renroria.bbteacher.im.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.hhixtech.lib.entity.CreateGroupModel;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;

import java.util.HashMap;
import java.util.Map;

public class CreateGroupPresenter extends BasePresenter<CreateGroupModel> {

    private GroupSettingContract.CreateGroupView<CreateGroupModel> createGroupView;

    public CreateGroupPresenter(GroupSettingContract.CreateGroupView<CreateGroupModel> view) {
        this.createGroupView = view;
    }

    /**
     * @param name  "name":"群名称",
     * @param theme "theme":"主题",
     */
    public void createGroup(@NonNull String name, @NonNull String theme, @NonNull String object_ids) {
        if (createGroupView != null) {
            createGroupView.onStartCreateGroup();
        }
        // Stored in the observer field inherited from the base presenter, replacing any observer
        // from an earlier call.
        apiObserver = new ApiObserver<CreateGroupModel>() {
            @Override
            protected void onSuccess(CreateGroupModel data) {
                if (createGroupView != null) {
                    createGroupView.onCreateGroupSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (createGroupView != null) {
                    createGroupView.onCreateGroupFailed(errorCode, errorMsg);
                }

            }
        };
        Map<String, String> params = new HashMap<>();
        // An empty name or theme is left out of the request rather than sent as an empty string,
        // while object_ids is always included.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(theme)) {
            params.put("theme", theme);
        }
        params.put("object_ids", object_ids);
        Biz.post("/v2/talks", params, apiObserver, CreateGroupModel.class);
    }

}
