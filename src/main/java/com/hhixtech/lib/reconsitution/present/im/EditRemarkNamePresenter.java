package com.hhixtech.lib.reconsitution.present.im;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the remark name I give a teacher or a student. The remark is mine alone; an empty one
 * removes it. The answer is the remark name as stored.
 */
public class EditRemarkNamePresenter extends BasePresenter<String> {

    private GroupSettingContract.IEditRemarkNameView<String> editRemarkNameView;

    public EditRemarkNamePresenter(GroupSettingContract.IEditRemarkNameView<String> editRemarkNameView) {
        this.editRemarkNameView = editRemarkNameView;
    }

    /**
     * Sets a remark name
     * @param uid        id of the user the remark name is for
     * @param remarkName remark name; empty removes it
     * @param role       role of the user the remark name is for: 1 teacher, 2 student, 3 parent
     */
    public void editGroupNickname(String uid, String remarkName, int role) {
        if (editRemarkNameView != null) {
            editRemarkNameView.onStartEditRemarkName();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (editRemarkNameView != null) {
                    editRemarkNameView.onEditRemarkNameSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (editRemarkNameView != null) {
                    editRemarkNameView.onEditRemarkNameFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(2);
        params.put("user_role", String.valueOf(role));
        params.put("mark_name", remarkName);
        Biz.put(String.format("v2/bb/account/remarks/%s", uid), params, apiObserver, String.class);
    }
}
