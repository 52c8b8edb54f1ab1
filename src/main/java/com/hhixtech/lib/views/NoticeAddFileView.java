/*
 * Records voice with MediaRecorder into the app cache and tracks two recordings. The current one
 * is a path plus whole seconds; the initial one comes from the setters and is restored on discard.
 * The views are built in onFinishInflate, and refreshViewStatus does nothing before that. A
 * non-null mRecorder is the recording flag that every handler checks. While recording, mTimeUpdate
 * polls elapsed time on the main thread and stops at the limit. Files made here are deleted when
 * replaced or discarded, while the initial path's file is left on disk.
 */
package com.hhixtech.lib.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;

import java.io.File;
import java.util.Locale;

/**
 * Recording panel that slides up at the bottom of a post form: tap the round button to start / stop
 * recording, the length shows above, and "Done" hands the recording to the caller
 * (onFinishData(path, seconds)). While recording, or when there is a new recording, a tap on the
 * background or the back key first asks whether to discard it; discarding calls onFinish(). It can
 * open with an existing recording (setmStrRecordFilePath / setmPttRecordTime, then
 * refreshViewStatus()).
 */
public class NoticeAddFileView extends LinearLayout {

    /** Message.what passed to onError when the recorder cannot start (no microphone permission). */
    public static final int ERROR_NO_PERMISSION = 22;
    /** Longest recording, in seconds. */
    private static final int MAX_SECONDS = 120;

    /**
     * Whole seconds of the current recording. A path with 0 seconds does not count as a recording
     * in hasRecord.
     */
    private long mPttRecordTime;
    private String mStrRecordFilePath;
    /**
     * Baseline copies, set together with the current values by the setters. showFinishPageDialog
     * compares against them to tell whether there is anything new to discard.
     */
    private String mInitialPath;
    private long mInitialTime;
    private VoiceRecordListener mVoiceRecordListener;

    private TextView mTimeText;
    private TextView mRecordBtn;
    private TextView mFinishBtn;
    private MediaRecorder mRecorder;
    /**
     * Output file of the running recorder; null when idle.
     */
    private String mRecordingPath;
    /**
     * elapsedRealtime, so changing the wall clock does not change the length.
     */
    private long mRecordStart;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTimeUpdate = new Runnable() {
        @Override
        public void run() {
            // Integer division truncates, so 119.9 s shows 01:59. Because checks are 500 ms apart,
            // the stop at the limit can come up to about half a second after 120 s.
            long seconds = (SystemClock.elapsedRealtime() - mRecordStart) / 1000;
            mTimeText.setText(formatTime(seconds));
            if (seconds >= MAX_SECONDS) {
                stopRecord();
            } else {
                // Polling at half a second keeps the shown time from skipping a second.
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public interface VoiceRecordListener {
        void onFinishData(String path, long duration);

        void onFinish();

        /**
         * Checked before each start when a listener is set. After reqAudioPermission, startRecord
         * returns, so recording only begins on a later tap.
         */
        boolean hasAudioPermission();

        boolean reqAudioPermission();

        /**
         * msg.what is ERROR_NO_PERMISSION for a failed start, and 0 for a failed or zero-second
         * stop.
         */
        void onError(Message msg);
    }

    public NoticeAddFileView(Context context) {
        this(context, null);
    }

    public NoticeAddFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built here rather than in the constructor, so mTimeText is null until inflation
        // finishes.
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(0, (int) (16 * density), 0, (int) (16 * density));

        mTimeText = new TextView(context);
        mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTimeText.setTextColor(ContextCompat.getColor(context, R.color.lib_view_text));
        panel.addView(mTimeText);

        mRecordBtn = new TextView(context);
        mRecordBtn.setGravity(Gravity.CENTER);
        mRecordBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mRecordBtn.setTextColor(ContextCompat.getColor(context, R.color.lib_view_white));
        mRecordBtn.setBackgroundResource(R.drawable.lib_view_record_btn);
        LayoutParams recordLp = new LayoutParams((int) (72 * density), (int) (72 * density));
        recordLp.topMargin = (int) (12 * density);
        panel.addView(mRecordBtn, recordLp);

        mFinishBtn = new TextView(context);
        mFinishBtn.setText(R.string.lib_view_voice_finish);
        mFinishBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mFinishBtn.setTextColor(ContextCompat.getColor(context, R.color.lib_view_blue));
        mFinishBtn.setPadding((int) (24 * density), (int) (12 * density), (int) (24 * density), 0);
        panel.addView(mFinishBtn);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRecordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button starts and stops, depending on whether a recorder is running.
                if (mRecorder != null) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
        mFinishBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done while recording stops first, so the fresh take is handed over. If that stop
                // fails, the earlier path is passed on instead.
                if (mRecorder != null) {
                    stopRecord();
                }
                if (mVoiceRecordListener != null) {
                    // With nothing recorded, this may pass a null path and 0 seconds.
                    mVoiceRecordListener.onFinishData(mStrRecordFilePath, mPttRecordTime);
                }
            }
        });
        refreshViewStatus();
    }

    public void setmPttRecordTime(long seconds) {
        mPttRecordTime = seconds;
        // Calling this after a recording makes the given value the new baseline too.
        mInitialTime = seconds;
    }

    public void setmStrRecordFilePath(String path) {
        mStrRecordFilePath = path;
        mInitialPath = path;
    }

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        mVoiceRecordListener = listener;
    }

    /** Shows the length of the recording there is, or the prompt to record. */
    public void refreshViewStatus() {
        if (mTimeText == null) {
            return;
        }
        boolean recording = mRecorder != null;
        mRecordBtn.setSelected(recording);
        mRecordBtn.setText(recording ? R.string.lib_view_voice_stop : R.string.lib_view_voice_record);
        // While recording, mTimeUpdate owns the time text, so it is left alone here.
        if (!recording) {
            mTimeText.setText(formatTime(hasRecord() ? mPttRecordTime : 0));
        }
        // Done is disabled during recording.
        mFinishBtn.setEnabled(!recording);
    }

    /** Back key or a tap beside the panel: asks before throwing a new recording away. */
    public void showFinishPageDialog() {
        // Counts as changed when a recorder runs or the path differs from the baseline.
        // TextUtils.equals treats two nulls as equal, so an empty panel closes without asking.
        boolean changed = mRecorder != null || !TextUtils.equals(mStrRecordFilePath, mInitialPath);
        if (!changed) {
            if (mVoiceRecordListener != null) {
                mVoiceRecordListener.onFinish();
            }
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.lib_view_voice_give_up)
                .setPositiveButton(R.string.lib_view_voice_give_up_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        giveUp();
                        if (mVoiceRecordListener != null) {
                            mVoiceRecordListener.onFinish();
                        }
                    }
                })
                .setNegativeButton(R.string.lib_view_voice_continue, null)
                .show();
    }

    /** The page went to the background: a running recording stops and is kept. */
    public void onPauseView() {
        if (mRecorder != null) {
            stopRecord();
        }
    }

    private boolean hasRecord() {
        return !TextUtils.isEmpty(mStrRecordFilePath) && mPttRecordTime > 0;
    }

    private void startRecord() {
        // With no listener, the permission check is skipped.
        if (mVoiceRecordListener != null && !mVoiceRecordListener.hasAudioPermission()) {
            mVoiceRecordListener.reqAudioPermission();
            return;
        }
        // getExternalCacheDir can return null, for example without external storage; the internal
        // cache is then used.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        mRecordingPath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mRecordingPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            new File(mRecordingPath).delete();
            mRecordingPath = null;
            if (mVoiceRecordListener != null) {
                mVoiceRecordListener.onError(Message.obtain(null, ERROR_NO_PERMISSION));
            }
            return;
        }
        // Assigned only after start succeeds, so a failed start leaves the view idle.
        mRecorder = recorder;
        mRecordStart = SystemClock.elapsedRealtime();
        mHandler.post(mTimeUpdate);
        refreshViewStatus();
    }

    private void stopRecord() {
        mHandler.removeCallbacks(mTimeUpdate);
        MediaRecorder recorder = mRecorder;
        // Cleared before stopping, so the view is idle for all later code, including
        // refreshViewStatus.
        mRecorder = null;
        // Takes shorter than one second give 0 and are thrown away, just like a failed stop.
        long seconds = (SystemClock.elapsedRealtime() - mRecordStart) / 1000;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        recorder.release();
        if (ok && seconds > 0) {
            // the new recording replaces an earlier new one (the one the page came with is kept on disk)
            if (!TextUtils.equals(mStrRecordFilePath, mInitialPath) && mStrRecordFilePath != null) {
                new File(mStrRecordFilePath).delete();
            }
            mStrRecordFilePath = mRecordingPath;
            mPttRecordTime = seconds;
        } else {
            // The previous current recording stays in place.
            new File(mRecordingPath).delete();
            if (mVoiceRecordListener != null) {
                mVoiceRecordListener.onError(Message.obtain(null, 0));
            }
        }
        mRecordingPath = null;
        refreshViewStatus();
    }

    /**
     * Drops both a running take and any new finished one, then restores the baseline path and
     * length.
     */
    private void giveUp() {
        if (mRecorder != null) {
            mHandler.removeCallbacks(mTimeUpdate);
            try {
                // stop throws if no data was captured. The file is deleted anyway, so the error is
                // ignored.
                mRecorder.stop();
            } catch (Exception ignored) {
                // nothing recorded yet
            }
            mRecorder.release();
            mRecorder = null;
            new File(mRecordingPath).delete();
            mRecordingPath = null;
        }
        // Only a file differing from the baseline is deleted, so the initial file survives.
        if (!TextUtils.equals(mStrRecordFilePath, mInitialPath) && mStrRecordFilePath != null) {
            new File(mStrRecordFilePath).delete();
        }
        mStrRecordFilePath = mInitialPath;
        mPttRecordTime = mInitialTime;
        refreshViewStatus();
    }

    private static String formatTime(long seconds) {
        // For example, 125 gives "02:05". Minutes are not wrapped, so 120 gives "02:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
