package com.hhixtech.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseApplication;

/**
 * Toasts on the application context. They may be asked for from any thread; they are always shown
 * on the main thread. An empty message shows nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A plain short toast at the default position.
     */
    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int msgResId) {
        show(BaseApplication.getInstance().getString(msgResId));
    }

    /**
     * The text of a string resource in the middle of the screen, without an icon.
     */
    public static void showIconCenter(int msgResId) {
        showIconCenter(0, BaseApplication.getInstance().getString(msgResId));
    }

    /**
     * An icon (success / fail) above the message, in the middle of the screen.
     *
     * @param iconResId drawable shown above the text; 0 shows none
     */
    public static void showIconCenter(final int iconResId, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                BaseApplication app = BaseApplication.getInstance();
                Toast toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                View view = View.inflate(app, R.layout.lib_toast_icon_center, null);
                ImageView icon = view.findViewById(R.id.lib_toast_icon);
                if (iconResId != 0) {
                    icon.setImageResource(iconResId);
                } else {
                    icon.setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.lib_toast_text)).setText(msg);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
