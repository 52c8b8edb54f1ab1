/*
 * Lets the user search schools by keyword and act on the chosen one. A search starts from the
 * keyboard's search action, pull-to-refresh, load-more or a tap on the failure panel. Each request
 * fetches one page of 20 from the Schoolkey endpoint, and dealStateAfterRefreshOrLoadMore merges
 * that page into the adapter and sets the refresh layout, the empty or failure panel and the
 * footer. All these paths share keyword and pageSearch. A click on a result does what type says:
 * post a selection event and close, open the school's classes, or save the school to the user's
 * profile through UpdateProfilePresent and then post events and close.
 */
package com.renroria.bbteacher.ui.activitys.school;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.SchoolEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.School;
import com.renroria.bbteacher.entity.SelectSchoolEvent;
import com.renroria.bbteacher.entity.UpdateSchoolEvent;
import com.renroria.bbteacher.ui.adapter.SchoolAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolSearchActivity extends BaseActivity implements ClearEditText.OnTextChangedListener,
        CommonRecyclerAdapter.OnItemClickListener<School>, UserContract.IUpdateProfileView<String> {

    @BindView(R.id.select_school_edittext)
    ClearEditText selectSchoolEditText;
    @BindView(R.id.no_search)
    View noSearch;
    @BindView(R.id.recyclerview_search)
    RecyclerView recyclerViewSearch;
    @BindView(R.id.refreshLayout_search)
    SmartRefreshLayout refreshLayoutSearch;
    @BindView(R.id.loading_panel_search)
    ListEmptyView loadingPanelSearch;
    /**
     * Result list given to the adapter in initData; afterTextChanged clears it, and onItemClick
     * and the noSearch tap check whether it is empty.
     */
    private ArrayList<School> schoolNameListSearch = null;
    private SchoolAdapter mAdapterSearch;
    /**
     * 1-based page of the last request: reset to 1 for each new search or refresh, raised by
     * load-more, and stepped back when a later page fails so the next load-more asks for the same
     * page again.
     */
    private int pageSearch = 1;
    /**
     * Search term: updated while typing, re-read trimmed on the search action, then sent with
     * every page request and passed to the adapter on refresh.
     */
    private String keyword;
    private int type = 1;//1 选择学校 2 设置为我的学校 3 查看学校中的班级
    private String locationCountry, locationCity;
    private UpdateProfilePresent updateProfilePresent = null;
    /**
     * schoolId and schoolName hold the chosen school between alterInfo and onUpdateProfileSuccess,
     * which gets only the server's string.
     */
    private String schoolId;
    private String schoolName;
    /**
     * Sent as the country parameter whenever it is set, apart from the text location pair.
     */
    private String selectCityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_school_search);
        fitSystemWithSoftMode(20);
        // Registered here and unregistered in onDestroy, so onSchoolSelected gets selection events
        // while the screen exists.
        EventBus.getDefault().register(this);

        selectSchoolEditText.setCursorVisible(true);
        selectSchoolEditText.requestFocus();
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        // Its results arrive in onUpdateProfileSuccess or onUpdateProfileFailed; it is tied to
        // this activity's lifecycle.
        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);

        if (mPageTitle != null) {
            mPageTitle.hideMoreBtn();
            mPageTitle.setTitleName(getString(R.string.enter_school_name));
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    SchoolSearchActivity.this.finish();
                }
            });
        }
        initSearchRefresh();
        //设置布局管理器
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerViewSearch.setLayoutManager(llm);
        recyclerViewSearch.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT >= 21) {
            recyclerViewSearch.setNestedScrollingEnabled(false);
        }
        selectSchoolEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key runs a query; returning false for other actions leaves them
                // to default handling. An empty trimmed entry shows a toast and sends no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = selectSchoolEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        selectSchoolEditText.setCursorVisible(false);
                        SoftInputUtil.hiderKeyboard(selectSchoolEditText);
                        // A new keyword restarts at page 1, and the refresh flag makes the result
                        // replace the list.
                        pageSearch = 1;
                        getKeyWordSchoolSearch(true, pageSearch);
                    } else {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.please_input_search_content));
                    }
                    return true;
                }
                return false;
            }
        });
        selectSchoolEditText.setOnTextChangedListener(this);

        // 创建学校
        loadingPanelSearch.setEmptyTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards this screen's type to school creation.
                Intent intent = new Intent(SchoolSearchActivity.this, CreateSchoolActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // 加载失败时点击重试
        loadingPanelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only in the Failed state, so tapping the no-data panel does not turn
                // it into a retry.
                if (loadingPanelSearch.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    pageSearch = 1;
                    getKeyWordSchoolSearch(true, pageSearch);
                    loadingPanelSearch.setLoadingState(ListEmptyView.LoadingState.Loading);
                }

            }
        });

    }

    private void initSearchRefresh() {
        refreshLayoutSearch.setRefreshHeader(new IxCircleHeader(this));
        refreshLayoutSearch.setRefreshFooter(new IxCircleFooter(this));
        refreshLayoutSearch.setEnableLoadMore(true);
        refreshLayoutSearch.setEnableRefresh(true);
        refreshLayoutSearch.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayoutSearch.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSearch = 1;
                getKeyWordSchoolSearch(true, pageSearch);

            }
        });
        refreshLayoutSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onFailure takes it back down if the
                // request fails.
                pageSearch += 1;
                getKeyWordSchoolSearch(false, pageSearch);
            }
        });
        noSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击输入框以外的地方，隐藏软键盘
                if (selectSchoolEditText != null && TextUtils.isEmpty(selectSchoolEditText.getText().toString())) {
                    if (schoolNameListSearch != null && schoolNameListSearch.size() == 0) {
                        selectSchoolEditText.setCursorVisible(false);
                        selectSchoolEditText.clearFocus();
                        SoftInputUtil.hiderKeyboard(selectSchoolEditText);
                        selectSchoolEditText.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            // type defaults to 1 when absent; the location extras may be null, and the request
            // skips them in that case.
            type = getIntent().getIntExtra("type", 1);
            locationCountry = getIntent().getStringExtra("locationCountry");
            locationCity = getIntent().getStringExtra("locationCity");
            selectCityId = getIntent().getStringExtra("selectCityId");
        }
        schoolNameListSearch = new ArrayList<>();
        mAdapterSearch = new SchoolAdapter(this, schoolNameListSearch, keyword);
        recyclerViewSearch.setAdapter(mAdapterSearch);
        mAdapterSearch.setOnItemClickListener(this);
        // Fills the app name from a string resource into the no-results message.
        loadingPanelSearch.setEmptyText(String.format("暂无搜索结果\n试试其他关键字或微信联系%s工作人员", StringUtils.getString(R.string.app_home)));
        loadingPanelSearch.setEmptyBackResource(R.drawable.no_search_icon);
        loadingPanelSearch.setEmptyButtonText("");
    }

    private Spanned getNoFindText() {
        // Joins two string resources in different font colours and parses the result as HTML.
        return StringUtils.getHtmlText("<font color=\"#9296A6\">" + getString(R.string.not_find_school3) + "</font>" +
                "<font color=\"#00B2FE\">" + getString(R.string.not_find_school2) + "</font>");
    }

    private void getKeyWordSchoolSearch(final boolean isRefresh, final int currentPage) {
        Map<String, String> requestParams = new HashMap<>();
        // The text location pair is sent only when both parts are present; a lone country or city
        // is dropped.
        if (!TextUtils.isEmpty(locationCountry) && !TextUtils.isEmpty(locationCity)) {
            requestParams.put("countrystr", locationCountry);
            requestParams.put("citystr", locationCity);
        }
        if (!TextUtils.isEmpty(selectCityId)) {
            requestParams.put("country", selectCityId);
        }
        requestParams.put("keyword", keyword);
        // The page size of 20 must match the thresholds in dealStateAfterRefreshOrLoadMore, which
        // treats any shorter page as the last one.
        requestParams.put("limit", "20");
        requestParams.put("curpage", currentPage + "");
        mCommCall = HttpApiUtils.get("v1/api/common/Schoolkey", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // An empty body counts as a successful empty page, not a failure, so it can show
                // the no-data panel.
                if (!TextUtils.isEmpty(data)) {
                    List<School> schoolTemp = JSONArray.parseArray(data, School.class);
                    dealStateAfterRefreshOrLoadMore(schoolTemp, isRefresh, isRefresh, true);

                } else {
                    dealStateAfterRefreshOrLoadMore(new ArrayList<School>(), isRefresh, isRefresh, true);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                // null marks a failure; existing rows are kept, and the failure panel appears only
                // if nothing is listed.
                dealStateAfterRefreshOrLoadMore(null, isRefresh, isRefresh, true);
                // A failed load-more steps back so the next try requests the same page; on a
                // refresh pageSearch is already 1 and stays.
                if (pageSearch > 1)
                    pageSearch--;
            }
        });
    }

    /**
     * Applies one page result. The caller passes the refresh flag as both needClear and isRefresh,
     * so a refresh empties the adapter first, even when the request failed. A null dataList means
     * failure, and an empty list means no matches.
     */
    protected void dealStateAfterRefreshOrLoadMore(@Nullable List<School> dataList, boolean needClear, boolean isRefresh, boolean needRefreshLatestItem) {
        if (needClear) {
            mAdapterSearch.clear();
        }
        if (isRefresh) {
            if (dataList != null && !dataList.isEmpty()) {
                mAdapterSearch.refreshAdapter(keyword, dataList);
                recyclerViewSearch.smoothScrollToPosition(0);
            }
            // Example: a 20-row page keeps load-more on, while 7 rows or 0 set no more data. A
            // failure (null) still allows more data, so pulling again can retry.
            final boolean isNoneData = dataList != null && dataList.size() < 20;
            if (isNoneData) {
                refreshLayoutSearch.setNoMoreData(true);
            } else {
                refreshLayoutSearch.setNoMoreData(false);
            }
            refreshLayoutSearch.finishRefresh();
        } else {
            if (dataList != null && !dataList.isEmpty()) {
                mAdapterSearch.addMoreDatas(dataList, needRefreshLatestItem);
            }
            final boolean isNoneData = dataList != null && dataList.size() < 20;
            // loadType 3 picks the load-more branch of finishRefresh.
            finishRefresh(refreshLayoutSearch, 3, isNoneData);
        }

        // 处理界面的加载状态
        if (dataList == null) {//加载失败
            // After a failed load-more with rows already shown, the list and panel stay as they
            // are.
            if (mAdapterSearch.getDatas() == null || mAdapterSearch.getDatas().isEmpty()) {
                changeToFailState();
            }
        } else {
            changeToSuccessState(mAdapterSearch.getDatas() == null || mAdapterSearch.getDatas().isEmpty());
        }
        // The footer is inflated anew after each result whenever rows exist, and removed when the
        // list is empty.
        if (mAdapterSearch.getDatas() == null || mAdapterSearch.getDatas().isEmpty()) {
            mAdapterSearch.removeFooterView();
        } else {
            View footerView = LayoutInflater.from(this).inflate(R.layout.school_footer_view, recyclerViewSearch, false);
            mAdapterSearch.setFooterView(footerView);
        }

    }

    /**
     * noneData shows the panel in its NoData state; otherwise the panel is hidden so the list is
     * visible.
     */
    public void changeToSuccessState(boolean noneData) {
        if (noneData) {
            loadingPanelSearch.setVisibility(View.VISIBLE);
            loadingPanelSearch.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            loadingPanelSearch.setVisibility(View.GONE);
        }
    }

    public void changeToFailState() {
        loadingPanelSearch.setVisibility(View.VISIBLE);
        loadingPanelSearch.setLoadingState(ListEmptyView.LoadingState.Failed);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSchoolSelected(SelectSchoolEvent event) {
        // Gets both the events this screen posts itself, on type 1 or after a profile update, and
        // ones posted elsewhere; any with the select_school tag closes the screen.
        if (event.event.equals("select_school")) {
            finish();
        }
    }

    /**
     * loadType 2 sets the no-more-data flag and ends a pull-to-refresh. loadType 3 ends a
     * load-more; when noData is true it calls finishLoadMore with a 300 ms delay, success and no
     * more data. Other values do nothing.
     */
    private void finishRefresh(RefreshLayout refreshLayout, int loadType, boolean noData) {
        if (loadType == 2) {
            if (noData) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
            refreshLayout.finishRefresh();
        } else if (loadType == 3) {
            if (noData) {
                refreshLayout.finishLoadMore(300, true, true);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box returns to the idle state: no results, panel hidden, overlay shown.
        // Typing only updates keyword; no request is sent until the search action.
        if (TextUtils.isEmpty(s)) {
            loadingPanelSearch.setVisibility(View.GONE);
            schoolNameListSearch.clear();
            mAdapterSearch.refreshAdapter("", schoolNameListSearch);
            noSearch.setVisibility(View.VISIBLE);
        } else {
            noSearch.setVisibility(View.GONE);
            keyword = s.toString().trim();
        }
    }

    private void alterInfo(String schoolid, String schoolname) {
        // The progress dialog is dismissed in both presenter callbacks.
        mProgressDialog.showProgressDialog(this, TAG);
        schoolId = schoolid;
        schoolName = schoolname;
        updateProfilePresent.updateSchool(schoolId);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // Replaces the cached school with a new entity that holds only the name, then stores the
        // user through app.
        mUser.school = new SchoolEntity();
        mUser.school.name = schoolName;
        app.setUser(mUser);
        SharedPreferencesUtil.saveValue(app, "locationflag", "");
        EventBus.getDefault().post(new UpdateSchoolEvent());
        // Posts the profile-changed event first, then the same selection event as type 1, before
        // closing.
        EventBus.getDefault().post(new SelectSchoolEvent("select_school", schoolId, schoolName));
        finish();
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position, School data) {
        // Clicks are ignored while the field list is null or empty, or when the item is null.
        if (schoolNameListSearch == null || schoolNameListSearch.isEmpty() || data == null) {
            return;
        }
        // Type 1 posts the selection and closes; type 3 opens the class list and leaves this
        // screen open; type 2 closes only after the server update succeeds. Other types do
        // nothing.
        if (type == 1) {
            EventBus.getDefault().post(new SelectSchoolEvent("select_school", data.school_id, data.s_name));
            finish();
        } else if (type == 3) {
            startActivity(new Intent(this, ClassInSchoolActivity.class).putExtra("school_id", data.school_id).putExtra("select_school", data.s_name));
        } else if (type == 2) {
            alterInfo(data.school_id, data.s_name);
        }
    }

    @Override
    public void onItemLongClick(int position, School data) {

    }
}
