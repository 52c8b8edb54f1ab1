/*
 * Shows one class photo album as a pull-to-zoom grid. A header holds the cover, title, class names
 * and the photo and like counts, and below it photos and videos are grouped under month/day
 * headers. The album arrives as an intent extra and is drawn at once from its embedded file list.
 * The album info endpoint then refreshes it: the response is merged into the same Album object and
 * the shared item list is rebuilt in place. The title bar switches between transparent and opaque
 * white as the cover scrolls away or when the album is empty. Creators also get upload, edit and
 * delete actions and a once-per-user guide, and EventBus events trigger a reload, a close or an
 * album swap.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.filemanager.FileType;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.imagepicker.ui.ImageGridActivity;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.CustomPopWindow;
import com.hhixtech.lib.views.GuideView;
import com.hhixtech.lib.views.HeadPullZoomRecyclerView;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.entity.AlbumCreateOrDeleteEvent;
import com.renroria.bbteacher.ui.adapter.AlbumDetailAdapter;
import com.renroria.bbteacher.view.zan.ZanIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own grid item click listener and as the header scroll listener; the scroll
 * callback is what drives the title bar styling.
 */
public class AlbumDetailNewActivity extends BaseActivity implements CommonRecyclerAdapter.OnItemClickListener<UploadPhotoInfo>, HeadPullZoomRecyclerView.OnHeaderRecyclerViewScrollListener {
    /**
     * Launch intent kept from initView. Its pageFlag decides whether the picker opens at once and
     * whether each successful refresh posts a type 4 event.
     */
    private Intent intent;
    private boolean pageFlag;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    @BindView(R.id.recyclerView)
    HeadPullZoomRecyclerView recyclerview;

    @BindView(R.id.tv_upload)
    RoundRectTextView tv_upload;

    @BindView(R.id.bottom)
    BottomLayout bottom;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.ll_title)
    PageTitleLinearLayout ll_title;
    @BindView(R.id.title_layout_inner)
    LinearLayout title_layout_inner;

    @BindView(R.id.tv_title)
    TextView tv_title;
    TextView tv_photo_title;
    TextView tv_class_name_info;
    TextView tv_photo_num;
    TextView tv_photo_zannum;

    ImageView iv_convey;
    ZanIconView zan;
    View view_zan;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    /**
     * Maximum picks per upload round. It is set on the shared ImagePicker each time the picker
     * opens and is passed on to the pre-upload screen.
     */
    private int PHOTO_LIMIT = 30;
    /**
     * Matched in onActivityResult, together with result code 1004, to recognise the picker's
     * answer.
     */
    private static final int REQUEST_CODE_SELECT = 3;

    private Album album;
    private AlbumDetailAdapter albumPhotoAdapter;
    private GridLayoutManager manager;
    private static final int SPANCOUNT = 3;
    /**
     * Raw file list as received; changeDataType turns it into imageUrls.
     */
    private List<Album.FilesBean> filesBeans = new ArrayList<>();
    private String creatorId;
    private String albumId;
    /**
     * Adapter data: photo or video items (type 0) interleaved with date header items (type 1). The
     * adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<UploadPhotoInfo> imageUrls = new ArrayList<>();
    private NormalItemDecoration itemDecoration;

    /**
     * Maps each formatted month/day string to the index of the first file with that date, in
     * insertion order. buildTitleItem fills it and changeDataType reads it backwards.
     */
    private LinkedHashMap<String, Integer> lhm = new LinkedHashMap<>();

    private CustomPopWindow mCustomPopWindow;
    private GuideView guideView;
    private AnimationDrawable frameAnim;

    private View headerView;
    private View footerView;
    private RelativeLayout.LayoutParams params_img;
    /**
     * Cover size: the full screen width and a 16:9 height. It is used both for the zoom view and
     * for requesting a scaled cover image.
     */
    private int imgWidth,imgHeight;
    private int statusBarHeight;
    private int titleBarHeight;
    /**
     * Scroll offset at which the cover has passed under the title bar; it is recomputed on every
     * scroll.
     */
    private int scrollToTitlebarHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_album_detail_new);
        // Paired with the unregister in onDestroy; events arrive only while the page exists.
        EventBus.getDefault().register(this);
    }

    private int getActionBarHeight(Context context) {
        int result = 0;
        // Looks up the platform status bar dimension by name. If the lookup finds nothing the
        // result stays 0, so no top offset is applied.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("album_details_page_1");
    }

    @Override
    protected void initView() {
        intent = getIntent();
        if (intent != null) {
            pageFlag = intent.getBooleanExtra("pageFlag", false);
            // With pageFlag set, the picker opens before the album is even drawn. It forwards the
            // caller's limit (default 30), album id and extra, and its answer comes back through
            // onActivityResult.
            if (pageFlag) {
                ImagePicker.getInstance().setSelectLimit(PHOTO_LIMIT);
                Intent in = new Intent(this, ImageGridActivity.class);
                in.putExtra("search_type_enum", SearchTypeEnum.IMAGE_VIDEO);
                in.putExtra("photo_limit", intent.getIntExtra("photo_limit", 30));
                in.putExtra("albumId", intent.getStringExtra("albumId"));
                in.putExtra("ALBUN", intent.getStringExtra("ALBUN"));
                startActivityForResult(in, REQUEST_CODE_SELECT);
            }
            // Both collections are emptied first so a repeated initView does not stack items.
            imageUrls.clear();
            lhm.clear();
            // The album may be absent. creatorId then stays null, and initData shows the page as
            // empty.
            album = intent.getParcelableExtra("ALBUMCLASS");
            if (album != null) {
                albumId = album.ci_id;
                creatorId = album.creater.uid;
                filesBeans = album.files;
                changeDataType(filesBeans);
            }
        }

        // initHeaderView has to run before the next lines, because it is where iv_convey is found
        // in the inflated header.
        initHeaderView();
        params_img = (RelativeLayout.LayoutParams) iv_convey.getLayoutParams();
        imgWidth = app.screenSize.screenWidth;
        // The division happens before the multiply: a 1080 px width gives 1080/16 = 67, and 67 * 9
        // = 603 px.
        imgHeight = imgWidth/16*9;
        params_img.width = imgWidth;
        params_img.height = imgHeight;
        iv_convey.setLayoutParams(params_img);

        // Needs headerView, imageUrls and the cover size prepared above.
        initRecyclerView();

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void initHeaderView() {
        // Three columns. The header and footer are inflated against the RecyclerView without
        // attaching, and the adapter places them.
        manager = new GridLayoutManager(app, SPANCOUNT);
        recyclerview.setLayoutManager(manager);
        headerView = LayoutInflater.from(this).inflate(R.layout.album_detail_header, recyclerview, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.album_detail_footer, recyclerview, false);
        tv_class_name_info = (TextView) headerView.findViewById(R.id.tv_class_name_info);
        zan = (ZanIconView) headerView.findViewById(R.id.zan);
        tv_photo_num = (TextView) headerView.findViewById(R.id.tv_photo_num);
        tv_photo_zannum = (TextView) headerView.findViewById(R.id.tv_photo_zannum);
        tv_photo_title = (TextView) headerView.findViewById(R.id.tv_photo_title);
        iv_convey = (ImageView) headerView.findViewById(R.id.pullZoomView_zoom);
        view_zan = headerView.findViewById(R.id.view_zan);

        // Both the surrounding area and the icon mark the like as checked and play the animation
        // before the request is sent. The count only moves once the server answers, in
        // changeZanNum.
        view_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zan.zanAnimation();
                zan.setChecked(true);
                zan();
            }
        });

        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zan.zanAnimation();
                zan.setChecked(true);
                zan();
            }
        });

    }

    /**
     * Only the album creator qualifies. TextUtils.equals means a null creatorId just yields false.
     */
    private boolean canShowGuideView() {
        return TextUtils.equals(creatorId, mUser.user_id);
    }

    /**
     * During the guide, the icon wraps its content with a 12 dp right margin and no padding.
     * Otherwise it fills the bar height with 12 dp horizontal padding and no margin, so the icon
     * keeps the same distance from the right edge in both states.
     */
    private void setMoreParams(boolean showGuideView){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_more.getLayoutParams();
        if (showGuideView){
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.rightMargin = DensityUtils.dp2px(app,12);
            iv_more.setPadding(0,0,0,0);
        }else {
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.rightMargin = 0;
            iv_more.setPadding(DensityUtils.dp2px(app,12),0,DensityUtils.dp2px(this,12),0);
        }
        iv_more.setLayoutParams(params);
    }

    private void showGuideView(){
        // Defaults to showing the guide. The flag is stored per user under the user id plus a
        // fixed suffix, and it becomes false only when the dismiss text is tapped.
        boolean isShowGuide = true;
        if (mUser != null) {
            isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id +"is_first_album", true);
        }
        if (isShowGuide){
            setMoreParams(true);

            // The more button stays disabled until the guide is dismissed, so its popup can't be
            // opened meanwhile.
            iv_more.setEnabled(false);
            //自定义布局的构造器
            View itemView = LayoutInflater.from(app).inflate(R.layout.popupwindow_album_detail_guide, null);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(itemParams);
            TextView tv_know = (TextView) itemView.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal undoes what showGuideView set up. It hides the guide, stops the
                    // arrow animation, re-enables and restores the more button, and records that
                    // this user has seen the guide.
                    if (guideView != null){
                        guideView.hide();
                        if (frameAnim != null){
                            frameAnim.stop();
                            frameAnim = null;
                        }

                        iv_more.setEnabled(true);
                        setMoreParams(false);
                        if (mUser != null) {
                            SharedPreferencesUtil.saveValue(app,  mUser.user_id + "is_first_album", false);
                        }

                        guideView = null;
                    }
                }
            });
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            // Kept in a field so both the dismiss handler and onDestroy can stop the animation.
            frameAnim = (AnimationDrawable) ContextCompat.getDrawable(app,R.drawable.arrow_animation_right_up);
            imageView.setBackground(frameAnim);
            // Anchored to the more button, drawn below it with a 16 dp vertical offset and a
            // rectangular highlight on the shadow colour.
            guideView = GuideView.Builder.newInstance(this)
                    .setTargetView(iv_more)
                    .setOffset(0, DensityUtils.dp2px(app,16))
                    .setCustomGuideView(itemView)
                    .setDirction(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setBgColor(ContextCompat.getColor(app,R.color.shadow))
                    .build();

            guideView.show();
            frameAnim.start();
        }
    }

    /**
     * Runs on the main thread with priority 1. Type 1 reloads the details in both branches and may
     * show the guide. Type 2 closes the page. Type 3 adopts the event's album when one is sent and
     * reloads. Any other type, including the type 4 this page posts itself, is ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAlbumDetailAlbumCreateOrDeleteEvent(AlbumCreateOrDeleteEvent event) {
        if (event != null){
            if (event.type == 1){
                if (TextUtils.equals(album.ci_filenum, "0")){
                    initAlbum();
                    setStateChange(false);
                }else {
                    getAlbumDetails(pageFlag);
                }

                if (canShowGuideView()){
                    showGuideView();
                }
            }else if (event.type == 2){
                finish();
            }else if (event.type == 3){
                if (event.album != null){
                    album = event.album;
                }
                // An album with no files first gets the opaque title bar, then still reloads
                // through initAlbumAfterDeleteAll(false).
                if (album != null && TextUtils.equals(album.ci_filenum, "0")){
                    initAlbumAfterDeleteAll(false);
                }else {
                    getAlbumDetails(pageFlag);
                }
            }
        }
    }

    /**
     * A null or empty list returns early and leaves imageUrls and lhm as they were; otherwise both
     * are rebuilt. Example: dates A, A, B give items [p0, p1, p2] and lhm {A=0, B=2}. Inserting B
     * at 2 and then A at 0 yields [hA, p0, p1, hB, p2].
     */
    private void changeDataType(List<Album.FilesBean> filesBeans) {
        if (filesBeans == null || filesBeans.isEmpty()){
            return;
        }
        lhm.clear();
        imageUrls.clear();
        buildTitleItem(filesBeans);
        // Insert the date header items from the last one backwards so earlier indices stay valid
        List<Map.Entry<String,Integer>> lhmEntry = new ArrayList<>(lhm.entrySet());
        ListIterator<Map.Entry<String,Integer>> lhmEntry1 = lhmEntry.listIterator(lhm.size());
        if (lhmEntry1 != null){
            while (lhmEntry1.hasPrevious()) {
                Map.Entry<String, Integer> entry = lhmEntry1.previous();
                System.out.println(entry.getKey() + ":" + entry.getValue());
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                // A header item carries type 1 and the formatted date string as its time, whereas
                // photo items keep the raw file date.
                uploadPhotoInfo.type = 1;
                uploadPhotoInfo.time = entry.getKey();
                imageUrls.add(entry.getValue(),uploadPhotoInfo);
            }
        }
    }

    /**
     * Appends a type 0 item for each non-null file and, as it goes, notes in lhm the file index at
     * which each month/day string first appears.
     */
    private void buildTitleItem(List<Album.FilesBean> filesBeans) {
        for (int i = 0; i < filesBeans.size(); i++) {
            if (filesBeans.get(i) != null) {
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.extendName = FileManager.getExtensionName(filesBeans.get(i).cf_title);
                uploadPhotoInfo.url = filesBeans.get(i).cf_url;
                uploadPhotoInfo.id = filesBeans.get(i).cf_id;
                uploadPhotoInfo.time = filesBeans.get(i).cf_date;
                // A file counts as the cover only when cf_cover is exactly "1".
                uploadPhotoInfo.isCover = TextUtils.equals(filesBeans.get(i).cf_cover,"1");
                uploadPhotoInfo.type = 0;
                // Only files typed "video" get the VIDEO type and a thumbnail; every other value
                // is treated as an image.
                if (TextUtils.equals(filesBeans.get(i).cf_typedesc,"video")) {
                    uploadPhotoInfo.fileType = FileType.VIDEO;
                    uploadPhotoInfo.cf_thumb = filesBeans.get(i).cf_thumb;
                }else {
                    uploadPhotoInfo.fileType = FileType.IMG;
                }
                uploadPhotoInfo.duration = filesBeans.get(i).cf_length;

                // Only the first file for a given month/day string creates an entry, so later
                // files with the same string fall under that header.
                String date = TimeUtils.getStringMillisByFormat(filesBeans.get(i).cf_date, "MM月dd日");
                if (!lhm.containsKey(date) && !lhm.containsValue(i)){
                    lhm.put(date,i);
                }

                imageUrls.add(uploadPhotoInfo);
            }
        }
    }

    /**
     * true gives the opaque look: white status strip and bar, a translucent white title layout
     * with shadow, dark icons and a visible title. false gives the transparent look over the
     * cover, with white icons and the title hidden.
     */
    private void setStateChange(boolean isTop) {
        if (isTop){
            setUnFitSystemColor();
            status_bar.setBackgroundColor(Color.WHITE);
            ll_title.setBackgroundColor(Color.argb(62,255,255,255));
            ll_title.setShouldDrawShadow(true);
            title_layout_inner.setBackgroundColor(Color.WHITE);
            iv_back.setImageResource(R.drawable.header_return);
            iv_more.setImageResource(R.drawable.header_more);
            tv_title.setVisibility(View.VISIBLE);
        }else {
            // With no album or a file count of "0", the transparent case leaves the bar untouched,
            // so an empty page keeps the opaque look set by initEmpty.
            if(album == null || TextUtils.equals(album.ci_filenum, "0")){
            } else {
                setFitSystem(false);
                status_bar.setBackgroundColor(0x00000000);
                ll_title.setBackgroundColor(0x00000000);
                ll_title.setShouldDrawShadow(false);
                title_layout_inner.setBackgroundColor(0x00000000);
                iv_back.setImageResource(R.drawable.header_return_white);
                iv_more.setImageResource(R.drawable.header_more_white);
                tv_title.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initData() {
        // Every step here reads album, creatorId or the header views, so initView must have filled
        // them first.
        initStatusBaseInfo();
        showEmpty();
        // The more icon becomes INVISIBLE and keeps its space in the title bar, while the bottom
        // upload bar is removed with GONE.
        if (TextUtils.equals(creatorId, mUser.user_id)) {
            iv_more.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        } else {
            iv_more.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.GONE);
        }
        initBaseInfo();
    }

    private void initBaseInfo() {
        // Without an album, only the default cover is shown and the text fields keep their layout
        // values.
        if (album == null){
            ImageFetcher.loadReouce(R.drawable.default_image,iv_convey,0);
            return;
        }

        zan.setVisibility(View.VISIBLE);
        // haszan equal to 1 shows the like as already given.
        zan.setChecked(album.haszan == 1);
        tv_title.setText(album.ci_content);
        tv_photo_title.setText(album.ci_content);
        tv_photo_num.setText(album.ci_filenum + getString(R.string.album_num));
        tv_photo_zannum.setText(album.ci_zannum + getString(R.string.album_zan));
        if (!TextUtils.isEmpty(album.coverurl)) {
            // The cover is requested at the header's pixel size, with default_image as the
            // placeholder; an empty cover URL falls back to the default image.
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(album.coverurl, imgWidth, imgHeight), iv_convey, R.drawable.default_image, 0);
        }else {
            ImageFetcher.loadReouce(R.drawable.default_image,iv_convey,0);
        }
    }

    private void showEmpty() {
        // No album, or a file count of "0", goes straight to the empty panel. Otherwise the bar is
        // made transparent and the details are requested.
        if (album == null || TextUtils.equals(album.ci_filenum, "0")) {
            initEmpty(false);
        } else {
            setStateChange(false);
            initAlbum();
        }
    }

    /**
     * isDelete forces the plain no-data state. Otherwise the creator gets the upload state, and
     * everyone else gets no-data with an empty button text. In every case the title bar ends up
     * opaque.
     */
    private void initEmpty(boolean isDelete) {
        loadingPanel.setEmptyBackResource(R.drawable.no_photoalbum_icon);
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setBackgroundColor(Color.WHITE);
        loadingPanel.setEmptyText("该相册暂无图片");
        if (isDelete) {
            loadingPanel.setEmptyButtonText("空的相册仅自己可见");
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            if (TextUtils.equals(creatorId, mUser.user_id)) {
                loadingPanel.setEmptyButtonText("空的相册仅自己可见");
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
            } else {
                loadingPanel.setEmptyButtonText("");
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            }
        }
        // The upload text in the panel opens the picker the same way the bottom upload button
        // does.
        loadingPanel.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendImage();
            }
        });

        setStateChange(true);
    }

    private void initAlbum() {
        getAlbumDetails(pageFlag);
    }

    private void initStatusBaseInfo() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) view_bg.getLayoutParams();
        titleBarHeight = DensityUtils.dp2px(app,48);
        // From KITKAT on, the title layout is pushed down by the status bar height, and the status
        // strip and backdrop are sized to cover both. Earlier versions get a zero-height strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getActionBarHeight(this);
            params.topMargin = statusBarHeight;
            status_bar.getLayoutParams().height = statusBarHeight;
            bgParams.height = titleBarHeight + statusBarHeight;
            view_bg.setLayoutParams(bgParams);
        } else {
            statusBarHeight = 0;
            status_bar.getLayoutParams().height = 0;
        }
    }

    /**
     * Called with true from inside a details response, it restyles without requesting again.
     * Called with false, it starts a request whose empty-album path calls back here with true, so
     * the two never loop.
     */
    private void initAlbumAfterDeleteAll(boolean isAfterRequestDetails) {
        setStateChange(true);
        if (!isAfterRequestDetails) {
            getAlbumDetails(pageFlag);
        }
    }


    public void sendImage() {
        // Unlike the launch-time picker in initView, this one forwards no album id, limit extra or
        // ALBUN extra.
        ImagePicker.getInstance().setSelectLimit(PHOTO_LIMIT);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("search_type_enum", SearchTypeEnum.IMAGE_VIDEO);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 with the select request code is handled; anything else, including
        // a cancel, is ignored.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images != null) {
                    // The selection is not uploaded here. It is handed to the pre-upload screen
                    // along with the album, its position and pageFlag.
                    Intent intent = new Intent(this, AlbumPreUploadActivity.class);
                    intent.putExtra("albumoriginal", isOri);
                    intent.putExtra("albumlistphoto", images);
                    intent.putExtra("photo_limit", PHOTO_LIMIT);
                    intent.putExtra("ALBUMCLASS", album);
                    intent.putExtra("albumposition", album.position);
                    intent.putExtra("pageFlag", pageFlag);
                    intent.putExtra("albumshouldnotrestart",true);
                    startActivity(intent);
                    startTransation();
                }
            }
        }
    }

    private void initRecyclerView() {

        loadingPanel.setVisibility(View.GONE);

        // The old decoration is removed first; otherwise each call would add another 3 dp of
        // spacing.
        if (itemDecoration != null) {
            recyclerview.removeItemDecoration(itemDecoration);
        }

        int space = DensityUtils.dp2px(app, 3);
        itemDecoration = new NormalItemDecoration(space, space, false, false, false, 0);
        recyclerview.addItemDecoration(itemDecoration);

        final int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;

        // Item width is the screen minus two 3 dp gaps, split three ways. On a 1080 px screen at
        // density 3: (1080 - 18) / 3 = 354 px.
        albumPhotoAdapter = new AlbumDetailAdapter(this, imageUrls, (screenWidth - DensityUtils.dp2px(app, 6)) / 3);
        albumPhotoAdapter.setOnItemClickListener(this);
        albumPhotoAdapter.setHeaderView(headerView);
        albumPhotoAdapter.setFooterView(footerView);
        recyclerview.setAdapter(albumPhotoAdapter);

        // The header cover becomes the view that stretches on pull, using the 16:9 size computed
        // in initView.
        recyclerview.setZoomView(iv_convey,imgWidth,imgHeight);

        recyclerview.setOnHeaderRecyclerViewScrollListener(this);

    }

    /**
     * The popup is built again on each tap, so the delete entry reflects the current file count.
     */
    private void initPop() {
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.popupwindow_album_detail, null);
        TextView btnDelete = (TextView) moreLayout.findViewById(R.id.btn_delete);
        TextView btn_edit = (TextView) moreLayout.findViewById(R.id.btn_edit);
        View line =  moreLayout.findViewById(R.id.line);
        // An album whose count is "0" offers only edit, and the divider is hidden with it.
        if (TextUtils.equals(album.ci_filenum,"0")){
            btnDelete.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else {
            btnDelete.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BehaviourUtils.track("album_details_delete");
                deleteAlbum();
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BehaviourUtils.track("album_details_bianji");
                editAlbum();
            }
        });
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(moreLayout)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        if (mCustomPopWindow != null) {
            // The x offset right-aligns the popup with a 12 dp margin. For example, 1080 - 300 -
            // 36 = 744 px for a 300 px wide popup at density 3.
            mCustomPopWindow.showAsDropDown(title_layout_inner, app.screenSize.screenWidth - mCustomPopWindow.getWidth() - DensityUtils.dp2px(app, 12), 0);
        }
    }

    private void deleteAlbum() {
        // The popup is dismissed first, then the album is handed over as the ALBUMCLASS extra.
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
        Intent intent = new Intent(this, DeleteAlbumActivity.class);
        intent.putExtra("ALBUMCLASS",album);
        startActivity(intent);
    }

    private void editAlbum() {
        // Same hand-off as deleteAlbum, but to the edit screen.
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
        Intent intent = new Intent(this, EditAlbumActivity.class);
        intent.putExtra("ALBUMCLASS",album);
        startActivity(intent);

    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.tv_upload})
    public void click(View view) {
        // The more button is disabled while the guide is showing, so this branch can't open the
        // popup then.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                initPop();
                break;

            case R.id.tv_upload:
                BehaviourUtils.track("album_details_scbutton");
                sendImage();
                break;
        }
    }

    /**
     * Does nothing without an album. Otherwise it shows the loading panel and fetches the album by
     * ci_id. The pageFlag parameter only controls whether a type 4 event is posted afterwards.
     */
    private void getAlbumDetails(final boolean pageFlag) {

        if (album == null) {
            return;
        }

        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("ci_id", album.ci_id);
        mCommCall = HttpApiUtils.get("v1/api/classimg/cimginfo", requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String msg) {
                HhixLog.e("CLASSIMG_DETAILS_URL: ", "" + data);
                loadingPanel.setVisibility(View.GONE);
                // The parsed copy is merged into the existing album, so fields missing from the
                // response, such as the id, creator and position, are kept.
                Album album_temp = JSON.parseObject(data, Album.class);
                if (album_temp != null) {
                    buildAlbum(album_temp);
                    if (album != null) {
                        // The rebuilt list is the adapter's own list, so notifyDataSetChanged is
                        // enough to redraw it.
                        changeDataType(album.files);
                        albumPhotoAdapter.notifyDataSetChanged();
                        initBaseInfo();
                        setInfo();
                    }
                }
                // Zero files leads to the opaque bar and the empty panel, with no further request;
                // any other count gives the transparent bar.
                if (album != null && TextUtils.equals(album.ci_filenum, "0")) {
                    initAlbumAfterDeleteAll(true);
                    initEmpty(false);
                } else {
                    setStateChange(false);
                }

                // The updated album is posted as type 4 so other subscribers can refresh; this
                // page ignores that type.
                if (!pageFlag) {
                    EventBus.getDefault().post(new AlbumCreateOrDeleteEvent(4,album));
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                Log.e("onFailure", "statusCode:" + statusCode);
                ToastUtils.showIconCenter(R.drawable.wrong_toast,errorMsg);
                loadingPanel.setVisibility(View.GONE);
                // On failure the loading panel is hidden. Only an album already known to be empty
                // switches to the no-data panel; otherwise the current list stays.
                if (TextUtils.equals(album.ci_filenum, "0")) {
                    initAlbumAfterDeleteAll(true);
                    initEmpty(true);
                }
            }
        });
    }

    /**
     * Copies only the listed fields and then derives the cover from the new file list. If no file
     * is marked as cover, the previous coverurl and coverId remain.
     */
    private void buildAlbum(Album album_temp) {
        if (album != null) {
            album.classinfo = album_temp.classinfo;
            album.files = album_temp.files;
            album.haszan = album_temp.haszan;
            album.ci_zannum = album_temp.ci_zannum;
            album.ci_filenum = album_temp.ci_filenum;
            album.ci_content = album_temp.ci_content;
            if (album.files != null) {
                for (Album.FilesBean file :
                        album.files) {
                    // The first file with cf_cover "1" wins. For a video the thumbnail becomes the
                    // cover URL instead of the file URL.
                    if (file != null && TextUtils.equals(file.cf_cover, "1")) {
                        if (TextUtils.equals(file.cf_typedesc, "video")) {
                            album.coverurl = file.cf_thumb;
                        } else {
                            album.coverurl = file.cf_url;
                        }
                        album.coverId = file.cf_id;
                        break;
                    }
                }
            }
        }
    }


    private void setInfo() {
        // Joins every class name, each followed by the space string resource, trims the result and
        // renders it as HTML. A missing or empty list leaves the text unchanged.
        if (album.classinfo != null && !album.classinfo.isEmpty()) {
            int size = album.classinfo.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(album.classinfo.get(i).cc_classname + getString(R.string.space));
            }
            tv_class_name_info.setText(Html.fromHtml(sb.toString().trim()));
        }
    }

    private void zan() {
        // Skipped without an album id. No check is made for a like already given, so each tap
        // sends a new request.
        if (album == null || TextUtils.isEmpty(album.ci_id)) {
            return;
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("ci_id", album.ci_id);
        HttpApiUtils.post("v1/api/classimg/zan", requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String msg) {
                changeZanNum();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {

                ToastUtils.showIconCenter(R.drawable.wrong_toast,errorMsg);
            }
        });
    }

    /**
     * Updates locally without re-reading from the server: the count goes up by one and haszan
     * becomes 1. The album object itself is then posted on EventBus for other subscribers.
     */
    private synchronized void changeZanNum() {
        if (album != null) {
            album.ci_zannum++;
            album.haszan = 1;
            tv_photo_zannum.setText(album.ci_zannum + getString(R.string.album_zan));
            EventBus.getDefault().post(album);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no event can reach this page while it tears down. After that,
        // the guide is hidden and the animation stopped.
        EventBus.getDefault().unregister(this);

        if (guideView != null){
            guideView.hide();
            guideView = null;
        }
        if (frameAnim != null){
            frameAnim.stop();
            frameAnim = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, UploadPhotoInfo data) {
        // position indexes imageUrls, the list the adapter was built on. The viewer gets that
        // whole list, including the type 1 date entries, and starts at position.
        if (imageUrls != null && imageUrls.size() > 0 && position >= 0 && position < imageUrls.size()) {
            Intent intent = new Intent(app, PictureShowActivity.class);
            intent.putParcelableArrayListExtra("pic_path_list", imageUrls);
            intent.putExtra("pic_need_delete", false);
            intent.putExtra("pic_current_index", position);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position, UploadPhotoInfo data) {

    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

        HhixLog.e("onScrolled: dy:" + getScrollYDistance() + "  dx: " + dx);

        // Example at density 3: a 603 px cover minus 144 px of title bar and 72 px of status bar
        // gives 387. At or past that offset the bar turns opaque.
        scrollToTitlebarHeight = imgHeight - titleBarHeight - statusBarHeight;
        int currentY = getScrollYDistance();
        HhixLog.e("onHeaderScroll","currentY:"+ currentY + " scrollToTitlebarHeight: "+scrollToTitlebarHeight);
        if (currentY >= scrollToTitlebarHeight) {
            setStateChange(true);
        } else {
            setStateChange(false);
        }
    }

    /**
     * RecyclerView移动的距离
     */
    public int getScrollYDistance() {
        // This is exact only while the header at position 0 is the first visible item. There,
        // position * itemHeight is 0, so the result is how far the header's top has moved above
        // the list. Once a later item is first, it returns imgHeight, which always meets the title
        // bar threshold. With no visible child it returns 0.
        int currentY = 0;
        RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager1 = (GridLayoutManager) layoutManager;
            int position = layoutManager1.findFirstVisibleItemPosition();
            View firstVisiChildView = layoutManager.findViewByPosition(position);
            if (firstVisiChildView != null) {
                HhixLog.e("onScrolled: getScrollYDistance:"+firstVisiChildView.getTop());
                int itemHeight = firstVisiChildView.getHeight();
                if (position == 0) {
                    currentY = position * itemHeight - firstVisiChildView.getTop();
                }else {
                    currentY = imgHeight;
                }
            }
        }
        return currentY;
    }
}
