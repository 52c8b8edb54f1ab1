/*
 * Shows the cloud-drive folders that sit under one parent folder, loaded from
 * "v1/api/pan/directorys" with the parent's id sent as pd_id. getInstance stores the previous and
 * current folder entities as arguments, and onCreate reads them back. onCreateView binds the
 * views, then initView sets up the list and empty panel, and initData builds the adapter and
 * starts the first request. Each response replaces the adapter's data, and refreshLayoutAfterReq
 * switches between the list and the empty or failed panel. Taps on a folder are passed to the host
 * activity, which must be a CloudMyFolderListActivity.
 */
package com.renroria.bbteacher.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.userinfo.CloudMyFolderListActivity;
import com.renroria.bbteacher.ui.adapter.CloudFolderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudFolderFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerview;

    @BindView(R.id.empty_view)
    ListEmptyView loadingPanel;

    private Unbinder unbinder;

    /**
     * Created in initData over mDataList, so the adapter and this list hold the same entries.
     */
    private CloudFolderAdapter mAdapter;
    /**
     * Folder whose children are listed; null means pd_id "0" is requested.
     */
    private CloudFileEntity mCurFolderEntity = null;
    private CloudFileEntity mLastFolderEntity = null;
    private TextView folderTips = null;

    private List<CloudFileEntity> mDataList = new ArrayList<>();
    public CloudFolderAdapter getAdapter() {
        return this.mAdapter;
    }

    public void setCurFolderEntity(CloudFileEntity mCurFolderEntity){
        this.mCurFolderEntity = mCurFolderEntity;
    }
    public CloudFileEntity getCurFolderEntity(){
        return mCurFolderEntity;
    }

    public void setLastFolderEntity(CloudFileEntity mLastFolderEntity){
        this.mLastFolderEntity = mLastFolderEntity;
    }
    public CloudFileEntity getLastFolderEntity(){
        return mLastFolderEntity;
    }

    /**
     * The bundle keys must match the ones read in onCreate, or both entities come back null.
     */
    public static CloudFolderFragment getInstance(CloudFileEntity lastEntity, CloudFileEntity curEntity){
        CloudFolderFragment cloudFileFragment = new CloudFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mLastFolderEntity",lastEntity);
        bundle.putParcelable("mCurFolderEntity",curEntity);
        cloudFileFragment.setArguments(bundle);
        return cloudFileFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Values from setters made after creation are not written to the arguments, so a
            // re-created fragment gets back these original entities.
            mLastFolderEntity = getArguments().getParcelable("mLastFolderEntity");
            mCurFolderEntity = getArguments().getParcelable("mCurFolderEntity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_folder, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        setListener();
        return view;
    }

    public void initView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(llm);
        recyclerview.setHasFixedSize(true);

        this.loadingPanel.setEmptyBackResource(R.drawable.no_cloud_icon);
        this.loadingPanel.setEmptyText(StringUtils.getString(R.string.folder_none_tips));

        this.loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load retries on tap; taps in the NoData or Loading state do
                // nothing.
                if(loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getCloudMyFolderList();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    public void initData() {
        mAdapter = new CloudFolderAdapter(getActivity(), mDataList);
        recyclerview.setAdapter(mAdapter);

        // The header carries a fixed prompt string and is added above the folder rows.
        final View tipsLayout = LayoutInflater.from(getActivity()).inflate(R.layout.view_cloud_folder_header,null);
        folderTips = tipsLayout.findViewById(R.id.folder_tips);
        folderTips.setText(R.string.file_choose_folder);
        mAdapter.setHeaderView(tipsLayout);

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CloudFileEntity>() {
            @Override
            public void onItemClick(int position, CloudFileEntity data) {
                if(getActivity() != null) {
                    // This cast throws if the fragment is placed in any other activity.
                    CloudMyFolderListActivity activity = (CloudMyFolderListActivity) getActivity();
                    activity.initFolderLevelData(data);
                }
            }

            @Override
            public void onItemLongClick(int position, CloudFileEntity data) {

            }
        });

        // The panel shows its loading state until the callback calls refreshLayoutAfterReq.
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        getCloudMyFolderList();
    }

    public void setListener() {

    }

    /**
     * Public entry for reloading the current folder with the loading panel shown again.
     */
    public void getCloudMyFolderListWithLoading(){
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        getCloudMyFolderList();
    }

    public void getCloudMyFolderList() {
        Map<String, String> params = new HashMap<>();
        if(mCurFolderEntity == null ){
            params.put("pd_id", "0");
        } else {
            params.put("pd_id", mCurFolderEntity.getF_id());
        }
        mCommCall = HttpApiUtils.get("v1/api/pan/directorys", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // The response is ignored while no adapter exists.
                if(mAdapter != null){
                    // An empty body skips parsing, keeps the old rows and is treated as a success.
                    if(!StringUtils.isEmpty(data)) {
                        try {
                            List<CloudFileEntity> dataList = JSON.parseObject(data, new TypeReference<List<CloudFileEntity>>(){});
                            // The parsed list replaces every row rather than being appended.
                            mAdapter.setNewDatas(dataList);
                        }catch (JSONException e){
                            e.printStackTrace();
                            refreshLayoutAfterReq(true);
                            return;
                        }
                    }

                    refreshLayoutAfterReq(false);
                }
            }

            @Override
            public void onFailure(int errCode, String errContent, Throwable t, ProxyInfo cacheProxyServerInfo) {
                if (mAdapter != null) {
                    refreshLayoutAfterReq(true);
                }
            }
        });
    }

    /**
     * Example: no rows and reqError true gives Failed with the empty image hidden; no rows and
     * false gives NoData with it shown; any rows hide the panel even after a failed reload.
     */
    private void refreshLayoutAfterReq(boolean reqError){
        if(mAdapter.getDatas().isEmpty()){
            recyclerview.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(reqError ? ListEmptyView.LoadingState.Failed : ListEmptyView.LoadingState.NoData);
            loadingPanel.setEmptyViewVisibility(reqError ? View.INVISIBLE : View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Null if onCreateView never ran, so there is nothing to unbind.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
