// Stand-in for the IM SDK online.bugfly.kim (callback.ImMessageCallback), whose messaging
// service can't be had: a message was added to a conversation, or one was revoked.
package online.bugfly.kim.callback;

import online.bugfly.kim.bean.MessageBean;

public class ImMessageCallback {

    /**
     * @return true when the message is handled: it reaches no later callback and, when it came
     * from someone else, shows no notification.
     */
    public boolean onNewMessage(MessageBean messageBean) {
        return false;
    }

    /** @return true to stop the event from reaching the callbacks registered after this one. */
    public boolean onMessageRevoke(MessageBean messageBean) {
        return false;
    }
}
