package com.renroria.bbteacher;

import android.app.Application;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.SharedPreferencesUtil;

/**
 * 用户同意声明之后才做的初始化，由启动页调用（每次启动一次）。
 * <p>
 * 只做进程内的事：IM 的会话和消息都在本进程里，不用另外初始化；统计只记在本机，也无需启动；
 * 崩溃上报会把数据发到外部服务器，所以不启动。
 */
public class OtherInit {

    public static void init(Application application) {
        if (!(application instanceof BaseApplication)) {
            return;
        }
        BaseApplication app = (BaseApplication) application;
        // 上次启动时算好的服务器时间差（启动页保存在 time_difference），
        // 本次的服务器时间回来之前先用它
        app.setTimeDifference(SharedPreferencesUtil.getLongValue(app, "time_difference", 0L));
    }
}
