/*
 * Robolectric tests of messaging, run from the main screen's message tab. messages signs in, sets
 * is_check_agree in shared preferences, opens MainActivity and taps the message tab;
 * chatWithLiMing then goes contacts, profile, chat. Tests send messages and read list text through
 * texts and collect, work the conversation list, create and set up group chats, and change private
 * chat settings. The settings are checked against the kim ConversationService through state, which
 * turns its callback into a value by waiting for an answer. One test signs in as the other user on
 * the same device to check the unread badge.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.kim.ChatActivity;
import com.renroria.bbteacher.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages and chats, from the main screen's 消息 tab, signed in as 王芳. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    @Test
    public void opensAColleagueFromContactsAndStartsAPrivateChat() {
        MainActivity main = messages();
        Activity chat = chatWithLiMing(main);
        assertEquals("李明", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void chatsInAConversation() {
        Activity chat = chatWithLiMing(messages());
        TextView input = chat.findViewById(R.id.kim_input);
        input.setText("明天下午开会");
        chat.findViewById(R.id.kim_send).performClick();
        Teacher.settle();
        assertEquals("", input.getText().toString());
        ListView messages = chat.findViewById(R.id.kim_message_list);
        // Accepts either a view found by AssessmentJobsTest.find or the text among the rows'
        // TextViews.
        assertTrue(AssessmentJobsTest.find(messages, "明天下午开会") != null || texts(messages).contains("明天下午开会"));
        Teacher.screenshot(chat, "im-chat");

        // 取消 shows in back's place only while messages are multi-selected
        View cancel = chat.findViewById(R.id.tv_cancel);
        // tv_cancel is hidden until multi-select starts and hidden again after it is cancelled.
        assertEquals(View.GONE, cancel.getVisibility());
        AssessmentJobsTest.find(messages, "明天下午开会").performLongClick();
        Teacher.popup().findViewById(R.id.tv_multi_check).performClick();
        assertEquals(View.VISIBLE, cancel.getVisibility());
        Teacher.settle();
        Teacher.screenshot(chat, "im-chat-multi");
        cancel.performClick();
        Teacher.settle();
        assertEquals(View.GONE, cancel.getVisibility());

        // 李明 signs in on this device: the message waits for him, unread, until he opens it
        chat.finish();
        Teacher.signIn("13800000001");
        MainActivity his = messageTab();
        TextView badge = his.findViewById(R.id.msg_unread);
        assertEquals("1", badge.getText().toString());
        ListView list = his.findViewById(R.id.kim_conversation_list);
        int at = 0;
        // Scans adapter positions from 0, building each row afresh, until a row contains the
        // message; that position is then clicked.
        while (AssessmentJobsTest.find(list.getAdapter().getView(at, null, list), "明天下午开会") == null) {
            at++;
        }
        Teacher.screenshot(his, "im-received");
        // A freshly built row view is passed, with the position used as the id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Activity reply = Teacher.followAny(his);
        assertEquals("语文老师(王芳)", ((TextView) reply.findViewById(R.id.tv_title)).getText().toString());
        // Opening the conversation clears the unread badge, which was "1" before.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void listsConversationsAndPinsOrDeletesThem() {
        MainActivity main = messages();
        Activity chat = chatWithLiMing(main);
        ((TextView) chat.findViewById(R.id.kim_input)).setText("收到请回复");
        chat.findViewById(R.id.kim_send).performClick();
        Teacher.settle();
        chat.finish();
        ListView list = main.findViewById(R.id.kim_conversation_list);
        Teacher.settle();
        assertTrue(texts(list).toString(), texts(list).contains("收到请回复"));
        Teacher.screenshot(main, "im-conversations");
        // The count is taken before the delete, so exactly one conversation must go.
        int count = list.getAdapter().getCount();
        int at = 0;
        while (AssessmentJobsTest.find(list.getAdapter().getView(at, null, list), "收到请回复") == null) {
            at++;
        }
        // a tap opens the chat again
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Activity again = Teacher.followAny(main);
        assertTrue(String.valueOf(again), again instanceof ChatActivity);
        // a long press offers delete
        View row = list.getAdapter().getView(at, null, list);
        // The long-click listener is called directly with a freshly built row.
        list.getOnItemLongClickListener().onItemLongClick(list, row, at, at);
        Teacher.settle();
        AssessmentJobsTest.click(Teacher.dialog().getWindow().getDecorView(), "删除会话");
        assertEquals(count - 1, list.getAdapter().getCount());
        assertTrue(!texts(list).contains("收到请回复"));
    }

    @Test
    public void createsAGroupChat() {
        MainActivity main = messages();
        main.findViewById(R.id.lib_base_im_create).performClick();
        Activity select = Teacher.follow(main);
        android.support.v7.widget.RecyclerView people = select.findViewById(R.id.data_list);
        // Two people, rows 1 and 2, are picked for the group.
        Teacher.row(people, 1).findViewById(R.id.layout_child_item).performClick();
        Teacher.row(people, 2).findViewById(R.id.layout_child_item).performClick();
        Teacher.settle();
        Teacher.screenshot(select, "im-select");
        select.findViewById(R.id.tv_confirm).performClick();
        Teacher.settle();
        Activity chat = Teacher.followAny(select);
        assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
        Teacher.screenshot(chat, "im-group-chat");
        // The chat's intent data carries isGroup; a missing parameter reads as false and fails.
        assertTrue(Uri(chat).getBooleanQueryParameter("isGroup", false));
    }

    /**
     * Returns the chat intent's data URI, which holds targetId and isGroup.
     */
    static android.net.Uri Uri(Activity chat) {
        return chat.getIntent().getData();
    }

    @Test
    public void pinsMutesAndClearsAPrivateChat() {
        Activity chat = chatWithLiMing(messages());
        ((TextView) chat.findViewById(R.id.kim_input)).setText("周五交材料");
        chat.findViewById(R.id.kim_send).performClick();
        Teacher.settle();
        chat.findViewById(R.id.iv_more).performClick();
        Activity settings = Teacher.follow(chat);
        Teacher.screenshot(settings, "im-private-settings");
        // targetId names the conversation when the conversation service is queried below.
        String target = chat.getIntent().getData().getQueryParameter("targetId");
        settings.findViewById(R.id.sw_top).performClick();
        settings.findViewById(R.id.sw_notification).performClick();
        Teacher.settle();
        // Both switches are checked through the service rather than through their views.
        assertEquals(Boolean.TRUE, state(cb -> online.bugfly.kim.service.ServiceManager.getInstance().conversationService
                .isConversationTop(target, false, cb)));
        assertEquals(Boolean.TRUE, state(cb -> online.bugfly.kim.service.ServiceManager.getInstance().conversationService
                .getConversationNotDisturbState(target, 24577, cb)));
        // clearing the history asks first
        settings.findViewById(R.id.tv_clear_history).performClick();
        Teacher.settle();
        AssessmentJobsTest.click(Teacher.dialog().getWindow().getDecorView(), "确定");
        ListView messages = chat.findViewById(R.id.kim_message_list);
        // The chat activity stays alive behind settings, so its message list is read after the
        // clear.
        assertTrue(!texts(messages).contains("周五交材料"));
    }

    @Test
    public void renamesAndMutesAGroupChat() {
        MainActivity main = messages();
        main.findViewById(R.id.lib_base_im_create).performClick();
        Activity select = Teacher.follow(main);
        android.support.v7.widget.RecyclerView people = select.findViewById(R.id.data_list);
        Teacher.row(people, 1).findViewById(R.id.layout_child_item).performClick();
        Teacher.row(people, 2).findViewById(R.id.layout_child_item).performClick();
        select.findViewById(R.id.tv_confirm).performClick();
        Teacher.settle();
        Activity chat = Teacher.followAny(select);
        // talk is the group's targetId, used later to read the group from v2/talks.
        String talk = chat.getIntent().getData().getQueryParameter("targetId");
        chat.findViewById(R.id.iv_more).performClick();
        Activity settings = Teacher.follow(chat);
        Teacher.screenshot(settings, "im-group-settings");

        // rename (the creator may)
        settings.findViewById(R.id.edit_group_name_layout).performClick();
        Activity rename = Teacher.follow(settings);
        ((TextView) rename.findViewById(R.id.input_name)).setText("三年级教研组");
        Teacher.settle();
        rename.findViewById(R.id.lib_base_title_more_confirm).performClick();
        Teacher.settle();
        // Confirming the name finishes the rename screen, and settings then shows the new name.
        assertTrue(rename.isFinishing());
        assertEquals("三年级教研组", ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());

        // mute everyone: the server keeps it
        settings.findViewById(R.id.switch_forbidden).performClick();
        Teacher.settle();
        String token = com.hhixtech.lib.base.BaseApplication.getInstance().getTokenCode();
        // The group is read back through Teacher.get to check the stored name and the gag flag.
        com.alibaba.fastjson.JSONObject group = com.alibaba.fastjson.JSON.parseObject(Teacher.get("v2/talks/" + talk, token)).getJSONObject("data");
        assertEquals("三年级教研组", group.getString("name"));
        assertTrue(group.getBooleanValue("gag"));
    }

    /**
     * Lets a lambda issue one service call with the callback that state supplies.
     */
    interface Ask {
        void send(online.bugfly.kim.service.IOperateCallback<Boolean> callback);
    }

    /**
     * A one-element array holds the answer because the anonymous callback can only change captured
     * state through it. onFail throws an AssertionError on whatever thread calls it, and
     * Teacher.waitFor polls until a value arrives.
     */
    static Boolean state(Ask ask) {
        Boolean[] got = new Boolean[1];
        ask.send(new online.bugfly.kim.service.IOperateCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean data) {
                got[0] = data;
            }

            @Override
            public void onFail(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        Teacher.waitFor(() -> got[0] != null);
        return got[0];
    }

    // ---- helpers

    static MainActivity messages() {
        Teacher.signedIn();
        return messageTab();
    }

    /** The 消息 tab of the main screen, as the signed-in user finds it. */
    static MainActivity messageTab() {
        // is_check_agree is saved before MainActivity opens, so the screen starts with it already
        // set.
        SharedPreferencesUtil.saveValue(RuntimeEnvironment.getApplication(), "is_check_agree", true);
        MainActivity main = Teacher.open(MainActivity.class);
        main.findViewById(R.id.layout_msg).performClick();
        Teacher.settle();
        return main;
    }

    /** Contacts → 李明 → 发消息: the chat. */
    static Activity chatWithLiMing(MainActivity main) {
        main.findViewById(R.id.lib_base_im_contact).performClick();
        Activity contacts = Teacher.follow(main);
        AssessmentJobsTest.click(contacts.getWindow().getDecorView(), "李明");
        Activity profile = Teacher.follow(contacts);
        profile.findViewById(R.id.start_chat_btn).performClick();
        Activity chat = Teacher.followAny(profile);
        assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
        return chat;
    }

    /**
     * Builds every row afresh with a null convertView, so rows that are not laid out are included
     * too.
     */
    static java.util.List<String> texts(ListView list) {
        java.util.List<String> all = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), all);
        }
        return all;
    }

    /**
     * Collects TextView texts in pre-order, descending into every ViewGroup.
     */
    static void collect(View v, java.util.List<String> all) {
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), all);
            }
        }
    }
}
