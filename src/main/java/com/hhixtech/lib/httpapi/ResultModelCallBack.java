package com.hhixtech.lib.httpapi;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;

/**
 * A {@link ResultCallBack} that parses the reply's data into one T (fastjson) before handing it on.
 * Data that can't be parsed into T is reported through onFailure with
 * {@link ApiClient#CODE_PARSE_ERROR}.
 */
public abstract class ResultModelCallBack<T> implements ResultCallBack {

    private final Class<T> clazz;

    public ResultModelCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public final void onSuccess(String url, String data, String message) {
        T model;
        try {
            model = data == null || data.isEmpty() ? null : JSON.parseObject(data, clazz);
        } catch (RuntimeException e) {
            onFailure(ApiClient.CODE_PARSE_ERROR, ApiClient.MSG_PARSE_ERROR, e,
                    new ProxyInfo(url, null, HttpURLConnection.HTTP_OK));
            return;
        }
        onSuccess(url, model, message);
    }

    public abstract void onSuccess(String url, T data, String message);
}
