/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

import com.alibaba.fastjson.JSONObject;

/**
 * What a handler answers when the envelope needs more than data: a message, or fields beside
 * data (e.g. "integral" for points earned, "myschoolnum"). A handler that returns any other
 * object has it sent as data with the message "ok".
 */
public class Reply {

    final Object data;
    final JSONObject extra = new JSONObject(true);
    String message = "ok";

    private Reply(Object data) {
        this.data = data;
    }

    public static Reply of(Object data) {
        return new Reply(data);
    }

    public Reply with(String key, Object value) {
        extra.put(key, value);
        return this;
    }

    public Reply message(String message) {
        this.message = message;
        return this;
    }

    /** Points earned by the action, read by the app as integral.r_value. */
    public Reply integral(int points) {
        JSONObject integral = new JSONObject();
        integral.put("r_value", points);
        return with("integral", integral);
    }
}
