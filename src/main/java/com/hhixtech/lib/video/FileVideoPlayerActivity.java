/*
 * Shows one video from a CloudFileEntity passed in the intent, preferring a non-empty downloaded
 * copy and otherwise streaming its URL through a VideoView. initView wires the VideoView's
 * prepared and error listeners to the loading spinner and the error text, and initData picks the
 * source, sets the title and the optional "open in another app" action, then starts loading.
 * mPosition carries the playback point across pause and resume: onPause saves it, and both
 * onResume and the prepared listener seek back to it before starting.
 */
package com.hhixtech.lib.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;

import java.io.File;

/**
 * Plays a video file ("file_entry": CloudFileEntity): the copy on the device if it was downloaded
 * before, otherwise its address, played while it downloads. Opened with startOpenVideo; when
 * showMore is true the title bar has "Open in another app" on the right.
 */
public class FileVideoPlayerActivity extends BaseActivity {

    /**
     * The keys are private, so callers must put the entity under the literal "file_entry" key;
     * startOpenVideo adds the show-more flag itself.
     */
    private static final String EXTRA_FILE_ENTRY = "file_entry";
    private static final String EXTRA_SHOW_MORE = "show_more";

    private VideoView mVideoView;
    private ProgressBar mLoading;
    private TextView mError;

    /**
     * Source chosen in initData, left null when the entry was rejected. mPosition is the playback
     * point in milliseconds saved by onPause; 0 means play from the start.
     */
    private Uri mVideoUri;
    private int mPosition;

    /**
     * Plays a video. Put "file_entry" into the intent first.
     *
     * @param showMore whether the title bar has "Open in another app" on the right
     */
    public static void startOpenVideo(FragmentActivity activity, Intent intent, boolean showMore) {
        // A null activity or intent does nothing. The intent is started as given, so it must
        // already name this activity and hold the entry.
        if (activity == null || intent == null) {
            return;
        }
        intent.putExtra(EXTRA_SHOW_MORE, showMore);
        activity.startActivity(intent);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startTransation();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_media_activity_video_player);
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.lib_media_video);
        mLoading = findViewById(R.id.lib_media_video_loading);
        mError = findViewById(R.id.lib_media_video_error);
        // The more button starts hidden; initData sets its text and listener only when showMore
        // was passed.
        mPageTitle.hideMoreBtn();
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the source is ready the spinner goes; a saved position such as 42000 ms is
                // sought before start, so playback resumes there instead of at 0.
                mLoading.setVisibility(View.GONE);
                if (mPosition > 0) {
                    mVideoView.seekTo(mPosition);
                }
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mLoading.setVisibility(View.GONE);
                mError.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and no completion callback follows; mError is shown instead.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        CloudFileEntity entry = getIntent().getParcelableExtra(EXTRA_FILE_ENTRY);
        // Without an entry or a URL there is nothing to play or look up locally, so the page
        // toasts and closes, and the return keeps the rest of initData from using null.
        if (entry == null || TextUtils.isEmpty(entry.getF_url())) {
            ToastUtils.show(getString(R.string.lib_media_file_invalid));
            finish();
            return;
        }
        mPageTitle.setTitleName(entry.getF_name());
        File local = FileManager.getManager().getDownloadFile(entry.getF_name(), entry.getF_url(),
                entry.getF_uid(), entry.getF_id());
        // A local file counts only if it exists and is non-empty, so a zero-length file falls back
        // to streaming the URL.
        mVideoUri = local.exists() && local.length() > 0 ? Uri.fromFile(local) : Uri.parse(entry.getF_url());
        if (getIntent().getBooleanExtra(EXTRA_SHOW_MORE, false)) {
            mPageTitle.setMoreText(getString(R.string.lib_media_open_other));
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    // Other apps always get the remote URL, even while a local copy is playing
                    // here.
                    openWithOtherApp(Uri.parse(entry.getF_url()));
                }
            });
        }
        // The spinner stays until onPrepared or onError hides it.
        mLoading.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(mVideoUri);
    }

    private void openWithOtherApp(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Checks for a video handler first; the catch still covers a handler that disappears
        // between the check and the start.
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

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while playing; otherwise the earlier value stays.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only when a source was set and a position was saved; a fresh page with
        // mPosition 0 is left to the prepared listener.
        if (mVideoView != null && mVideoUri != null && mPosition > 0 && !mVideoView.isPlaying()) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the player before the activity is torn down.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
