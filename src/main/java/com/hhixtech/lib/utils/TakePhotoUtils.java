package com.hhixtech.lib.utils;

import android.net.Uri;

import com.hhixtech.lib.base.BaseApplication;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;

import java.io.File;

/**
 * Starts the gallery or the camera through TakePhoto for the avatar. The result comes back to the
 * hosting TakePhotoFragment (takeSuccess / takeFail / takeCancel); compression is switched on here,
 * so TResult's image always carries a compress path.
 */
public class TakePhotoUtils {
    /** The compressed image stays under this many bytes. */
    private static final int COMPRESS_MAX_SIZE = 200 * 1024;
    /** The longer side of the compressed image is at most this many pixels. */
    private static final int COMPRESS_MAX_PIXEL = 800;

    private TakePhoto takePhoto;

    public TakePhotoUtils(TakePhoto takePhoto) {
        this.takePhoto = takePhoto;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(COMPRESS_MAX_SIZE)
                .setMaxPixel(COMPRESS_MAX_PIXEL)
                .create();
        // false: no progress dialog of its own while compressing.
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Picks photos from the gallery.
     *
     * @param limit  how many photos may be picked
     * @param isCrop a single photo is cropped to a square when true
     */
    public void gotoSelectPhoto(int limit, boolean isCrop) {
        if (isCrop && limit <= 1) {
            takePhoto.onPickFromGalleryWithCrop(getOutputUri(), getCropOptions());
        } else {
            takePhoto.onPickMultiple(Math.max(1, limit));
        }
    }

    /**
     * Takes a photo with the camera.
     *
     * @param isCrop the photo is cropped to a square when true
     */
    public void gotoTakePhoto(boolean isCrop) {
        if (isCrop) {
            takePhoto.onPickFromCaptureWithCrop(getOutputUri(), getCropOptions());
        } else {
            takePhoto.onPickFromCapture(getOutputUri());
        }
    }

    /**
     * A new file in the app's cache dir for the photo taken or cropped.
     */
    private Uri getOutputUri() {
        BaseApplication app = BaseApplication.getInstance();
        File base = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File dir = new File(base, "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * Square crop, done by TakePhoto's own crop screen.
     */
    private CropOptions getCropOptions() {
        return new CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .setWithOwnCrop(true)
                .create();
    }
}
