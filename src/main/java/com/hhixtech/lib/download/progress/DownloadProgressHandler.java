package com.hhixtech.lib.download.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Download progress callback. ProgressHelper notifies it when it reads data on the download thread;
 * onProgress is called on the main thread.
 */
public abstract class DownloadProgressHandler extends Handler {

    private static final int MSG_PROGRESS = 1;

    public DownloadProgressHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * @param bytesRead     bytes read so far by this request
     * @param contentLength total bytes of this request, -1 when unknown
     * @param done          reading has finished
     */
    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);

    /** Passes from the download thread to the main thread */
    void postProgress(long bytesRead, long contentLength, boolean done) {
        obtainMessage(MSG_PROGRESS, new long[]{bytesRead, contentLength, done ? 1 : 0}).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_PROGRESS) {
            long[] progress = (long[]) msg.obj;
            onProgress(progress[0], progress[1], progress[2] == 1);
        }
    }
}
