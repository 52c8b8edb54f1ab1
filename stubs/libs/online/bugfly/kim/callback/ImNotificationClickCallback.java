// Stand-in for the IM SDK online.bugfly.kim (callback.ImNotificationClickCallback), whose
// messaging service can't be had: a click on the notification of a new message.
package online.bugfly.kim.callback;

public class ImNotificationClickCallback {

    /**
     * @param pushData the message's extra data (JSON), or null
     * @return true when the app has handled the click; false opens the conversation's chat
     */
    public boolean onNotificationClick(String conversationId, String pushData) {
        return false;
    }
}
