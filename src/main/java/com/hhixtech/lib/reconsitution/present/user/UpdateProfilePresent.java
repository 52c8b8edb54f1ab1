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
     * Changes the gender
     * @param gender 1 male, 2 female
     */
    public void updateGender(String gender) {
        Map<String, String> params = new HashMap<>(1);
        params.put("gender", gender);
        updateProfile(params);
    }

    /**
     * Changes the grade taught
     */
    public void updateGrade(String grade) {
        Map<String, String> params = new HashMap<>(1);
        params.put("grade", grade);
        updateProfile(params);
    }

    /**
     * Changes the subject taught (subject name)
     */
    public void updateSubject(String subject) {
        Map<String, String> params = new HashMap<>(1);
        params.put("subject", subject);
        updateProfile(params);
    }

    /**
     * Changes the name
     */
    public void updateName(String realName) {
        Map<String, String> params = new HashMap<>(1);
        params.put("real_name", realName);
        updateProfile(params);
    }

    /**
     * Fills in the name and subject on the first login
     */
    public void updateNameSubject(String realName, String subject) {
        Map<String, String> params = new HashMap<>(2);
        params.put("real_name", realName);
        params.put("subject", subject);
        updateProfile(params);
    }

    /**
     * Changes the school
     * @param schoolId school id
     */
    public void updateSchool(String schoolId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("school_id", schoolId);
        updateProfile(params);
    }

    /**
     * Changes the avatar
     * @param avatar address of the uploaded file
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
