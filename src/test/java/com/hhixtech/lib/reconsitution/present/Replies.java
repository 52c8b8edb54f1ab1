package com.hhixtech.lib.reconsitution.present;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hhixtech.lib.reconsitution.observer.ApiObserver;

import java.util.concurrent.atomic.AtomicReference;

/**
 * What the presenter tests share: waiting on the main looper for a reply from the stand-in.
 */
final class Replies {

    interface Request {
        void send(ApiObserver<String> observer);
    }

    private Replies() {
    }

    /** Sends a request and returns its data; an error fails the test. */
    static String call(Request request) {
        AtomicReference<String> data = new AtomicReference<>();
        request.send(new ApiObserver<String>() {
            @Override
            protected void onSuccess(String d) {
                data.set(d);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        waitFor(data);
        return data.get();
    }

    /** Runs the main looper until the reply has come. */
    static void waitFor(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no reply", ref.get());
    }
}
