// Stand-in for the IM SDK online.bugfly.kim (callback.ImMessageClickCallback), whose
// messaging service can't be had: clicks on the messages of the chat screen.
package online.bugfly.kim.callback;

import android.view.View;

import java.util.List;

import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.bean.UserBean;

public class ImMessageClickCallback {

    /** The sender's portrait; from is the IM id of the chat it was clicked in. */
    public void onMessagePortraitClick(UserBean userBean, String from) {
    }

    /** An image: the addresses of all images of the chat and the index of the clicked one. */
    public void onMessageImageClick(List<String> imageUrls, int clickedIndex) {
    }

    /**
     * A long press on a message.
     *
     * @param message  its text, null for an image
     * @param isRevoke whether the current user sent it (a sender may revoke own messages)
     * @param sendTime how long ago it was sent, in milliseconds
     */
    public void onMessageLongClick(MessageBean messageBean, UserBean userBean, String message, View view,
                                   boolean isRevoke, long sendTime) {
    }

    /** A link or phone number in a text ("tel:..." for a number). */
    public void onMessageLinkClick(String url) {
    }

    /** A group's theme message; rcTalkId is the group's IM id. */
    public void onGroupSubjectSettingClick(String rcTalkId) {
    }
}
