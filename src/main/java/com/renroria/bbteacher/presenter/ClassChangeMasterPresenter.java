/*
 * Asks the server to give a class a new head teacher. The view is told first that the request is
 * starting. The server's answer then arrives as the raw response string or as an error code and
 * message.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

public class ClassChangeMasterPresenter extends BasePresenter<String> {

    private ClassContract.IChangeMasterView<String> changeMasterView;
    public ClassChangeMasterPresenter(ClassContract.IChangeMasterView<String> changeMasterView) {
        this.changeMasterView = changeMasterView;
    }

    /**
     * 更换班主任
     * @param new_master_id 新班主任ID
     */
    public void changeMaster(String class_id, String new_master_id) {
        // Each view callback is guarded, so a presenter built with a null view still sends the
        // request.
        if (changeMasterView != null) {
            changeMasterView.onStartChangeMaster();
        }

        //执行网络请求
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (changeMasterView != null) {
                    changeMasterView.onChangeMasterSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (changeMasterView != null) {
                    changeMasterView.onChangeMasterFailed(errorCode, errorMsg);
                }
            }
        };
        // PUT with a null body; both ids are part of the path. For example, class "12" and master
        // "34" give "v2/bb/classes/12/change/owner_34".
        Biz.put(String.format("v2/bb/classes/%s/change/owner_%s", class_id, new_master_id), null,
                apiObserver, String.class);


    }


}
