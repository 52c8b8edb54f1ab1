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

    /** The main screen as a signed-in teacher finds it, past the privacy terms (job 4), on a tab. */
    public static com.renroria.bbteacher.ui.activitys.MainActivity main(int tab) {
        User user = BaseApplication.getInstance().getUser_2();
        SharedPreferencesUtil.saveValue(RuntimeEnvironment.getApplication(), "privacy_key" + user.user_id, false);
        com.renroria.bbteacher.ui.activitys.MainActivity main = open(com.renroria.bbteacher.ui.activitys.MainActivity.class);
        main.onTabSelected(tab);
        settle();
        return main;
    }

    /** The content of the popup window shown last (menus and pickers), if it is still showing. */
    public static android.view.View popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** Row N of a list, laid out as it is on screen. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int n) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(list.getWidth() > 0 ? list.getWidth() : 360, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Taps row N of a list (or the view with this id in it), then lets the reply come back. */
    public static void tapRow(android.support.v7.widget.RecyclerView list, int n, int... id) {
        android.view.View row = row(list, n);
        (id.length > 0 ? row.findViewById(id[0]) : row).performClick();
        settle();
    }

    /** The first view under root showing exactly this text (null if none). */
    public static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this kind under root (null if none). */
    public static <V extends android.view.View> V first(android.view.View root, Class<V> kind) {
        if (kind.isInstance(root)) {
            return kind.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = first(g.getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home of my class in row N of the [Classes] tab, opened by tapping the row. */
    public static com.renroria.bbteacher.ui.activitys.classinfo.HomeClassInfoActivity classHome(int n) {
        android.app.Activity main = main(2);
        android.view.View tab = ((com.renroria.bbteacher.ui.activitys.MainActivity) main).getSupportFragmentManager().findFragmentByTag("2").getView();
        tapRow(tab.findViewById(com.renroria.bbteacher.R.id.rv_list), n, com.renroria.bbteacher.R.id.root_view);
        return (com.renroria.bbteacher.ui.activitys.classinfo.HomeClassInfoActivity) follow(main);
    }

    /** The row of a list showing this text (laid out as on screen), or null. */
    public static android.view.View rowWith(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = row(list, i);
            if (withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** Taps the text as a finger would: the nearest view holding it that listens for taps. */
    public static void tapText(android.view.View root, String text) {
        android.view.View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        settle();
    }
}
