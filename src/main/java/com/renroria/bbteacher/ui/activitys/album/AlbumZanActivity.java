/*
 * Shows the members who liked a class album. initData reads the album and class ids from the
 * launching intent, binds an AlbumZanAdapter to a list field, and fetches once when an album id is
 * present. getZanList posts the album id, refills the list from the parsed result, and moves the
 * ListEmptyView between Loading, NoData and Failed. Tapping the panel while it is in the Failed
 * state sends the same request again.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AlbumZan;
import com.renroria.bbteacher.ui.adapter.AlbumZanAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumZanActivity extends BaseActivity {

    private Intent intent;
    /**
     * The list handed to the adapter; getZanList clears and refills this same instance before
     * calling notifyDataSetChanged.
     */
    private List<AlbumZan> list;
    private AlbumZanAdapter albumZanAdapter;
    private String albumId;
    private String classId;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_album_zan);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.zan_name_list);
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initData() {
        intent = getIntent();
        if (intent != null) {
            albumId = intent.getStringExtra("albumId");
            classId = intent.getStringExtra("class_id");
        }
        list = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        albumZanAdapter = new AlbumZanAdapter(list, app, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        recyclerview.setAdapter(albumZanAdapter);
        // Retry happens only from the Failed state, so taps while loading or on the NoData view do
        // nothing.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getZanList(classId, albumId);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        // Without an album id no request is sent, so the panel is never switched to Loading here.
        if (!TextUtils.isEmpty(albumId)) {
            getZanList(classId, albumId);
        }
    }

    private void getZanList(String classId, String albumId) {
        // The empty text is set before each request so that a NoData result shows the no-likes
        // message.
        loadingPanel.setEmptyText(getString(R.string.album_nozan));
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        Map<String, String> params = new HashMap<>();
        // The request carries only the album id, under the key ci_id.
        params.put("ci_id", albumId);
        mCommCall = HttpApiUtils.post("v1/api/classimg/zanmem", params, new ResultCallBack() {
            @Override
            public void onSuccess(String requestUrl, String response, String message) {
                if (!StringUtils.isEmpty(response)) {
                    List<AlbumZan> temps = JSON.parseObject(response, new TypeReference<List<AlbumZan>>() {
                    });
                    // A null or empty parse leaves earlier rows untouched; e.g. a retry that
                    // returns [] after an earlier load of 3 members keeps those 3 on screen.
                    if (temps != null && !temps.isEmpty() && temps.size() > 0) {
                        list.clear();
                        list.addAll(temps);
                        albumZanAdapter.notifyDataSetChanged();
                    }
                    if (list != null && !list.isEmpty()) {
                        recyclerview.setVisibility(View.VISIBLE);
                        loadingPanel.setVisibility(View.GONE);
                    } else {
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    }
                } else if (list.isEmpty()) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t, ProxyInfo PI) {
                ToastUtils.show(errorMsg);
                // Failed is set only while the panel is still visible, that is while no rows have
                // replaced it; once rows are displayed, the error appears only as a toast.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }
}
