package com.hhixtech.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures into ImageViews: web images (http/https) and local files are fetched and decoded
 * on background threads, scaled down to the size shown, optionally cut to rounded corners (a radius
 * of half the width gives a circle) and kept in a memory cache. Until the picture arrives, and when
 * it cannot be had, the view shows the placeholder the caller passes. A view that has meanwhile
 * been given another picture (a recycled list row) is left alone when an old load finishes.
 */
public class ImageFetcher {

    /**
     * How a local picture is fitted into the asked size.
     */
    public enum ImageScaleType {
        /** Fill the size, cutting off what sticks out of it. */
        IMAGE_SCALE_TYPE_centerCrop
    }

    /**
     * Changes the decoded picture before it is shown (e.g. a blur); runs on a background thread.
     */
    public interface BitmapTransformation {
        Bitmap transform(Bitmap source);
    }

    private static final String TAG = "ImageFetcher";
    private static final int TIMEOUT = 15000;

    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Loads must not keep the process alive on their own.
            Thread thread = new Thread(runnable, "ImageFetcher");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A web picture at the view's size, without placeholder.
     */
    public static void loadImage(String url, ImageView imageView) {
        load(url, imageView, 0, 0, 0, 0, null);
    }

    /**
     * A web picture, changed by the transformation before it is shown.
     */
    public static void loadImage(String url, ImageView imageView, BitmapTransformation transformation) {
        load(url, imageView, 0, 0, 0, 0, transformation);
    }

    /**
     * A web picture with rounded corners.
     *
     * @param placeholder shown while loading and when the picture cannot be had
     * @param corner      corner radius in pixels; 0 keeps square corners, half the width a circle
     */
    public static void loadImage(String url, ImageView imageView, int placeholder, int corner) {
        load(url, imageView, placeholder, 0, 0, corner, null);
    }

    /**
     * A local picture scaled to width x height (the scale type says how it is fitted).
     */
    public static void loadLocalImageWithResize(String path, ImageView imageView, int placeholder, int width,
                                                int height, ImageScaleType scaleType, int corner) {
        if (imageView != null && scaleType == ImageScaleType.IMAGE_SCALE_TYPE_centerCrop) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        load(path, imageView, placeholder, width, height, corner, null);
    }

    /**
     * A drawable of the app, with rounded corners when corner is above 0.
     */
    public static void loadReouce(int resId, ImageView imageView, int corner) {
        if (imageView == null) {
            return;
        }
        // Any load still running for this view must not overwrite the resource.
        imageView.setTag(R.id.lib_image_fetcher_key, "res:" + resId);
        if (corner <= 0) {
            imageView.setImageResource(resId);
            return;
        }
        int[] size = targetSize(imageView, 0, 0);
        Bitmap bitmap = drawableToBitmap(ContextCompat.getDrawable(imageView.getContext(), resId), size[0], size[1]);
        if (bitmap == null) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageBitmap(round(bitmap, size[0], size[1], corner));
        }
    }

    /**
     * Saves the picture as a JPEG in the phone's Pictures folder and tells the gallery about it.
     *
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            HhixLog.e(TAG, "saveBitmapFile: cannot create " + dir);
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
        } catch (IOException e) {
            HhixLog.e(TAG, "saveBitmapFile: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(out);
        }
        MediaScannerConnection.scanFile(BaseApplication.getInstance(), new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    /**
     * Shows the cached picture at once, or the placeholder and starts a background load.
     */
    private static void load(final String source, final ImageView imageView, final int placeholder, int width,
                             int height, final int corner, final BitmapTransformation transformation) {
        if (imageView == null) {
            return;
        }
        final int[] size = targetSize(imageView, width, height);
        final String key = source + "|" + size[0] + "x" + size[1] + "|" + corner
                + (transformation == null ? "" : "|" + transformation.getClass().getName());
        imageView.setTag(R.id.lib_image_fetcher_key, key);
        if (TextUtils.isEmpty(source)) {
            showPlaceholder(imageView, placeholder);
            return;
        }
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        showPlaceholder(imageView, placeholder);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(source, size[0], size[1]);
                    if (bitmap != null && transformation != null) {
                        bitmap = transformation.transform(bitmap);
                    }
                    if (bitmap != null && corner > 0) {
                        bitmap = round(bitmap, size[0], size[1], corner);
                    }
                } catch (IOException | RuntimeException e) {
                    HhixLog.e(TAG, "load " + source + ": " + e);
                }
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageView.getTag(R.id.lib_image_fetcher_key))) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private static void showPlaceholder(ImageView imageView, int placeholder) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * The size to decode for: the one asked for, else the view's measured or laid-out size; 0 where
     * none is known.
     */
    private static int[] targetSize(ImageView view, int width, int height) {
        if (width <= 0) {
            width = view.getWidth();
        }
        if (height <= 0) {
            height = view.getHeight();
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width <= 0 && lp != null && lp.width > 0) {
            width = lp.width;
        }
        if (height <= 0 && lp != null && lp.height > 0) {
            height = lp.height;
        }
        return new int[]{Math.max(width, 0), Math.max(height, 0)};
    }

    /**
     * Reads the picture from the web or from a file (the bytes first, then decoded from memory),
     * sampled down to about the target size (the
     * screen width when the size is not known).
     */
    private static Bitmap decode(String source, int width, int height) throws IOException {
        byte[] data;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            data = download(source);
        } else {
            String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
            data = readFile(new File(path));
        }
        if (data == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, width, height);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            closeQuietly(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        InputStream in = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HhixLog.e(TAG, "load " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            in = connection.getInputStream();
            return readAll(in);
        } finally {
            closeQuietly(in);
            connection.disconnect();
        }
    }

    /**
     * The largest power of two that keeps the decoded picture at least as big as the target.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        if (width <= 0 && height <= 0) {
            width = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        }
        int sample = 1;
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return sample;
        }
        while ((width <= 0 || bounds.outWidth / (sample * 2) >= width)
                && (height <= 0 || bounds.outHeight / (sample * 2) >= height)
                && (width > 0 || height > 0)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Cuts the picture to the target's shape (centred) and rounds its corners. The radius is given
     * in view pixels and scaled to the picture's pixels.
     */
    private static Bitmap round(Bitmap source, int width, int height, int corner) {
        int bw = source.getWidth();
        int bh = source.getHeight();
        if (bw <= 0 || bh <= 0) {
            return source;
        }
        // The part of the picture that fills the target's aspect ratio.
        int cropW = bw;
        int cropH = bh;
        if (width > 0 && height > 0) {
            if ((long) bw * height > (long) bh * width) {
                cropW = (int) ((long) bh * width / height);
            } else {
                cropH = (int) ((long) bw * height / width);
            }
        }
        float scale = width > 0 ? (float) cropW / width : 1f;
        float radius = corner * scale;
        Bitmap output = Bitmap.createBitmap(Math.max(cropW, 1), Math.max(cropH, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bw - cropW) / 2f, -(bh - cropH) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, cropW, cropH), radius, radius, paint);
        return output;
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = width > 0 ? width : drawable.getIntrinsicWidth();
        int h = height > 0 ? height : drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
