/*
 * Shows a paged list of assistant messages loaded from the message-center endpoint, 20 at a time,
 * using the msgid of the last loaded item as the cursor for the next page. The first load and
 * pull-to-refresh reset the cursor to 0 and replace the list, while pull-up appends to it. A tap
 * opens either a web page, after fetching a token, or a native screen chosen by the item's gocode.
 * A long-press leads through a popup, a bottom confirm dialog and a delete request. The list, the
 * cursor, the long-pressed index and the no-more flag are shared by all these paths.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.CustomPopWindow;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.consts.Router;
import com.renroria.bbteacher.entity.AssistantMessageEntity;
import com.renroria.bbteacher.entity.RouterBean;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.adapter.NoticeHelperAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeHelperActivity extends BaseActivity {
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private NoticeHelperAdapter mAdapter;
    /**
     * Cursor sent as msgid. 0 asks for the first page; after each non-empty page it becomes the
     * m_id of that page's last item.
     */
    private int lastId = 0;
    /**
     * The same list object is handed to the adapter in initData and is only cleared, added to or
     * removed from, never reassigned.
     */
    private List<AssistantMessageEntity> mDatas = new ArrayList<>();
    private CustomPopWindow mCustomPopWindow = null;
    /**
     * Index of the last long-pressed row, read later by the confirm dialog and the delete
     * callback. It stays -1 until the first long-press.
     */
    private int curPosition = -1;
    /**
     * Copy of the last flag given to finishRefresh. After a delete it decides whether another page
     * may still be fetched.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_helper_list);
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_assistant));
            mPageTitle.hideMoreBtn();
        }
        loadingPanel.setEmptyText("暂无小助手消息哦～");
        loadingPanel.setEmptyBackResource(R.drawable.no_banban_icon);
        // The panel retries only in the Failed state. It resets the cursor and reloads as a
        // refresh (type 2), so the new page replaces the list.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    lastId = 0;
                    getRequestDataFromServer(2);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        initRefresh();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        dataList.setLayoutManager(llm);
    }

    @Override
    protected void initData() {
        // The list is emptied before the adapter is built, and the cursor is reset, so the first
        // request (type 1) starts from an empty list.
        mDatas.clear();
        mAdapter = new NoticeHelperAdapter(mDatas, mOnItemClickListener);
        dataList.setAdapter(mAdapter);
        lastId = 0;
        getRequestDataFromServer(1);

    }

    private void initRefresh() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        // Auto load-more is off, so the next page is requested only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastId = 0;
                getRequestDataFromServer(2);
            }

        });
        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A load-more request is sent only when items exist, because only then has the
                // cursor been taken from a loaded page.
                if (null != mDatas && !mDatas.isEmpty()) {
                    getRequestDataFromServer(3);
                }
            }
        });
    }

    // loadType: 1 首次加载, 2 下拉刷新, 3 上拉加载更多
    private void finishRefresh(int loadType, boolean noData) {
        // Saved here so that the delete flow can read the outcome of the latest load.
        noMoreData = noData;
        // First load and refresh end the header animation and set the footer state. For example, a
        // refresh returning 20 items passes false, which turns load-more back on after an earlier
        // last page.
        if (loadType == 2 || loadType == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(noData);
            if (noData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else if (loadType == 3) {
            // A load-more that reached the end shows the no-more footer; otherwise only the footer
            // animation ends.
            if (noData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void showDelPopWindow(View thisView) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_helper_del, null);
        TextView tv_del = (TextView) contentView.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(menuClickListener);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(false)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        //显示PopupWindow
        int xOff = (thisView.getWidth() - mCustomPopWindow.getWidth()) / 2;
        // Centres the popup horizontally on the row and moves it up above the row, overlapping it
        // by 12dp. Example: a 200px row, a 100px popup and 12dp = 36px give yOff = -264, so the
        // popup's bottom lies 36px below the row's top.
        int yOff = -(thisView.getHeight() + mCustomPopWindow.getHeight() - DensityUtils.dp2px(app, 12.0f));
        mCustomPopWindow.showAsDropDown(thisView, xOff, yOff);
    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The bounds check keeps a stale position from reading past the list after it has
            // changed.
            if (null != mDatas && position >= 0 && position < mDatas.size()) {
                AssistantMessageEntity entity = mDatas.get(position);
                if (entity == null) {
                    return;
                }
                // Only items with a web URL or one of these gocodes react to a tap; all other
                // items are ignored.
                if (!TextUtils.isEmpty(entity.m_h5url) || entity.m_gocode == 11 || entity.m_gocode == 12
                        || entity.m_gocode == 14 || entity.m_gocode == 13
                        || entity.m_gocode == 41 || entity.m_gocode == 64
                        || entity.m_gocode == 51 || entity.m_gocode == 21
                        || entity.m_gocode == 22 || entity.m_gocode == 23
                        || entity.m_gocode == 24 || entity.m_gocode == 31
                        || entity.m_gocode == 32 || entity.m_gocode == 33
                        || entity.m_gocode == 34 || entity.m_gocode == 101
                        || entity.m_gocode == 103 || entity.m_gocode == 104
                        || entity.m_gocode == 25 || entity.m_gocode == 131
                        || entity.m_gocode == 133 || entity.m_gocode == 132) {
                    gotoDetail(entity);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            if (null != mDatas && position >= 0 && position < mDatas.size()) {
                AssistantMessageEntity entity = mDatas.get(position);
                if (entity == null) {
                    return;
                }
                // Stored before the popup opens, because the delete confirm and the delete
                // callback run later and need to know which row was chosen.
                curPosition = position;
                showDelPopWindow(view);
            }
        }
    };

    private void showBottomDelDialog() {
        // Bottom sheet with a remove button and a cancel button, both handled by onClickListener.
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.popup_helper_remove, null);
        TextView removeTeacher = (TextView) moreLayout.findViewById(R.id.btn_remove);
        TextView cancelBtn = (TextView) moreLayout.findViewById(R.id.tool_cancel);
        removeTeacher.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The small popup is dismissed first, so that only the bottom confirm dialog stays on
            // screen.
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            showBottomDelDialog();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_remove:
                    mProgressDialog.dissMissCustomDialog();
                    // curPosition is checked again here, since a refresh may have shrunk the list
                    // after the long-press.
                    if (null != mDatas && curPosition >= 0 && curPosition < mDatas.size()) {
                        AssistantMessageEntity messageEntity = mDatas.get(curPosition);
                        if (messageEntity != null) {
                            gotoDelHelperMsg(messageEntity);
                        }
                    }
                    break;
                case R.id.tool_cancel:
                    mProgressDialog.dissMissCustomDialog();
                    break;
            }
        }
    };

    private void gotoDelHelperMsg(AssistantMessageEntity assistantMessageEntity) {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<>();
        // The delete request sends the item's mj_id, not the m_id that serves as the paging
        // cursor.
        requestParams.put("msgid", assistantMessageEntity.mj_id);
        mCommCall = HttpApiUtils.post("v1/api/common/delmsg", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                // The row is removed at curPosition as that value stands when the response
                // arrives.
                if (null != mDatas && null != mAdapter && curPosition >= 0 && curPosition < mDatas.size()) {
                    mDatas.remove(curPosition);
                    mAdapter.notifyDataSetChanged();
                }
                dealNoDataThings();
                // If the server has not reported the end and fewer than 5 rows remain, the next
                // page is appended. Example: 4 rows left means lastId becomes row 3's m_id. With 0
                // rows left, lastId keeps its previous value and paging continues from there.
                if (!noMoreData && mDatas != null && mDatas.size() < 5) {//加载下一页
                    int size = mDatas.size();
                    if (size > 0) {//拿到最后一个
                        lastId = mDatas.get(size - 1).m_id;
                    }
                    getRequestDataFromServer(3);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo errProxy) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
            }
        });
    }

    private void getTokenDataFromServer(final String weburl, final int type) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "" + type);
        // The web token is requested with the item's m_type. On success the URL, the token and the
        // type go to WebViewActivity; empty data opens nothing and shows no message.
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    Intent mIntent = new Intent(NoticeHelperActivity.this, WebViewActivity.class);
                    mIntent.putExtra("web_url", weburl);
                    mIntent.putExtra("web_token", data);
                    mIntent.putExtra("webview_token_type", type);
                    startActivity(mIntent);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo errProxy) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void gotoDetail(AssistantMessageEntity entity) {
        // A web URL takes priority over any gocode.
        if (!TextUtils.isEmpty(entity.m_h5url)) { //跳转web页
            getTokenDataFromServer(entity.m_h5url, entity.m_type);
            return;
        }
        // If no route is mapped for this gocode, the tap does nothing.
        RouterBean routerBean = Router.noticeHelperMap.get(entity.m_gocode);
        if (routerBean != null) {
            Intent intent = new Intent(NoticeHelperActivity.this, routerBean.Class);
            // Each group copies only the parameter names listed by the route that it knows. Codes
            // 31 and 33 put m_goid under notify_id and mj_cid under cid, plus a fixed type of 3.
            // Codes 41 and 51 take class_id from mj_cid, while 64 takes class_id from m_goid.
            switch (entity.m_gocode) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 101:
                case 103:
                case 104:
                case 131:
                case 132:
                case 133:
                    for (String param : routerBean.params) {
                        if (param.equals("notify_id")) {// 拼通知id
                            intent.putExtra(param, entity.m_goid);
                        }
                    }
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    for (String param : routerBean.params) {
                        if (param.equals("notify_id")) {//通知id
                            intent.putExtra(param, entity.m_goid);
                        }
                    }
                    break;
                case 31:
                case 33:
                    for (String param : routerBean.params) {
                        if (param.equals("notify_id")) {// 拼通知id
                            intent.putExtra(param, entity.m_goid);
                        } else if (param.equals("cid")) {//获取消息详情的cid
                            intent.putExtra(param, entity.mj_cid);
                        }
                    }
                    intent.putExtra("type", 3);
                    break;
                case 32:
                case 34:
                    for (String param : routerBean.params) {
                        if (param.equals("notify_id")) {// 拼通知id
                            intent.putExtra(param, entity.m_goid);
                        }
                    }
                    break;
                case 41:
                case 51:
                    for (String param : routerBean.params) {
                        if (param.equals("class_id")) {
                            intent.putExtra(param, entity.mj_cid);
                        }
                    }
                    break;
                case 64:
                    for (String param : routerBean.params) {
                        if (param.equals("class_id")) {// goid 班级id
                            intent.putExtra(param, entity.m_goid);
                        }
                    }
                    break;
            }
            startActivity(intent);
        }
    }

    public void getRequestDataFromServer(final int loadType) {
        // The panel is made visible at the start of each request; dealNoDataThings or the failure
        // branch then sets its final state.
        loadingPanel.setVisibility(View.VISIBLE);
        Map<String, String> requestParams = new HashMap<String, String>();
        // With a page size of 20, a reply of fewer than 20 items is treated as the last page.
        requestParams.put("msgid", String.valueOf(lastId));
        requestParams.put("limit", String.valueOf(20));
        mCommCall = HttpApiUtils.get("v1/api/common/msgcenter", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // With empty data the list and cursor stay unchanged, and the page is taken as the
                // last one.
                if (!StringUtils.isEmpty(data)) {
                    List<AssistantMessageEntity> tmpDatas = JSONObject.parseArray(data, AssistantMessageEntity.class);
                    int size = tmpDatas.size();
                    // The old list is cleared only after a non-empty reply to a first load or a
                    // refresh, so a failed refresh leaves the old items on screen.
                    if (loadType == 2 || loadType == 1) {
                        mDatas.clear();
                    }
                    // For example, 20 items give noData = false and load-more stays on, while 7
                    // items give true and the no-more footer shows.
                    finishRefresh(loadType, size < 20);

                    mDatas.addAll(tmpDatas);
                    mAdapter.notifyDataSetChanged();
                    if (size > 0) {//拿到最后一个
                        // The cursor moves forward only when the page had items, so an empty array
                        // keeps the previous cursor.
                        lastId = tmpDatas.get(size - 1).m_id;
                    }
                } else {
                    finishRefresh(loadType, true);
                }
                dealNoDataThings();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo errProxy) {
                // A failure ends the animation without marking the end, so pulling up again
                // retries the same cursor.
                finishRefresh(loadType, false);
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                // The Failed state is set only when the panel is showing, and the same retry
                // listener as in initView is installed again.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                    loadingPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                                lastId = 0;
                                getRequestDataFromServer(2);
                                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 处理无数据的情况
     */
    private void dealNoDataThings() {
        // When the list is empty, the refresh layout is hidden along with the list, so
        // pull-to-refresh is not available. A click on the panel in the NoData state does nothing,
        // because the retry listener acts only on Failed.
        if (null == mDatas || mDatas.isEmpty()) {
            loadingPanel.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.GONE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            loadingPanel.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_assistant_page";
    }

    @Override
    protected void onDestroy() {
        // Closes any open bottom dialog before the base class tears the activity down.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
    }
}
