// Stand-in for the IM SDK online.bugfly.kim (config.ImConfigHolder), whose messaging service can't
// be had: holds the callbacks and providers the app registers, the unread-count listeners and the
// local system conversations, and hands the IM's events to them on the main thread.
package online.bugfly.kim.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.callback.ImConversationClickCallback;
import online.bugfly.kim.callback.ImEventCallback;
import online.bugfly.kim.callback.ImExtensionClickCallback;
import online.bugfly.kim.callback.ImGroupInfoProvider;
import online.bugfly.kim.callback.ImGroupMemberInfoProvider;
import online.bugfly.kim.callback.ImMentionCallback;
import online.bugfly.kim.callback.ImMessageCallback;
import online.bugfly.kim.callback.ImMessageClickCallback;
import online.bugfly.kim.callback.ImNotificationClickCallback;
import online.bugfly.kim.service.IOperateCallback;
import online.bugfly.kim.store.ImStore;

public class ImConfigHolder {

    private static final ImConfigHolder INSTANCE = new ImConfigHolder();

    /** The system conversations every user has: the assistant, educational news, interactions. */
    private final HashMap<String, ConversationBean> localSysConversationMap = new LinkedHashMap<>();
    private final List<ImMessageCallback> messageCallbacks = new CopyOnWriteArrayList<>();
    private final List<ImEventCallback> eventCallbacks = new CopyOnWriteArrayList<>();
    private final Map<String, IOperateCallback<Integer>> unReadCallbacks = new LinkedHashMap<>();
    private volatile ImConversationClickCallback conversationClickCallback;
    private volatile ImMentionCallback mentionCallback;
    private volatile ImMessageClickCallback messageClickCallback;
    private volatile ImExtensionClickCallback extensionClickCallback;
    private volatile ImNotificationClickCallback notificationClickCallback;
    private volatile ImGroupInfoProvider groupInfoProvider;
    private volatile ImGroupMemberInfoProvider groupMemberInfoProvider;

    private ImConfigHolder() {
        addSysConversation("bb_sys_1", "班班助手");
        addSysConversation("bb_sys_2", "教务动态");
        addSysConversation("bb_sys_4", "互动消息");
    }

    private void addSysConversation(String id, String title) {
        ConversationBean conversation = new ConversationBean(ConversationBean.TYPE_SYSTEM, id, title);
        // fixed entries: they stay above the chats and cannot be removed
        conversation.setTop(true);
        localSysConversationMap.put(id, conversation);
    }

    public static ImConfigHolder getInstance() {
        return INSTANCE;
    }

    public HashMap<String, ConversationBean> getLocalSysConversationMap() {
        return localSysConversationMap;
    }

    public void addImMessageCallback(ImMessageCallback callback) {
        if (callback != null && !messageCallbacks.contains(callback)) {
            messageCallbacks.add(callback);
        }
    }

    public void removeImMessageCallback(ImMessageCallback callback) {
        messageCallbacks.remove(callback);
    }

    /**
     * The callback is told the current connection state at once.
     */
    public void addImEventCallback(final ImEventCallback callback) {
        if (callback == null || eventCallbacks.contains(callback)) {
            return;
        }
        eventCallbacks.add(callback);
        ImStore.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (ImStore.getInstance().isConnected()) {
                    callback.onConnected();
                } else {
                    callback.onDisconnected();
                }
            }
        });
    }

    public void removeImEventCallback(ImEventCallback callback) {
        eventCallbacks.remove(callback);
    }

    /**
     * Registers a listener of the total unread count under a tag (one per tag); it is told the
     * current count at once.
     */
    public void addUnReadChangedCallback(String tag, final IOperateCallback<Integer> callback) {
        synchronized (unReadCallbacks) {
            unReadCallbacks.put(tag, callback);
        }
        ImStore.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(ImStore.getInstance().getUnreadTotal());
            }
        });
    }

    public void removeUnReadChangedCallback(String tag) {
        synchronized (unReadCallbacks) {
            unReadCallbacks.remove(tag);
        }
    }

    public void setImConversationClickCallback(ImConversationClickCallback callback) {
        conversationClickCallback = callback;
    }

    public void removeImConversationClickCallback() {
        conversationClickCallback = null;
    }

    public ImConversationClickCallback getImConversationClickCallback() {
        return conversationClickCallback;
    }

    public void setImMentionCallback(ImMentionCallback callback) {
        mentionCallback = callback;
    }

    public void removeImMentionCallback() {
        mentionCallback = null;
    }

    public ImMentionCallback getImMentionCallback() {
        return mentionCallback;
    }

    public void setImMessageClickCallback(ImMessageClickCallback callback) {
        messageClickCallback = callback;
    }

    public void removeImMessageClickCallback() {
        messageClickCallback = null;
    }

    public ImMessageClickCallback getImMessageClickCallback() {
        return messageClickCallback;
    }

    public void setImExtensionClickCallback(ImExtensionClickCallback callback) {
        extensionClickCallback = callback;
    }

    public void removeImExtensionClickCallback() {
        extensionClickCallback = null;
    }

    public ImExtensionClickCallback getImExtensionClickCallback() {
        return extensionClickCallback;
    }

    public void setImNotificationClickCallback(ImNotificationClickCallback callback) {
        notificationClickCallback = callback;
    }

    public void removeImNotificationClickCallback() {
        notificationClickCallback = null;
    }

    public ImNotificationClickCallback getImNotificationClickCallback() {
        return notificationClickCallback;
    }

    public void initImGroupInfoProvider(ImGroupInfoProvider provider) {
        groupInfoProvider = provider;
    }

    public void destroyImGroupInfoProvider() {
        groupInfoProvider = null;
    }

    public ImGroupInfoProvider getImGroupInfoProvider() {
        return groupInfoProvider;
    }

    public void initImGroupMemberInfoProvider(ImGroupMemberInfoProvider provider) {
        groupMemberInfoProvider = provider;
    }

    public void destroyImGroupMemberInfoProvider() {
        groupMemberInfoProvider = null;
    }

    public ImGroupMemberInfoProvider getImGroupMemberInfoProvider() {
        return groupMemberInfoProvider;
    }

    // ---- events, called by the IM on the main thread ----

    /**
     * @return true when a callback has handled the message
     */
    public boolean notifyNewMessage(MessageBean message) {
        for (ImMessageCallback callback : messageCallbacks) {
            if (callback.onNewMessage(message)) {
                return true;
            }
        }
        return false;
    }

    public void notifyMessageRevoke(MessageBean message) {
        for (ImMessageCallback callback : messageCallbacks) {
            if (callback.onMessageRevoke(message)) {
                return;
            }
        }
    }

    public void notifyConnecting() {
        for (ImEventCallback callback : eventCallbacks) {
            if (callback.onConnecting()) {
                return;
            }
        }
    }

    public void notifyConnectionChanged(boolean connected) {
        for (ImEventCallback callback : eventCallbacks) {
            if (connected ? callback.onConnected() : callback.onDisconnected()) {
                return;
            }
        }
    }

    public void notifyUnReadChanged(int total) {
        List<IOperateCallback<Integer>> callbacks;
        synchronized (unReadCallbacks) {
            callbacks = new ArrayList<>(unReadCallbacks.values());
        }
        for (IOperateCallback<Integer> callback : callbacks) {
            callback.onSuccess(total);
        }
    }
}
