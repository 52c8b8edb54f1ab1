package com.hhixtech.lib.reconsitution.aliupload;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.httpapi.ApiClient;
import com.hhixtech.lib.reconsitution.entity.AliConfigBean;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uploads the files of a post (photos, videos, voice, an avatar) to the cloud file store of the
 * app's server ({@value #UPLOAD_PATH}), one batch after another on a background thread. Each stored
 * file's address (the URL the server serves it back at) is written into the item's cosPath; the
 * listener hears the progress, then onSuccess once the whole batch is stored, or onFailed for the
 * first file that could not be stored. A batch is named by its unitId so that it can be stopped.
 */
public class AliUploadManager {

    static final String UPLOAD_PATH = "v1/api/upload/file";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Batch> batches = new ConcurrentHashMap<>();
    private volatile AliUploadInterface aliUploadInterface;

    private static class Batch {
        volatile boolean stopped;
        volatile Call<String> call;
    }

    public void setAliUploadInterface(AliUploadInterface aliUploadInterface) {
        this.aliUploadInterface = aliUploadInterface;
    }

    public void removeAliUploadInterface() {
        this.aliUploadInterface = null;
    }

    /**
     * Queues a batch.
     *
     * @param percentage true to report progress in bytes, false in files
     * @param unitId     the batch's name, for {@link #stopTasks(String)}
     * @param overwrite  not used: the store gives every file a new name
     * @param config     the upload config the server handed out; the store needs none of its keys,
     *                   as the upload goes to the app's own server with the user's token
     */
    public void uploadMultiFilesEnqueue(List<UploadPhotoInfo> list, final boolean percentage, final String unitId,
                                        boolean overwrite, AliConfigBean config) {
        final List<UploadPhotoInfo> items = list == null ? new ArrayList<UploadPhotoInfo>() : new ArrayList<>(list);
        final Batch batch = new Batch();
        batches.put(unitId, batch);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(items, percentage, batch);
                } finally {
                    batches.remove(unitId, batch);
                }
            }
        });
    }

    /** Stops the batch: the running upload is cancelled, and nothing more is reported for it. */
    public void stopTasks(String unitId) {
        if (unitId == null) {
            return;
        }
        Batch batch = batches.remove(unitId);
        if (batch != null) {
            batch.stopped = true;
            Call<String> call = batch.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** True when no batch is queued or running. */
    public boolean isComplete() {
        return batches.isEmpty();
    }

    private void upload(List<UploadPhotoInfo> items, boolean percentage, Batch batch) {
        long totalBytes = 0;
        for (UploadPhotoInfo item : items) {
            totalBytes += item.filePath == null ? 0 : new File(item.filePath).length();
        }
        long doneBytes = 0;
        int doneFiles = 0;
        report(batch, percentage, 0, percentage ? totalBytes : items.size());
        for (UploadPhotoInfo item : items) {
            if (batch.stopped) {
                return;
            }
            File file = item.filePath == null ? null : new File(item.filePath);
            if (file == null || !file.isFile()) {
                fail(batch, item.filePath, "文件不存在", String.valueOf(ApiClient.CODE_PARSE_ERROR));
                return;
            }
            Call<String> call = ApiClient.upload(UPLOAD_PATH, file, URLConnection.guessContentTypeFromName(file.getName()));
            batch.call = call;
            String url;
            try {
                Response<String> response = call.execute();
                JsonObject envelope = envelope(response.isSuccessful() ? response.body() : null);
                if (envelope == null) {
                    fail(batch, item.filePath, "上传失败", String.valueOf(response.code()));
                    return;
                }
                int code = envelope.get("code").getAsInt();
                if (code != ApiClient.CODE_SUCCESS) {
                    fail(batch, item.filePath, ApiClient.message(envelope), String.valueOf(code));
                    return;
                }
                url = envelope.getAsJsonObject("data").get("url").getAsString();
            } catch (Exception e) {
                fail(batch, item.filePath, "上传失败", String.valueOf(ApiClient.CODE_NETWORK_ERROR));
                return;
            }
            item.cosPath = url;
            doneBytes += file.length();
            doneFiles++;
            report(batch, percentage, percentage ? doneBytes : doneFiles, percentage ? totalBytes : items.size());
        }
        AliUploadInterface listener = aliUploadInterface;
        if (!batch.stopped && listener != null) {
            listener.onSuccess();
        }
    }

    private static JsonObject envelope(String body) {
        if (body == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() && element.getAsJsonObject().has("code") ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void report(Batch batch, boolean percentage, long current, long total) {
        AliUploadInterface listener = aliUploadInterface;
        if (!batch.stopped && listener != null) {
            listener.onProgress(percentage, current, total);
        }
    }

    private void fail(Batch batch, String objectKey, String message, String errorCode) {
        AliUploadInterface listener = aliUploadInterface;
        if (!batch.stopped && listener != null) {
            listener.onFailed(objectKey, message, errorCode);
        }
    }
}
