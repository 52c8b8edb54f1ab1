package com.hhixtech.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a page of the feed: what was published to my classes (or to one class), newest first, or
 * only what I published. Pages are cut by a cursor, the feed id of the last item already shown;
 * an empty cursor asks for the first page. The isRefresh flag travels through the callbacks
 * unchanged.
 */
public class DynamicListPresenter extends BasePresenter<List<DynamicBean>> {

    private MainContract.IDynamicListView<List<DynamicBean>> dynamicListView;

    public DynamicListPresenter(MainContract.IDynamicListView<List<DynamicBean>> dynamicListView) {
        this.dynamicListView = dynamicListView;
    }

    /**
     * Loads the feed of all my classes
     * @see #getDynamicList(int, String, String, int, boolean, boolean)
     */
    public void getDynamicList(int type, String feedId, int limit, boolean isRefresh, boolean isMine) {
        getDynamicList(type, "", feedId, limit, isRefresh, isMine);
    }

    /**
     * Loads the feed
     * @param type      0 all, 1 notice, 2 task, 3 survey, 4 clock-in, 6 score form
     * @param classId   class id; empty for all my classes
     * @param feedId    feed id of the last item of the previous page; empty for the first page
     * @param limit     items per page
     * @param isRefresh whether this is a refresh
     * @param isMine    whether to load only my own posts
     */
    public void getDynamicList(int type, String classId, String feedId, int limit, final boolean isRefresh, boolean isMine) {
        if (dynamicListView != null) {
            dynamicListView.onStartGetDynamicList();
        }
        apiObserver = new ApiObserver<List<DynamicBean>>() {
            @Override
            protected void onSuccess(List<DynamicBean> data) {
                if (dynamicListView != null) {
                    dynamicListView.onGetDynamicListSuccess(data, isRefresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (dynamicListView != null) {
                    dynamicListView.onGetDynamicListFailed(errorCode, errorMsg, isRefresh);
                }
            }
        };
        Map<String, String> params = new HashMap<>(5);
        params.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(classId)) {
            params.put("cid", classId);
        }
        if (!TextUtils.isEmpty(feedId)) {
            params.put("feed_id", feedId);
        }
        params.put("limit", String.valueOf(limit));
        params.put("is_mine", isMine ? "1" : "0");
        Biz.get("v1/api/feed/list", params, apiObserver, new TypeToken<List<DynamicBean>>() {
        }.getType());
    }
}
