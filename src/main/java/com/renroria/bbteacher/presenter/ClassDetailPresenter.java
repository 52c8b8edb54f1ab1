/*
 * Loads one class's basic information by id and returns it to the view as a NewClassEntity. The
 * caller's showDialog flag is carried through the start, success and failure callbacks unchanged.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

public class ClassDetailPresenter extends BasePresenter<NewClassEntity> {

    private ClassContract.IClassDetailView<NewClassEntity> classDetailView;

    public ClassDetailPresenter(ClassContract.IClassDetailView<NewClassEntity> classDetailView) {
        this.classDetailView = classDetailView;
    }

    /**
     * 根据班级id获取班级基本信息
     * @param class_id 班级id
     */
    public void getClassDetail(String class_id, boolean showDialog) {
        // showDialog is passed on as given. The presenter itself does nothing with it.
        if (classDetailView != null) {
            classDetailView.onStartGetClassDetail(showDialog);
        }
        // The observer captures showDialog, which is why it must be effectively final. Each answer
        // therefore carries the flag of its own call.
        apiObserver = new ApiObserver<NewClassEntity>() {
            @Override
            protected void onSuccess(NewClassEntity data) {
                if (classDetailView != null) {
                    classDetailView.onGetClassDetailSuccess(showDialog, data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classDetailView != null) {
                    classDetailView.onGetClassDetailFailed(showDialog, errorCode, errorMsg);
                }
            }
        };

        // For example, class_id "5" requests "v2/bb/classes/5".
        Biz.get(String.format("v2/bb/classes/%s", class_id),  apiObserver, NewClassEntity.class);
    }
}
