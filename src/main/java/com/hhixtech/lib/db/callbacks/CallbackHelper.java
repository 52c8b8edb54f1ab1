package com.hhixtech.lib.db.callbacks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered listeners of one kind and hands a result to each of them. Results come from
 * the database thread; listeners are screens, so they are always called on the main thread.
 */
public class CallbackHelper<T> {
    private final List<T> callbacks = new CopyOnWriteArrayList<T>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Adds a listener; one already held is not added twice.
     */
    public void register(T callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(T callback) {
        callbacks.remove(callback);
    }

    /**
     * Calls caller once for every listener registered at the time of the call, on the main thread.
     */
    public void broadcast(final Caller<T> caller) {
        final List<T> targets = new ArrayList<T>(callbacks);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callAll(targets, caller);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callAll(targets, caller);
                }
            });
        }
    }

    private void callAll(List<T> targets, Caller<T> caller) {
        for (T callback : targets) {
            caller.call(callback);
        }
    }

    /**
     * What to do with each listener.
     */
    public interface Caller<T> {
        void call(T callback);
    }
}
