/*
 * Shows a play/pause button, a progress bar, the clip length and an optional delete button, and
 * plays one voice clip through a MediaPlayer that is built on the first tap after each
 * setAudioData. The player prepares asynchronously. mPrepared and mPlayWhenPrepared decide whether
 * a tap or the prepared callback starts playback. While playing, a Runnable on the main-thread
 * Handler moves the bar every 200 ms. releasePlayer is the single teardown, used by setAudioData,
 * onDestroy and failed preparation, so the host should call onPause and onDestroy from its own
 * lifecycle.
 */
package com.hhixtech.lib.views.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.entity.UploadPhotoInfo;

/**
 * A voice clip in a form: play/pause button, progress bar and length (seconds), and an optional
 * delete button. A tap around the progress bar calls onClickProgress (the caller records again), a
 * tap on delete calls onClickDel.
 */
public class AudioPlayerView extends LinearLayout {

    private final ImageView mPlayBtn;
    private final ProgressBar mProgressBar;
    private final TextView mTimeText;
    private final ImageView mCloseBtn;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first play tap after setAudioData or a release; togglePlay creates it again.
     */
    private MediaPlayer mPlayer;
    private String mSource;
    private AudioPlayerEventListener mEventListener;
    /**
     * True only once onPrepared has run for the current player; before that, start() must not be
     * called.
     */
    private boolean mPrepared;
    /**
     * Asks onPrepared to start playback; onPause clears it so a clip still preparing stays silent
     * once it is ready.
     */
    private boolean mPlayWhenPrepared;

    /**
     * Polls the player and reschedules itself only while it is playing, so pausing, completion or
     * release ends the loop on its own.
     */
    private final Runnable mProgressUpdate = new Runnable() {
        @Override
        public void run() {
            // The duration check prevents a division by zero before the length is known.
            if (mPlayer != null && mPlayer.isPlaying() && mPlayer.getDuration() > 0) {
                // Percent of the clip played, matching setMax(100): 1500 ms into a 6000 ms clip
                // gives 25.
                mProgressBar.setProgress(mPlayer.getCurrentPosition() * 100 / mPlayer.getDuration());
                mHandler.postDelayed(this, 200);
            }
        }
    };

    public interface AudioPlayerEventListener {
        void onClickDel();

        void onClickProgress();
    }

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.lib_view_audio_bg);

        mPlayBtn = new ImageView(context);
        mPlayBtn.setImageResource(R.drawable.lib_view_audio_play);
        mPlayBtn.setContentDescription(context.getString(R.string.lib_view_audio_play));
        addView(mPlayBtn, new LayoutParams((int) (32 * density), (int) (32 * density)));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        LayoutParams progressLp = new LayoutParams(0, (int) (24 * density), 1);
        progressLp.leftMargin = padding;
        progressLp.rightMargin = padding;
        addView(mProgressBar, progressLp);

        mTimeText = new TextView(context);
        mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTimeText.setTextColor(ContextCompat.getColor(context, R.color.lib_view_text_gray));
        addView(mTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCloseBtn = new ImageView(context);
        mCloseBtn.setImageResource(R.drawable.lib_view_audio_close);
        mCloseBtn.setContentDescription(context.getString(R.string.lib_view_audio_delete));
        mCloseBtn.setVisibility(GONE);
        LayoutParams closeLp = new LayoutParams((int) (18 * density), (int) (18 * density));
        closeLp.leftMargin = padding;
        addView(mCloseBtn, closeLp);

        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        // The bar and the length text share one listener, so a tap on either goes to
        // onClickProgress.
        OnClickListener progressClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onClickProgress();
                }
            }
        };
        mProgressBar.setOnClickListener(progressClick);
        mTimeText.setOnClickListener(progressClick);
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onClickDel();
                }
            }
        });
    }

    public void setEventListener(AudioPlayerEventListener listener) {
        mEventListener = listener;
    }

    public void showCloseBtn() {
        mCloseBtn.setVisibility(VISIBLE);
    }

    /** The voice to play: its local path (or url) and length in seconds. */
    public void setAudioData(UploadPhotoInfo info) {
        releasePlayer();
        // A non-empty local path wins over the url; with neither set, mSource stays empty and a
        // play tap does nothing.
        mSource = info == null ? null : (!TextUtils.isEmpty(info.filePath) ? info.filePath : info.url);
        // Length in seconds followed by a double quote, e.g. 12 shows as 12".
        mTimeText.setText(info == null ? "" : info.duration + "\"");
        mProgressBar.setProgress(0);
    }

    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // Without this, a tap that is still waiting for preparation would start the sound after
        // the pause.
        mPlayWhenPrepared = false;
        mPlayBtn.setSelected(false);
        mHandler.removeCallbacks(mProgressUpdate);
    }

    public void onDestroy() {
        releasePlayer();
    }

    private void togglePlay() {
        // Three cases: playing pauses; no player builds and prepares one; an existing player
        // starts or resumes once prepared.
        if (mPlayer != null && mPlayer.isPlaying()) {
            onPause();
            return;
        }
        if (mPlayer == null) {
            if (TextUtils.isEmpty(mSource)) {
                return;
            }
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mSource);
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Ignores callbacks from a player that was released and replaced in the
                        // meantime.
                        if (mp != mPlayer) {
                            return;
                        }
                        mPrepared = true;
                        if (mPlayWhenPrepared) {
                            startPlayback();
                        }
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Before preparation, an error releases the player so the next tap starts
                        // over, and returning true suppresses the completion callback; after
                        // preparation, false lets onCompletion reset the button and bar.
                        if (mp == mPlayer && !mPrepared) {
                            releasePlayer();
                            return true;
                        }
                        return false;
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlayBtn.setSelected(false);
                        mProgressBar.setProgress(0);
                        mHandler.removeCallbacks(mProgressUpdate);
                    }
                });
                mPlayWhenPrepared = true;
                mPlayer.prepareAsync();
            } catch (Exception e) {
                // setDataSource or prepareAsync failing leaves a half-built player; releasing it
                // lets the next tap retry from scratch.
                releasePlayer();
            }
            return;
        }
        // The player is still preparing, so this tap only asks for playback once it is ready.
        if (!mPrepared) {
            mPlayWhenPrepared = true;
            return;
        }
        startPlayback();
    }

    private void startPlayback() {
        mPlayer.start();
        mPlayBtn.setSelected(true);
        mHandler.post(mProgressUpdate);
    }

    /**
     * Stops the progress loop and resets both flags before dropping the player, so a later player
     * starts with no stale state.
     */
    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressUpdate);
        mPlayBtn.setSelected(false);
        mPrepared = false;
        mPlayWhenPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
