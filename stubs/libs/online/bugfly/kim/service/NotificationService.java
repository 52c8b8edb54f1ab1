// Stand-in for the IM SDK online.bugfly.kim (the service behind ServiceManager.notificationService),
// whose messaging service can't be had: do-not-disturb, and the system notification of a new
// message from someone else; a click on it goes to the app's ImNotificationClickCallback first.
package online.bugfly.kim.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hhixtech.lib.base.BaseApplication;

import online.bugfly.kim.R;
import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.callback.ImNotificationClickCallback;
import online.bugfly.kim.config.ImConfigHolder;

public class NotificationService {

    private static final String CHANNEL_ID = "kim_message";
    private static final String ACTION_CLICK = "online.bugfly.kim.NOTIFICATION_CLICK";

    private boolean noDisturbing;
    private boolean receiverRegistered;

    NotificationService() {
    }

    public void isInNotDisturbMode(IOperateCallback<Boolean> callback) {
        callback.onStart();
        callback.onSuccess(noDisturbing);
    }

    /**
     * Turns do-not-disturb on: new messages show no notification.
     */
    public void setNoDisturbing(IOperateCallback<String> callback) {
        callback.onStart();
        noDisturbing = true;
        callback.onSuccess(null);
    }

    public void removeNoDisturbing(IOperateCallback<String> callback) {
        callback.onStart();
        noDisturbing = false;
        callback.onSuccess(null);
    }

    private static int notificationId(int type, String targetId) {
        return (type + ":" + targetId).hashCode();
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows a new message from someone else, one notification per conversation, unless
     * do-not-disturb is on or the conversation is muted.
     */
    public void showMessage(ConversationBean conversation, String title, MessageBean message) {
        Context context = BaseApplication.getInstance();
        if (context == null || noDisturbing || conversation.isNotDisturb()) {
            return;
        }
        NotificationManager manager = manager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.kim_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        registerReceiver(context);
        Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra("targetId", conversation.getTargetId())
                .putExtra("type", conversation.getType())
                .putExtra("title", title)
                .putExtra("pushData", message.getExtraData());
        int id = notificationId(conversation.getType(), conversation.getTargetId());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.getSummary())
                .setWhen(message.getSentTime())
                .setNumber(conversation.getUnreadCount())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, flags));
        manager.notify(id, builder.build());
    }

    /**
     * Takes away a conversation's notification (its chat was read or it was deleted).
     */
    public void cancel(int type, String targetId) {
        Context context = BaseApplication.getInstance();
        if (context != null) {
            manager(context).cancel(notificationId(type, targetId));
        }
    }

    public void cancelAll() {
        Context context = BaseApplication.getInstance();
        if (context != null) {
            manager(context).cancelAll();
        }
    }

    private synchronized void registerReceiver(Context context) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNotificationClick(context, intent);
            }
        }, new IntentFilter(ACTION_CLICK));
    }

    /**
     * The app's callback comes first; when it leaves the click, the conversation's chat opens (the
     * system conversations have no chat).
     */
    private void onNotificationClick(Context context, Intent intent) {
        String targetId = intent.getStringExtra("targetId");
        int type = intent.getIntExtra("type", 0);
        ImNotificationClickCallback callback = ImConfigHolder.getInstance().getImNotificationClickCallback();
        if (callback != null && callback.onNotificationClick(targetId, intent.getStringExtra("pushData"))) {
            return;
        }
        if (type == ConversationBean.TYPE_PRIVATE || type == ConversationBean.TYPE_GROUP) {
            ServiceManager.getInstance().messageService.toChat(context, targetId, intent.getStringExtra("title"),
                    type == ConversationBean.TYPE_GROUP, null);
        }
    }
}
