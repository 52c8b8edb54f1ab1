/*
 * Tests HttpApiUtils and Biz end to end against StandInServer running in the same JVM. Each
 * ResultCallBack writes into a Result. send, waitFor and pump repeatedly idle the Robolectric main
 * looper with 10 ms sleeps until a reply arrives or a 10 s limit passes. setUp clears the token,
 * so every request is anonymous until a test signs in. The tests cover success and failure replies
 * on the main thread, an endpoint that needs the token, and cancelling through Call.cancel and
 * through a screen's lifecycle.
 */
package com.hhixtech.lib.httpapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;

/**
 * The reply envelope, the token and cancelling, against the stand-in server in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpApiUtilsTest {

    /** What a callback received: data or an error, and whether it ran on the main thread. */
    private static class Result {
        /**
         * Stays null until one of the callbacks runs, and send treats it as the sign that a reply
         * arrived. Both the success and the failure path fill it in.
         */
        String url;
        String data;
        int code;
        String message;
        boolean onMainThread;
    }

    @Before
    public void setUp() {
        StandInServer.start();
        // An empty token means no signed-in user. The anonymous request in
        // theTokenSignsTheRequestsIn depends on this.
        BaseApplication.getInstance().setTokenCode("");
    }

    @Test
    public void successHandsOnTheDataOnTheMainThread() {
        // Arguments are evaluated left to right, so holder() has already stored the new Result in
        // the field before the second argument reads that field.
        Result r = send(HttpApiUtils.post("v1/api/user/login", login("123456"), callback(holder())), holder);
        // The server's message is the assertion text, so an unexpected failure shows why it
        // happened.
        assertEquals(r.message, ApiClient.CODE_SUCCESS, r.code);
        assertEquals("v1/api/user/login", r.url);
        assertTrue(r.onMainThread);
        JSONObject user = JSON.parseObject(r.data);
        assertEquals("1", user.getString("user_id"));
        assertEquals("13800000000", user.getString("mobile"));
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void failureCarriesTheServerCodeAndMessage() {
        // A wrong password arrives through onFailure, which never writes data, so data stays null.
        Result r = send(HttpApiUtils.post("v1/api/user/login", login("wrong"), callback(holder())), holder);
        assertNull(r.data);
        assertEquals(ApiException.WRONG_PASSWORD, r.code);
        assertEquals("手机号或密码错误", r.message);
        assertTrue(r.onMainThread);
    }

    @Test
    public void theTokenSignsTheRequestsIn() {
        // without a token the server does not know the user
        Result anonymous = send(HttpApiUtils.get("v2/bb/account/classes", callback(holder())), holder);
        assertEquals(ApiException.NOT_SIGNED_IN, anonymous.code);

        Result signIn = send(HttpApiUtils.post("v1/api/user/login", login("123456"), callback(holder())), holder);
        // The token from the login reply is stored globally, and every later request in this test
        // carries it.
        BaseApplication.getInstance().setTokenCode(JSON.parseObject(signIn.data).getString("token"));

        final AtomicReference<List<NewClassEntity>> classes = new AtomicReference<>();
        // The TypeToken type lets Biz convert the reply into a list of NewClassEntity. Any error
        // fails the test when the looper runs the callback.
        Biz.get("v2/bb/account/classes", new ApiObserver<List<NewClassEntity>>() {
            @Override
            protected void onSuccess(List<NewClassEntity> data) {
                classes.set(data);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        }, new TypeToken<List<NewClassEntity>>() {}.getType());
        waitFor(classes);
        boolean found = false;
        for (NewClassEntity c : classes.get()) {
            // The |= keeps found true once class 101 with status 1 has been seen, whatever comes
            // after it.
            found |= "101".equals(c.class_id) && c.user_class_status == 1;
        }
        assertTrue(found);

        // a path with a leading '/' reaches the same server
        Result count = send(HttpApiUtils.get("/v2/classes/101/count", callback(holder())), holder);
        assertEquals(ApiClient.CODE_SUCCESS, count.code);
        assertNotNull(JSON.parseObject(count.data).getInteger("apply_count"));
    }

    @Test
    public void aCancelledCallReportsNothing() {
        Result r = holder();
        Call<String> call = HttpApiUtils.get("v1/api/common/time", callback(r));
        // The call is cancelled at once, and pump then gives it a full second. If either callback
        // had run, data or message would have been set.
        call.cancel();
        pump(1000);
        assertNull(r.data);
        assertNull(r.message);

        // a presenter registered with a screen's lifecycle drops its request when the screen goes
        final AtomicReference<String> heard = new AtomicReference<>();
        // The one-slot array lets the anonymous owner return a registry that can only be built
        // after the owner itself exists.
        final LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner screen = new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return lifecycle[0];
            }
        };
        lifecycle[0] = new LifecycleRegistry(screen);
        // The lifecycle is created before the presenter is added and load() is called, and
        // destroyed afterwards, so the request is in flight when ON_DESTROY arrives.
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        TimePresenter presenter = new TimePresenter(heard);
        lifecycle[0].addObserver(presenter);
        presenter.load();
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertTrue(presenter.isCancelRequest());
        pump(1000);
        // heard stays null only if neither onSuccess nor onError reached the presenter's observer
        // after the destroy.
        assertNull(heard.get());
    }

    /** Asks the server time through Biz, as the app's presenters do. */
    static class TimePresenter extends BasePresenter<String> {
        private final AtomicReference<String> heard;

        TimePresenter(AtomicReference<String> heard) {
            this.heard = heard;
        }

        void load() {
            apiObserver = new ApiObserver<String>() {
                @Override
                protected void onSuccess(String data) {
                    heard.set("success " + data);
                }

                @Override
                protected void onError(int errorCode, String errorMsg) {
                    heard.set("error " + errorCode);
                }
            };
            Biz.get("v1/api/common/time", apiObserver, String.class);
        }
    }

    // ---- helpers

    private Result holder;

    /**
     * Replaces the field on every call, so the field always points at the newest Result.
     */
    private Result holder() {
        holder = new Result();
        return holder;
    }

    private static Map<String, String> login(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000000");
        params.put("password", password);
        return params;
    }

    /**
     * On success, message is cleared and code is set to CODE_SUCCESS. On failure, data is left
     * alone. Both paths record whether they ran on the main looper.
     */
    private static ResultCallBack callback(final Result r) {
        return new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                r.url = url;
                r.data = data;
                r.code = ApiClient.CODE_SUCCESS;
                r.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                r.message = null;
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // The failure path takes the URL from proxyInfo, so send also stops waiting for
                // failed requests.
                r.url = proxyInfo.url;
                r.code = statusCode;
                r.message = errorMsg;
                r.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        };
    }

    /** Runs the main looper until the callback has run. */
    private static Result send(Call<String> call, Result r) {
        // Keeps idling until the callback fills r.url, or 10 s pass and the test fails with "no
        // reply".
        long end = System.currentTimeMillis() + 10000;
        while (r.url == null && System.currentTimeMillis() < end) {
            step();
        }
        assertNotNull("no reply", r.url);
        return r;
    }

    /**
     * Same loop as send, but the signal is any value appearing in the reference.
     */
    private static void waitFor(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            step();
        }
        assertNotNull("no reply", ref.get());
    }

    /**
     * Always runs for the full time. It is used where the expected result is that nothing arrives,
     * so there is no signal to stop early.
     */
    private static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        // Runs the main-looper tasks where replies are delivered. The sleep that follows gives the
        // request threads time to answer, and an interrupt is passed back on through the thread's
        // flag.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
