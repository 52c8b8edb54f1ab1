package com.hhixtech.lib.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain Dialog with a custom theme; the caller sets its content and position.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
