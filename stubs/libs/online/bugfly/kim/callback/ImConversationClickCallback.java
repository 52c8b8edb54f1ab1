// Stand-in for the IM SDK online.bugfly.kim (callback.ImConversationClickCallback), whose
// messaging service can't be had: clicks in the conversation list, handed to the app first.
package online.bugfly.kim.callback;

public interface ImConversationClickCallback {

    /** @return true when the app has handled the click; false lets the list open the chat. */
    boolean onConversationClick(String conversationId, int conversationType);

    /** @return true when the app has handled the long click. */
    boolean onConversationLongClick(String conversationId, int conversationType, boolean isTop);
}
