/*
 * Downloads a file from a URL into a folder on external storage. A partial download resumes from a
 * ".temp" file by requesting the remaining byte range. onStartCommand starts a download only when
 * none is running; downLoadClient prepares the folder, builds the OkHttp request and throttles
 * progress events; saveToFile writes the body at the right offset. Results go out as events:
 * InstallEvent with the finished path, DownloadApkEvent with -1 or 403 on failure, and
 * UpdateProgressBean with 0 to 100, or -1 when the service stops itself.
 */
package com.renroria.bbteacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.consts.SystemConfig;
import com.hhixtech.lib.download.progress.DownloadProgressHandler;
import com.hhixtech.lib.download.progress.ProgressHelper;
import com.hhixtech.lib.entity.UpdateProgressBean;
import com.hhixtech.lib.event.DownloadApkEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.event.InstallEvent;
import com.hhixtech.lib.utils.CleanUtils;
import com.hhixtech.lib.utils.HhixLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends Service {
    public static final String DOWNLOADFILENAME = "teacher";

    /**
     * Lets a bound client reach this instance directly, for example to call startDownLoad.
     */
    public class DownLoadServiceBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    private Binder serviceBinder = new DownLoadServiceBinder();
    /**
     * Holds the in-flight request so that onDestroy can cancel it.
     */
    private Call mCommCall = null;
    /**
     * Set just before the request is enqueued and cleared on network failure or destroy.
     * onStartCommand checks it so that it does not start a second download.
     */
    private boolean isLoading = false;
    public static final String TEMP = ".temp";

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending or running request so the transfer does not continue after the service
        // is destroyed.
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        isLoading = false;
        super.onDestroy();
    }

    public void startDownLoad(String url) {
        this.lastTime = 0;
        downLoadClient(url);
    }

    private void downLoadClient(final String url) {
        String baseUrl = "";
        String endUrl = "";
        String downloadName = "";
        if (!TextUtils.isEmpty(url)&&url.contains("/")) {
            baseUrl = url.substring(0, url.lastIndexOf('/') + 1);
            endUrl = url.substring(url.lastIndexOf('/') + 1);
            if (endUrl.lastIndexOf(".") > -1)
                downloadName = endUrl.substring(0, endUrl.lastIndexOf("."));
        }
        if (TextUtils.isEmpty(baseUrl)) {
            stopMySelf();
            return;
        }
        HhixLog.e("baseUrl::" + baseUrl);
        HhixLog.e("endUrl::" + endUrl);
        HhixLog.e("downloadName::" + downloadName);
        String sdcardpath = Environment.getExternalStorageDirectory() + File.separator + DOWNLOADFILENAME;
        File fileDir = new File(sdcardpath);
        File[] childDir = fileDir.listFiles();
        boolean hasDownloadFileDir = false;
        // Only the folder whose name matches the download name is kept, so its partial and
        // finished files survive. Every other folder in the root is passed to
        // CleanUtils.cleanCustomDir, and plain files are deleted.
        if (childDir != null && childDir.length > 0) {
            for (int i = 0; i < childDir.length; i++) {
                if (childDir[i].isDirectory()&&TextUtils.equals(childDir[i].getName(), downloadName)) {
                    hasDownloadFileDir = true;
                } else if (childDir[i].isDirectory()) {
                    CleanUtils.cleanCustomDir(childDir[i].getAbsolutePath());
                } else {
                    childDir[i].delete();
                }
            }
        }
        File fileDownDir = new File(sdcardpath + File.separator + downloadName);
        // If mkdirs fails, for example because storage is unavailable, the exists check below
        // shows a toast saying no SD card was found and stops the service.
        if (!hasDownloadFileDir) {
            fileDownDir.mkdirs();
        }
        final File fileTemp = new File(fileDownDir, endUrl + TEMP);
        final File downloadApkFile = new File(fileDownDir, endUrl);
        if (fileDownDir == null || !fileDownDir.exists()) {
            Toast toast = Toast.makeText(getApplicationContext(), "未检测到sd卡，如需更新请进入官网下载最新版本", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            stopMySelf();
            return;
        }
        // A finished file from an earlier run is reused: the install event is posted without any
        // network request.
        if (downloadApkFile.exists()) {
            //已经下载完成
            EventPoster.post(new InstallEvent(downloadApkFile.getAbsolutePath()));
            stopMySelf();
            return;
        }
        long startPoint = 0;//下载的起始进度
        // The temp file's length equals the bytes already saved and becomes the resume offset. For
        // example, 1048576 saved bytes produce the header "bytes=1048576-".
        if (fileTemp.exists()) {
            startPoint = fileTemp.length();
        }
        HhixLog.e("startPoint::--》" + startPoint);
        //开始下载
        isLoading = true;
        final long finalStartPoint = startPoint;
        final Request request;
        // When nothing is saved a plain GET is sent; otherwise the Range header asks the server
        // for only the remaining bytes.
        if (startPoint == 0) {
            request = new Request.Builder().url(url).build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .header("RANGE", "bytes=" + startPoint + "-")
                    .build();
        }
        OkHttpClient.Builder okHttpClient = ProgressHelper.addProgress(new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS));
        mCommCall = okHttpClient.build().newCall(request);
        lastTime = System.currentTimeMillis();
        // Progress includes the bytes already on disk. For example, with 500 saved, reading 250 of
        // a 500-byte response gives (250+500)*100/(500+500) = 75. An event is sent at most once
        // per 500 ms and only when the value is above 0, and a done callback sends 100.
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                if (contentLength > 0 && !done) {
                    int currentPro = (int) ((bytesRead + finalStartPoint) * 100 / (contentLength + finalStartPoint));
                    long curTime = System.currentTimeMillis();
                    if (isLoading && currentPro > 0) {
                        if ((curTime - lastTime) >= 500L) {
                            HhixLog.e("bytesRead:: " + bytesRead + "  contentLength:: " + contentLength);
                            lastTime = curTime;
                            EventBus.getDefault().post(new UpdateProgressBean(currentPro));
                        }
                    }
                }
                if (done) {
                    EventBus.getDefault().post(new UpdateProgressBean(100));
                }

            }
        });
        // OkHttp runs enqueued callbacks on a background thread, which is what the Looper
        // comparison below logs.
        mCommCall.enqueue(
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A connection or I/O failure is reported as DownloadApkEvent(-1), and the
                        // service stops.
                        isLoading = false;
                        //提示 下载错误
                        DownloadApkEvent downloadApkEvent = new DownloadApkEvent(-1);
                        EventPoster.post(downloadApkEvent);
                        stopMySelf();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        HhixLog.e("onResponse: ->" + response.code());
                        // A missing body or a 403 status is reported as DownloadApkEvent(403). An
                        // existing body is closed before stopping.
                        if (response.body() == null || response.code() == 403) {
                            //消息 代表下载失效
                            EventPoster.post(new DownloadApkEvent(403));
                            if (response.body() != null) response.body().close();
                            stopMySelf();
                            return;
                        }
                        // A 206 means the server honoured the range, so writing resumes at the
                        // saved offset. A 200 carries the whole file, so writing starts at 0 and
                        // saveToFile truncates the old temp data.
                        if (response.code() == 200 || response.code() == 206) {
                            HhixLog.e("onResponse: ->" + (Looper.getMainLooper() == Looper.myLooper()));
                            try {
                                saveToFile(response, fileTemp, response.code() == 206 ? finalStartPoint : 0);
                                if (fileTemp != null) {
                                    // Only a successful rename turns the temp file into the
                                    // finished file and posts the install event. A failed rename
                                    // posts no install event, but the service still stops.
                                    if (fileTemp.renameTo(downloadApkFile)) {
                                        EventPoster.post(new InstallEvent(downloadApkFile.getAbsolutePath()));
                                    }
                                } else {
                                    //发送消息 代表下载失败
                                    EventPoster.post(new DownloadApkEvent(-1));
                                }
                                stopMySelf();
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventPoster.post(new DownloadApkEvent(-1));
                                stopMySelf();
                            }
                        } else {
                            //发送消息 代表下载失败
                            EventPoster.post(new DownloadApkEvent(-1));
                            // Any other status, such as 404, is reported as -1, and the unread
                            // body is closed.
                            response.body().close();
                            stopMySelf();
                        }
                    }
                }
        );

    }


    /**
     * Opens the temp file in "rwd" mode, which makes RandomAccessFile write content changes
     * through to storage. It then sets the length to the start point, seeks there and appends the
     * body in 2 KB chunks until end of stream. Any failure is rethrown as a RuntimeException so
     * the caller reports a download error, and the finally block closes all three streams.
     */
    private void saveToFile(Response response, File fileTemp, long startPoint) {
        InputStream is = null;
        byte[] buff = new byte[1024 * 2];
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        try {
            is = response.body().byteStream();
            bis = new BufferedInputStream(is);
            if (fileTemp != null) {
                raf = new RandomAccessFile(fileTemp, "rwd");
                // With 0 this discards leftover data from an earlier attempt; with a resume offset
                // it drops any bytes past that point before appending.
                raf.setLength(startPoint);
                raf.seek(startPoint);
                int len;
                while ((len = bis.read(buff)) != -1) {
                    raf.write(buff, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // Repeated start commands during a download do not create a second request.
        if (!isLoading) {
            startDownLoad(SystemConfig.DOWNLOAD_PATH);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Time of the last progress event, read by the progress handler to enforce the 500 ms gap.
     */
    private long lastTime = 0l;

    /**
     * Every stopSelf call in this class goes through here, so each stop, successful or not, posts
     * progress -1 first.
     */
    private void stopMySelf() {
        EventBus.getDefault().post(new UpdateProgressBean(-1));
        stopSelf();
    }
}
