package com.renroria.bbteacher.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
        newProcess();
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
        return signIn(phone);
    }

    /** The user signs in on this device, as the login screen leaves it; what the process holds stays. */
    public static User signIn(String phone) {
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
        return opened(from, next);
    }

    /** Opens the started screen only where the app's manifest declares it, as the system does. */
    private static Activity opened(Activity from, Intent next) {
        android.content.pm.ResolveInfo screen = from.getPackageManager().resolveActivity(next, 0);
        if (screen == null) {
            throw new AssertionError("nothing opens " + next);
        }
        try {
            return open(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), next);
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

    /** The privacy terms accepted after sign-in, as the main screen's dialog leaves them. */
    public static void agreedPrivacy() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.saveValue(app, "privacy_key" + BaseApplication.getInstance().getUser_2().user_id, false);
        SharedPreferencesUtil.saveValue(app, "is_check_agree", true);
    }

    /** Taps a tab of the main screen (R.id.layout_home, layout_msg, layout_class, layout_user). */
    public static <T extends Activity> T tab(T main, int tabId) {
        main.findViewById(tabId).performClick();
        settle();
        return main;
    }

    /**
     * The camera of a scan screen reads this text: the lib_zxing stand-in decodes nothing, so its
     * fragment's callback is told as the real scanner would tell it.
     */
    public static void scanned(Activity scanScreen, String text) {
        try {
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) scanScreen)
                    .getSupportFragmentManager().getFragments()) {
                if (f instanceof com.uuzuche.lib_zxing.activity.CaptureFragment) {
                    java.lang.reflect.Field field = f.getClass().getDeclaredField("analyzeCallback");
                    field.setAccessible(true);
                    ((com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback) field.get(f)).onAnalyzeSuccess(null, text);
                    settle();
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no scanner on " + scanScreen);
    }

    /** The screen that finished hands its result back to the screen that opened it for one. */
    public static void returnTo(Activity parent, Activity finished) {
        shadowOf(parent).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle();
    }

    /** The first view of this type in the screen (or view), depth first. */
    public static <T extends android.view.View> T find(Object screenOrView, Class<T> type) {
        android.view.View root = screenOrView instanceof Activity
                ? ((Activity) screenOrView).getWindow().getDecorView() : (android.view.View) screenOrView;
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs a user in on "another device" and returns the token. */
    public static String tokenOf(String phone) {
        return JSON.parseObject(post("v1/api/user/login", "mobile=" + phone + "&password=" + PASSWORD, null))
                .getJSONObject("data").getString("token");
    }

    /** A colleague (or the teacher) publishes to a class from another device; returns the ann_id. */
    public static String publish(String token, int type, String title, String classId, String more) {
        String object = java.util.Base64.getEncoder().encodeToString((classId + ":c:1:1:1").getBytes(StandardCharsets.UTF_8));
        JSONObject reply = JSON.parseObject(post("v1/api/notify/new", "type=" + type + "&title=" + enc(title)
                + "&content=" + enc(title) + "&object=" + enc(object) + more, token));
        if (reply.getIntValue("code") != 0) {
            throw new AssertionError("publish refused: " + reply);
        }
        return reply.getJSONObject("data").getString("ann_id");
    }

    /** The main screen of the signed-in teacher, the privacy terms already accepted. */
    public static com.renroria.bbteacher.ui.activitys.MainActivity atMain() {
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtil.saveValue(app, "is_check_agree", true);
        return open(com.renroria.bbteacher.ui.activitys.MainActivity.class);
    }

    /** The row view at an adapter position, scrolled to and laid out, to tap. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        int height = list.getHeight() > 0
                ? android.view.View.MeasureSpec.makeMeasureSpec(list.getHeight(), android.view.View.MeasureSpec.EXACTLY)
                : android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY), height);
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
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

    /** The main screen as a signed-in teacher finds it, past the privacy terms, on a tab. */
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

    /** Calls the stand-in as the signed-in teacher (from another device), returning the reply's data. */
    public static String api(String path, String form) {
        JSONObject reply = JSON.parseObject(post(path, form, BaseApplication.getInstance().getTokenCode()));
        if (reply.getIntValue("code") != 0) {
            throw new AssertionError(path + " refused: " + reply);
        }
        return reply.getString("data");
    }

    /** Taps the title bar's "more" (icon, text or confirm button) of the lib title shown on the screen. */
    public static void clickMore(Activity activity) {
        View more = shown(activity.getWindow().getDecorView(), com.hhixtech.lib.R.id.lib_base_title_more_icon);
        if (more == null) {
            more = shown(activity.getWindow().getDecorView(), com.hhixtech.lib.R.id.lib_base_title_more_text);
        }
        if (more == null) {
            more = shown(activity.getWindow().getDecorView(), com.hhixtech.lib.R.id.lib_base_title_more_confirm);
        }
        more.performClick();
        settle();
    }

    /** The first view with this id that is shown (itself and its parents visible). */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = shown(g.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    public static void result(Activity parent, Activity child) {
        org.robolectric.shadows.ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        settle();
    }

    /** The row views a list shows now, laid out. */
    public static java.util.List<View> rows(android.support.v7.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        java.util.List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /**
     * The lib picker the screen opened returns these files (photos, or videos when they end in
     * .mp4), as it does after "完成"; each file is written first.
     */
    public static void pick(Activity screen, String... names) {
        java.util.ArrayList<com.hhixtech.lib.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
        for (String name : names) {
            File file = new File(screen.getCacheDir(), name);
            boolean video = name.endsWith(".mp4");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                if (video) {
                    out.write(new byte[2048]);
                } else {
                    android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            com.hhixtech.lib.imagepicker.bean.ImageItem item = new com.hhixtech.lib.imagepicker.bean.ImageItem();
            item.id = file.getPath();
            item.name = name;
            item.path = file.getPath();
            item.extendName = video ? "mp4" : "png";
            item.mimeType = video ? "video/mp4" : "image/png";
            item.size = file.length();
            item.duration = video ? 3000 : 0;
            item.searchTypeEnum = video ? com.hhixtech.lib.imagepicker.SearchTypeEnum.VIDEO
                    : com.hhixtech.lib.imagepicker.SearchTypeEnum.IMAGE;
            items.add(item);
        }
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(asked, 1004, new Intent()
                .putParcelableArrayListExtra("extra_result_items", items).putExtra("isOri", false));
        settle();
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

    /** The view with this id in a dialog that is showing (the latest such dialog first). */
    public static View inDialog(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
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

    /**
     * What lives in the app's process starts empty, as in a new process: the IM stand-in's
     * conversations and the EventBus registrations of screens from an earlier test.
     */
    private static void newProcess() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Constructor<online.bugfly.kim.store.ImStore> make =
                    online.bugfly.kim.store.ImStore.class.getDeclaredConstructor();
            make.setAccessible(true);
            online.bugfly.kim.store.ImStore fresh = make.newInstance();
            for (java.lang.reflect.Field f : online.bugfly.kim.store.ImStore.class.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(online.bugfly.kim.store.ImStore.getInstance(), f.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Like follow, also for a screen started by an implicit intent the manifest resolves. */
    public static Activity followAny(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : opened(from, next);
    }
}
