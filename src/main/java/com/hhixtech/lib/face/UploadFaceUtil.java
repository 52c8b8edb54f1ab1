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
 * 人脸照片的采集状态和上传。回复原样（JSON 文本）交给 Subscriber（主线程）：
 * {"code", "message", "result": {"status", "errorMsg"}}。code 0 时 result.status 为 "1" 已采集、
 * "0" 未采集；code -2 图片不合格、-3 解码失败、-4 存储失败（最近一次上传的照片没能用）。
 * 连不上服务器时走 onError。
 */
public class UploadFaceUtil {

    static final String STATE_PATH = "v1/api/face/headstate";
    static final String UPLOAD_PATH = "v1/api/face/upload";
    private static final String FILE_UPLOAD_PATH = "v1/api/upload/file";

    private UploadFaceUtil() {
    }

    /**
     * 查这个用户（老师或学生）的人脸照片状态。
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
     * 上传一张人脸照片：先把文件存到云存储，再交给人脸采集。老师本人给 userId，学生给 childUid 和 schoolId。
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
                    // 没存上：把存储的回复交回去，调用方按 code 提示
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

    /** 回复的正文；出错的回复也带着 JSON 正文 */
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
