/*
 * Loads, for one user and one kind of post, the classes that user may send to together with their
 * members, parsed as a List of ClassMemberEntity. getClassMember reports start, installs an
 * observer that sends the list to the success callback or the code and message to the fail
 * callback, then issues a GET with the user id and the post kind.
 */
package com.hhixtech.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.ClassMemberEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads whom I can publish to: each of my classes with its students and teachers.
 */
public class PTClassMemberPresenter extends BasePresenter<List<ClassMemberEntity>> {

    private PTContract.IClassMemberView<List<ClassMemberEntity>> classMemberView;

    public PTClassMemberPresenter(PTContract.IClassMemberView<List<ClassMemberEntity>> classMemberView) {
        this.classMemberView = classMemberView;
    }

    /**
     * Loads the recipients to send to
     * @param uid        my user id
     * @param filterType kind of post: 1 notice, 2 task, 3 survey, 4 clock-in
     */
    public void getClassMember(String uid, int filterType) {
        if (classMemberView != null) {
            classMemberView.onStartGetClassMember();
        }
        apiObserver = new ApiObserver<List<ClassMemberEntity>>() {
            @Override
            protected void onSuccess(List<ClassMemberEntity> data) {
                if (classMemberView != null) {
                    classMemberView.onGetClassMemberSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classMemberView != null) {
                    classMemberView.onGetClassMemberFail(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(2);
        // uid is put in without any check, so whatever the caller passes is what reaches the
        // request.
        params.put("uid", uid);
        // The post kind is sent as its decimal text; for example, 4 becomes "4".
        params.put("filter_type", String.valueOf(filterType));
        // The TypeToken keeps the List element type so that each array entry parses into a
        // ClassMemberEntity.
        Biz.get("v1/api/group/classmembers", params, apiObserver, new TypeToken<List<ClassMemberEntity>>() {
        }.getType());
    }
}
