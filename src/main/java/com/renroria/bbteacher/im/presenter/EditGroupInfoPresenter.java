/*
 * Changes one setting of an existing group per call (its name, theme or mute flag) with a PUT to
 * that group's talk path. Each public method passes a type code that picks the single field sent.
 * The same code is echoed back to the view on start, success and failure, so one view can tell the
 * three edits apart.
 */
package com.renroria.bbteacher.im.presenter;

import android.support.annotation.NonNull;

import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;

import java.util.HashMap;
import java.util.Map;

public class EditGroupInfoPresenter extends BasePresenter<GroupDetailEntity> {

    /**
     * Type codes passed to the view callbacks; each one also selects which single request
     * parameter is sent.
     */
    public static final int EDIT_GROUP_NAME = 0, EDIT_GROUP_TOPIC = 1,EDIT_GROUP_FORBIDDEN_STATUS = 2;

    private GroupSettingContract.EditGroupInfoView<GroupDetailEntity> editGroupInfoView;

    public EditGroupInfoPresenter(GroupSettingContract.EditGroupInfoView<GroupDetailEntity> view){
        this.editGroupInfoView = view;
    }

    public void editGroupName(@NonNull String groupId,@NonNull String groupName){
        // The arguments that are not used get empty strings or 0, because only the field that
        // matches the type goes into the request.
        editGroupInfo(groupId,groupName,"",0,EDIT_GROUP_NAME);
    }

    public void editGroupTopic(@NonNull String groupId,@NonNull String topic){
        editGroupInfo(groupId,"",topic,0,EDIT_GROUP_TOPIC);
    }

    public void editGroupForbiddenStatus(@NonNull String groupId,int gag){
        editGroupInfo(groupId,"","",gag,EDIT_GROUP_FORBIDDEN_STATUS);
    }

    private void editGroupInfo(@NonNull String groupId,
                               @NonNull String groupName,
                               @NonNull String topic, int gag,
                               final int type){
        if(editGroupInfoView != null){
            editGroupInfoView.onStartEdit(type);
        }
        apiObserver = new ApiObserver<GroupDetailEntity>() {
            @Override
            protected void onSuccess(GroupDetailEntity data) {
                if(editGroupInfoView != null){
                    editGroupInfoView.onEditSuccess(type,data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(editGroupInfoView != null){
                    editGroupInfoView.onEditFailed(type,errorCode,errorMsg);
                }
            }
        };
        // Capacity 1, since exactly one entry is added for any of the three type codes.
        Map<String,String> params = new HashMap<>(1);
        if(type == EDIT_GROUP_NAME){
            params.put("name",groupName);
        }
        if(type == EDIT_GROUP_TOPIC){
            params.put("theme",topic);
        }
        if(type == EDIT_GROUP_FORBIDDEN_STATUS){
            // gag is sent as decimal text, so 1 becomes "1".
            params.put("gag",gag+"");
        }
        // groupId fills the path: "42" gives /v2/talks/42.
        Biz.put(String.format("/v2/talks/%s", groupId),params,apiObserver,GroupDetailEntity.class);
    }

}
