/*
 * Shows a four-column grid of behaviour icons fetched from the server and returns the icon the
 * user taps. The caller's behavior_type is sent as the request's type parameter. Its behavior_data
 * string is compared with each fetched icon's st_url to mark the current choice. mDatas is the
 * list the adapter renders, so it is refilled in place and the adapter notified rather than
 * replaced. A tapped icon goes back as the behavior_data extra with RESULT_OK, and the loading
 * panel doubles as the empty and retry view.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.GridPointDividerDecoration;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.BehaviourIcon;
import com.renroria.bbteacher.ui.adapter.BehaviourIconAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行为 表情 列表
 */

public class BehaviourIconListActivity extends BaseActivity {
    @BindView(R.id.icon_list)
    RecyclerView iconList;

    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    private int behaviorType = 1;
    private String strPhoto = "";

    private List<BehaviourIcon> mDatas = new ArrayList<>();
    private BehaviourIconAdapter mAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_behaviour_icon);
    }

    @Override
    protected void initView() {
        behaviorType = getIntent().getIntExtra("behavior_type", 1);
        // May be null when the caller passes no current icon; the match in onSuccess checks for
        // that.
        strPhoto = getIntent().getStringExtra("behavior_data");

        iconList.setLayoutManager(new GridLayoutManager(this, 4));
        // The gap between items is 18 dp, converted to pixels for the device's density.
        iconList.addItemDecoration(new GridPointDividerDecoration(DensityUtils.dp2px(app, 18)));

        mPageTitle.setTitleName(getString(R.string.behavior_icon));
        mPageTitle.hideMoreBtn();

        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only a failed load can be retried by tapping; taps in any other state do
                // nothing.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getDataFromServer();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mDatas.clear();
        // The adapter keeps this same list object, which is why later loads clear and refill
        // mDatas instead of assigning a new list.
        mAdapter = new BehaviourIconAdapter(mDatas, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDatas == null || position < 0 || position >= mDatas.size())
                    return;

                BehaviourIcon model = mDatas.get(position);
                // Tapping the icon that is already selected does nothing and keeps the screen
                // open.
                if(model == null || model.isChecked){
                    return;
                }

                int mSize = mDatas.size();
                // Clearing every flag before setting one leaves at most one icon checked.
                for(int i=0; i<mSize; i++){
                    BehaviourIcon temp = mDatas.get(i);
                    temp.isChecked = false;
                }
                model.isChecked = true;

                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                // The whole BehaviourIcon object is put in the result, not just its URL.
                intent.putExtra("behavior_data", model);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        iconList.setAdapter(mAdapter);

        getDataFromServer();
    }

    private void getDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("type", behaviorType+"");

        mCommCall = HttpApiUtils.get("v1/api/score/tags", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // An empty body returns before any view change, so the panel keeps whatever state
                // it had.
                if(TextUtils.isEmpty(data)){
                    return;
                }

                List<BehaviourIcon> temps = JSON.parseObject(data, new TypeReference<List<BehaviourIcon>>() {});
                if(temps != null){
                    int size = temps.size();
                    for(int i=0; i<size; i++){
                        BehaviourIcon icon = temps.get(i);
                        // Only the first icon whose st_url equals the passed string is checked.
                        // The loop stops there, so later icons with the same URL stay unchecked.
                        if(icon != null && strPhoto != null && icon.st_url != null && strPhoto.equals(icon.st_url)){
                            icon.isChecked = true;
                            break;
                        }
                    }
                    mDatas.clear();
                    mDatas.addAll(temps);

                    mAdapter.notifyDataSetChanged();
                }

                // Visibility is decided from mDatas after the refill, so a null parse result falls
                // back to the previous contents.
                if (mDatas == null || mDatas.isEmpty()) {
                    iconList.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(iconList, View.GONE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loadingPanel, View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                } else {
                    iconList.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(iconList, View.VISIBLE);
                    loadingPanel.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(loadingPanel, View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
                // The Failed state, and with it the tap-to-retry path, is set only while the panel
                // is showing.
                if(loadingPanel.getVisibility() == View.VISIBLE){
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }
}
