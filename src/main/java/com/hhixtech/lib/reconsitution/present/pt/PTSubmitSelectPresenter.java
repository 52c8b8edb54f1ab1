package com.hhixtech.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the receipt of a notice I received: the option I picked.
 */
public class PTSubmitSelectPresenter extends BasePresenter<String> {

    private PTContract.IPTCommitSelectView<String> commitSelectView;

    public PTSubmitSelectPresenter(PTContract.IPTCommitSelectView<String> commitSelectView) {
        this.commitSelectView = commitSelectView;
    }

    /**
     * Submits a receipt
     * @param selectId id of the chosen option
     * @param annId    notice id
     * @param childUid id of the child when a parent replies for a child; empty for a teacher
     */
    public void commitSelect(int selectId, String annId, String childUid) {
        if (commitSelectView != null) {
            commitSelectView.onStartPTCommitSelect();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (commitSelectView != null) {
                    commitSelectView.onPTCommitSelectSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (commitSelectView != null) {
                    commitSelectView.onPTCommitSelectFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(3);
        params.put("ann_id", annId);
        params.put("sid", String.valueOf(selectId));
        if (!TextUtils.isEmpty(childUid)) {
            params.put("child_uid", childUid);
        }
        Biz.post("v1/api/notify/subselect", params, apiObserver, String.class);
    }
}
