/*
 * Listens for connectivity-change broadcasts, checks whether a network is available, and posts a
 * NetEvent on the default EventBus. The event carries 1 for connected or 2 for disconnected. The
 * status lives in a static field, so it is shared by every instance of the receiver.
 */
package com.renroria.bbteacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.HhixLog;
import com.renroria.bbteacher.entity.NetEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkBroadcastReceiver";
    private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private static int iNetworkStatus=0;

    private static int iWifiStatus=0;

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (ACTION.equals(intent.getAction())){
            HhixLog.e(TAG,"网络状态改变");
            boolean isConnect=AppUtil.isNetWork(context);
            // These branches only avoid rewriting an unchanged value. An event is posted on every
            // matching broadcast, even when the status is the same as before.
            if (isConnect&&iNetworkStatus != 1){
                iNetworkStatus = 1;
            }else if(!isConnect&&iNetworkStatus != 2){
                iNetworkStatus = 2;
            }
            EventBus.getDefault().post(new NetEvent(iNetworkStatus));
        }

    }
}
