/*
 * Fetches the member list of one class and returns it to the view as a ClassMembersBean. The view
 * gets a start notice, then the parsed result or an error code and message.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.renroria.bbteacher.entity.ClassMembersBean;

public class ClassMembersPresenter extends BasePresenter<ClassMembersBean> {

    private ClassContract.IClassMembersView<ClassMembersBean> classMembersView;
    public ClassMembersPresenter(ClassContract.IClassMembersView<ClassMembersBean> classMembersView) {
        this.classMembersView = classMembersView;
    }

    /**
     * 获取班级成员
     * @param class_id 班级ID
     */
    public void getClassMembers(String class_id) {
        // Start is reported before the request, so the view can show loading while it runs.
        if (classMembersView != null) {
            classMembersView.onStartGetClassMembers();
        }
        // Stored in the inherited apiObserver field. A second call before the first answer returns
        // replaces this observer.
        apiObserver = new ApiObserver<ClassMembersBean>() {
            @Override
            protected void onSuccess(ClassMembersBean data) {
                if (classMembersView != null) {
                    classMembersView.onGetClassMembersSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classMembersView != null) {
                    classMembersView.onGetClassMembersFailed(errorCode, errorMsg);
                }
            }
        };

        // For example, class_id "11" requests "v2/classes/11/members". The response is parsed
        // straight into ClassMembersBean.
        Biz.get(String.format("v2/classes/%s/members", class_id), apiObserver, ClassMembersBean.class);
    }

}
