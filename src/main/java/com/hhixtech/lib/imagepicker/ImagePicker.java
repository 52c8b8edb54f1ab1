package com.hhixtech.lib.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.hhixtech.lib.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picker settings (one global instance): how many items may be picked at most, whether the grid has
 * a camera cell; it also starts the camera to take a photo or video.
 * The picker screen is ImageGridActivity, result code 1004, with the results in
 * "extra_result_items" and "isOri".
 */
public class ImagePicker {

    /** By default at most 9 can be picked */
    private static final int DEFAULT_LIMIT = 9;

    private static volatile ImagePicker sInstance;

    private int selectLimit = DEFAULT_LIMIT;
    private boolean showCamera = true;
    /** File holding the latest photo or video taken */
    private File takeImageFile;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            synchronized (ImagePicker.class) {
                if (sInstance == null) {
                    sInstance = new ImagePicker();
                }
            }
        }
        return sInstance;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Starts the camera. Records a video when searchType is SearchTypeEnum.VIDEO, otherwise takes a
     * photo; the file taken is getTakeImageFile(), which the caller reads in
     * onActivityResult(requestCode, RESULT_OK).
     */
    public void takePicture(Activity activity, int requestCode, int searchType) {
        boolean video = searchType == SearchTypeEnum.VIDEO;
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "camera");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.show("存储不可用，无法拍摄");
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        takeImageFile = new File(dir, (video ? "VID_" : "IMG_") + time + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, fileProviderAuthority(activity), takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            takeImageFile = null;
            ToastUtils.show("没有可用的相机");
        }
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    /**
     * Asks the media library to scan a new file so that it shows up in the album.
     */
    public static void galleryAddPic(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(file));
        context.sendBroadcast(scan);
    }

    /**
     * Authority of this library's FileProvider (the provider registered in the manifest).
     */
    public static String fileProviderAuthority(Context context) {
        return context.getPackageName() + ".lib_media.fileprovider";
    }
}
