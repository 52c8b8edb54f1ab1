/*
 * Shows a cloud drive file after fetching it to local storage. initData reads the CloudFileEntity,
 * asks FileManager for its local path, and shows an existing non-empty copy or else calls
 * download. download streams the body through a shared OkHttp client into a ".temp" sibling,
 * reports percentages on the main thread and renames it into place before showFile runs. showFile
 * decodes images with downsampling or reads capped text, and falls back to openWithOtherApp
 * through a FileProvider uri. One button serves as retry while no local file exists and as
 * open-elsewhere once it does; onDestroy cancels the running call, and callbacks check isCanceled
 * or isFinishing before touching views.
 */
package com.hhixtech.lib.fileopen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Opens a cloud drive file ("file_entry": CloudFileEntity): first downloads it to the device
 * (FileManager's download location; one already downloaded is used as is); images and text files
 * are shown here, other files go to an app that can open them (ACTION_VIEW).
 * Opened with startOpenFile; when its showMore is true, the title bar has "Open in another app" on
 * the right.
 */
public class FileOpenActivity extends BaseActivity {

    private static final String EXTRA_FILE_ENTRY = "file_entry";
    private static final String EXTRA_SHOW_MORE = "show_more";
    /** Text shows at most this many bytes */
    private static final int MAX_TEXT_BYTES = 512 * 1024;
    /** Longest side of a decoded image */
    private static final int MAX_IMAGE_SIDE = 2048;

    /**
     * One client for all instances, built lazily by client().
     */
    private static OkHttpClient sClient;

    private View mInfoLayout;
    private ImageView mIcon;
    private TextView mName;
    private TextView mSize;
    private ProgressBar mProgress;
    private TextView mState;
    private TextView mOpenBtn;
    private View mTextLayout;
    private TextView mText;
    private ImageView mImage;

    private CloudFileEntity mEntry;
    /**
     * Where the file lives once downloaded; also where the ".temp" sibling is placed during
     * download.
     */
    private File mLocalFile;
    /**
     * The running download, kept so onDestroy can cancel it.
     */
    private Call mCall;

    /**
     * Opens a file. Put "file_entry" in the intent first.
     *
     * @param showMore whether the title bar has "Open in another app" on the right
     */
    public static void startOpenFile(FragmentActivity activity, Intent intent, boolean showMore) {
        if (activity == null || intent == null) {
            return;
        }
        // initData reads this flag to decide whether the title bar gets the open-elsewhere text.
        intent.putExtra(EXTRA_SHOW_MORE, showMore);
        activity.startActivity(intent);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startTransation();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_media_activity_file_open);
    }

    @Override
    protected void initView() {
        mInfoLayout = findViewById(R.id.lib_media_file_info);
        mIcon = findViewById(R.id.lib_media_file_icon);
        mName = findViewById(R.id.lib_media_file_name);
        mSize = findViewById(R.id.lib_media_file_size);
        mProgress = findViewById(R.id.lib_media_file_progress);
        mState = findViewById(R.id.lib_media_file_state);
        mOpenBtn = findViewById(R.id.lib_media_file_open);
        mTextLayout = findViewById(R.id.lib_media_file_text_layout);
        mText = findViewById(R.id.lib_media_file_text);
        mImage = findViewById(R.id.lib_media_file_image);
        // Hidden by default; initData puts text and a listener on it only when showMore was set.
        mPageTitle.hideMoreBtn();
        mOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same button for both states: with a local file it opens another app, without one
                // (first failure or retry) it downloads again.
                if (mLocalFile != null && mLocalFile.exists()) {
                    openWithOtherApp();
                } else {
                    download();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mEntry = getIntent().getParcelableExtra(EXTRA_FILE_ENTRY);
        // Without an entry or URL there is nothing to fetch, so the screen closes right away.
        if (mEntry == null || TextUtils.isEmpty(mEntry.getF_url())) {
            ToastUtils.show(getString(R.string.lib_media_file_invalid));
            finish();
            return;
        }
        mPageTitle.setTitleName(mEntry.getF_name());
        if (getIntent().getBooleanExtra(EXTRA_SHOW_MORE, false)) {
            mPageTitle.setMoreText(getString(R.string.lib_media_open_other));
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    // Does nothing until the download has produced the local file.
                    if (mLocalFile != null && mLocalFile.exists()) {
                        openWithOtherApp();
                    }
                }
            });
        }
        mIcon.setImageResource(mEntry.getSmallIconResId());
        mName.setText(mEntry.getF_name());
        // A size of 0 or less, from a missing or unparsable string, leaves the size text blank.
        long size = StringUtils.fromStringToLong(mEntry.getF_size());
        mSize.setText(size > 0 ? StringUtils.getSizeSting(size) : "");
        mLocalFile = FileManager.getManager().getDownloadFile(mEntry.getF_name(), mEntry.getF_url(),
                mEntry.getF_uid(), mEntry.getF_id());
        // A zero-length local file is treated as not downloaded and fetched again.
        if (mLocalFile.exists() && mLocalFile.length() > 0) {
            showFile();
        } else {
            download();
        }
    }

    /** Downloads to a temporary file, renamed to the real name when done */
    private void download() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(0);
        mState.setText(getString(R.string.lib_media_downloading, "0%"));
        mOpenBtn.setVisibility(View.GONE);
        File dir = mLocalFile.getParentFile();
        // If the target folder is missing and cannot be created, failure is shown without starting
        // a request.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            downloadFailed();
            return;
        }
        // Data goes to this sibling first, so mLocalFile only appears once complete; a
        // half-written file is never taken for a finished one on the next open.
        final File temp = new File(mLocalFile.getPath() + ".temp");
        Request request;
        try {
            // OkHttp's Request.Builder.url throws IllegalArgumentException for a malformed URL,
            // handled like a failed download.
            request = new Request.Builder().url(mEntry.getF_url()).build();
        } catch (IllegalArgumentException e) {
            downloadFailed();
            return;
        }
        mCall = client().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call canceled by onDestroy ends here too and must not report failure.
                if (!call.isCanceled()) {
                    postFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // Non-2xx replies fail without writing anything.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFailed();
                    return;
                }
                try {
                    // Runs on OkHttp's background thread; only progress updates go to the main
                    // thread.
                    save(body, temp);
                } catch (IOException e) {
                    // The partial temp file is removed so a retry starts clean.
                    temp.delete();
                    if (!call.isCanceled()) {
                        postFailed();
                    }
                    return;
                } finally {
                    // Closes the response on both the success and the error path.
                    response.close();
                }
                // If the temp file cannot be moved into place it is deleted and failure is shown,
                // so no stale temp file remains.
                if (!temp.renameTo(mLocalFile)) {
                    temp.delete();
                    postFailed();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while the file was saving.
                        if (!isFinishing()) {
                            showFile();
                        }
                    }
                });
            }
        });
    }

    private void save(ResponseBody body, File temp) throws IOException {
        // contentLength is -1 when the server sends no length; progress then stays at 0% until
        // done.
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buf = new byte[8192];
            long read = 0;
            int lastPercent = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                read += n;
                if (total > 0) {
                    // Example: total 2,000,000 and read 1,010,000 give 50; a post is made only
                    // when the whole percentage changes, so at most about a hundred posts.
                    final int percent = (int) (read * 100 / total);
                    // lastPercent starts at 0 because download already shows 0%.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setProgress(percent);
                                mState.setText(getString(R.string.lib_media_downloading, percent + "%"));
                            }
                        });
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Called from OkHttp's thread; moves the failure display to the main thread.
     */
    private void postFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    downloadFailed();
                }
            }
        });
    }

    private void downloadFailed() {
        mProgress.setVisibility(View.GONE);
        mState.setText(R.string.lib_media_download_failed);
        // The button becomes retry; since mLocalFile does not exist, its click goes to download.
        mOpenBtn.setText(R.string.lib_media_retry);
        mOpenBtn.setVisibility(View.VISIBLE);
    }

    /** Images and text are shown here, others go to another app */
    private void showFile() {
        mProgress.setVisibility(View.GONE);
        String mime = mimeType();
        // An image is recognised either by the entry's own type or by the extension's MIME type.
        if (mEntry.isImageType() || mime.startsWith("image/")) {
            Bitmap bitmap = decodeImage(mLocalFile);
            // If decoding fails, this falls through to the open-elsewhere path below.
            if (bitmap != null) {
                mInfoLayout.setVisibility(View.GONE);
                mImage.setImageBitmap(bitmap);
                mImage.setVisibility(View.VISIBLE);
                return;
            }
        } else if (mime.startsWith("text/")) {
            String text = readText(mLocalFile);
            // readText gives null only on an IOException; a readable file is always shown here,
            // even when empty.
            if (text != null) {
                mInfoLayout.setVisibility(View.GONE);
                mText.setText(text);
                mTextLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Types not shown here are handed on at once, and the button stays so the user can hand
        // them on again.
        mState.setText(R.string.lib_media_downloaded);
        mOpenBtn.setText(R.string.lib_media_open_other);
        mOpenBtn.setVisibility(View.VISIBLE);
        openWithOtherApp();
    }

    private void openWithOtherApp() {
        Uri uri;
        try {
            // FileProvider throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            uri = FileProvider.getUriForFile(this, ImagePicker.fileProviderAuthority(this), mLocalFile);
        } catch (IllegalArgumentException e) {
            ToastUtils.show(getString(R.string.lib_media_no_app));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType().isEmpty() ? "*/*" : mimeType());
        // The receiving app can only read the content uri with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No matching app gives the same message as the exceptions above.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(getString(R.string.lib_media_no_app));
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getString(R.string.lib_media_no_app));
        }
    }

    /** Type from the extension, e.g. "application/pdf"; "" when unknown */
    private String mimeType() {
        // ext is taken to start with a dot: ".PDF" becomes "pdf"; an empty ext or a lone dot gives
        // "".
        String ext = FileManager.getExtensionName(mLocalFile.getName());
        if (ext.length() > 1) {
            ext = ext.substring(1).toLowerCase(Locale.ROOT);
            // These extensions are fixed to text/plain so showFile shows them here.
            if ("txt".equals(ext) || "log".equals(ext) || "md".equals(ext)) {
                return "text/plain";
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime != null) {
                return mime;
            }
        }
        return "";
    }

    private static Bitmap decodeImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the size into outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Example: 5000 x 3000 tries 1 (5000 > 2048), 2 (2500 > 2048), then 4 gives 1250 x 750, so
        // sample 4. If the bounds could not be read, outWidth is negative and sample stays 1.
        while (options.outWidth / sample > MAX_IMAGE_SIDE || options.outHeight / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String readText(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // The limit is checked before each read, e.g. 516,096 bytes plus one full 8192
                // read reaches 524,288 and stops.
                while (out.size() < MAX_TEXT_BYTES && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // Decoded as UTF-8; text cut at the limit in the middle of a multi-byte character
                // ends in a replacement character.
                return new String(out.toByteArray(), Charset.forName("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * synchronized so two screens opening at once still build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    @Override
    protected void onDestroy() {
        // Cancels the download when the screen closes; the callbacks see isCanceled and stay
        // silent.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
