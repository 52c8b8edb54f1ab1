// Stand-in for the IM SDK online.bugfly.kim (bean.ConversationBean), whose messaging service can't
// be had: one conversation (private, group or system) with its messages, kept in the app process.
package online.bugfly.kim.bean;

import java.util.ArrayList;
import java.util.List;

public class ConversationBean {

    public static final int TYPE_PRIVATE = 24577;
    public static final int TYPE_GROUP = 24578;
    public static final int TYPE_SYSTEM = 24579;

    private final int type;
    private final String targetId;
    /** Fixed title of a system conversation; users and groups are named by their info. */
    private final String title;
    private final List<MessageBean> messages = new ArrayList<>();
    private int unreadCount;
    private boolean top;
    private boolean notDisturb;

    public ConversationBean(int type, String targetId, String title) {
        this.type = type;
        this.targetId = targetId;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    /** Oldest first. */
    public List<MessageBean> getMessages() {
        return messages;
    }

    public MessageBean getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Time of the last message, 0 with none. */
    public long getTime() {
        MessageBean last = getLastMessage();
        return last == null ? 0 : last.getSentTime();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isNotDisturb() {
        return notDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }
}
