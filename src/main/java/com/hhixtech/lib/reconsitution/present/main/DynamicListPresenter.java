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
     * 获取我的全部班级的动态
     * @see #getDynamicList(int, String, String, int, boolean, boolean)
     */
    public void getDynamicList(int type, String feedId, int limit, boolean isRefresh, boolean isMine) {
        getDynamicList(type, "", feedId, limit, isRefresh, isMine);
    }

    /**
     * 获取动态
     * @param type      0 全部，1 通知，2 作业，3 问卷，4 打卡，6 成绩单
     * @param classId   班级id，为空时取我的全部班级
     * @param feedId    上一页最后一条的动态id，为空时取第一页
     * @param limit     每页条数
     * @param isRefresh 是否是刷新
     * @param isMine    是否只取我发布的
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
