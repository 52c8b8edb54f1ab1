package com.hhixtech.lib.httpapi;

import java.util.Map;

import retrofit2.Call;

/**
 * Asks the update service (e.g. "api/firewares/upware") whether a newer build exists. The service
 * is reached at the same server address and answers in the same envelope as the app's API.
 */
public class HttpUpdateApiUtils {

    public static Call<String> getUpdate(String url, Map<String, String> params, ResultCallBack callBack) {
        return HttpApiUtils.send(ApiClient.get(url, params, true), url, params, callBack, false);
    }
}
