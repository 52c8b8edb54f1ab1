// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.utils.ThreadUtils), which no registry
// serves: runs a task on the main thread.
package com.growingio.android.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private static Handler sMainHandler;

    private ThreadUtils() {
    }

    /** Runs the task now if on the main thread, else posts it to the main Looper. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
