/*
 * Shows pictures in a ViewPager, one ImageView per page. initData copies the intent's list into
 * mPictures, leaving out nulls and type 1 rows, and maps the given index onto that list. It then
 * sets up delete and save and binds PictureAdapter. The adapter records each ImageView it builds
 * in mShownViews under its position. hasPermissionsDo reads that record to get the current
 * picture's bitmap once requestPermissions grants storage. deleteCurrent edits mPictures, sets the
 * result, empties mShownViews and lets POSITION_NONE make every page again.
 */
package com.hhixtech.lib.ui.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Picture viewer: swipe left and right through a set of pictures (extra "pic_path_list", starting
 * at the "pic_current_index" one).
 * <p>
 * Title rows of a photo list (UploadPhotoInfo.type 1, the album's date headers) are not pictures:
 * they are skipped, the start index still counting them. A picture shows from its file on the
 * phone, else from its address.
 * <p>
 * "pic_need_delete": the title bar offers to delete the picture shown, after a confirmation unless
 * "pic_delete_tip" is false; the screen then answers RESULT_OK with the pictures left under
 * "pic_path_list", and closes when none is left. "pic_need_save_image" (default true): a button
 * saves the picture shown to the phone's album.
 */
public class PictureShowActivity extends BaseActivity {

    private ViewPager mPager;
    private View mSaveButton;
    /**
     * The pictures actually paged through; a pager position is an index into this list.
     */
    private final ArrayList<UploadPhotoInfo> mPictures = new ArrayList<>();
    /**
     * Page position to the ImageView currently built for it; it holds only pages the pager keeps
     * alive.
     */
    private final SparseArray<ImageView> mShownViews = new SparseArray<>();
    private PictureAdapter mAdapter;
    private boolean mNeedDelete;
    private boolean mDeleteTip;
    private boolean mNeedSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_screen_activity_picture_show);
    }

    @Override
    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.lib_screen_picture_pager);
        mSaveButton = findViewById(R.id.lib_screen_picture_save);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mNeedDelete = intent.getBooleanExtra("pic_need_delete", false);
        // Missing means true: a delete asks for confirmation first.
        mDeleteTip = intent.getBooleanExtra("pic_delete_tip", true);
        mNeedSave = intent.getBooleanExtra("pic_need_save_image", true);
        ArrayList<UploadPhotoInfo> given = intent.getParcelableArrayListExtra("pic_path_list");
        int index = intent.getIntExtra("pic_current_index", 0);
        int start = 0;
        if (given != null) {
            for (int i = 0; i < given.size(); i++) {
                UploadPhotoInfo info = given.get(i);
                // Nulls and title rows never reach mPictures, so positions in it differ from those
                // in the given list.
                if (info == null || info.type == 1) {
                    continue;
                }
                // start ends as the new position of the last kept picture at or before index. For
                // [title, A, B, title, C] with index 2, it is 1 (B). With index 3 (a title), it
                // stays 1, the picture before it. With index 0, it stays at its default 0, the
                // first picture.
                if (i <= index) {
                    start = mPictures.size();
                }
                mPictures.add(info);
            }
        }
        // Nothing to show: the screen closes before any listener or adapter is set up.
        if (mPictures.isEmpty()) {
            finish();
            return;
        }
        if (mNeedDelete) {
            mPageTitle.setMoreText(getString(R.string.lib_screen_picture_delete));
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    askDelete();
                }
            });
        } else {
            mPageTitle.hideMoreBtn();
        }
        mSaveButton.setVisibility(mNeedSave ? View.VISIBLE : View.GONE);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base class handles the request; once storage is granted, hasPermissionsDo
                // does the save.
                requestPermissions(getString(R.string.lib_screen_picture_storage_rationale),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        mAdapter = new PictureAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        // With start 0 the item does not change, so onPageSelected is not called; the next line
        // sets the title directly.
        mPager.setCurrentItem(start, false);
        showPosition();
    }

    /** The title tells which picture of how many is shown: "2/5". */
    private void showPosition() {
        mPageTitle.setTitleName((mPager.getCurrentItem() + 1) + "/" + mPictures.size());
    }

    private void askDelete() {
        // With the tip turned off, a tap deletes at once with no dialog.
        if (!mDeleteTip) {
            deleteCurrent();
            return;
        }
        mProgressDialog.showDelConfirmDialog(this, getString(R.string.lib_screen_picture_delete_confirm), TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        deleteCurrent();
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    private void deleteCurrent() {
        int current = mPager.getCurrentItem();
        if (current < 0 || current >= mPictures.size()) {
            return;
        }
        mPictures.remove(current);
        Intent result = new Intent();
        // A copy of what is left is set as the result on every delete, so the caller gets the
        // latest list even after several deletes.
        result.putParcelableArrayListExtra("pic_path_list", new ArrayList<>(mPictures));
        setResult(RESULT_OK, result);
        // The last picture is gone: the screen closes with the empty list already set as its
        // result.
        if (mPictures.isEmpty()) {
            finish();
            return;
        }
        // Every page is made again and positions shift, so the old views are dropped;
        // instantiateItem stores the new ones.
        mShownViews.clear();
        mAdapter.notifyDataSetChanged();
        // The same index now shows the next picture. min keeps it in range when the last one was
        // removed: with 5 pictures and index 4 deleted, min(4, 3) = 3.
        mPager.setCurrentItem(Math.min(current, mPictures.size() - 1), false);
        // Called here because the item may not change (deleting index 1 of 5 stays on 1), and then
        // onPageSelected would not update the title.
        showPosition();
    }

    /** Storage may be written: the picture shown is saved to the album. */
    @Override
    protected void hasPermissionsDo() {
        // If the current page's view is missing, or its drawable is not a BitmapDrawable, the
        // bitmap is null and the failure message is shown.
        ImageView view = mShownViews.get(mPager.getCurrentItem());
        Drawable drawable = view == null ? null : view.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        String path = bitmap == null ? null : ImageFetcher.saveBitmapFile(bitmap);
        ToastUtils.show(getString(path != null ? R.string.lib_screen_picture_saved : R.string.lib_screen_picture_save_fail));
    }

    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            UploadPhotoInfo info = mPictures.get(position);
            // The file on the phone is preferred; the address is used only when filePath is empty.
            String source = !TextUtils.isEmpty(info.filePath) ? info.filePath : info.url;
            ImageFetcher.loadImage(source, view, R.drawable.lib_screen_picture_placeholder, 0);
            container.addView(view);
            // Recorded so hasPermissionsDo can find the view of the current page.
            mShownViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            // The entry is removed only if it still holds this same view, so a newer view stored
            // for the position is kept.
            if (mShownViews.get(position) == object) {
                mShownViews.remove(position);
            }
        }

        /** After a delete every page is made again, so the pages follow the list. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Together with notifyDataSetChanged in deleteCurrent, this makes the pager destroy
            // and rebuild every page.
            return POSITION_NONE;
        }
    }
}
