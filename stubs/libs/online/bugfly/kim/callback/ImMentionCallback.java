// Stand-in for the IM SDK online.bugfly.kim (callback.ImMentionCallback), whose messaging
// service can't be had: "@" was typed in a group chat; the app lets the user pick whom to mention
// and answers with messageService.mentionAll / mentionSb.
package online.bugfly.kim.callback;

public interface ImMentionCallback {

    void onMention(String targetId, int conversationType);
}
