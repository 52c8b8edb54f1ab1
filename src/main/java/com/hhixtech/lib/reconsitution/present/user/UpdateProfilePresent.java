package com.hhixtech.lib.reconsitution.present.user;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes one part of the signed-in user's profile (or name and subject together, when the
 * profile is completed at the first sign-in) with a PUT to v2/bb/account/profile.
 */
public class UpdateProfilePresent extends BasePresenter<String> {

    private UserContract.IUpdateProfileView<String> updateProfileView;

    public UpdateProfilePresent(UserContract.IUpdateProfileView<String> updateProfileView) {
        this.updateProfileView = updateProfileView;
    }

    /**
     * 修改性别
     * @param gender 1 男，2 女
     */
    public void updateGender(String gender) {
        Map<String, String> params = new HashMap<>(1);
        params.put("gender", gender);
        updateProfile(params);
    }

    /**
     * 修改任教年级
     */
    public void updateGrade(String grade) {
        Map<String, String> params = new HashMap<>(1);
        params.put("grade", grade);
        updateProfile(params);
    }

    /**
     * 修改任教学科（学科名）
     */
    public void updateSubject(String subject) {
        Map<String, String> params = new HashMap<>(1);
        params.put("subject", subject);
        updateProfile(params);
    }

    /**
     * 修改姓名
     */
    public void updateName(String realName) {
        Map<String, String> params = new HashMap<>(1);
        params.put("real_name", realName);
        updateProfile(params);
    }

    /**
     * 首次登录时填写姓名和学科
     */
    public void updateNameSubject(String realName, String subject) {
        Map<String, String> params = new HashMap<>(2);
        params.put("real_name", realName);
        params.put("subject", subject);
        updateProfile(params);
    }

    /**
     * 修改学校
     * @param schoolId 学校id
     */
    public void updateSchool(String schoolId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("school_id", schoolId);
        updateProfile(params);
    }

    /**
     * 修改头像
     * @param avatar 上传后的文件地址
     */
    public void updateAvatar(String avatar) {
        Map<String, String> params = new HashMap<>(1);
        params.put("avatar", avatar);
        updateProfile(params);
    }

    private void updateProfile(Map<String, String> params) {
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (updateProfileView != null) {
                    updateProfileView.onUpdateProfileSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (updateProfileView != null) {
                    updateProfileView.onUpdateProfileFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.put("v2/bb/account/profile", params, apiObserver, String.class);
    }
}
