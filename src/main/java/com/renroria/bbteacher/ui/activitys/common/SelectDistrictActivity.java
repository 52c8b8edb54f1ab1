/*
 * Lets the user pick a district within a city. It reads a parent area id and a city name from the
 * launching intent, requests level "3" areas under that parent from the area-list endpoint, and
 * shows them in a RecyclerView. Tapping a row posts a SelectDistrictEvent on the default EventBus
 * and closes the screen. A ListEmptyView overlays the list to show loading, empty and failed
 * states, and a tap on it retries after a failure.
 */
package com.renroria.bbteacher.ui.activitys.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.City;
import com.renroria.bbteacher.entity.SelectDistrictEvent;
import com.renroria.bbteacher.ui.adapter.DistrictAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectDistrictActivity extends BaseActivity {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    /**
     * The adapter and the request callback share this one list instance, so filling it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<City> list = null;
    private DistrictAdapter mAdapter;
    private Intent intent = null;
    private String pid;
    /**
     * Prefixed to the chosen district name with no separator, so city "A" and district "B" post
     * the label "AB".
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.select_district);
    }

    @Override
    protected void initView() {
        // With no intent, pid and city stay null.
        intent = getIntent();
        if (intent != null) {
            pid = intent.getStringExtra("pid");
            city = intent.getStringExtra("city");
        }
        mPageTitle.setTitleName(R.string.chose_district);
        mPageTitle.hideMoreBtn();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        list = new ArrayList<>();
        recyclerview.setLayoutManager(llm);
        recyclerview.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerview.setNestedScrollingEnabled(false);
        }
        mAdapter = new DistrictAdapter(list, onItemClickListener);
        recyclerview.setAdapter(mAdapter);
        // The first fetch starts as soon as the views are set up, and initData adds nothing.
        getProviceInfo(pid, "3");

        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Failed state triggers a retry, so taps while loading or on an empty
                // result do nothing.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getProviceInfo(pid, "3");
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });

    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The bounds check ignores positions that no longer exist, for example after the list
            // was cleared by a retry.
            if (list != null && !list.isEmpty() && position >= 0 && position < list.size()) {
                EventBus.getDefault().post(new SelectDistrictEvent("select_district", list.get(position).id, city + list.get(position).name));
                finish();
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };


    @Override
    protected void initData() {

    }

    private void getProviceInfo(String pid, String level) {
        // Clearing first keeps a retry from appending a second copy of the areas.
        list.clear();
        Map<String, String> requestParams = new HashMap();
        requestParams.put("pid", pid);
        requestParams.put("level", level);
        mCommCall = HttpApiUtils.get("v1/api/common/arealist", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {

                // An empty payload changes nothing, so the panel keeps its current state.
                if (!TextUtils.isEmpty(data)) {
                    list.addAll(JSONArray.parseArray(data, City.class));
                    if (list != null && !list.isEmpty()) {
                        loadingPanel.setVisibility(View.GONE);
                    } else {
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int status, String message, Throwable error, ProxyInfo proxyInfo) {
                ToastUtils.show(message);
                // Once a successful load has hidden the panel, a later failure only shows the
                // toast.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }
}
