package com.hhixtech.lib.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.hhixtech.lib.R;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.reconsitution.gson.GsonUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;

/**
 * The application of the lib: the signed-in user and the token (kept in the preferences
 * "user_info", as Gson of {@link User}, and "user_token", so that they survive a restart), the
 * demo ("virtual") class, the difference to the server clock, the screen size and the server
 * address.
 */
public class BaseApplication extends Application {

    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_TOKEN = "user_token";
    /** Delay before the points toast, so that it follows the screen's own success toast. */
    private static final long POINTS_TOAST_DELAY = 1500;

    private static BaseApplication instance;

    /** Id of the user's demo class, from the server config (fictitious_class_id). */
    public static String virtualClassId;
    /** Whether the notice template may be offered to a teacher with no notice sent yet. */
    public static boolean isShowNoticeTemplate = true;

    /** Which product is running. */
    public enum AppTypeEnum {
        Banban, Jinjing
    }

    /** The screen's size in pixels. */
    public static class ScreenSize {
        public int screenWidth;
        public int screenHeight;
    }

    public ScreenSize screenSize = new ScreenSize();

    private User user;
    private String tokenCode;
    private NewClassEntity virtualClassEntity;
    /** Server clock minus device clock, in milliseconds. */
    private long timeDifference;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize.screenWidth = metrics.widthPixels;
        screenSize.screenHeight = metrics.heightPixels;
    }

    /**
     * The signed-in user, read from the preferences the first time; null when nobody is signed in.
     */
    public User getUser_2() {
        if (user == null) {
            String json = SharedPreferencesUtil.getStringValue(this, KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    user = GsonUtil.getGson().fromJson(json, User.class);
                } catch (RuntimeException e) {
                    user = null;
                }
            }
        }
        return user;
    }

    /** Sets the signed-in user and saves it; null signs the user out. */
    public void setUser(User user) {
        this.user = user;
        SharedPreferencesUtil.saveValue(this, KEY_USER_INFO, user == null ? "" : GsonUtil.getGson().toJson(user));
    }

    /** The token sent with every request, read from the preferences the first time. */
    public String getTokenCode() {
        if (tokenCode == null) {
            tokenCode = SharedPreferencesUtil.getStringValue(this, KEY_USER_TOKEN, "");
        }
        return tokenCode;
    }

    /** Sets and saves the token; "" or null signs out. */
    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode == null ? "" : tokenCode;
        SharedPreferencesUtil.saveValue(this, KEY_USER_TOKEN, this.tokenCode);
    }

    public ScreenSize getScreenSize() {
        return screenSize;
    }

    public AppTypeEnum getAppType() {
        return AppTypeEnum.Banban;
    }

    /** The server's address (string resource base_url), ending with '/'. */
    public String getBaseUrl() {
        String url = getString(R.string.base_url);
        return url.endsWith("/") ? url : url + "/";
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }

    /** The server's clock in milliseconds. */
    public long getServerTime() {
        return System.currentTimeMillis() + timeDifference;
    }

    public NewClassEntity getVirtualClassEntity() {
        return virtualClassEntity;
    }

    public void setVirtualClassEntity(NewClassEntity virtualClassEntity) {
        this.virtualClassEntity = virtualClassEntity;
    }

    /**
     * Tells the user, a moment later, the points an action has earned, e.g. "New album points+5".
     */
    public void postDelayedPointsToast(final int points, final String action) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.this, getString(R.string.lib_net_points_toast, action, points),
                        Toast.LENGTH_SHORT).show();
            }
        }, POINTS_TOAST_DELAY);
    }
}
