/*
 * Lets the user pick photos and/or videos from the device media library in a four-column grid and
 * returns the picks to the caller. initView reads the intent and sets up the title, the album
 * label and the adapter. Once the storage read permission is granted, hasPermissionsDo queries
 * MediaStore on a background thread and hands the list to the UI thread. mItems holds the grid's
 * media and mSelected holds the picks, matched by path. Taps, the camera cell and the camera
 * result change mSelected within mLimit, refreshCount updates the Done button, and
 * finishWithResult returns mSelected only when it is non-empty.
 */
package com.hhixtech.lib.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen: the photos and/or videos on the phone ("search_type_enum": SearchTypeEnum.IMAGE,
 * VIDEO, IMAGE_VIDEO), newest first, at most "photo_limit" picked (without it, ImagePicker's
 * selectLimit). "IMAGES" are the ones already picked; they count toward the limit and stay in the
 * result as they are (e.g. videos already picked when picking photos). When ImagePicker has the
 * camera on, the first cell is the camera.
 * When "ALBUN" is set, the bottom shows the album to upload to.
 * <p>
 * "Done" returns with result code 1004: "extra_result_items" is the picked
 * ArrayList&lt;ImageItem&gt;, "isOri" whether "Original image" was ticked.
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * This custom code is passed to setResult in place of RESULT_OK (-1), so a caller has to check
     * for this value to get the picks.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IS_ORIGIN = "isOri";

    private static final int SPAN_COUNT = 4;
    /**
     * This request code launches the camera; onActivityResult matches it to recognise the camera's
     * reply.
     */
    private static final int REQUEST_TAKE = 1101;
    /**
     * The camera cell uses VIEW_TYPE_CAMERA and sits at position 0 only when mShowCamera is true;
     * every other cell is a media item.
     */
    private static final int VIEW_TYPE_CAMERA = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private RecyclerView mGrid;
    private TextView mEmptyText;
    private CheckBox mOriginal;

    private int mSearchType = SearchTypeEnum.IMAGE;
    private int mLimit;
    /**
     * This is read once in initView. GridAdapter's offset depends on it, so changing it later
     * would shift every position against mItems.
     */
    private boolean mShowCamera;
    /**
     * Holds the rows from queryMedia and is replaced as a whole on the UI thread. An adapter
     * position minus offset() indexes into it.
     */
    private final List<ImageItem> mItems = new ArrayList<>();
    /** Picked items, in the order picked */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private GridAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_media_activity_image_grid);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mSearchType = intent.getIntExtra("search_type_enum", SearchTypeEnum.IMAGE);
        mLimit = intent.getIntExtra("photo_limit", ImagePicker.getInstance().getSelectLimit());
        mShowCamera = ImagePicker.getInstance().isShowCamera();
        // Preset picks with a null entry or an empty path are dropped, because selection is
        // matched by path. Presets are not capped at mLimit, so toggle refuses new picks until the
        // count drops below it.
        ArrayList<ImageItem> preset = intent.getParcelableArrayListExtra("IMAGES");
        if (preset != null) {
            for (ImageItem item : preset) {
                if (item != null && !TextUtils.isEmpty(item.path)) {
                    mSelected.add(item);
                }
            }
        }
        // With out_choose_enum 2 the title says video. With 0 the title follows mSearchType, so
        // IMAGE_VIDEO gets the mixed title. Any other value gets the photo title.
        int outChoose = intent.getIntExtra("out_choose_enum", 0);
        boolean video = outChoose == 2 || (outChoose == 0 && mSearchType == SearchTypeEnum.VIDEO);
        mPageTitle.setTitleName(mSearchType == SearchTypeEnum.IMAGE_VIDEO && outChoose == 0
                ? R.string.lib_media_pick_media : video ? R.string.lib_media_pick_video : R.string.lib_media_pick_photo);
        // The title's more button acts as Done; finishWithResult ignores it while nothing is
        // picked.
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finishWithResult();
            }
        });

        mGrid = findViewById(R.id.lib_media_grid);
        mEmptyText = findViewById(R.id.lib_media_grid_empty);
        mOriginal = findViewById(R.id.lib_media_grid_original);
        TextView album = findViewById(R.id.lib_media_grid_album);
        String albumName = intent.getStringExtra("ALBUN");
        // An absent or empty ALBUN extra hides the album label.
        if (TextUtils.isEmpty(albumName)) {
            album.setVisibility(View.GONE);
        } else {
            album.setText(getString(R.string.lib_media_upload_to_album, albumName));
            album.setVisibility(View.VISIBLE);
        }
        mGrid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mAdapter = new GridAdapter();
        mGrid.setAdapter(mAdapter);
        // Before any media loads, this shows the preset count over mLimit, with Done disabled when
        // there are no presets.
        refreshCount();
    }

    @Override
    protected void initData() {
        requestPermissions(getString(R.string.lib_media_read_permission),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    protected void hasPermissionsDo() {
        // The ContentResolver query runs off the UI thread. Its result is applied on the UI thread
        // and skipped once the activity is finishing, so views are not touched after the screen
        // closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> found = queryMedia();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // The list is replaced rather than appended to, so a repeated grant does
                        // not duplicate rows.
                        mItems.clear();
                        mItems.addAll(found);
                        mAdapter.notifyDataSetChanged();
                        showEmptyIfNeeded();
                    }
                });
            }
        }, "image-grid-query").start();
    }

    @Override
    protected void permissionsDeniedOrCancelDo() {
        ToastUtils.show(getString(R.string.lib_media_read_denied));
        // mItems is still empty at this point, so the empty text appears unless the camera cell is
        // shown.
        showEmptyIfNeeded();
    }

    private void showEmptyIfNeeded() {
        // The camera cell alone counts as content, so the empty text stays hidden whenever the
        // camera is shown.
        mEmptyText.setVisibility(mItems.isEmpty() && !mShowCamera ? View.VISIBLE : View.GONE);
    }

    /** Photos/videos in the media library, newest first */
    private List<ImageItem> queryMedia() {
        List<ImageItem> out = new ArrayList<>();
        // A single MediaStore.Files query covers both images and videos, and MEDIA_TYPE filters
        // them.
        Uri uri = MediaStore.Files.getContentUri("external");
        // This column order fixes the cursor indices 0-6 used below, so reordering it also
        // requires changing those indices.
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Video.VideoColumns.DURATION
        };
        String selection;
        String[] args;
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        // IMAGE_VIDEO accepts either media type. Any other search type selects videos only for
        // VIDEO, and images only otherwise.
        if (mSearchType == SearchTypeEnum.IMAGE_VIDEO) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{image, video};
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{mSearchType == SearchTypeEnum.VIDEO ? video : image};
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, selection, args,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return out;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows whose DATA path is empty, or whose file is no longer on disk, are skipped,
                // so every item has an existing path.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.id = cursor.getString(0);
                item.path = path;
                item.name = cursor.getString(2);
                // Falls back to the file's own name when DISPLAY_NAME is empty; for example,
                // /sdcard/DCIM/a.jpg gives a.jpg.
                if (TextUtils.isEmpty(item.name)) {
                    item.name = new File(path).getName();
                }
                item.size = cursor.getLong(3);
                item.mimeType = cursor.getString(4);
                boolean isVideo = cursor.getInt(5) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                item.searchTypeEnum = isVideo ? SearchTypeEnum.VIDEO : SearchTypeEnum.IMAGE;
                // DURATION is taken only for videos; images keep 0.
                item.duration = isVideo ? cursor.getLong(6) : 0;
                item.extendName = FileManager.getExtensionName(path);
                out.add(item);
            }
        } catch (RuntimeException e) {
            // A media library that cannot be read counts as empty
        } finally {
            // The cursor is closed even when reading threw partway, and the rows added before the
            // throw are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return out;
    }

    /**
     * Matches by path rather than by object, because preset and queried items are separate
     * ImageItem instances for the same file. Returns -1 when the item is absent.
     */
    private int indexOfSelected(ImageItem item) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (TextUtils.equals(mSelected.get(i).path, item.path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A tap on a picked item unpicks it. Otherwise the item is added only while the count is below
     * mLimit; for example, with mLimit 9 and 9 picked, the tenth tap shows the limit toast and
     * changes nothing. Only the tapped cell is rebound, which redraws its check and mask.
     */
    private void toggle(ImageItem item, int adapterPosition) {
        int index = indexOfSelected(item);
        if (index >= 0) {
            mSelected.remove(index);
        } else if (mSelected.size() >= mLimit) {
            ToastUtils.show(getString(R.string.lib_media_pick_limit, mLimit));
            return;
        } else {
            mSelected.add(item);
        }
        mAdapter.notifyItemChanged(adapterPosition);
        refreshCount();
    }

    private void refreshCount() {
        // The Done label shows picked over mLimit, e.g. 3 and 9, and the button is disabled at
        // zero picks.
        mPageTitle.setMoreText(getString(R.string.lib_media_pick_done, mSelected.size(), mLimit));
        mPageTitle.setMoreTextEnable(!mSelected.isEmpty());
    }

    private void finishWithResult() {
        // With no picks nothing is returned and the screen stays open.
        if (mSelected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // mSelected is in pick order and includes the presets, so the caller gets back what it
        // passed in plus the new picks.
        data.putParcelableArrayListExtra(EXTRA_RESULT_ITEMS, mSelected);
        data.putExtra(EXTRA_IS_ORIGIN, mOriginal.isChecked());
        setResult(RESULT_CODE_ITEMS, data);
        finish();
    }

    private void takeFromCamera() {
        // The limit is checked before launching the camera, because the camera result is added and
        // returned without a second check.
        if (mSelected.size() >= mLimit) {
            ToastUtils.show(getString(R.string.lib_media_pick_limit, mLimit));
            return;
        }
        // The camera records video only for VIDEO; IMAGE and IMAGE_VIDEO take a photo.
        ImagePicker.getInstance().takePicture(this, REQUEST_TAKE,
                mSearchType == SearchTypeEnum.VIDEO ? SearchTypeEnum.VIDEO : SearchTypeEnum.IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK) {
            File file = ImagePicker.getInstance().getTakeImageFile();
            // A null or missing file leaves the picks unchanged and the screen open.
            if (file == null || !file.exists()) {
                return;
            }
            ImagePicker.galleryAddPic(this, file);
            ImageItem item = new ImageItem();
            // The absolute path serves as the id because the file has no MediaStore row id here.
            // duration stays 0 even for a video.
            item.id = file.getAbsolutePath();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.size = file.length();
            item.extendName = FileManager.getExtensionName(item.path);
            boolean video = mSearchType == SearchTypeEnum.VIDEO;
            item.searchTypeEnum = video ? SearchTypeEnum.VIDEO : SearchTypeEnum.IMAGE;
            // The MIME type comes from the search type and is not read from the file.
            item.mimeType = video ? "video/mp4" : "image/jpeg";
            mSelected.add(item);
            // A camera shot is returned at once, together with any earlier picks.
            finishWithResult();
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Returns 1 when the camera cell takes position 0, and adapter positions are shifted by
         * this value; for example, position 5 maps to mItems index 4.
         */
        private int offset() {
            return mShowCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? VIEW_TYPE_CAMERA : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mItems.size() + offset();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(viewType == VIEW_TYPE_CAMERA ? R.layout.lib_media_item_grid_camera
                    : R.layout.lib_media_item_image_grid, parent, false);
            // Each cell's height is a quarter of the grid's width, or of the screen width while
            // the grid is unmeasured. The span sets the width, so the cells come out square.
            int size = parent.getWidth() > 0 ? parent.getWidth() / SPAN_COUNT
                    : getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = size;
            view.setLayoutParams(lp);
            return viewType == VIEW_TYPE_CAMERA ? new CameraHolder(view) : new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Camera holders need no binding, since their click listener is set once in the
            // constructor.
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).bind(mItems.get(position - offset()));
            }
        }
    }

    private class CameraHolder extends RecyclerView.ViewHolder {
        CameraHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeFromCamera();
                }
            });
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView duration;
        private final CheckBox check;
        private final View mask;
        private ImageItem item;

        ItemHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.lib_media_grid_thumb);
            duration = itemView.findViewById(R.id.lib_media_grid_duration);
            check = itemView.findViewById(R.id.lib_media_grid_check);
            mask = itemView.findViewById(R.id.lib_media_grid_mask);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the holder is being removed or the
                    // data is changing, so such taps are ignored.
                    if (item != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        toggle(item, getAdapterPosition());
                    }
                }
            });
        }

        void bind(ImageItem data) {
            item = data;
            // Uses the square height set in onCreateViewHolder as both decode dimensions.
            int size = itemView.getLayoutParams().height;
            ImageFetcher.loadLocalImageWithResize(data.path, thumb, R.drawable.lib_media_placeholder, size, size,
                    ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
            if (data.searchTypeEnum == SearchTypeEnum.VIDEO) {
                duration.setText(StringUtils.formatSeconds(data.duration));
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
            // Selection is recomputed on every bind, so a recycled holder does not keep another
            // item's check or mask.
            boolean selected = indexOfSelected(data) >= 0;
            check.setChecked(selected);
            mask.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
