package com.hhixtech.lib.download.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载进度的回调。ProgressHelper 在下载线程上读到数据时通知它，onProgress 在主线程上被调用。
 */
public abstract class DownloadProgressHandler extends Handler {

    private static final int MSG_PROGRESS = 1;

    public DownloadProgressHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * @param bytesRead     这次请求已读的字节数
     * @param contentLength 这次请求的总字节数，不知道时为 -1
     * @param done          读完了
     */
    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);

    /** 从下载线程转到主线程 */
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
