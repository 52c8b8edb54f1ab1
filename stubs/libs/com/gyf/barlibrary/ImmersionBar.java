// Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary.ImmersionBar), which no registry serves: styles an
// activity's status bar (colour, see-through, dark icons, whether the content keeps clear of it) on the
// platform's own window flags.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity mActivity;
    private final BarParams mBarParams = new BarParams();

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public BarParams getBarParams() {
        return mBarParams;
    }

    /** Whether the content keeps clear of the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mBarParams.fits = fits;
        return this;
    }

    /** A see-through status bar with the content behind it. */
    public ImmersionBar transparentStatusBar() {
        mBarParams.transparentStatusBar = true;
        mBarParams.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /**
     * Dark status-bar icons (API 23+); where they can't be had, the bar is darkened by statusAlpha so light
     * icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mBarParams.darkFont = isDarkFont;
        mBarParams.statusBarAlpha = statusAlpha;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (mBarParams.transparentStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        int color = mBarParams.statusBarColor != null ? mBarParams.statusBarColor : window.getStatusBarColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mBarParams.darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (mBarParams.darkFont && mBarParams.statusBarAlpha > 0) {
            color = blendWithBlack(color, mBarParams.statusBarAlpha);
        }
        window.setStatusBarColor(color);
        decor.setSystemUiVisibility(flags);
        if (mBarParams.fits != null) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
            if (root != null) {
                root.setFitsSystemWindows(mBarParams.fits);
                root.requestApplyInsets();
            }
        }
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1 - Math.min(1f, Math.max(0f, alpha));
        int a = Color.alpha(color) + (int) ((255 - Color.alpha(color)) * alpha);
        return Color.argb(a, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    /** The status bar's height in px, from the framework's status_bar_height dimen (0 if there is none). */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
