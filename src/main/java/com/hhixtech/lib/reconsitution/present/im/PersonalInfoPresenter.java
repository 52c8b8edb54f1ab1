package com.hhixtech.lib.reconsitution.present.im;

import android.text.TextUtils;

import com.hhixtech.lib.entity.PersonalInfoEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the profile card of a teacher, a student or a parent, with my remark name for them and,
 * when a group is given, their nickname in that group.
 */
public class PersonalInfoPresenter extends BasePresenter<PersonalInfoEntity> {

    private ContactContract.IPersonalInfoView<PersonalInfoEntity> personalInfoView;

    public PersonalInfoPresenter(ContactContract.IPersonalInfoView<PersonalInfoEntity> personalInfoView) {
        this.personalInfoView = personalInfoView;
    }

    /**
     * Loads a profile card
     * @param uid    user id
     * @param role   1 teacher, 2 student, 3 parent
     * @param talkId group id when opened from a group, otherwise empty
     */
    public void getPersonalInfo(String uid, int role, String talkId) {
        if (personalInfoView != null) {
            personalInfoView.onStartGetPersonalInfo();
        }
        apiObserver = new ApiObserver<PersonalInfoEntity>() {
            @Override
            protected void onSuccess(PersonalInfoEntity data) {
                if (personalInfoView != null) {
                    personalInfoView.onGetPersonalInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (personalInfoView != null) {
                    personalInfoView.onGetPersonalInfoFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(2);
        params.put("user_role", String.valueOf(role));
        if (!TextUtils.isEmpty(talkId)) {
            params.put("talk_id", talkId);
        }
        Biz.get(String.format("v2/bb/users/%s", uid), params, apiObserver, PersonalInfoEntity.class);
    }
}
