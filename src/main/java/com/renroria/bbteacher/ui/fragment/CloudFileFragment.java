/*
 * Shows one level of a cloud drive listing inside CloudFileActivity: it fetches the folder's
 * directories and files from the server and lets the user open, preview, check or delete them.
 * Arguments written by getInstance are read back in onCreate. onCreateView then binds the views,
 * initView sets up the empty and loading panel, and initData builds the adapter, the optional
 * header and the listeners before starting the first fetch. The folder in mCurFolderEntity decides
 * the pd_id sent with list and delete requests, with "0" meaning the root. Check counts, capacity
 * and navigation go back to the host by casting it to CloudFileActivity, and a FileUploadEvent for
 * a created folder reloads the matching listing.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.entity.CloudServerEntity;
import com.hhixtech.lib.entity.FileUploadEvent;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.fileopen.FileOpenActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.video.FileVideoPlayerActivity;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.CloudFileActivity;
import com.renroria.bbteacher.ui.adapter.CloudFileAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class CloudFileFragment extends BaseFragment implements OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    ListEmptyView loadingPanel;

    /**
     * Bottom padding of the list in dp, converted with DensityUtils.dp2px: 32 while the adapter's
     * right-checked list is empty, 52 while it holds at least one item.
     */
    private static final int PADDING_NORMAL = 32;
    private static final int PADDING_LARGE = 52;

    private Unbinder unbinder;
    private CloudFileAdapter mAdapter;
    //当前选中父文件夹
    private CloudFileEntity mCurFolderEntity = null;
    /**
     * Parent of the current folder; this class only stores it from the arguments and exposes it
     * through the getter and setter.
     */
    private CloudFileEntity mLastFolderEntity = null;
    /**
     * Fixed by the argument at creation. It hides the header, drops image files from listings,
     * skips capacity updates and is passed to the adapter and to both file openers.
     */
    private boolean mIsEditMode = false;
    /**
     * Kept here so a selection set before initData runs is still handed to the adapter when it is
     * created.
     */
    private ArrayList<CloudFileEntity> mOriginCheckDataList = new ArrayList<>();


    //data
    private List<CloudFileEntity> mDataList = new ArrayList<>();//原始数据列表

    /**
     * Packs both folders and the edit flag into the arguments Bundle under the exact keys onCreate
     * reads, so they survive fragment recreation; a null curFolderEntity means the root folder.
     */
    public static CloudFileFragment getInstance(CloudFileEntity lastFolderEntity,
                                                CloudFileEntity curFolderEntity,
                                                boolean bIsEditMode) {
        CloudFileFragment fragment = new CloudFileFragment();
        Bundle args = new Bundle();
        args.putParcelable("mLastFolderEntity", lastFolderEntity);
        args.putParcelable("mCurFolderEntity", curFolderEntity);
        args.putBoolean("isEditMode", bIsEditMode);
        fragment.setArguments(args);
        return fragment;
    }

    public CloudFileAdapter getAdapter() {
        return mAdapter;
    }

    public CloudFileEntity getCurFolderEntity() {
        return mCurFolderEntity;
    }

    /**
     * Only swaps the field. The listing is not reloaded until getCloudFileList runs again, which
     * reads the field at call time.
     */
    public void setCurFolderEntity(CloudFileEntity curFolderEntity) {
        mCurFolderEntity = curFolderEntity;
    }

    /**
     * If the adapter already exists the list is pushed to it at once; otherwise initData applies
     * it when the adapter is built.
     */
    public void setOriginCheckDataList(ArrayList<CloudFileEntity> originCheckDataList) {
        mOriginCheckDataList = originCheckDataList;
        if (mAdapter != null) {
            mAdapter.setCheckedList(originCheckDataList);
        }
    }

    public CloudFileEntity getLastFolderEntity() {
        return mLastFolderEntity;
    }

    public void setLastFolderEntity(CloudFileEntity lastFolderEntity) {
        mLastFolderEntity = lastFolderEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLastFolderEntity = getArguments().getParcelable("mLastFolderEntity");
            mCurFolderEntity = getArguments().getParcelable("mCurFolderEntity");
            mIsEditMode = getArguments().getBoolean("isEditMode");
        }
        // Paired with the unregister in onDestroy. Events can still arrive between onDestroyView
        // and onDestroy, which is why the request callbacks test refreshLayout for null before
        // touching views.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_file, container, false);
        // Binding must happen before initView and initData, which both use the bound views; unbind
        // in onDestroyView sets those fields back to null.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        setListener();
        return view;
    }

    public void initView() {
        initRefreshLayout();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(llm);
        recyclerview.setHasFixedSize(true);

        //设置空数据view
        loadingPanel.setEmptyBackResource(R.drawable.no_cloud_icon);
        loadingPanel.setEmptyText(StringUtils.getString(R.string.file_none_tips));
        // Only the root listing gets the custom empty view showing the web address stored under
        // "cloud_file_web_url"; subfolders keep the default image and text set above.
        if (mCurFolderEntity == null) {
            View emptyView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_cloud_file_empty, null);
            TextView webUrlTextView = (TextView) emptyView.findViewById(R.id.web_url);
            webUrlTextView.setText(SharedPreferencesUtil.getStringValue(app,
                    "cloud_file_web_url", ""));
            loadingPanel.setEmptyView(emptyView);
        }

        // Tapping the panel retries only in the Failed state that refreshLayoutAfterReq(true)
        // sets; in the Loading or NoData states the tap does nothing.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getCloudFileList();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    private void initRefreshLayout() {
        // The listing comes in a single request, so only pull-to-refresh is enabled, and it calls
        // onRefresh on this fragment.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new IxCircleHeader(getActivity()));
        refreshLayout.setOnRefreshListener(this);
    }

    public void initData() {
        mAdapter = new CloudFileAdapter(getActivity(), mDataList, mIsEditMode);
        mAdapter.setCheckedList(mOriginCheckDataList);
        recyclerview.setAdapter(mAdapter);
        // The header with the PC upload button appears only at the root and only outside edit
        // mode.
        if (!mIsEditMode && mCurFolderEntity == null) {
            View headerView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_cloud_file_header, null);
            TextView btnFilePc = (TextView) headerView.findViewById(R.id.btn_file_pc);
            btnFilePc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String addFileUrl = "";
                    // The URL is stored per user under the user id followed by "cloud_add_file",
                    // so id 42 reads key "42cloud_add_file". With no user or no stored value, the
                    // toast is shown instead of the web page.
                    if (mUser != null) {
                        addFileUrl = SharedPreferencesUtil.getStringValue(app, mUser.user_id
                                + "cloud_add_file", "");
                    }
                    if (!TextUtils.isEmpty(addFileUrl)) {
                        Intent cloudIntent = new Intent(getActivity(), WebViewActivity.class);
                        cloudIntent.putExtra("web_url", addFileUrl);
                        startActivity(cloudIntent);
                    } else {
                        ToastUtils.show("网络状态不佳，请重试");
                    }
                }
            });
            mAdapter.setHeaderView(headerView);
        }
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CloudFileEntity>() {
            @Override
            public void onItemClick(int position, CloudFileEntity data) {

                // While any item sits in the adapter's right-checked list, plain taps are ignored,
                // so nothing opens during that selection.
                if (mAdapter == null || !mAdapter.getmRightCheckedList().isEmpty()) {
                    return;
                }
                // Folders go to the host activity to move one level deeper. Images open in the
                // picture viewer as a one-item list, and everything else opens in the video player
                // or the generic file viewer.
                if (data.isFolderType()) {
                    if (getActivity() != null) {
                        ((CloudFileActivity) getActivity()).initFolderLevelData(data);
                    }
                } else if (data.isImageType()) {
                    //图片预览
                    ArrayList<UploadPhotoInfo> currentImgUrls = new ArrayList<>();
                    // The file URL serves as both the id and the url of the single photo, with the
                    // extension taken from the file name.
                    UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                    uploadPhotoInfo.id = data.getF_url();
                    uploadPhotoInfo.url = data.getF_url();
                    uploadPhotoInfo.extendName = FileManager.getExtensionName(data.getF_name());
                    currentImgUrls.add(uploadPhotoInfo);
                    Intent loginIntent = new Intent(getActivity(), PictureShowActivity.class);
                    loginIntent.putParcelableArrayListExtra("pic_path_list", currentImgUrls);
                    loginIntent.putExtra("pic_need_delete", false);
                    loginIntent.putExtra("pic_current_index", 0);
                    loginIntent.putExtra("pic_show_from", 1);
                    loginIntent.putExtra("user_token", BaseApplication.getInstance().getTokenCode());
                    startActivity(loginIntent);
                } else {
                    Intent in = new Intent(getActivity(), data.isVideoType() ? FileVideoPlayerActivity.class : FileOpenActivity.class);
                    in.putExtra("file_entry", data);
                    // Both openers get true as the last argument only outside edit mode; the
                    // ternary at the file branch equals !mIsEditMode.
                    if (data.isVideoType()) {
                        FileVideoPlayerActivity.startOpenVideo(getActivity(), in, !mIsEditMode);
                    } else {
                        FileOpenActivity.startOpenFile(getActivity(), in, mIsEditMode ? false : true);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, CloudFileEntity data) {
                // Long-press passes the item to the adapter through setLongClickCheckData; a null
                // item or a missing adapter is ignored.
                if (data != null && mAdapter != null) {
                    mAdapter.setLongClickCheckData(data);
                }
            }
        });
        mAdapter.setCheckListener(new CloudFileAdapter.ICheckListener() {
            @Override
            public void onCheckAboveMaxCheckCount(final int number) {
                // The limit toast is posted to the UI thread, so the adapter may report the
                // overflow from any thread; number fills the placeholder in file_select_limit.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = String.format(
                                StringUtils.getString(R.string.file_select_limit), number);
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, msg);
                    }
                });
            }

            @Override
            public void onCheckChanged(int number) {
                // Each change in the ordinary checked count is forwarded to the host's
                // refreshTitleState.
                if (getActivity() != null) {
                    ((CloudFileActivity) getActivity()).refreshTitleState(number);
                }
            }
        });
        // A second listener covers the right-checked selection. Its max-count callback is empty,
        // and each count change resizes the list's bottom padding and updates the host's bottom
        // menu.
        mAdapter.setmRightCheckListener(new CloudFileAdapter.ICheckListener() {

            @Override
            public void onCheckAboveMaxCheckCount(int number) {

            }

            @Override
            public void onCheckChanged(int number) {
                // A count of 1 sets 52 dp of bottom padding, for example, and dropping back to 0
                // restores 32 dp.
                if (number > 0) {
                    recyclerview.setPadding(0, 0, 0, DensityUtils.dp2px(app, PADDING_LARGE));
                } else {
                    recyclerview.setPadding(0, 0, 0, DensityUtils.dp2px(app, PADDING_NORMAL));
                }
                if (getActivity() != null) {
                    ((CloudFileActivity) getActivity()).refreshBtmMenuView(number);
                }
            }
        });

        // The panel stays in Loading until the first response arrives, and refreshLayoutAfterReq
        // then decides what remains visible.
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        getCloudFileList();
    }

    /**
     * Repeats the loading sequence at the end of initData for callers that want the loading panel
     * shown while reloading.
     */
    public void getCloudFileListWithLoading() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        getCloudFileList();
    }

    public void getCloudFileList() {
        Map<String, String> paramMap = new HashMap<>();
        // pd_id is "0" at the root and the current folder's F_id otherwise; deleteCloudFile and
        // onFileEvent apply the same rule.
        if (mCurFolderEntity == null) {
            paramMap.put("pd_id", "0");
        } else {
            paramMap.put("pd_id", mCurFolderEntity.getF_id());
        }
        mCommCall = HttpApiUtils.get("v1/api/pan/filesnew", paramMap, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // refreshLayout is null once the view has been unbound, so a response that arrives
                // after onDestroyView updates nothing.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    if (StringUtils.isEmpty(data) == false) {
                        CloudServerEntity cloudServerEntity = JSONObject.parseObject(data, CloudServerEntity.class);
                        if (cloudServerEntity != null) {
                            // Directories are added before files, so folders always list first,
                            // each group in the order the server sent it.
                            ArrayList<CloudFileEntity> tempFiles = new ArrayList<CloudFileEntity>();
                            if (cloudServerEntity.directory != null) {
                                tempFiles.addAll(cloudServerEntity.directory);
                            }
                            if (cloudServerEntity.file != null) {
                                //编辑状态不能修改图片
                                if (mIsEditMode) {
                                    // In edit mode, image files and null entries are left out;
                                    // outside edit mode, the file list is added whole.
                                    ArrayList<CloudFileEntity> tempNoImageFiles = new ArrayList<CloudFileEntity>();
                                    for (CloudFileEntity entity : cloudServerEntity.file) {
                                        if (entity != null) {
                                            if (!entity.isImageType()) {
                                                tempNoImageFiles.add(entity);
                                            }
                                        }
                                    }
                                    tempFiles.addAll(tempNoImageFiles);
                                } else {
                                    tempFiles.addAll(cloudServerEntity.file);
                                }
                            }
                            // If data is empty or parses to null, this is skipped and the adapter
                            // keeps its previous list.
                            mAdapter.setNewDatas(tempFiles);
                            if (getActivity() != null && !mIsEditMode) {
                                ((CloudFileActivity) getActivity()).refreshCapacityView(cloudServerEntity.size);
                            }
                        }
                    }
                    // Runs even when the body was empty, so an adapter holding nothing switches
                    // the panel to NoData.
                    refreshLayoutAfterReq(false);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxy) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    // After a failure, a list that still has items stays visible; only an empty
                    // list turns into the Failed panel that can be tapped to retry.
                    refreshLayoutAfterReq(true);
                }
            }
        });
    }

    private void refreshLayoutAfterReq(boolean isRequestFail) {
        // An empty adapter hides the list and shows the panel. After success it shows NoData with
        // the empty view visible, and after an error it shows Failed with the empty view hidden.
        if (mAdapter.getDatas().isEmpty()) {
            recyclerview.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(isRequestFail ?
                    ListEmptyView.LoadingState.Failed : ListEmptyView.LoadingState.NoData);
            loadingPanel.setEmptyViewVisibility(
                    isRequestFail ? View.INVISIBLE : View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
        }
    }

    public void deleteCloudFile() {
        // The progress dialog stays up until the response. On success it closes at once; on
        // failure it closes 300 ms later together with the error toast.
        mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        Map<String, String> paramMap = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        buildDeleteParams(params);
        if (mCurFolderEntity == null) {
            paramMap.put("pd_id", "0");
        } else {
            paramMap.put("pd_id", mCurFolderEntity.getF_id());
        }
        // The request carries pd_id plus removestring, the JSON of the two id strings, for example
        // {"directory":"3","file":"7,9"}.
        paramMap.put("removestring", JSON.toJSONString(params));
        mCommCall = HttpApiUtils.post("v1/api/pan/delfilenew", paramMap, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                // Items leave the adapter's data only after the server confirms, using the same
                // right-checked list that buildDeleteParams read; the selection is cleared
                // afterwards.
                ArrayList<CloudFileEntity> rightCheckedDatas = mAdapter.getmRightCheckedList();
                CloudFileEntity entity;
                for (int i = 0; i < rightCheckedDatas.size(); i++) {
                    entity = rightCheckedDatas.get(i);
                    if (entity != null) {
                        mAdapter.getDatas().remove(entity);
                    }
                }
                mAdapter.clearRightCheckedData();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        org.json.JSONObject jsonObject = new org.json
                                .JSONObject(data);
                        // optLong gives 0 when the response has no "size" key, and that value
                        // still goes to the host's capacity view.
                        long size = jsonObject.optLong("size");
                        if (getActivity() != null) {
                            ((CloudFileActivity) getActivity()).refreshCapacityView(size);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only an emptied list switches to the panel; a list with items left is not
                // touched here.
                if (mAdapter.getDatas().isEmpty() && refreshLayout != null) {
                    refreshLayoutAfterReq(false);
                }
            }

            @Override
            public void onFailure(int statusCode, final String errorMsg,
                                  Throwable t, ProxyInfo proxy) {
                //人为的延迟300ms关闭加载框
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dissMissProgressDialog();
                        ToastUtils.show(errorMsg);
                    }
                }, 300);
            }
        });
    }

    public void resetPaddingBottom() {
        // Returns early once the view has been unbound. Otherwise it picks the padding from
        // whether the right-checked list has items, the same rule the right-check listener uses.
        if (recyclerview == null) {
            return;
        }
        if (mAdapter.getmRightCheckedList().isEmpty()) {
            recyclerview.setPadding(0, 0, 0, DensityUtils.dp2px(app, PADDING_NORMAL));
        } else {
            recyclerview.setPadding(0, 0, 0, DensityUtils.dp2px(app, PADDING_LARGE));
        }
    }

    /**
     * Splits the right-checked items into comma-joined folder ids and file ids, then trims the
     * trailing comma. Folder 3 with files 7 and 9 gives "3," and "7,9,", trimmed to "3" and "7,9",
     * and a group with no items stays "". Entries must be non-null here, since each one is asked
     * isFolderType.
     */
    private void buildDeleteParams(Map<String, String> params) {
        ArrayList<CloudFileEntity> rightCheckedDatas = mAdapter.getmRightCheckedList();
        StringBuilder folderBuilder = new StringBuilder();
        StringBuilder fileBuilder = new StringBuilder();
        CloudFileEntity entity;
        for (int i = 0; i < rightCheckedDatas.size(); i++) {
            entity = rightCheckedDatas.get(i);
            if (entity.isFolderType()) {
                folderBuilder.append(entity.getF_id()).append(",");
            } else {
                fileBuilder.append(entity.getF_id()).append(",");
            }
        }
        String tempFolderStr = folderBuilder.toString();
        if (!TextUtils.isEmpty(tempFolderStr) && tempFolderStr.contains(",")) {
            tempFolderStr = tempFolderStr.substring(0, tempFolderStr.length() - 1);
        }
        String tempFileStr = fileBuilder.toString();
        if (!TextUtils.isEmpty(tempFileStr) && tempFileStr.contains(",")) {
            tempFileStr = tempFileStr.substring(0, tempFileStr.length() - 1);
        }
        params.put("directory", tempFolderStr);
        params.put("file", tempFileStr);
    }

    /**
     * Empty hook that onCreateView still calls after initData.
     */
    public void setListener() {

    }

    /**
     * Delivered on the main thread with priority 1. Only CreateFolder events whose folderId equals
     * this fragment's folder id ("0" at the root) reload the list.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onFileEvent(FileUploadEvent event) {
        if (event != null && event.fileUploadType == FileUploadEvent.FileUploadType.CreateFolder) {
            String folderId = "0";
            if (mCurFolderEntity != null) {
                folderId = mCurFolderEntity.getF_id();
            }
            if (TextUtils.equals(event.folderId, folderId)) {
                getCloudFileList();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getCloudFileList();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onCreateView never ran, so the check skips unbinding in that
        // case.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
