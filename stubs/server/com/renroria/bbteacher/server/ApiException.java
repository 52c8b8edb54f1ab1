/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

/**
 * A request the server refuses: the envelope then carries this code and message.
 */
public class ApiException extends RuntimeException {

    public static final int BAD_PARAM = 10001;
    public static final int NOT_SIGNED_IN = 10002;
    public static final int WRONG_PASSWORD = 10003;
    public static final int NOT_FOUND = 10004;
    public static final int NOT_ALLOWED = 10005;
    public static final int ALREADY_DONE = 10006;
    /** A teacher may belong to one training class only. */
    public static final int TRAINING_CLASS_LIMIT = 10026;
    public static final int POINTS_NOT_ENOUGH = 10030;
    public static final int QUOTA_EXCEEDED = 10031;

    public final int code;
    /** HTTP status of the reply: 200 for an envelope the app reads, 404 for a missing file. */
    public final int httpStatus;

    public ApiException(int code, String message) {
        this(code, message, 200);
    }

    public ApiException(int code, String message, int httpStatus) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }

    public static ApiException badParam(String message) {
        return new ApiException(BAD_PARAM, message);
    }

    public static ApiException notFound(String message) {
        return new ApiException(NOT_FOUND, message);
    }

    public static ApiException notAllowed(String message) {
        return new ApiException(NOT_ALLOWED, message);
    }
}
