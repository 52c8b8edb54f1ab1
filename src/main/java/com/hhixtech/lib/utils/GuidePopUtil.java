package com.hhixtech.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseApplication;

/**
 * One-off guide pop-ups that point at a control, the flags that remember which were shown, and the
 * small "Not interested" pop-up of feed ads.
 */
public class GuidePopUtil {

    /**
     * Where the pop-up lines up with the control it points at.
     */
    public enum PopAlign {
        /** left edges together */
        LEFT,
        /** centred over / under the control */
        CENTER,
        /** right edges together */
        RIGHT
    }

    private static final String KEY_INDEX_CREATOR = "guide_pop_index_creator";
    private static final String KEY_PUBLISH_LIST = "guide_pop_publish_list";
    private static final String KEY_INSTALL_VERSION = "guide_install_version";

    /** Whether the hint at the publish button of the main screen was shown. */
    public static boolean isIndexCreatorPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), KEY_INDEX_CREATOR, false);
    }

    public static void indexCreatorPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), KEY_INDEX_CREATOR, true);
    }

    /** Whether the hint at "my publications" of the user page was shown. */
    public static boolean isPublishListPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), KEY_PUBLISH_LIST, false);
    }

    public static void publishListPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), KEY_PUBLISH_LIST, true);
    }

    /**
     * Records the version the app was first installed on (called on the first start).
     */
    public static void installOnCurrentVersion() {
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtil.saveValue(app, KEY_INSTALL_VERSION, AppUtil.getVersionName(app));
    }

    /**
     * Shows a guide message next to a control; a tap on it, or anywhere outside, closes it.
     *
     * @param showAbove above the control when true, under it otherwise
     * @param xOff      moves the pop-up right (pixels)
     * @param yOff      moves the pop-up down (pixels)
     */
    public static void showMsgPop(Activity activity, View anchor, boolean showAbove, PopAlign align, int xOff,
                                  int yOff, String msg, PopupWindow.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = View.inflate(activity, R.layout.lib_utils_guide_pop, null);
        ((TextView) content.findViewById(R.id.lib_utils_pop_text)).setText(msg);
        final PopupWindow popupWindow = createPop(content, false, dismissListener);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        showAt(popupWindow, content, anchor, showAbove, align, xOff, yOff);
    }

    /**
     * Shows "Not interested" next to a feed ad's tag. Tapping it closes the pop-up and tells the
     * listener; tapping outside only closes it.
     */
    public static void showHidePopWindow(Context context, View anchor, boolean showAbove, PopAlign align, int xOff,
                                         int yOff, PopupWindow.OnDismissListener dismissListener,
                                         final View.OnClickListener clickListener) {
        if (context == null || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = View.inflate(context, R.layout.lib_utils_hide_pop, null);
        final PopupWindow popupWindow = createPop(content, true, dismissListener);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        showAt(popupWindow, content, anchor, showAbove, align, xOff, yOff);
    }

    private static PopupWindow createPop(View content, boolean focusable, PopupWindow.OnDismissListener dismissListener) {
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // A background lets touches outside close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);
        return popupWindow;
    }

    /**
     * Places the pop-up over or under the anchor, lined up as asked, then moved by the offsets.
     */
    private static void showAt(PopupWindow popupWindow, View content, View anchor, boolean showAbove, PopAlign align,
                               int xOff, int yOff) {
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popWidth = content.getMeasuredWidth();
        int popHeight = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x;
        if (align == PopAlign.LEFT) {
            x = location[0];
        } else if (align == PopAlign.RIGHT) {
            x = location[0] + anchor.getWidth() - popWidth;
        } else {
            x = location[0] + (anchor.getWidth() - popWidth) / 2;
        }
        int y = showAbove ? location[1] - popHeight : location[1] + anchor.getHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x + xOff, y + yOff);
    }
}
