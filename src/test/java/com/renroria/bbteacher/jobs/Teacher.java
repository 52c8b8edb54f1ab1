package com.renroria.bbteacher.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.renroria.bbteacher.AppStart;
import com.renroria.bbteacher.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * What the job tests share: a fresh stand-in server, a teacher past the first-start steps
 * (declaration accepted, permissions granted) and signed in as the login screen leaves it, and
 * screens opened and followed as the system would.
 */
public final class Teacher {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private Teacher() {
    }

    /** A fresh server state, the first-start steps done, nobody signed in. */
    public static Application freshStart() {
        StandInServer.stop();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPreferencesUtil.saveValue(app, app.getPackageName(), true);
        SharedPreferencesUtil.saveValue(app, "permissionCount", 3);
        SharedPreferencesUtil.saveValue(app, "is_first_app", false);
        return app;
    }

    /** freshStart, then the seeded teacher signed in: the user and token kept as sign-in keeps them. */
    public static User signedIn() {
        return signedIn(PHONE);
    }

    public static User signedIn(String phone) {
        freshStart();
        JSONObject reply = JSON.parseObject(post("v1/api/user/login", "mobile=" + phone + "&password=" + PASSWORD, null));
        if (reply.getIntValue("code") != 0) {
            throw new AssertionError("sign-in refused: " + reply);
        }
        User user = JSON.parseObject(reply.getString("data"), User.class);
        BaseApplication app = BaseApplication.getInstance();
        app.setUser(user);
        app.setTokenCode(user.token);
        SharedPreferencesUtil.saveValue(app, "user_phone_numb", user.mobile);
        return user;
    }

    /** Calls the stand-in directly (as another device would), returning the reply body. */
    public static String post(String path, String form, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen with the intent's extras, lets its requests come back. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** The next screen the activity started, opened as the system would (null if none). */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets posted and delayed work and the server's replies run, as time passes on a device. */
    public static void settle() {
        try {
            AppStart.settle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds or ten seconds have passed. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Saves the screen (and dialogs on it) to target/jobs/NAME.png, to look at. */
    public static void screenshot(Activity activity, String name) {
        try {
            AppStart.save(activity, new File("target/jobs/" + name + ".png"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The n-th shown list (RecyclerView) under the view, in tree order. */
    public static android.support.v7.widget.RecyclerView list(android.view.View root, int n) {
        java.util.List<android.support.v7.widget.RecyclerView> found = new java.util.ArrayList<>();
        collectLists(root, found);
        return found.get(n);
    }

    private static void collectLists(android.view.View v, java.util.List<android.support.v7.widget.RecyclerView> found) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (v instanceof android.support.v7.widget.RecyclerView) {
            found.add((android.support.v7.widget.RecyclerView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectLists(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** The row at the adapter position, scrolled to and laid out, to tap. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1), android.view.View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** Takes a screen that finished itself through the rest of its life, as the system would. */
    public static void closed(Activity activity) {
        if (!activity.isFinishing()) {
            throw new AssertionError(activity + " did not finish");
        }
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnDestroy(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GETs from the stand-in directly (as another device would), returning the reply body. */
    public static String get(String pathAndQuery, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + pathAndQuery).openConnection();
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a colleague in on another device: the token. */
    public static String tokenOf(String phone) {
        return JSON.parseObject(post("v1/api/user/login", "mobile=" + phone + "&password=" + PASSWORD, null))
                .getJSONObject("data").getString("token");
    }

    /** Like follow, also for a screen started by an implicit intent the manifest resolves. */
    public static Activity followAny(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        if (next.getComponent() == null) {
            android.content.pm.ResolveInfo screen = from.getPackageManager().resolveActivity(next, 0);
            if (screen == null) {
                throw new AssertionError("nothing opens " + next);
            }
            next.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
