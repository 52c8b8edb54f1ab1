// Stand-in for the IM SDK online.bugfly.kim (the service behind ServiceManager.messageService),
// whose messaging service can't be had: opens chats and sends, deletes and revokes messages, kept
// in the app process.
package online.bugfly.kim.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.serviceimpl.rc.ui.message.MessageFragmentEx;
import online.bugfly.kim.serviceimpl.rc.ui.message.MessageSearchFragment;
import online.bugfly.kim.store.ImStore;
import online.bugfly.kim.util.GsonUtil;

public class MessageService {

    MessageService() {
    }

    /**
     * A new chat screen ({@link MessageFragmentEx}) for the chat its activity was opened for by
     * {@link #toChat}; extra tells who a private chat is between, or is null.
     */
    public Fragment getMessageFragment(MessageExtraBean extra) {
        return MessageFragmentEx.newInstance(extra);
    }

    /**
     * A new message search screen ({@link MessageSearchFragment}).
     */
    public Fragment getMessageSearchFragment() {
        return new MessageSearchFragment();
    }

    /**
     * Opens the chat with a user or group: the app's activity that handles
     * kim://&lt;package&gt;/conversation?targetId=&amp;title=&amp;isGroup=&amp;messageExtra= (JSON of
     * the extra). What the title and extra tell of the users and the group is kept.
     */
    public void toChat(Context context, String targetId, String title, boolean isGroup, MessageExtraBean extra) {
        ImStore store = ImStore.getInstance();
        if (extra != null) {
            store.putUser(extra.getSender());
            store.putUser(extra.getReceiver());
        }
        if (!TextUtils.isEmpty(title)) {
            if (isGroup) {
                if (store.group(targetId).name == null) {
                    ServiceManager.getInstance().imUserService.updateGroupInfoName(targetId, title);
                }
            } else if (store.getUser(targetId) == null) {
                store.putUser(new MessageExtraUserBean(targetId, title, null));
            }
        }
        context.startActivity(getChatIntent(context, targetId, title, isGroup, extra));
    }

    /**
     * The intent that opens a chat (see {@link #toChat}).
     */
    public Intent getChatIntent(Context context, String targetId, String title, boolean isGroup,
                                MessageExtraBean extra) {
        Uri.Builder builder = new Uri.Builder().scheme("kim").authority(context.getPackageName())
                .appendPath("conversation")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("isGroup", String.valueOf(isGroup));
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        if (extra != null) {
            builder.appendQueryParameter("messageExtra", GsonUtil.bean2Json(extra));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Sends images, one message each. The files stay where they are (nothing is uploaded in
     * process), so an original and a compressed image are the same file here.
     */
    public void sendImage(String targetId, List<Uri> images, boolean isOri, boolean isGroup) {
        ImStore store = ImStore.getInstance();
        String self = store.getSelfId();
        if (self == null) {
            return;
        }
        for (Uri uri : images) {
            MessageBean message = store.newMessage(isGroup ? ConversationBean.TYPE_GROUP : ConversationBean.TYPE_PRIVATE,
                    targetId, self, MessageBean.TYPE_IMAGE, "[图片]");
            message.setImageUri(uri.toString());
            store.addMessage(message);
        }
    }

    /**
     * Sends a text from the signed-in user to a group; a group theme (isGroupSubject) is shown so
     * that a click on it opens the theme.
     */
    public void sendTextMessageInGroup(String groupId, String text, boolean isGroupSubject) {
        ImStore store = ImStore.getInstance();
        String self = store.getSelfId();
        if (self == null || TextUtils.isEmpty(text)) {
            return;
        }
        MessageBean message = store.newMessage(ConversationBean.TYPE_GROUP, groupId, self, MessageBean.TYPE_TEXT, text);
        message.setGroupSubject(isGroupSubject);
        store.addMessage(message);
    }

    /**
     * Deletes a message from its conversation.
     */
    public void deleteRemoteMessage(MessageBean message) {
        ImStore.getInstance().removeMessages(Collections.singletonList(message));
    }

    /**
     * Revokes a message: it becomes a hint line "… 撤回了一条消息". Succeeds with the message.
     */
    public void revokeMessage(MessageBean message, IOperateCallback<MessageBean> callback) {
        callback.onStart();
        if (ImStore.getInstance().revoke(message)) {
            callback.onSuccess(message);
        } else {
            callback.onFail(-1, "消息不存在或已撤回");
        }
    }

    /**
     * Puts "name " after the "@" just typed in the chat on screen (a mention of everyone).
     */
    public void mentionAll(String name) {
        MessageFragmentEx.insertIntoShownInput(name + " ");
    }

    /**
     * Puts a member's nickname after the "@" just typed in the chat on screen. No other client
     * receives mentions in process, so the IM id and portrait only name whom the text means.
     */
    public void mentionSb(String imUserId, String nick, String portraitUrl) {
        MessageFragmentEx.insertIntoShownInput(
                (TextUtils.isEmpty(nick) ? ImStore.getInstance().getUserName(imUserId, null) : nick) + " ");
    }
}
