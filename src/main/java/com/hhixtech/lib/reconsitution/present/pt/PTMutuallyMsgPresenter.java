package com.hhixtech.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.MutuallyMsgEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a page of interaction messages (likes, comments, replies) from the message centre, newest
 * first, before the given message id ("0" for the first page). The isRefresh flag travels through
 * the callbacks unchanged.
 */
public class PTMutuallyMsgPresenter extends BasePresenter<List<MutuallyMsgEntity>> {

    /**
     * Category of the interaction messages
     */
    private static final String CLASSIFY_MUTUALLY = "2";
    private static final int PAGE_SIZE = 20;

    private PTContract.IMutuallyMsgList<List<MutuallyMsgEntity>> mutuallyMsgView;

    public PTMutuallyMsgPresenter(PTContract.IMutuallyMsgList<List<MutuallyMsgEntity>> mutuallyMsgView) {
        this.mutuallyMsgView = mutuallyMsgView;
    }

    /**
     * Loads the interaction messages
     * @param lastMsgId message id of the last message of the previous page; "0" for the first page
     * @param isRefresh whether this is a refresh
     */
    public void getMutuallyMsgList(String lastMsgId, final boolean isRefresh) {
        if (mutuallyMsgView != null) {
            mutuallyMsgView.onGetMutuallyMsgListStart(isRefresh);
        }
        apiObserver = new ApiObserver<List<MutuallyMsgEntity>>() {
            @Override
            protected void onSuccess(List<MutuallyMsgEntity> data) {
                if (mutuallyMsgView != null) {
                    mutuallyMsgView.onGetMutuallyMsgListSuccess(isRefresh, data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (mutuallyMsgView != null) {
                    mutuallyMsgView.onGetMutuallyMsgListFail(isRefresh, errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(3);
        params.put("classify", CLASSIFY_MUTUALLY);
        params.put("msgid", lastMsgId);
        params.put("limit", String.valueOf(PAGE_SIZE));
        Biz.get("v1/api/common/msgcenter", params, apiObserver, new TypeToken<List<MutuallyMsgEntity>>() {
        }.getType());
    }
}
