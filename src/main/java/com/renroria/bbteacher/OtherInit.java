package com.renroria.bbteacher;

import android.app.Application;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.SharedPreferencesUtil;

/**
 * Initialization done only after the user accepts the statement, called by the launch screen (once
 * per launch).
 * <p>
 * It only does in-process work: the IM conversations and messages all live in this process and need
 * no separate setup; statistics are only kept on the device and need no start either; crash
 * reporting would send data to an outside server, so it is not started.
 */
public class OtherInit {

    public static void init(Application application) {
        if (!(application instanceof BaseApplication)) {
            return;
        }
        BaseApplication app = (BaseApplication) application;
        // Server time offset worked out at the last launch (the launch screen saves it in
        // time_difference), used until this launch's server time comes back
        app.setTimeDifference(SharedPreferencesUtil.getLongValue(app, "time_difference", 0L));
    }
}
