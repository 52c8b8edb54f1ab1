// Stand-in for the IM SDK online.bugfly.kim, whose messaging service can't be had: the IM's state,
// kept in the app process. The signed-in user, each user's conversations (by type and id) with
// their messages, unread counts, pinned and muted flags, and what is known of users and groups.
// Every change is told to the IM's screens and to the app's callbacks on the main thread.
package online.bugfly.kim.store;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.callback.ImGroupInfoProvider;
import online.bugfly.kim.callback.ImGroupMemberInfoProvider;
import online.bugfly.kim.config.ImConfigHolder;
import online.bugfly.kim.service.ServiceManager;

public class ImStore {

    private static final ImStore INSTANCE = new ImStore();
    private static Handler mainHandler;

    /** What is known of a group: name, avatar, state and the members' nicknames in it. */
    public static class GroupInfo {
        public String name;
        public String avatar;
        public boolean in = true;
        public boolean normal = true;
        public boolean over;
        public boolean forbidden;
        final Map<String, String> memberNicks = new HashMap<>();
    }

    private long lastMessageId;
    private String selfId;
    private boolean connected;
    private final Map<String, Map<String, ConversationBean>> conversationsBySelf = new HashMap<>();
    /** The signed-in user's conversations by "type:id"; empty and kept nowhere when signed out. */
    private Map<String, ConversationBean> conversations = new HashMap<>();
    private final Map<String, MessageExtraUserBean> users = new HashMap<>();
    private final Map<String, GroupInfo> groups = new HashMap<>();
    /** Group and member info already asked of the app's providers. */
    private final Set<String> requested = new HashSet<>();
    /** The conversation whose chat is on screen: its messages are read as they come. */
    private String activeKey;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static ImStore getInstance() {
        return INSTANCE;
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (ImStore.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    private static String key(int type, String targetId) {
        return type + ":" + targetId;
    }

    // ---- listeners (the IM's screens) ----

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the screens and the unread listeners that something changed.
     */
    public void changed() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Runnable listener : listeners) {
                    listener.run();
                }
                ImConfigHolder.getInstance().notifyUnReadChanged(getUnreadTotal());
            }
        });
    }

    // ---- the signed-in user ----

    /**
     * Keeps the signed-in user; another user than before switches to that user's conversations.
     */
    public void setSelf(String id, String name, String avatar) {
        synchronized (this) {
            if (!TextUtils.equals(id, selfId)) {
                selfId = id;
                activeKey = null;
                conversations = conversationsOf(id);
            }
            users.put(id, new MessageExtraUserBean(id, name, avatar));
        }
        changed();
    }

    public synchronized String getSelfId() {
        return selfId;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Connects the signed-in user; false when nobody has been set.
     */
    public boolean connect() {
        synchronized (this) {
            if (TextUtils.isEmpty(selfId)) {
                return false;
            }
            connected = true;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ImConfigHolder.getInstance().notifyConnecting();
                ImConfigHolder.getInstance().notifyConnectionChanged(true);
            }
        });
        return true;
    }

    /**
     * Forgets the signed-in user; their conversations stay for their next login in this process.
     */
    public void disconnect() {
        synchronized (this) {
            connected = false;
            selfId = null;
            activeKey = null;
            conversations = new HashMap<>();
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ImConfigHolder.getInstance().notifyConnectionChanged(false);
            }
        });
        changed();
    }

    // ---- users and groups ----

    /**
     * Keeps what the app tells of a user; relation users already known stay when none are given.
     * The signed-in user is described by {@link #setSelf} alone.
     */
    public void putUser(MessageExtraUserBean user) {
        if (user == null || TextUtils.isEmpty(user.getImUserId())) {
            return;
        }
        synchronized (this) {
            if (user.getImUserId().equals(selfId)) {
                return;
            }
            MessageExtraUserBean old = users.get(user.getImUserId());
            if (old != null && user.getRelationUsers() == null) {
                user.setRelationUsers(old.getRelationUsers());
            }
            users.put(user.getImUserId(), user);
        }
        changed();
    }

    public synchronized MessageExtraUserBean getUser(String imUserId) {
        return users.get(imUserId);
    }

    /**
     * The name a user is shown by: the remark name, else the nickname in the group (when groupId is
     * given), else the user's name, else the IM id.
     */
    public String getUserName(String imUserId, String groupId) {
        String name = FriendMarkNameHolder.getInstance().getMarkName(imUserId);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        synchronized (this) {
            if (groupId != null) {
                GroupInfo group = groups.get(groupId);
                name = group == null ? null : group.memberNicks.get(imUserId);
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
            MessageExtraUserBean user = users.get(imUserId);
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                return user.getName();
            }
        }
        return imUserId;
    }

    /**
     * The group's info, made empty (in the group, normal) when nothing is known yet.
     */
    public synchronized GroupInfo group(String groupId) {
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            group = new GroupInfo();
            groups.put(groupId, group);
        }
        return group;
    }

    public void putGroupMemberNick(String groupId, String imUserId, String nick) {
        synchronized (this) {
            group(groupId).memberNicks.put(imUserId, nick);
        }
        changed();
    }

    public synchronized boolean hasGroupMemberNick(String groupId, String imUserId) {
        GroupInfo group = groups.get(groupId);
        return group != null && group.memberNicks.containsKey(imUserId);
    }

    /**
     * Asks the app's group-info provider, once per group, for the groups whose name is unknown.
     */
    public void requestGroupInfo(Collection<String> groupIds) {
        List<String> ask = new ArrayList<>();
        synchronized (this) {
            for (String id : groupIds) {
                GroupInfo group = groups.get(id);
                if ((group == null || group.name == null) && requested.add("group:" + id)) {
                    ask.add(id);
                }
            }
        }
        ImGroupInfoProvider provider = ImConfigHolder.getInstance().getImGroupInfoProvider();
        if (provider == null || ask.isEmpty()) {
            return;
        }
        if (ask.size() == 1) {
            provider.fetchGroupInfo(ask.get(0));
        } else {
            provider.fetchAllGroupInfo(TextUtils.join(",", ask));
        }
    }

    /**
     * Asks the app's member provider, once, for the nicknames of all members of a group (memberId
     * null) or of one member.
     */
    public void requestGroupMembers(String groupId, String memberId) {
        ImGroupMemberInfoProvider provider = ImConfigHolder.getInstance().getImGroupMemberInfoProvider();
        synchronized (this) {
            if (provider == null || !requested.add("member:" + groupId + ":" + memberId)) {
                return;
            }
        }
        if (memberId == null) {
            provider.fetchAllGroupMemberInfo(groupId);
        } else {
            provider.fetchGroupMemberInfo(groupId, memberId);
        }
    }

    // ---- conversations ----

    public synchronized ConversationBean getConversation(int type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    private ConversationBean obtain(int type, String targetId) {
        return obtain(conversations, type, targetId);
    }

    /** A user's conversation, made if needed; a system one takes the fixed entry's title and place. */
    private static ConversationBean obtain(Map<String, ConversationBean> of, int type, String targetId) {
        ConversationBean conversation = of.get(key(type, targetId));
        if (conversation == null) {
            ConversationBean fixed = type == ConversationBean.TYPE_SYSTEM
                    ? ImConfigHolder.getInstance().getLocalSysConversationMap().get(targetId) : null;
            conversation = new ConversationBean(type, targetId, fixed == null ? null : fixed.getTitle());
            conversation.setTop(fixed != null);
            of.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /**
     * The name a conversation is shown by.
     */
    public String getTitle(ConversationBean conversation) {
        if (conversation.getType() == ConversationBean.TYPE_SYSTEM) {
            return conversation.getTitle();
        }
        if (conversation.getType() == ConversationBean.TYPE_GROUP) {
            String name;
            synchronized (this) {
                GroupInfo group = groups.get(conversation.getTargetId());
                name = group == null ? null : group.name;
            }
            return TextUtils.isEmpty(name) ? "讨论组" : name;
        }
        return getUserName(conversation.getTargetId(), null);
    }

    /**
     * The signed-in user's conversations and the system ones: pinned first, then the latest first.
     */
    public List<ConversationBean> listConversations() {
        List<ConversationBean> list = new ArrayList<>();
        synchronized (this) {
            list.addAll(conversations.values());
            // the fixed system entries, where no message has made the user's own yet
            for (ConversationBean fixed : ImConfigHolder.getInstance().getLocalSysConversationMap().values()) {
                if (!conversations.containsKey(key(fixed.getType(), fixed.getTargetId()))) {
                    list.add(fixed);
                }
            }
        }
        Collections.sort(list, new Comparator<ConversationBean>() {
            @Override
            public int compare(ConversationBean a, ConversationBean b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    /**
     * A copy of a conversation's messages, oldest first; empty when there is none.
     */
    public synchronized List<MessageBean> getMessages(int type, String targetId) {
        ConversationBean conversation = conversations.get(key(type, targetId));
        return conversation == null ? new ArrayList<MessageBean>()
                : new ArrayList<>(conversation.getMessages());
    }

    public synchronized int getUnreadTotal() {
        int total = 0;
        for (ConversationBean conversation : conversations.values()) {
            total += conversation.getUnreadCount();
        }
        return total;
    }

    /**
     * A new message from the given sender, with a fresh id and the current time.
     */
    public synchronized MessageBean newMessage(int conversationType, String targetId, String senderId,
                                               int type, String summary) {
        long now = System.currentTimeMillis();
        // ids grow with time and never repeat, even for messages made in the same millisecond
        lastMessageId = Math.max(lastMessageId + 1, now);
        return new MessageBean(lastMessageId, conversationType, targetId, senderId, type, summary, now);
    }

    /**
     * Adds a message to its conversation (made if needed). A message from someone else counts as
     * unread unless its chat is on screen, and shows a notification unless a callback handled it.
     * A message the signed-in user sends reaches the other side too, unread: a private one the
     * recipient's chat with the sender, a group one each member's (those known of the group).
     * Fails (false) when nobody is signed in.
     */
    public boolean addMessage(final MessageBean message) {
        final ConversationBean conversation;
        final boolean unread;
        synchronized (this) {
            if (selfId == null) {
                return false;
            }
            conversation = obtain(message.getConversationType(), message.getTargetId());
            conversation.getMessages().add(message);
            unread = !selfId.equals(message.getSenderId())
                    && !key(message.getConversationType(), message.getTargetId()).equals(activeKey);
            if (unread) {
                conversation.setUnreadCount(conversation.getUnreadCount() + 1);
            }
            if (selfId.equals(message.getSenderId())) {
                deliverToOthers(message);
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean handled = ImConfigHolder.getInstance().notifyNewMessage(message);
                if (unread && !handled) {
                    ServiceManager.getInstance().notificationService.showMessage(conversation,
                            getTitle(conversation), message);
                }
            }
        });
        changed();
        return true;
    }

    /** A user's conversations, made empty the first time. */
    private Map<String, ConversationBean> conversationsOf(String userId) {
        Map<String, ConversationBean> of = conversationsBySelf.get(userId);
        if (of == null) {
            of = new HashMap<>();
            conversationsBySelf.put(userId, of);
        }
        return of;
    }

    /** A sent message reaches the recipient's chat with the sender, or each known member's group. */
    private void deliverToOthers(MessageBean message) {
        if (message.getConversationType() == ConversationBean.TYPE_PRIVATE) {
            MessageBean received = new MessageBean(message.getId(), ConversationBean.TYPE_PRIVATE, selfId,
                    selfId, message.getType(), message.getSummary(), message.getSentTime());
            received.setImageUri(message.getImageUri());
            received.setExtraData(message.getExtraData());
            received.setQuote(message.getQuote());
            deliver(message.getTargetId(), received);
        } else if (message.getConversationType() == ConversationBean.TYPE_GROUP) {
            for (String member : group(message.getTargetId()).memberNicks.keySet()) {
                if (!member.equals(selfId)) {
                    deliver(member, message);
                }
            }
        }
    }

    /** Files a message, unread, in another user's conversation, kept for their login. */
    private void deliver(String userId, MessageBean message) {
        ConversationBean conversation = obtain(conversationsOf(userId), message.getConversationType(), message.getTargetId());
        conversation.getMessages().add(message);
        conversation.setUnreadCount(conversation.getUnreadCount() + 1);
    }

    private synchronized MessageBean find(MessageBean message) {
        if (message == null) {
            return null;
        }
        ConversationBean conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
        if (conversation != null) {
            for (MessageBean m : conversation.getMessages()) {
                if (m.getId() == message.getId()) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Removes messages from their conversations.
     */
    public void removeMessages(Collection<MessageBean> messages) {
        synchronized (this) {
            for (MessageBean message : messages) {
                MessageBean stored = find(message);
                if (stored != null) {
                    conversations.get(key(stored.getConversationType(), stored.getTargetId()))
                            .getMessages().remove(stored);
                }
            }
        }
        changed();
    }

    /**
     * Turns a message into "… 撤回了一条消息"; false when it is not (or no more) in its
     * conversation as a message that can be revoked.
     */
    public boolean revoke(MessageBean message) {
        final MessageBean stored = find(message);
        if (stored == null || stored.getType() == MessageBean.TYPE_HINT) {
            return false;
        }
        String sender = stored.getSenderId().equals(getSelfId()) ? "你"
                : getUserName(stored.getSenderId(), stored.getConversationType() == ConversationBean.TYPE_GROUP
                ? stored.getTargetId() : null);
        synchronized (this) {
            stored.revoke(sender + "撤回了一条消息");
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ImConfigHolder.getInstance().notifyMessageRevoke(stored);
            }
        });
        changed();
        return true;
    }

    /**
     * Empties a conversation; it stays in the list.
     */
    public void clearMessages(int type, String targetId) {
        synchronized (this) {
            ConversationBean conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.getMessages().clear();
                conversation.setUnreadCount(0);
            }
        }
        changed();
    }

    /**
     * Removes a conversation and its messages.
     */
    public void deleteConversation(int type, String targetId) {
        synchronized (this) {
            conversations.remove(key(type, targetId));
        }
        ServiceManager.getInstance().notificationService.cancel(type, targetId);
        changed();
    }

    public void setTop(int type, String targetId, boolean top) {
        synchronized (this) {
            if (selfId == null) {
                return;
            }
            obtain(type, targetId).setTop(top);
        }
        changed();
    }

    public void setNotDisturb(int type, String targetId, boolean notDisturb) {
        synchronized (this) {
            if (selfId == null) {
                return;
            }
            obtain(type, targetId).setNotDisturb(notDisturb);
        }
        changed();
    }

    /**
     * The chat of a conversation came on screen (type 0: it went away). Its messages are read.
     */
    public void setActive(int type, String targetId) {
        synchronized (this) {
            activeKey = type == 0 ? null : key(type, targetId);
        }
        if (type != 0) {
            markRead(type, targetId);
        }
    }

    /**
     * A conversation was opened: its messages are read.
     */
    public void markRead(int type, String targetId) {
        synchronized (this) {
            ConversationBean conversation = conversations.get(key(type, targetId));
            if (conversation == null || conversation.getUnreadCount() == 0) {
                return;
            }
            conversation.setUnreadCount(0);
        }
        ServiceManager.getInstance().notificationService.cancel(type, targetId);
        changed();
    }
}
