package com.hhixtech.lib.httpapi;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * GET and POST to the app's server with a callback. Each method returns the call so that a screen
 * can keep it (mCommCall) and cancel it; a cancelled call reports nothing. See {@link ApiClient}
 * for the address, the token, the envelope and the threading.
 */
public class HttpApiUtils {

    public static Call<String> get(String url, ResultCallBack callBack) {
        return get(url, null, callBack, false);
    }

    public static Call<String> get(String url, Map<String, String> params, ResultCallBack callBack) {
        return get(url, params, callBack, false);
    }

    /**
     * @param wholeReply true to receive the full reply body in onSuccess instead of its data, for
     *                   replies that carry more than data (e.g. "integral" or "myschoolnum")
     */
    public static Call<String> get(String url, Map<String, String> params, ResultCallBack callBack,
                                   boolean wholeReply) {
        return send(ApiClient.get(url, params, true), url, params, callBack, wholeReply);
    }

    public static Call<String> post(String url, Map<String, String> params, ResultCallBack callBack) {
        return post(url, params, callBack, false);
    }

    /**
     * @param wholeReply as for {@link #get(String, Map, ResultCallBack, boolean)}
     */
    public static Call<String> post(String url, Map<String, String> params, ResultCallBack callBack,
                                    boolean wholeReply) {
        return send(ApiClient.post(url, params), url, params, callBack, wholeReply);
    }

    /**
     * A GET without the device code, for requests made before the device is set up (the server
     * time at start).
     */
    public static Call<String> getWithoutMcode(String url, ResultCallBack callBack) {
        return send(ApiClient.get(url, null, false), url, null, callBack, false);
    }

    static Call<String> send(Call<String> call, final String url, final Map<String, String> params,
                             final ResultCallBack callBack, final boolean wholeReply) {
        ApiClient.enqueue(call, new ApiClient.Reply() {
            @Override
            public void onSuccess(String body, JsonObject envelope) {
                if (callBack != null) {
                    callBack.onSuccess(url, wholeReply ? body : ApiClient.dataText(envelope),
                            ApiClient.message(envelope));
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable t, int httpStatus) {
                if (callBack != null) {
                    callBack.onFailure(code, message, t, new ProxyInfo(url, params, httpStatus));
                }
            }
        });
        return call;
    }
}
