/*
 * Logs the current user out and sends the app back to the password login screen. Logout always
 * starts by telling the IM user service and recording a "login_out" event. It then stops early if
 * no stored user info or token remains and the login screen already tops the running task.
 * Otherwise it clears notifications and stored session values, then starts the login screen in a
 * fresh task. Last, it posts "finish_page" on the default EventBus.
 */
package com.renroria.bbteacher.im.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.IMApplication;
import com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity;

import java.util.List;

import online.bugfly.kim.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;

public class LogoutUtils {
    /**
     * showDialog is forwarded to the login screen as the "force_offline" extra.
     */
    public void logout(boolean showDialog) {
        // The IM logout and the tracking event run before the early-return check, so they happen
        // on every call, including repeated ones.
        ServiceManager.getInstance().imUserService.logout();
        BehaviourUtils.track("login_out");
        String userInfo = SharedPreferencesUtil.getStringValue(IMApplication.getInstance(), "user_info", "");
        String userToken = SharedPreferencesUtil.getStringValue(IMApplication.getInstance(), "user_token", "");
        // Already logged out and the login page is on top: nothing to do
        if (TextUtils.isEmpty(userInfo)
                && TextUtils.isEmpty(userToken)
                && isTopLoginPwdActivity(IMApplication.getInstance())) {
            return;
        }
        // The app is brought to the front before the login activity is launched.
        AppUtil.setTopApp(IMApplication.getInstance());
        // Every notification this app has posted is cancelled, so none stay after logout. The null
        // check covers a missing system service.
        NotificationManager mNotificationManager = (NotificationManager) IMApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        // The four preference keys are blanked rather than removed. The early-return check later
        // treats an empty "user_info" or "user_token" as already logged out.
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "user_info", "");
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "class_id", "");
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "user_token", "");
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "locationflag", "");
        IMApplication.getInstance().setTokenCode("");
        Intent intent = new Intent(IMApplication.getInstance(), LoginPwdActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task before the login screen starts.
        // Starting from the application context also needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("force_offline", showDialog);
        IMApplication.getInstance().startActivity(intent);
        // Posted after startActivity. Subscribers listening for "finish_page" can close their own
        // screens.
        EventBus.getDefault().post("finish_page");
    }

    /**
     * Returns true only if the top activity of the most recent running task is LoginPwdActivity. A
     * missing service, an empty task list or a null component all give false.
     */
    private boolean isTopLoginPwdActivity(Context context) {
        boolean isTopLoginPwdActivity = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Asks for at most one task, the most recent one.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
            if (infos != null && !infos.isEmpty()) {
                ComponentName cn = infos.get(0).topActivity;
                if (cn != null && cn.getClassName() != null) {
                    if (LoginPwdActivity.class.getName().equals(cn.getClassName())) {
                        isTopLoginPwdActivity = true;
                    }
                }
            }
        }
        return isTopLoginPwdActivity;
    }
}
