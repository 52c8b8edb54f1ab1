package com.hhixtech.lib.face;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hhixtech.lib.httpapi.ApiClient;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Face photo state and upload. The reply goes as it is (JSON text) to the Subscriber (main thread):
 * {"code", "message", "result": {"status", "errorMsg"}}. With code 0, result.status is "1"
 * recorded, "0" not recorded; code -2 unusable image, -3 decoding failed, -4 storing failed (the
 * last uploaded photo could not be used).
 * When the server cannot be reached, onError is called.
 */
public class UploadFaceUtil {

    static final String STATE_PATH = "v1/api/face/headstate";
    static final String UPLOAD_PATH = "v1/api/face/upload";
    private static final String FILE_UPLOAD_PATH = "v1/api/upload/file";

    private UploadFaceUtil() {
    }

    /**
     * Looks up the face photo state of this user (teacher or student).
     */
    public static void fetchHeadState(final String userId, Subscriber<String> subscriber) {
        run(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                return body(ApiClient.get(STATE_PATH, params, true).execute());
            }
        }, subscriber);
    }

    /**
     * Uploads a face photo: first stores the file in cloud storage, then hands it to face
     * recording. The teacher themself gives userId, a student gives childUid and schoolId.
     */
    static void uploadFace(final String photoPath, final String userId, final String childUid,
                           final String schoolId, Subscriber<String> subscriber) {
        run(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = new File(photoPath);
                String stored = body(ApiClient.upload(FILE_UPLOAD_PATH, file,
                        URLConnection.guessContentTypeFromName(file.getName())).execute());
                JsonObject envelope = JsonParser.parseString(stored).getAsJsonObject();
                if (envelope.get("code").getAsInt() != ApiClient.CODE_SUCCESS) {
                    // Not stored: hand back the storage reply; the caller shows a message by code
                    return stored;
                }
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(childUid)) {
                    params.put("child_uid", childUid);
                    params.put("school_id", schoolId);
                } else {
                    params.put("user_id", userId);
                }
                params.put("url", envelope.getAsJsonObject("data").get("url").getAsString());
                return body(ApiClient.post(UPLOAD_PATH, params).execute());
            }
        }, subscriber);
    }

    private static void run(Callable<String> request, Subscriber<String> subscriber) {
        Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** Body of the reply; an error reply carries a JSON body too */
    private static String body(Response<String> response) throws IOException {
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        if (response.errorBody() != null) {
            String error = response.errorBody().string();
            if (!TextUtils.isEmpty(error)) {
                return error;
            }
        }
        throw new IOException("HTTP " + response.code());
    }
}
