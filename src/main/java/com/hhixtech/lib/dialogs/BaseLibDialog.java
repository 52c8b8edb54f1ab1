package com.hhixtech.lib.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Common ground of the lib's fragment dialogs: no title bar, a transparent window so the
 * layout's own rounded background shows, centred or at the bottom at full width.
 * The dialogs are created and shown by DialogUtils with the caller's TAG.
 */
abstract class BaseLibDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (showFromBottom()) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        }
    }

    /** Bottom sheets override this. */
    boolean showFromBottom() {
        return false;
    }

    /** Shows the text, or hides the view when there is none; a colour of 0 keeps the layout's. */
    static void bindText(TextView view, CharSequence text, int color) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    /** Like bindText but a button keeps the layout's text when none is given. */
    static void bindButton(TextView view, CharSequence text, int color) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
    }
}
