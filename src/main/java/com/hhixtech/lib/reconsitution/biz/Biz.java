package com.hhixtech.lib.reconsitution.biz;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hhixtech.lib.httpapi.ApiClient;
import com.hhixtech.lib.reconsitution.gson.GsonUtil;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;

import java.lang.reflect.Type;
import java.util.Map;

import retrofit2.Call;

/**
 * REST requests of the presenters: GET, POST, PUT and DELETE on a path of the app's server. The
 * reply's data is parsed with Gson into the given class or type (String gives the data as text)
 * and handed to the observer on the main thread; a failure hands on the server's code and message.
 * The observer keeps the call, so cancelling the observer (BasePresenter.cancelRequest) stops it.
 */
public class Biz {

    public static <T> void get(String url, ApiObserver<T> observer, Type type) {
        run(ApiClient.get(url, null, true), observer, type);
    }

    public static <T> void get(String url, Map<String, String> params, ApiObserver<T> observer, Type type) {
        run(ApiClient.get(url, params, true), observer, type);
    }

    public static <T> void post(String url, Map<String, String> params, ApiObserver<T> observer, Type type) {
        run(ApiClient.post(url, params), observer, type);
    }

    public static <T> void put(String url, Map<String, String> params, ApiObserver<T> observer, Type type) {
        run(ApiClient.put(url, params), observer, type);
    }

    public static <T> void delete(String url, ApiObserver<T> observer, Type type) {
        run(ApiClient.delete(url), observer, type);
    }

    private static <T> void run(Call<String> call, final ApiObserver<T> observer, final Type type) {
        observer.attach(call);
        ApiClient.enqueue(call, new ApiClient.Reply() {
            @Override
            public void onSuccess(String body, JsonObject envelope) {
                T data;
                try {
                    data = parse(envelope, type);
                } catch (RuntimeException e) {
                    observer.deliverError(ApiClient.CODE_PARSE_ERROR, ApiClient.MSG_PARSE_ERROR);
                    return;
                }
                observer.deliverSuccess(data);
            }

            @Override
            public void onFailure(int code, String message, Throwable t, int httpStatus) {
                observer.deliverError(code, message);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(JsonObject envelope, Type type) {
        if (type == String.class) {
            return (T) ApiClient.dataText(envelope);
        }
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return GsonUtil.getGson().fromJson(data, type);
    }
}
