package com.hhixtech.lib.reconsitution.observer;

import retrofit2.Call;

/**
 * Receives the result of one {@link com.hhixtech.lib.reconsitution.biz.Biz} request on the main
 * thread: the parsed data, or the server's error code and message. Once cancelled it receives
 * nothing more.
 */
public abstract class ApiObserver<T> {

    private Call<String> call;
    private volatile boolean cancelled;

    protected abstract void onSuccess(T data);

    protected abstract void onError(int errorCode, String errorMsg);

    /** Called by Biz with the call it has started for this observer. */
    public void attach(Call<String> call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }

    /** Stops the running request; neither onSuccess nor onError is called afterwards. */
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Hands parsed data on, unless cancelled. */
    public final void deliverSuccess(T data) {
        if (!cancelled) {
            onSuccess(data);
        }
    }

    /** Hands an error on, unless cancelled. */
    public final void deliverError(int errorCode, String errorMsg) {
        if (!cancelled) {
            onError(errorCode, errorMsg);
        }
    }
}
