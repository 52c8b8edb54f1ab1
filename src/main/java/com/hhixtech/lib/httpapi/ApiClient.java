package com.hhixtech.lib.httpapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The one HTTP client behind {@link HttpApiUtils}, {@link HttpUpdateApiUtils}, Biz and the upload
 * manager (Retrofit over OkHttp, bodies as plain strings).
 * <ul>
 * <li>Server: the string resource {@code base_url}; a path may start with '/' or not.</li>
 * <li>Every request carries the signed-in user's token in the header {@value #HEADER_TOKEN}
 * (left out when there is none) and, except for getWithoutMcode, the device code in the header
 * {@value #HEADER_MCODE}.</li>
 * <li>GET sends its parameters in the query, POST and PUT as a form; parameters without a value are
 * left out.</li>
 * <li>Every reply is the envelope {"code", "message", "data"}; code {@value #CODE_SUCCESS} is
 * success, any other code is a failure carrying the server's code and message.</li>
 * <li>Results arrive on the main thread; a cancelled call reports nothing.</li>
 * </ul>
 */
public final class ApiClient {

    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_MCODE = "mcode";
    public static final int CODE_SUCCESS = 0;
    /** No reply: no connection, timeout. */
    public static final int CODE_NETWORK_ERROR = -1;
    /** A reply that is not the envelope, or data that does not fit the expected type. */
    public static final int CODE_PARSE_ERROR = -2;
    static final String MSG_NETWORK_ERROR = "网络连接失败，请检查网络";
    public static final String MSG_PARSE_ERROR = "数据解析失败";
    private static final String MSG_SERVER_ERROR = "服务器繁忙，请稍后再试";

    /** What to do with a finished call, on the main thread. */
    public interface Reply {
        /**
         * @param body     the whole reply body
         * @param envelope the parsed reply, its code is {@link #CODE_SUCCESS}
         */
        void onSuccess(String body, JsonObject envelope);

        void onFailure(int code, String message, Throwable t, int httpStatus);
    }

    interface Service {
        @GET
        Call<String> get(@Url String url, @QueryMap Map<String, String> params,
                         @HeaderMap Map<String, String> headers);

        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> params,
                          @HeaderMap Map<String, String> headers);

        @FormUrlEncoded
        @PUT
        Call<String> put(@Url String url, @FieldMap Map<String, String> params,
                         @HeaderMap Map<String, String> headers);

        @DELETE
        Call<String> delete(@Url String url, @HeaderMap Map<String, String> headers);

        @Multipart
        @POST
        Call<String> upload(@Url String url, @Part MultipartBody.Part file,
                            @HeaderMap Map<String, String> headers);
    }

    private static Service service;
    private static String serviceBaseUrl;
    private static String deviceCode;

    private ApiClient() {
    }

    public static Call<String> get(String path, Map<String, String> params, boolean withMcode) {
        return service().get(path(path), clean(params), headers(withMcode));
    }

    public static Call<String> post(String path, Map<String, String> params) {
        return service().post(path(path), clean(params), headers(true));
    }

    public static Call<String> put(String path, Map<String, String> params) {
        return service().put(path(path), clean(params), headers(true));
    }

    public static Call<String> delete(String path) {
        return service().delete(path(path), headers(true));
    }

    /** Sends one file as the multipart part "file". */
    public static Call<String> upload(String path, File file, String mimeType) {
        MediaType type = MediaType.parse(TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(type, file));
        return service().upload(path(path), part, headers(true));
    }

    /** Runs the call and hands the envelope to the reply on the main thread. */
    public static void enqueue(Call<String> call, final Reply reply) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (call.isCanceled()) {
                    return;
                }
                String body = response.isSuccessful() ? response.body() : errorBody(response.errorBody());
                JsonObject envelope = parse(body);
                if (envelope == null || !envelope.has("code")) {
                    if (response.isSuccessful()) {
                        reply.onFailure(CODE_PARSE_ERROR, MSG_PARSE_ERROR, null, response.code());
                    } else {
                        reply.onFailure(response.code(), MSG_SERVER_ERROR, null, response.code());
                    }
                    return;
                }
                int code;
                try {
                    code = envelope.get("code").getAsInt();
                } catch (RuntimeException e) {
                    reply.onFailure(CODE_PARSE_ERROR, MSG_PARSE_ERROR, e, response.code());
                    return;
                }
                if (code == CODE_SUCCESS && response.isSuccessful()) {
                    reply.onSuccess(body, envelope);
                } else {
                    reply.onFailure(code, message(envelope), null, response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                reply.onFailure(CODE_NETWORK_ERROR, MSG_NETWORK_ERROR, t, 0);
            }
        });
    }

    /** The envelope's data as text: a string as it is, an object or list as JSON, "" for none. */
    public static String dataText(JsonObject envelope) {
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            return "";
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public static String message(JsonObject envelope) {
        JsonElement message = envelope.get("message");
        return message == null || message.isJsonNull() ? "" : message.getAsString();
    }

    /** The server's address, from the string resource base_url, ending with '/'. */
    public static String baseUrl() {
        String url = context().getString(R.string.base_url);
        return url.endsWith("/") ? url : url + "/";
    }

    private static JsonObject parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String errorBody(ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }

    /** Paths are taken relative to the base URL, with or without a leading '/'. */
    private static String path(String path) {
        if (path == null) {
            return "";
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static Map<String, String> clean(Map<String, String> params) {
        Map<String, String> out = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    out.put(e.getKey(), e.getValue());
                }
            }
        }
        return out;
    }

    private static Map<String, String> headers(boolean withMcode) {
        Map<String, String> headers = new HashMap<>();
        BaseApplication app = BaseApplication.getInstance();
        String token = app == null ? null : app.getTokenCode();
        if (!TextUtils.isEmpty(token)) {
            headers.put(HEADER_TOKEN, token);
        }
        if (withMcode) {
            headers.put(HEADER_MCODE, deviceCode());
        }
        return headers;
    }

    @SuppressLint("HardwareIds")
    private static synchronized String deviceCode() {
        if (deviceCode == null) {
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceCode = TextUtils.isEmpty(id) ? "unknown" : id;
        }
        return deviceCode;
    }

    private static Context context() {
        return BaseApplication.getInstance();
    }

    private static synchronized Service service() {
        String baseUrl = baseUrl();
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            final Handler main = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .build()
                    .create(Service.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }
}
