package com.hhixtech.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.imagepicker.ui.ImageGridActivity;
import com.hhixtech.lib.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo step before a task reply or clock-in is submitted, shared by BaseForClockInActivity
 * and BaseForClockInFragment: a bottom sheet offers taking a photo or picking photos, and the
 * result comes back as the list of photos handed to the submit screen.
 */
public final class ClockInSubmitHelper {

    /** Request code of the camera. */
    public static final int REQUEST_TAKE_PHOTO = 2101;
    /** Request code of the photo picker. */
    public static final int REQUEST_SELECT_PHOTO = 2102;
    /** Result code of the photo picker when photos were chosen. */
    private static final int RESULT_PICKED = 1004;
    /** At most this many photos go with one submission. */
    private static final int PHOTO_LIMIT = 9;

    private ClockInSubmitHelper() {
    }

    /** The picker picks up to PHOTO_LIMIT photos and shows no camera cell (the sheet has one). */
    public static void initPicker() {
        ImagePicker.getInstance().setShowCamera(false);
        ImagePicker.getInstance().setSelectLimit(PHOTO_LIMIT);
    }

    /**
     * Shows the sheet. moduleType 4 is a clock-in, any other a task reply (only the title differs).
     */
    public static void showSubmitDialog(Activity activity, final DialogUtils dialogs, int moduleType,
                                        final Runnable takePhoto, final Runnable pickPhotos) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_base_dialog_clock_in_submit, null);
        ((TextView) view.findViewById(R.id.lib_base_clock_title)).setText(
                moduleType == 4 ? R.string.lib_base_clock_in_title : R.string.lib_base_clock_task_title);
        view.findViewById(R.id.lib_base_clock_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dissMissCustomDialog();
                takePhoto.run();
            }
        });
        view.findViewById(R.id.lib_base_clock_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dissMissCustomDialog();
                pickPhotos.run();
            }
        });
        view.findViewById(R.id.lib_base_clock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dissMissCustomDialog();
            }
        });
        dialogs.showDialogFromBottom(activity, view);
    }

    /** Opens the camera; the photo comes back under REQUEST_TAKE_PHOTO. */
    public static void takePhoto(Activity activity) {
        ImagePicker.getInstance().takePicture(activity, REQUEST_TAKE_PHOTO, SearchTypeEnum.IMAGE);
    }

    /** The picker for photos; start it for REQUEST_SELECT_PHOTO. */
    public static Intent pickPhotosIntent(Context context) {
        Intent intent = new Intent(context, ImageGridActivity.class);
        intent.putExtra("search_type_enum", SearchTypeEnum.IMAGE);
        return intent;
    }

    /**
     * The photos of a camera or picker result, or null when the result is not one of them (or
     * was cancelled).
     */
    public static ArrayList<UploadPhotoInfo> photosFromResult(int requestCode, int resultCode, Intent data) {
        ArrayList<UploadPhotoInfo> photos = new ArrayList<>();
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            File file = ImagePicker.getInstance().getTakeImageFile();
            if (file == null || !file.exists()) {
                return null;
            }
            photos.add(toPhoto(file.getAbsolutePath(), file.length(), 0));
            return photos;
        }
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_PICKED && data != null) {
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
            if (images == null || images.isEmpty()) {
                return null;
            }
            for (ImageItem item : images) {
                if (item != null && item.path != null && new File(item.path).exists()) {
                    photos.add(toPhoto(item.path, item.size, item.duration));
                }
            }
            return photos.isEmpty() ? null : photos;
        }
        return null;
    }

    private static UploadPhotoInfo toPhoto(String path, long size, long duration) {
        UploadPhotoInfo info = new UploadPhotoInfo();
        info.filePath = path;
        info.id = path;
        info.name = new File(path).getName();
        info.extendName = FileManager.getExtensionName(path);
        info.size = size;
        info.duration = duration;
        return info;
    }
}
