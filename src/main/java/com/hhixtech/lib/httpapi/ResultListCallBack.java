package com.hhixtech.lib.httpapi;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ResultCallBack} that parses the reply's data into a list of T (fastjson) before handing
 * it on; no data gives an empty list. Data that can't be parsed is reported through onFailure with
 * {@link ApiClient#CODE_PARSE_ERROR}.
 */
public abstract class ResultListCallBack<T> implements ResultCallBack {

    private final Class<T> clazz;

    public ResultListCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public final void onSuccess(String url, String data, String message) {
        List<T> list;
        try {
            list = data == null || data.isEmpty() ? new ArrayList<T>() : JSON.parseArray(data, clazz);
        } catch (RuntimeException e) {
            onFailure(ApiClient.CODE_PARSE_ERROR, ApiClient.MSG_PARSE_ERROR, e,
                    new ProxyInfo(url, null, HttpURLConnection.HTTP_OK));
            return;
        }
        onSuccess(url, list, message);
    }

    public abstract void onSuccess(String url, List<T> data, String message);
}
