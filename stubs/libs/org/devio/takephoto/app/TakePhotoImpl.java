// Stand-in for TakePhoto 4.x (org.devio.takephoto.app.TakePhotoImpl), which no registry serves. Starts the
// gallery (ACTION_PICK) or the camera (ACTION_IMAGE_CAPTURE) from its fragment with startActivityForResult;
// from the result it makes image files (centre-cropped to the asked aspect, compressed if switched on) on a
// worker thread and answers takeSuccess / takeFail / takeCancel on the main thread.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the gallery (ACTION_PICK) or the camera (ACTION_IMAGE_CAPTURE) through the fragment, and
 * on the result decodes each image on a worker thread. Each image is centre-cropped to the asked
 * aspect, written as a JPEG under the cache and, if compression is on, also written as a smaller
 * copy; the listener is then answered on the main thread. Unlike TakePhoto, which lets the user
 * frame the crop in a crop screen, this stub only cuts the centre to the aspect.
 */
class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK_GALLERY = 1001;
    private static final int REQUEST_PICK_CAPTURE = 1002;
    /** Decoded images are kept at most this many pixels on the longer side. */
    private static final int MAX_DECODE_PIXEL = 2048;

    private final Fragment fragment;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CompressConfig compressConfig;
    /** The pending request: where the image goes, how it is cropped (null: not), how many may be picked. */
    private Uri outPutUri;
    private CropOptions cropOptions;
    private int limit = 1;
    /** Where the camera writes its photo. */
    private Uri captureUri;

    TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * showCompressDialog is ignored in this stub, while TakePhoto shows a progress dialog during
     * compression when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickMultiple(int limit) {
        prepare(null, null, Math.max(1, limit));
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, REQUEST_PICK_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        prepare(outPutUri, options, 1);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_PICK_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        prepare(outPutUri, null, 1);
        capture();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        prepare(outPutUri, options, 1);
        capture();
    }

    private void prepare(Uri outPutUri, CropOptions options, int limit) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.limit = limit;
        this.captureUri = null;
    }

    private void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is given a media-store entry to write to (a file Uri may not leave the app);
        // without one it answers a small preview bitmap instead.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            captureUri = context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            captureUri = null;
        }
        if (captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(intent, REQUEST_PICK_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            fail(null, "没有可用的应用: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != REQUEST_PICK_GALLERY && requestCode != REQUEST_PICK_CAPTURE) {
            return;
        }
        final Context context = context();
        if (resultCode != Activity.RESULT_OK) {
            deleteCaptureEntry(context);
            listener.takeCancel();
            return;
        }
        final List<Uri> sources = new ArrayList<>();
        Bitmap preview = null;
        if (requestCode == REQUEST_PICK_GALLERY) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && sources.size() < limit; i++) {
                    sources.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                sources.add(data.getData());
            }
        } else if (captureUri != null) {
            sources.add(captureUri);
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            preview = (Bitmap) data.getExtras().get("data");
        }
        if (sources.isEmpty() && preview == null) {
            fail(null, "没有取得图片");
            return;
        }
        final Bitmap previewBitmap = preview;
        final Uri out = outPutUri;
        final CropOptions crop = cropOptions;
        final CompressConfig compress = compressConfig;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TImage> images = new ArrayList<>();
                try {
                    if (previewBitmap != null) {
                        images.add(makeImage(context, previewBitmap, out, crop, compress));
                    }
                    for (int i = 0; i < sources.size(); i++) {
                        Bitmap bitmap = decode(context, sources.get(i));
                        if (bitmap == null) {
                            throw new IOException("图片无法读取");
                        }
                        images.add(makeImage(context, bitmap, i == 0 ? out : null, crop, compress));
                    }
                    deleteCaptureEntry(context);
                    final TResult result = TResult.of(images);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.takeSuccess(result);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    deleteCaptureEntry(context);
                    fail(TResult.of(images), "图片处理失败: " + e.getMessage());
                }
            }
        }, "TakePhoto").start();
    }

    private void fail(final TResult result, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.takeFail(result, msg);
            }
        });
    }

    private void deleteCaptureEntry(Context context) {
        if (captureUri != null) {
            try {
                context.getContentResolver().delete(captureUri, null, null);
            } catch (RuntimeException ignored) {
                // the entry stays in the gallery
            }
            captureUri = null;
        }
    }

    private Context context() {
        return fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
    }

    /** Writes the (cropped) image to out, or to a new file, and its compressed copy if asked. */
    private static TImage makeImage(Context context, Bitmap bitmap, Uri out, CropOptions crop, CompressConfig compress)
            throws IOException {
        if (crop != null && crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            bitmap = centreCrop(bitmap, crop.getAspectX(), crop.getAspectY());
        }
        File file = out != null && "file".equals(out.getScheme()) && out.getPath() != null
                ? new File(out.getPath()) : newFile(context, "");
        writeJpeg(bitmap, file, 95);
        TImage image = TImage.of(file.getAbsolutePath());
        if (compress != null) {
            image.setCompressPath(compress(context, bitmap, compress).getAbsolutePath());
        }
        return image;
    }

    private static Bitmap centreCrop(Bitmap bitmap, int aspectX, int aspectY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
    }

    /** Scales the image down to maxPixel and lowers the JPEG quality until the file is under maxSize. */
    private static File compress(Context context, Bitmap bitmap, CompressConfig config) throws IOException {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longer > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = newFile(context, "_compress");
        OutputStream os = new FileOutputStream(file);
        try {
            bytes.writeTo(os);
        } finally {
            os.close();
        }
        return file;
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_PIXEL) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        OutputStream os = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            os.close();
        }
    }

    private static File newFile(Context context, String suffix) {
        File dir = new File(context.getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + suffix + ".jpg");
    }
}
