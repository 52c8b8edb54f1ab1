package com.hhixtech.lib.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SDCardUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Compresses pictures before they are uploaded: each one is decoded at a reduced size (the longer
 * side at most 1280 px), turned upright after the camera's EXIF orientation and written as a JPEG
 * of the chosen quality into the compress folder. Small files (under the ignore size) and GIFs are
 * kept as they are. Videos are passed on unchanged. The work runs on a background thread; the
 * listeners are told on the main thread.
 */
public class LuBanUtils {

    private static final String TAG = "LuBanUtils";
    /** The longer side of a compressed picture is at most this many pixels. */
    private static final int MAX_SIDE = 1280;
    /** Files up to this many KB are not compressed in a media batch. */
    private static final int MEDIA_IGNORE_SIZE = 100;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Compression must not keep the process alive on its own.
            Thread thread = new Thread(runnable, "LuBanUtils");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The files this instance wrote, removed again by deleteCompressDir. */
    private final List<File> compressedFiles = new ArrayList<>();
    /** Set by cancelCompressVideo: the running media batch stops and reports nothing more. */
    private volatile boolean mediaCancelled;
    /** Numbers the media batches; a batch that is no longer the latest stops and reports nothing more. */
    private volatile int mediaBatch;
    /** Numbers the output files; only the single worker thread uses it. */
    private int fileCount;

    /**
     * The local pictures of the list as compress items, each with the info's id; remote items,
     * videos, audio and missing files are left out.
     */
    public List<LuBanBean> changeDataToCompressBean(List<UploadPhotoInfo> infos) {
        List<LuBanBean> beans = new ArrayList<>();
        if (infos == null) {
            return beans;
        }
        for (UploadPhotoInfo info : infos) {
            if (info == null || TextUtils.isEmpty(info.filePath) || info.filePath.startsWith("http")
                    || info.isVideo() || info.isAudio()) {
                continue;
            }
            File file = new File(info.filePath);
            if (file.exists()) {
                beans.add(new LuBanBean(file, info.id));
            }
        }
        return beans;
    }

    /**
     * Compresses the pictures one after the other into dir. For each one the listener hears
     * onStart, then onSuccess with the compressed file (or the original one when it is not
     * compressed) and the item's id, or onError.
     *
     * @param ignoreSize files up to this many KB are not compressed
     */
    public void compressPic(final Context context, final List<LuBanBean> beans, final String dir, final int ignoreSize,
                            final CompressQuality quality, final OnCompressListener listener) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        final List<LuBanBean> items = new ArrayList<>(beans);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File outDir = outputDir(context, dir);
                for (final LuBanBean bean : items) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                    try {
                        final File result = compress(bean.file, outDir, ignoreSize, quality);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result, bean.id);
                            }
                        });
                    } catch (final IOException e) {
                        HhixLog.e(TAG, "compress " + bean.file + ": " + e.getMessage());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Compresses the pictures of a post (better quality for the original-picture option) and
     * writes each compressed path back into its info (filePath and size). Videos are not
     * re-encoded; they count towards the progress as they are. The listener hears onStart,
     * onProgress (0-100) after every item, then onSuccess, or onError at the first failure.
     */
    public void compressPic(final ArrayList<UploadPhotoInfo> photos, final ArrayList<UploadPhotoInfo> videos,
                            final boolean isOri, final MediaCompressListener listener) {
        mediaCancelled = false;
        final int batch = ++mediaBatch;
        final List<UploadPhotoInfo> photoList = photos == null ? new ArrayList<UploadPhotoInfo>() : new ArrayList<>(photos);
        final int total = photoList.size() + (videos == null ? 0 : videos.size());
        final CompressQuality quality = isOri ? CompressQuality.MIDDLE : CompressQuality.POOR;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File outDir = outputDir(BaseApplication.getInstance(), SDCardUtils.getCompressPath());
                int done = 0;
                for (UploadPhotoInfo info : photoList) {
                    if (mediaCancelled || batch != mediaBatch) {
                        return;
                    }
                    try {
                        File result = compress(new File(info.filePath), outDir, MEDIA_IGNORE_SIZE, quality);
                        info.filePath = result.getAbsolutePath();
                        info.size = result.length();
                    } catch (IOException e) {
                        HhixLog.e(TAG, "compress " + info.filePath + ": " + e.getMessage());
                        postUnlessCancelled(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError();
                            }
                        }, batch);
                        return;
                    }
                    done++;
                    postProgress(listener, done, total, batch);
                }
                // Videos go up as they are.
                for (int i = photoList.size(); i < total; i++) {
                    done++;
                    postProgress(listener, done, total, batch);
                }
                postUnlessCancelled(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                }, batch);
            }
        });
    }

    /**
     * Stops the running media batch: no further item is compressed and the listener hears nothing
     * more.
     */
    public void cancelCompressVideo() {
        mediaCancelled = true;
    }

    /**
     * Removes the compressed files this instance wrote (after they were uploaded), and their
     * folders when these are left empty.
     */
    public void deleteCompressDir() {
        synchronized (compressedFiles) {
            for (File file : compressedFiles) {
                if (file.exists() && !file.delete()) {
                    HhixLog.e(TAG, "cannot delete " + file);
                }
                File dir = file.getParentFile();
                String[] rest = dir == null ? null : dir.list();
                if (rest != null && rest.length == 0) {
                    dir.delete();
                }
            }
            compressedFiles.clear();
        }
    }

    private void postProgress(final MediaCompressListener listener, int done, int total, int batch) {
        final int progress = total == 0 ? 100 : done * 100 / total;
        postUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        }, batch);
    }

    private void postUnlessCancelled(final Runnable runnable, final int batch) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mediaCancelled && batch == mediaBatch) {
                    runnable.run();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The folder asked for, else a "compress" folder in the app's cache.
     */
    private static File outputDir(Context context, String dir) {
        File outDir = !TextUtils.isEmpty(dir) ? new File(dir) : new File(context.getCacheDir(), "compress");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        return outDir;
    }

    /**
     * Compresses one picture into outDir and returns the new file; files up to ignoreSize KB and
     * GIFs come back as they are.
     */
    private File compress(File source, File outDir, int ignoreSize, CompressQuality quality) throws IOException {
        if (!source.exists()) {
            throw new IOException("no such file");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture");
        }
        if (source.length() <= ignoreSize * 1024L || "image/gif".equals(bounds.outMimeType)) {
            return source;
        }
        int sample = 1;
        while ((Math.max(bounds.outWidth, bounds.outHeight) + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("cannot decode");
        }
        bitmap = upright(bitmap, source);
        File out = new File(outDir, System.currentTimeMillis() + "_" + (fileCount++) + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality.quality, stream)) {
                throw new IOException("cannot encode");
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        synchronized (compressedFiles) {
            compressedFiles.add(out);
        }
        return out;
    }

    /**
     * Decodes the file through a stream of our own.
     */
    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Turns the picture as the camera's EXIF orientation says, since the new file carries no EXIF.
     */
    private static Bitmap upright(Bitmap bitmap, File source) {
        int degrees;
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
