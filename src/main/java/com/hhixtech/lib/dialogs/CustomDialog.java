package com.hhixtech.lib.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * 用自定义主题的普通 Dialog；内容、位置由调用方设置。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
