/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One request as the handlers see it: its parameters (query and form together), the values of
 * the path's {placeholders}, the signed-in user found by the "token" header, and an uploaded file.
 */
public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> vars;
    public final String token;
    public final Store store;
    /** The uploaded file of a multipart request, or null. */
    public final byte[] fileBytes;
    public final String fileName;
    public final String fileType;

    Request(String method, String path, Map<String, String> params, Map<String, String> vars, String token,
            Store store, byte[] fileBytes, String fileName, String fileType) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.vars = vars;
        this.token = token;
        this.store = store;
        this.fileBytes = fileBytes;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    /** The parameter, or null when it is missing. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or def when it is missing or empty. */
    public String param(String name, String def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The parameter; a missing or empty one is refused. */
    public String need(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw ApiException.badParam("缺少参数" + name);
        }
        return value.trim();
    }

    /** The parameter as a number, def when missing; text that is no number is refused. */
    public int intParam(String name, int def) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw ApiException.badParam("参数" + name + "格式错误");
        }
    }

    /** A required number parameter. */
    public int needInt(String name) {
        need(name);
        return intParam(name, 0);
    }

    public String var(String name) {
        return vars.get(name);
    }

    /** The signed-in user; a request without a valid token is refused. */
    public JSONObject user() {
        JSONObject user = token == null ? null : store.userByToken(token);
        if (user == null) {
            throw new ApiException(ApiException.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        return user;
    }

    public String userId() {
        return user().getString("user_id");
    }
}
