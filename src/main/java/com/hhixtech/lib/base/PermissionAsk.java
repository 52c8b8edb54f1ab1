package com.hhixtech.lib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.hhixtech.lib.R;

/**
 * The permission request shared by BaseActivity and BaseFragment: when a permission is missing the
 * screen's reason is shown first (unless the screen turns that off); OK asks the system, Cancel
 * counts as denied.
 */
final class PermissionAsk {

    /** Request code of BaseActivity / BaseFragment permission requests (fits a fragment's 16 bits). */
    static final int REQUEST_CODE = 0x2a1;

    private PermissionAsk() {
    }

    static boolean allGranted(Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows why the permission is needed. themeResId 0 uses the activity's dialog theme.
     */
    static void showRationale(Activity activity, int themeResId, String rationale,
                              final Runnable onOk, final Runnable onCancel) {
        AlertDialog.Builder builder = themeResId != 0
                ? new AlertDialog.Builder(activity, themeResId) : new AlertDialog.Builder(activity);
        builder.setTitle(R.string.lib_base_permission_title)
                .setMessage(TextUtils.isEmpty(rationale) ? "" : rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.lib_base_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.run();
                    }
                })
                .setNegativeButton(R.string.lib_base_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel.run();
                    }
                })
                .show();
    }
}
