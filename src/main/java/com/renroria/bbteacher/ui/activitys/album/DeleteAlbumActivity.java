/*
 * Shows an album's photos and videos in a grid grouped under date headers, lets the user check
 * items, and deletes the checked ones on the server. initData reads the album from the intent,
 * then getAlbumDetails fetches its files, changeDataType turns them into grid items, and the
 * adapter reports checks back through onItemCheckOrNot and itemClick. Deleting goes through a
 * confirm dialog and deletePhoto. If the cover was among the deleted items, updateAlbum assigns a
 * new cover. Every completed path ends by posting an AlbumCreateOrDeleteEvent with type 3 carrying
 * the updated album.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.filemanager.FileType;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.entity.AlbumCreateOrDeleteEvent;
import com.renroria.bbteacher.ui.adapter.DeleteAlbumPhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The list mixes two item kinds: type 3 is a photo or video and type 4 is a date header. Counting,
 * cover selection and the file count all skip the type 4 items.
 */
public class DeleteAlbumActivity extends BaseListActivity<UploadPhotoInfo, DeleteAlbumPhotoAdapter> implements DeleteAlbumPhotoAdapter.onItemCheckListener {
    /**
     * Column count for the GridLayoutManager, also passed to the adapter.
     */
    private static int SPAN_COUNT = 3;
    @BindView(R.id.tv_delete)
    RoundRectTextView tv_delete;

    private Album album;
    private DialogUtils dialogUtils;
    /**
     * Maps each formatted date to the list index of the first file with that date, in insertion
     * order; changeDataType refills it on each conversion.
     */
    private LinkedHashMap<String, Integer> lhm = new LinkedHashMap<>();

    @Override
    protected void initView() {
        super.initView();
        dialogUtils = new DialogUtils();
        if (mPageTitle != null) {
            mPageTitle.setTitleName("删除照片");
            mPageTitle.hideMoreBtn();
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }
        // State 1 is the one used when nothing is checked; onItemCheckOrNot switches to 0 once an
        // item is checked.
        tv_delete.setState(1);
        initLoadingPan();
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retrying from the fail state repeats the same detail request.
                changeToLoadingState();
                getAlbumDetails();
            }
        };
    }

    @Override
    protected DividerConfig dividerConfig() {
        int space = DensityUtils.dp2px(app, 3);
        return new DividerConfig().bottomGap(DensityUtils.dp2px(app, 12)).horizontalDividerWidth(space).verticalDividerHeight(space);
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_delete_album;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, SPAN_COUNT);
    }

    @Override
    protected DeleteAlbumPhotoAdapter getAdapter() {
        int screenWidth = app.screenSize.screenWidth;
        // Three columns have two 3dp divider gaps (see dividerConfig), hence the 6dp. For example,
        // a 1080px screen at density 3 gives (1080 - 18) / 3 = 354px per image.
        int imgWidth = (screenWidth - DensityUtils.dp2px(app, 6)) / 3;
        DeleteAlbumPhotoAdapter adapter = new DeleteAlbumPhotoAdapter(this, mDataList, imgWidth, SPAN_COUNT);
        adapter.setOnItemCheckListener(this);
        return adapter;
    }


    private void initLoadingPan() {
        mRootStateView.setEmptyBackResource(R.drawable.no_photoalbum_icon);
        mRootStateView.setVisibility(View.VISIBLE);
        mRootStateView.setBackgroundColor(Color.WHITE);
        mRootStateView.setEmptyText("该相册暂无图片");
        mRootStateView.setEmptyButtonText(" ");
        // The empty view starts in NoData; initData switches to loading before the request.
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
    }

    @Override
    protected void initData() {
        if (getIntent() != null)
            album = getIntent().getParcelableExtra("ALBUMCLASS");

        // Finishing here and returning keeps getAlbumDetails from running, since it reads
        // album.ci_id.
        if (album == null) {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, "相册信息获取失败");
            this.finish();
            return;
        }
        changeToLoadingState();
        getAlbumDetails();
    }

    private void getAlbumDetails() {
        Map<String, String> requestParams = new HashMap<String, String>();
        //传递的参数
        requestParams.put("ci_id", album.ci_id);
        mCommCall = HttpApiUtils.get("v1/api/classimg/cimginfo",
                requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String msg) {
                        HhixLog.e("CLASSIMG_DETAILS_URL: ", data + "");
                        Album album_temp = JSON.parseObject(data, Album.class);
                        if (album_temp != null) {
                            // Fields are copied into the existing album rather than replacing it,
                            // so ci_id and the other values from the intent survive. The cover URL
                            // is taken from the first file whose cf_cover is "1".
                            album.classinfo = album_temp.classinfo;
                            album.files = album_temp.files;
                            album.ci_filenum = album_temp.ci_filenum;
                            album.ci_content = album_temp.ci_content;
                            if (album.files != null) {
                                for (Album.FilesBean file : album.files) {
                                    if (file != null) {
                                        if (TextUtils.equals(file.cf_cover, "1")) {
                                            album.coverurl = file.cf_url;
                                            break;
                                        }
                                    }
                                }
                                // If the response or its file list is null, the list is left
                                // unchanged and only the state is updated.
                                List<UploadPhotoInfo> temp = changeDataType(album.files);
                                mCRAdapter.refreshAdapter(temp);
                            }
                        }
                        // Passes whether the list ended up empty, so an album with no files shows
                        // the empty view.
                        changeToSuccessState(mDataList.size() == 0);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg,
                                          Throwable t, ProxyInfo proxyInfo) {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                        changeToFailState();
                    }
                }
        );
    }

    /**
     * Builds one type 3 item per file and inserts a type 4 date header before the first file of
     * each date. Only a date's first occurrence gets a header, so files are assumed to arrive
     * grouped by date. With empty or null input, an empty list is returned.
     */
    private List<UploadPhotoInfo> changeDataType(List<Album.FilesBean> filesBeans) {
        List<UploadPhotoInfo> temps = new ArrayList<>();
        if (filesBeans != null && !filesBeans.isEmpty()) {
            lhm.clear();
            temps.clear();
            for (int i = 0; i < filesBeans.size(); i++) {
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.extendName = FileManager.getExtensionName(filesBeans.get(i).cf_title);
                uploadPhotoInfo.url = filesBeans.get(i).cf_url;
                uploadPhotoInfo.id = filesBeans.get(i).cf_id;
                uploadPhotoInfo.time = filesBeans.get(i).cf_date;
                uploadPhotoInfo.isCover = TextUtils.equals(filesBeans.get(i).cf_cover, "1");
                if (TextUtils.equals(filesBeans.get(i).cf_typedesc, "video")) {
                    uploadPhotoInfo.fileType = FileType.VIDEO;
                    uploadPhotoInfo.cf_thumb = filesBeans.get(i).cf_thumb;
                } else {
                    uploadPhotoInfo.fileType = FileType.IMG;
                }
                uploadPhotoInfo.duration = filesBeans.get(i).cf_length;
                uploadPhotoInfo.type = 3;
                uploadPhotoInfo.itemCheck = false;
                String date = TimeUtils.getStringMillisByFormat(filesBeans.get(i).cf_date, "yyyy年MM月dd日");
                // The index check cannot fail, because i is new on each pass. The date check is
                // what keeps a header to one per date.
                if (!lhm.containsKey(date) && !lhm.containsValue(i)) {
                    lhm.put(date, i);
                }
                temps.add(uploadPhotoInfo);
            }

            // Headers are inserted from the last recorded index backwards, so each insertion only
            // shifts items that come after it. For dates A, A, B the map is {A:0, B:2}. Inserting
            // B at 2 gives [A, A, hB, B], then inserting A at 0 gives [hA, A, A, hB, B]. Going
            // forwards would shift B to index 3, and its header would land at the wrong place.
            ListIterator<Map.Entry<String, Integer>> lhmEntry = new ArrayList<>(lhm.entrySet()).listIterator(lhm.size());
            if (lhmEntry != null) {
                while (lhmEntry.hasPrevious()) {
                    Map.Entry<String, Integer> entry = lhmEntry.previous();
                    System.out.println(entry.getKey() + ":" + entry.getValue());
                    UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                    uploadPhotoInfo.type = 4;
                    uploadPhotoInfo.time = entry.getKey();
                    uploadPhotoInfo.allCheck = false;
                    temps.add(entry.getValue(), uploadPhotoInfo);
                }
            }
        }
        return temps;
    }

    @OnClick({R.id.tv_delete})
    public void View(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // Nothing is deleted until the user confirms; cancel does nothing.
                dialogUtils.showDelConfirmDialog(this, getString(R.string.album_sure_delete2), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        deletePhoto();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
        }
    }

    private void deletePhoto() {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<String, String>();
        //传递的参数
        requestParams.put("ci_id", album.ci_id);
        // Adds fids only when something is checked.
        buildDeletePicIdParams(requestParams);
        //POST请求
        mCommCall = HttpApiUtils.post("v1/api/classimg/deleteimg",
                requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String msg) {
                        HhixLog.e("CLASSIMG_DELPHOTO_URL: ", data + "");
                        // The cover flag is read before the checked list is cleared.
                        boolean shouldSetCovery = ((DeleteAlbumPhotoAdapter) mCRAdapter).isDeleteHasCovery();
                        ((DeleteAlbumPhotoAdapter) mCRAdapter).clearCheckedList();
                        tv_delete.setState(1);
                        if (mDataList == null || mDataList.size() == 0)
                            changeToSuccessState(true);
                        // Counts only type 3 items, so date headers are excluded from the album's
                        // file count.
                        album.ci_filenum = "" + getRealDataCount();
                        if (shouldSetCovery) {
                            if (mDataList != null && mDataList.size() > 0) {
                                for (int i = 0; i < mDataList.size(); i++) {
                                    // The first remaining photo or video becomes the new cover.
                                    // updateAlbum then posts the event and dismisses the dialog,
                                    // so return skips the code below.
                                    if (mDataList.get(i).type == 3) {
                                        updateAlbum(mDataList.get(i).id, mDataList.get(i).url);
                                        return;
                                    }
                                }
                            } else {
                                // No items remain, so the album is left with no cover.
                                album.coverId = "";
                                album.coverurl = "";
                                EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(3, album));
                                mProgressDialog.dissMissProgressDialog();
                            }
                        } else {
                            EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(3, album));
                            mProgressDialog.dissMissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg,
                                          Throwable t, ProxyInfo proxyInfo) {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                        mProgressDialog.dissMissProgressDialog();
                    }
                }
        );
    }

    /**
     * Sets the given file as the album cover on the server. Whatever the outcome, it posts the
     * event and dismisses the progress dialog. Only a response body of exactly "1" counts as
     * success. Any other body, or a failure, clears the cover instead of keeping a stale one.
     */
    private void updateAlbum(final String coveryId, final String coveryUrl) {
        Map<String, String> requestParams = new HashMap<String, String>();
        //传递的参数
        requestParams.put("ci_id", album.ci_id);
        requestParams.put("fid", coveryId);
        //POST请求
        mCommCall = HttpApiUtils.post("v1/api/classimg/edit",
                requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String msg) {
                        HhixLog.e("updateAlbum: ", data + "");
                        mProgressDialog.dissMissProgressDialog();
                        if (TextUtils.equals("1", "" + data)) {
                            album.coverId = coveryId;
                            album.coverurl = coveryUrl;
                            ((DeleteAlbumPhotoAdapter) mCRAdapter).setConvery(coveryId);
                            EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(3, album));
                        } else {
                            album.coverId = "";
                            album.coverurl = "";
                            EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(3, album));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg,
                                          Throwable t, ProxyInfo proxyInfo) {
                        album.coverId = "";
                        album.coverurl = "";
                        EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(3, album));
                        mProgressDialog.dissMissProgressDialog();
                    }
                }
        );
    }

    /**
     * Returns the number of type 3 items in mDataList.
     */
    private int getRealDataCount() {
        int i = 0;
        for (int j = 0; j < mDataList.size(); j++) {
            if (mDataList.get(j).type == 3)
                i++;
        }
        return i;
    }

    private void buildDeletePicIdParams(final Map<String, String> requestParams) {
        // Produces a bracketed, comma-separated id list in the TreeMap's key order. For example,
        // ids 7 and 9 become "[7,9]".
        if (((DeleteAlbumPhotoAdapter) mCRAdapter).getCheckedList() != null && ((DeleteAlbumPhotoAdapter) mCRAdapter).getCheckedList().size() > 0) {
            TreeMap<Integer, UploadPhotoInfo> checked = ((DeleteAlbumPhotoAdapter) mCRAdapter).getCheckedList();
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Map.Entry<Integer, UploadPhotoInfo> entry : checked.entrySet()) {
                sb.append(entry.getValue().id + ",");
            }
            // Drops the trailing comma left by the loop; the map is known to be non-empty here.
            sb.setLength(sb.length() - 1);
            sb.append("]");
            HhixLog.e("buildDeletePicIdParams : " + sb.toString());
            requestParams.put("fids", sb.toString());
        }
    }

    @Override
    public void onItemCheckOrNot(boolean hasChecked) {
        // Keeps the delete button state in step with whether any item is checked.
        tv_delete.setState(hasChecked ? 0 : 1);
    }

    @Override
    public void itemClick(int position) {
        if (mDataList != null && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) {
            Intent intent = new Intent(app, PictureShowActivity.class);
            // The full list, including headers, is passed along with the raw position, so the
            // index matches the same list the adapter shows.
            intent.putParcelableArrayListExtra("pic_path_list", mDataList);
            intent.putExtra("pic_need_delete", false);
            intent.putExtra("pic_current_index", position);
            startActivity(intent);
        }
    }


}
