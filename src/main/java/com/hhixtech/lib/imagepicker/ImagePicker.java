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
 * 选图的设置（全局一份）：最多选几个、网格里是否有拍摄格；也负责调起相机拍照或录像。
 * 选图界面是 ImageGridActivity，结果码 1004，结果在 "extra_result_items" 和 "isOri" 里。
 */
public class ImagePicker {

    /** 默认最多选 9 个 */
    private static final int DEFAULT_LIMIT = 9;

    private static volatile ImagePicker sInstance;

    private int selectLimit = DEFAULT_LIMIT;
    private boolean showCamera = true;
    /** 最近一次拍照或录像存放的文件 */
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
     * 调起相机。searchType 为 SearchTypeEnum.VIDEO 时录像，否则拍照；拍好的文件是 getTakeImageFile()，
     * 调用方在 onActivityResult(requestCode, RESULT_OK) 里取。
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
     * 通知媒体库扫描新文件，让它出现在相册里。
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
     * 本库 FileProvider 的 authority（清单里登记的 provider）。
     */
    public static String fileProviderAuthority(Context context) {
        return context.getPackageName() + ".lib_media.fileprovider";
    }
}
