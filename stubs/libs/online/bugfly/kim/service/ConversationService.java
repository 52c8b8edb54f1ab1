// Stand-in for the IM SDK online.bugfly.kim (the service behind ServiceManager.conversationService),
// whose messaging service can't be had: the conversation list and each conversation's settings,
// kept in the app process.
package online.bugfly.kim.service;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.serviceimpl.rc.ui.conversation.ConversationFragmentEx;
import online.bugfly.kim.store.ImStore;
import online.bugfly.kim.util.GsonUtil;

public class ConversationService {

    ConversationService() {
    }

    /**
     * A new conversation list screen ({@link ConversationFragmentEx}).
     */
    public Fragment getConversationFragment() {
        return new ConversationFragmentEx();
    }

    public void isConversationTop(String targetId, boolean isGroup, IOperateCallback<Boolean> callback) {
        ConversationBean conversation = ImStore.getInstance().getConversation(
                isGroup ? ConversationBean.TYPE_GROUP : ConversationBean.TYPE_PRIVATE, targetId);
        callback.onStart();
        callback.onSuccess(conversation != null && conversation.isTop());
    }

    public void getConversationNotDisturbState(String targetId, int conversationType,
                                               IOperateCallback<Boolean> callback) {
        ConversationBean conversation = ImStore.getInstance().getConversation(conversationType, targetId);
        callback.onStart();
        callback.onSuccess(conversation != null && conversation.isNotDisturb());
    }

    /**
     * Pins or unpins a conversation; succeeds with the new state.
     */
    public void setConversationTop(String targetId, int conversationType, boolean top,
                                   IOperateCallback<Boolean> callback) {
        if (callback != null) {
            callback.onStart();
        }
        ImStore.getInstance().setTop(conversationType, targetId, top);
        if (callback != null) {
            callback.onSuccess(top);
        }
    }

    /**
     * Mutes or unmutes a conversation's notifications; succeeds with the new state.
     */
    public void setConversationNotDisturb(String targetId, int conversationType, boolean notDisturb,
                                          IOperateCallback<Boolean> callback) {
        if (callback != null) {
            callback.onStart();
        }
        ImStore.getInstance().setNotDisturb(conversationType, targetId, notDisturb);
        if (callback != null) {
            callback.onSuccess(notDisturb);
        }
    }

    /**
     * Deletes a conversation's messages; succeeds with its id.
     */
    public void clearConversation(String targetId, boolean isGroup, IOperateCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }
        ImStore.getInstance().clearMessages(isGroup ? ConversationBean.TYPE_GROUP : ConversationBean.TYPE_PRIVATE,
                targetId);
        if (callback != null) {
            callback.onSuccess(targetId);
        }
    }

    /**
     * Takes a conversation and its messages out of the list.
     */
    public void deleteConversation(String targetId, int conversationType) {
        ImStore.getInstance().deleteConversation(conversationType, targetId);
    }

    /**
     * Removes a group the user has left or disbanded from this device.
     */
    public void deleteGroupInLocal(String groupId) {
        ImStore.getInstance().deleteConversation(ConversationBean.TYPE_GROUP, groupId);
    }

    /**
     * Starts a private conversation with the other side of the extra (the side that is not the
     * signed-in user) with a hint line, e.g. that a parent has joined the class.
     */
    public void buildContactHintConversation(MessageExtraBean extra, String hint) {
        MessageExtraUserBean sender = extra.getSender();
        MessageExtraUserBean receiver = extra.getReceiver();
        ImStore store = ImStore.getInstance();
        store.putUser(sender);
        store.putUser(receiver);
        MessageExtraUserBean other = sender != null && !TextUtils.equals(sender.getImUserId(), store.getSelfId())
                ? sender : receiver;
        if (other == null || TextUtils.isEmpty(other.getImUserId())) {
            return;
        }
        MessageBean message = store.newMessage(ConversationBean.TYPE_PRIVATE, other.getImUserId(),
                other.getImUserId(), MessageBean.TYPE_HINT, hint);
        message.setExtraData(GsonUtil.bean2Json(extra));
        store.addMessage(message);
    }
}
