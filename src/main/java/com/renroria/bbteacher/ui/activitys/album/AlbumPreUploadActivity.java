/*
 * Lets the user review the photos and videos picked for one album, change that selection, and then
 * compress, upload and register them with the server. The grid adapter shows the ImageItem list
 * `images`, while `listFinal` holds the matching UploadPhotoInfo records; each edit rebuilds
 * `listFinal` from `images` so the two stay the same length. Uploading runs in a fixed order.
 * compressPic compresses every file and, once all of them are done, fills the inherited `upload`
 * list and calls aliUpload. onUpLoadSuccess then calls upLoadPic, which posts the album id and
 * file data and broadcasts an AlbumCreateOrDeleteEvent.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.DialogEvent;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.filemanager.BaseFileUploadActivity;
import com.hhixtech.lib.filemanager.FileType;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.imagepicker.ui.ImageGridActivity;
import com.hhixtech.lib.imagepicker.view.GridSpacingItemDecoration;
import com.hhixtech.lib.luban.CompressQuality;
import com.hhixtech.lib.luban.LuBanBean;
import com.hhixtech.lib.luban.LuBanUtils;
import com.hhixtech.lib.luban.OnCompressListener;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SDCardUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.entity.AlbumAllData;
import com.renroria.bbteacher.entity.AlbumCreateOrDeleteEvent;
import com.renroria.bbteacher.ui.adapter.AlbumPreUpLoadAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.renroria.bbteacher.util.NoticeHelpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumPreUploadActivity extends BaseFileUploadActivity implements OnItemClickListener {
    /**
     * Number of grid columns, used both for the layout manager and for working out the cell width.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Request code for the preview screen, where the user can remove pictures from the list.
     */
    private static final int DELETE_PHOTO = 5;
    /**
     * Request code for the image picker; its result is handled only when the result code is 1004.
     */
    private static final int REQUEST_CODE_SELECT = 3;

    private String albumName = "";
    private String albumId = "";
    private int albumPosition = 0;
    /**
     * When true, leaving this screen by back, close or a finished upload calls finishTransation.
     */
    private boolean shouldNotRestart = false;
    /**
     * Set when the album already has a cover URL. While it is false, changeDataType marks the
     * first item as the cover.
     */
    private boolean hasConver = false;

    @BindView(R.id.tv_album_name)
    TextView tv_album_name;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.nest_scroll)
    NestedScrollView nest_scroll;
    private Album album;
    private GridLayoutManager manager;
    private ArrayList<ImageItem> images;
    private AlbumPreUpLoadAdapter adapter;
    private boolean isOri;
    /**
     * Maximum selection handed to the picker. It falls back to 30 when the intent leaves it out.
     */
    private int PHOTO_LIMIT;
    private ArrayList<UploadPhotoInfo> listFinal;
    private NoticeHelpUtils noticeHelpUtils;
    /**
     * Number of files compressed so far in the current run. It is compared with the batch size to
     * decide when the upload starts, so it must be reset before each run.
     */
    private int compressSuccessNum = 0;
    private LuBanUtils luBanUtils;
    private boolean pageFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus so onDialogDismissEvent is called; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_album_pre_upload);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("album_create_page_2");
    }

    @Override
    protected void onUpLoadSuccess(List<UploadPhotoInfo> urls) {
        // The cloud storage step is finished at this point and each item carries its cosPath. The
        // album record on the server is created only by the upLoadPic call below.
        super.onUpLoadSuccess(urls);
        for (int i = 0; i < urls.size(); i++) {
            HhixLog.e("测试上传->上传腾讯云成功 " + i + ": ", urls.get(i).cosPath);
        }

        upLoadPic();
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setBackIcon(R.drawable.header_close);
            mPageTitle.setTitleName("传相册");
            mPageTitle.hideMoreBtn();
            mPageTitle.setMoreText(String.format(getString(R.string.album_upload_limit), 1));
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    // The title's action text starts the whole pipeline for the current selection:
                    // compress, then cloud upload, then the server call.
                    compressPic(listFinal);
                }
            });
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    // Cancels only the tasks tagged with the current unitId, which compressPic
                    // sets for each upload run.
                    if (null != aliUploadManager) {
                        aliUploadManager.stopTasks(unitId);
                    }
                    if (shouldNotRestart)
                        finishTransation();
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the grid inside the NestedScrollView scroll as part of the page instead of
            // handling its own nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);
        }
        nest_scroll.smoothScrollTo(0, 0);

    }

    private void initDialog() {

        String message = String.format(getString(R.string.album_upload_confirm));
        // The OK button starts the same compress-and-upload path as the title button.
        mProgressDialog.showDelConfirmDialog(this, message, TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                compressPic(listFinal);
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * Runs on the main thread with priority 1. When the child-switch dialog is dismissed while an
     * upload is still in progress, the current upload run is stopped.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDialogDismissEvent(DialogEvent event) {
        if (event != null && DialogEvent.DialogType.DialogSwitchChild == event.dialogType) {
            if (null != aliUploadManager && !aliUploadManager.isComplete())
                aliUploadManager.stopTasks(unitId);
        }
    }

    @Override
    protected void initData() {
        luBanUtils = new LuBanUtils();
        noticeHelpUtils = new NoticeHelpUtils();
        Intent intent = getIntent();
        if (intent != null) {
            album = intent.getParcelableExtra("ALBUMCLASS");
            // Without an album extra the method returns at once, before the lists, title text and
            // grid are set up.
            if (album == null) {
                return;
            }
            isOri = getIntent().getBooleanExtra("albumoriginal", false);
            pageFlag = getIntent().getBooleanExtra("pageFlag", false);
            images = getIntent().getParcelableArrayListExtra("albumlistphoto");
            PHOTO_LIMIT = getIntent().getIntExtra("photo_limit", 30);
            albumName = album.ci_content;
            albumId = album.ci_id;
            albumPosition = intent.getIntExtra("albumposition", 0);
            // An album with a non-empty cover URL needs no new cover, so no uploaded item gets
            // isCover.
            hasConver = !TextUtils.isEmpty(album.coverurl);
            shouldNotRestart = intent.getBooleanExtra("albumshouldnotrestart", false);
            if (images == null)
                images = new ArrayList<>();
        } else {
            images = new ArrayList<>();
            PHOTO_LIMIT = 30;
        }
        // Builds the upload records from the initial selection. The action label then shows the
        // count and is enabled only when there is something to upload.
        listFinal = changeDataType(images);
        changeRightTextState();
        tv_album_name.setText(albumName);
        recyclerView.setHasFixedSize(true);
        int with = app.screenSize.screenWidth;
        int paddingRight = (int) (with * 0.024f);
        // Cell width is the screen width minus 24dp of outer padding and three column gaps, split
        // over four columns. Example: width 1080 gives a gap of (int)25.92 = 25; if dp2px returns
        // 72, the cell is (1080 - 72 - 75) / 4 = 233.25, stored as 233.
        int width = (int) (((with - DensityUtils.dp2px(app, 24) - paddingRight * 3) / (SPAN_COUNT * 1.0)));
        manager = new GridLayoutManager(this, SPAN_COUNT);
        recyclerView.setLayoutManager(manager);
        // Uses the same gap value as the width calculation, so cells fill the row exactly.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, paddingRight, false));
        adapter = new AlbumPreUpLoadAdapter(images, width, this);
        recyclerView.setAdapter(adapter);
    }

    private void upLoadPic() {

        Map<String, String> params = new HashMap<>();
        // The server call carries the album id plus the file fields that buildFilesParamsNew adds
        // from `listFinal`. After compression these hold the compressed paths and sizes.
        params.put("ci_id", albumId);
        for (int i = 0; i < listFinal.size(); i++) {
            HhixLog.e("测试上传->上传服务器：" + i + " :", listFinal.get(i).cosPath);
        }

        noticeHelpUtils.buildFilesParamsNew(params, listFinal, true);
        mCommCall = HttpApiUtils.post("v1/api/classimg/addimg", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String response, String resultCode) {
                HhixLog.e("upLoadPic: "+response);
                if (!TextUtils.isEmpty(response)) {
                    AlbumAllData allData = JSONObject.parseObject(response, AlbumAllData.class);
                    // A points toast is shown only when the response parses and includes a
                    // positive integral value.
                    if(null!=allData&&null!=allData.integral&&allData.integral.r_value>0){
                        BaseApplication.getInstance().postDelayedPointsToast(allData.integral.r_value, "上传相片");
                    }
                }
                int size = 0;
                if (listFinal != null)
                    size = listFinal.size();

                BehaviourUtils.track("album_create_page_shangchuan");
                BehaviourUtils.track("album_create_zhaopianshu", size);

                // After a successful upload the album has a cover, so later conversions in this
                // screen no longer mark a cover item.
                hasConver = true;
                album.position = albumPosition;
                // ci_filenum is a string and is increased by the number uploaded. Example: "12"
                // with 3 files becomes "15".
                album.ci_filenum = "" + (StringUtils.fromStringToInt(album.ci_filenum) + size);
                // Gives the album a creator set to the current user when it has none, so listeners
                // receiving the event can read its uid.
                if (album.creater == null) {
                    album.creater = new Album.CreaterBean();
                    album.creater.uid = app.getUser_2().user_id;
                }

                // With pageFlag set only a plain event is sent; otherwise the updated album goes
                // with it, so the receiver can update that entry.
                if (pageFlag) {
                    EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(1));
                } else {
                    EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(1, album));
                }
                ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.album_upload_success));
                // Removes the compressed copies once the server has accepted them, then closes the
                // progress dialog.
                luBanUtils.deleteCompressDir();
                mProgressDialog.dissMissUploadProgressDialog();
                if (shouldNotRestart)
                    finishTransation();
            }

            @Override
            public void onFailure(int errorCode, String msg, Throwable e, ProxyInfo proxyInfo) {
                // On failure the dialog closes and the selection stays, so the user can press
                // upload again.
                ToastUtils.showIconCenter(R.drawable.toast_false, msg);
                mProgressDialog.dissMissUploadProgressDialog();
            }
        }, true);

    }

    private void compressPic(final List<UploadPhotoInfo> photoInfoList) {
        // The counter must start at zero, or a previous run's count could trigger the upload
        // before every file in this batch is compressed.
        clearCompressNum();
        for (int i = 0; i < photoInfoList.size(); i++) {
            HhixLog.e("测试上传->开始：" + i + " :", photoInfoList.get(i).filePath);
        }
        if (photoInfoList != null && !photoInfoList.isEmpty()) {
            final List<LuBanBean> photos = luBanUtils.changeDataToCompressBean(photoInfoList);
            String path = SDCardUtils.getCompressPath();
            if (path == null) {
                ToastUtils.showIconCenter(R.drawable.toast_false, "sd卡不可用!");
            } else {
                for (int i = 0; i < photos.size(); i++) {
                    HhixLog.e("测试上传->选择图片：" + i + " :", photos.get(i).file.getPath());
                }
                mProgressDialog.showUpLoadProgressDialog(AlbumPreUploadActivity.this, "AlbumPreUploadActivity", getString(R.string.album_upload_percent_progress, "0%"));
                if (!photos.isEmpty()) {
                    // Quality depends on the picker's original-image flag: MIDDLE when it is set,
                    // POOR otherwise.
                    luBanUtils.compressPic(app, photos, path, 150, isOri ? CompressQuality.MIDDLE : CompressQuality.POOR, new OnCompressListener() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onSuccess(File file, final String id) {
                            // A null file is not counted, so that photo alone cannot complete the
                            // batch.
                            if (file != null) {
                                compressSuccessNum++;
                                HhixLog.e(TAG, "id: " + id + " file: " + file.getAbsolutePath());
                                for (int i = 0; i < photoInfoList.size(); i++) {
                                    // Matches the compressed result to its record by id. The id is
                                    // then replaced with the new path, so the record now points at
                                    // the compressed copy.
                                    if (TextUtils.equals(photoInfoList.get(i).id, id)) {
                                        photoInfoList.get(i).filePath = file.getAbsolutePath();
                                        photoInfoList.get(i).size = file.length();
                                        photoInfoList.get(i).id = file.getAbsolutePath();
                                    }
                                }

                                // start the upload once every photo has been compressed
                                if (compressSuccessNum == photos.size()) {
                                    upload.clear();
                                    upload.addAll(photoInfoList);
                                    for (int i = 0; i < upload.size(); i++) {
                                        HhixLog.e("测试上传->压缩：" + i + ": ", upload.get(i).filePath);
                                    }
                                    // Each run gets a new tag from the nanosecond time and a
                                    // random long. The back and dialog handlers pass this tag to
                                    // stopTasks to cancel exactly this run.
                                    unitId = System.nanoTime() + "_" + new Random().nextLong();
                                    aliUpload();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only closes the dialog and shows a toast; this callback does not
                            // start the upload.
                            mProgressDialog.dissMissUploadProgressDialog();
                            ToastUtils.showIconCenter(R.drawable.toast_false, "上传失败!");
                        }
                    });
                } else {
                    // When the conversion gives no compress entries, the original records are
                    // uploaded without compression.
                    upload.clear();
                    upload.addAll(photoInfoList);
                    unitId = System.nanoTime() + "_" + new Random().nextLong();
                    aliUpload();
                }

            }
        }

    }

    private void clearCompressNum() {
        if (compressSuccessNum != 0) {
            compressSuccessNum = 0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels an unfinished upload run after the default back handling.
        if (null != aliUploadManager && !aliUploadManager.isComplete())
            aliUploadManager.stopTasks(unitId);
        if (shouldNotRestart)
            finishTransation();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored unless both lists have the same size, so a preview index always refers
        // to the same item in each.
        if (listFinal != null && images != null && listFinal.size() == images.size()) {
            if (position >= 0 && position < listFinal.size() + AlbumPreUpLoadAdapter.EXTRA_COUNT) {
                // Position 0 is the add tile and opens the picker. Other positions are shifted by
                // EXTRA_COUNT to get the index in `listFinal`.
                if (position == 0) {
                    sendImage();
                } else {
                    Intent intent = new Intent(app, PictureShowActivity.class);
                    intent.putParcelableArrayListExtra("pic_path_list", listFinal);
                    intent.putExtra("pic_need_delete", true);
                    intent.putExtra("pic_current_index", position - AlbumPreUpLoadAdapter.EXTRA_COUNT);
                    intent.putExtra("pic_need_save_image", false);
                    // The preview screen may delete items and return the shortened list, which
                    // onActivityResult reads under DELETE_PHOTO.
                    startActivityForResult(intent, DELETE_PHOTO);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (null != images && !images.isEmpty()) {
            if (position >= 0 && position < images.size() + AlbumPreUpLoadAdapter.EXTRA_COUNT) {
                if (position != 0) {
                    // A long press removes the item right away without asking. Both lists, the
                    // adapter and the action label are then rebuilt from `images`.
                    images.remove(position - AlbumPreUpLoadAdapter.EXTRA_COUNT);
                    listFinal = changeDataType(images);
                    adapter.refreshData(images);
                    changeRightTextState();
                }
            }
        }
    }

    private void changeRightTextState() {
        if (mPageTitle != null) {
            // Shows the current count in the title action and disables it when nothing is
            // selected.
            mPageTitle.setMoreText(String.format(getString(R.string.album_upload_limit), images.size()));
            if (images == null || images.isEmpty()) {
                mPageTitle.setMoreTextEnable(false);
            } else {
                mPageTitle.setMoreTextEnable(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == DELETE_PHOTO) {
                // The preview returns UploadPhotoInfo records. They are turned back into
                // ImageItems and then converted again, so cover marking and file types are worked
                // out afresh from `images`.
                listFinal = data.getParcelableArrayListExtra("pic_path_list");
                images = changeDataTypeOther(listFinal);
                listFinal = changeDataType(images);
                adapter.refreshData(images);
                changeRightTextState();
            }
        } else if (resultCode == 1004) {
            if (null != data && requestCode == REQUEST_CODE_SELECT) {
                // The picker's original-image choice sets the compression quality for the next
                // upload.
                isOri = data.getBooleanExtra("isOri", false);
                ArrayList<ImageItem> images_temp = data.getParcelableArrayListExtra("extra_result_items");
                if (images_temp != null && !images_temp.isEmpty()) {
                    images = images_temp;
                    adapter.refreshData(images);
                    listFinal = changeDataType(images);
                    changeRightTextState();
                }
            }
        }

    }

    private ArrayList<UploadPhotoInfo> changeDataType(List<ImageItem> imageItems) {
        ArrayList<UploadPhotoInfo> list;
        if (imageItems != null && !imageItems.isEmpty()) {
            list = new ArrayList<>();
            int len = imageItems.size();
            for (int i = 0; i < len; i++) {
                UploadPhotoInfo data = new UploadPhotoInfo();
                // This branch is overridden by the assignment below, which turns every non-IMAGE
                // item into VIDEO.
                if (SearchTypeEnum.IMAGE == imageItems.get(i).searchTypeEnum) {
                    data.fileType = FileType.IMG;
                } else if (SearchTypeEnum.VIDEO == imageItems.get(i).searchTypeEnum) {
                    data.fileType = FileType.VIDEO;
                }
                data.extendName = imageItems.get(i).extendName;
                data.size = imageItems.get(i).size;
                data.mimeType = imageItems.get(i).mimeType;
                data.duration = imageItems.get(i).duration;
                // id, url and filePath all start as the picked path. compressPic later replaces id
                // and filePath with the compressed file's path, and the same id is used to match
                // each compression result.
                data.id = imageItems.get(i).path;
                data.url = imageItems.get(i).path;
                data.filePath = imageItems.get(i).path;
                data.fileType = imageItems.get(i).searchTypeEnum == SearchTypeEnum.IMAGE ? FileType.IMG : FileType.VIDEO;
                // Only index 0 can be the cover, and only while the album has none.
                if (!hasConver && i == 0) {
                    data.isCover = true;
                }
                list.add(data);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    private ArrayList<ImageItem> changeDataTypeOther(List<UploadPhotoInfo> imageItems) {
        ArrayList<ImageItem> list;
        if (imageItems != null && !imageItems.isEmpty()) {
            list = new ArrayList<>();
            int len = imageItems.size();
            for (int i = 0; i < len; i++) {
                ImageItem data = new ImageItem();
                data.id = imageItems.get(i).id;
                data.mimeType = imageItems.get(i).mimeType;
                data.extendName = imageItems.get(i).extendName;
                data.size = imageItems.get(i).size;
                // The ImageItem path is taken from url, which keeps the original picked path even
                // after compression has changed filePath.
                data.path = imageItems.get(i).url;
                data.duration = imageItems.get(i).duration;
                // Items whose file type is neither IMG nor VIDEO keep the ImageItem default search
                // type.
                if (FileType.IMG == imageItems.get(i).fileType) {
                    data.searchTypeEnum = SearchTypeEnum.IMAGE;
                } else if (FileType.VIDEO == imageItems.get(i).fileType) {
                    data.searchTypeEnum = SearchTypeEnum.VIDEO;
                }
                list.add(data);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    public void sendImage() {
        // The limit is set on the shared picker instance before launching it. The current
        // selection is passed so the picker can start from it.
        ImagePicker.getInstance().setSelectLimit(PHOTO_LIMIT);
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        intent1.putExtra("search_type_enum", SearchTypeEnum.IMAGE_VIDEO);
        intent1.putExtra("IMAGES", images);
        startActivityForResult(intent1, REQUEST_CODE_SELECT);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
