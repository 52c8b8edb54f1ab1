/*
 * Robolectric tests of the system conversations in the message tab and of its unread badge. Helper
 * methods find a view by class, open a conversation by its title, find the list on a screen, and
 * read the session token for direct msgcenter calls. Three tests each open one conversation and
 * check what tapping its rows starts and what msgcenter then reports. The last test puts system
 * messages into the ImStore singleton through systemMessage. It also registers a Reloads
 * subscriber on the default EventBus and compares the badge with the store's unread totals.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.store.ImStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.hhixtech.lib.ui.clockin.ClockCommentsActivity;
import com.renroria.bbteacher.ui.activitys.scoreform.ScoreFormStudentListActivity;
import com.renroria.bbteacher.ui.activitys.home.EducationalStatusActivity;
import com.renroria.bbteacher.ui.activitys.home.LeaveRequestActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeHelperActivity;
import com.renroria.bbteacher.ui.activitys.mutually.MutuallyMsgActivity;

import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.consts.Router;
import com.renroria.bbteacher.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system conversations of the 消息 tab and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    /**
     * Depth-first search in child index order: v itself if it matches, otherwise the first match
     * in its children's subtrees, otherwise null. For a decor view holding a toolbar and then a
     * list, the list is found only after the whole toolbar subtree has been searched.
     */
    static <T extends View> T first(View v, Class<T> kind) {
        if (kind.isInstance(v)) {
            return kind.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = first(((ViewGroup) v).getChildAt(i), kind);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The 消息 tab, then the system conversation with this title. */
    static Activity openConversation(String title) {
        Teacher.signedIn();
        MainActivity main = Teacher.atMain();
        main.findViewById(R.id.layout_msg).performClick();
        Teacher.settle();
        // The first ListView under the decor view is taken as the conversation list.
        ListView list = first(main.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row from the adapter, so rows not laid
            // out on screen can still be matched and clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (PublishJobsTest.withText(row, title) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                Teacher.settle();
                return Teacher.follow(main);
            }
        }
        // Fails the test when no row shows the title.
        throw new AssertionError("no conversation " + title);
    }

    static RecyclerView rows(Activity screen) {
        return first(screen.getWindow().getDecorView(), RecyclerView.class);
    }

    static String token() {
        // The session token, used by the tests for direct Teacher.get calls to msgcenter.
        return BaseApplication.getInstance().getTokenCode();
    }

    @Test
    public void readsAndDeletesAssistantMessages() {
        Activity helper = openConversation("班班助手");
        assertTrue(helper instanceof NoticeHelperActivity);
        RecyclerView rows = rows(helper);
        // The assistant conversation holds exactly two messages.
        assertEquals(2, rows.getAdapter().getItemCount());
        // newest first: a leave request (41) opens the class's leave requests
        Teacher.row(rows, 0).performClick();
        Activity leave = Teacher.follow(helper);
        assertTrue(leave instanceof LeaveRequestActivity);
        assertEquals("101", leave.getIntent().getStringExtra("class_id"));
        // the other, a teacher asking to join (64), is deleted by a long press
        Teacher.row(rows, 1).performLongClick();
        // A long press shows a popup window; the application shadow gives the latest one, whose
        // tv_del starts the delete.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_del).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.btn_remove).performClick();
        Teacher.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        String left = Teacher.get("v1/api/common/msgcenter?limit=20", token());
        // After deleting, the msgcenter listing must still contain mj_id 602 and no longer contain
        // 601.
        assertTrue(left.contains("\"mj_id\":\"602\"") && !left.contains("\"mj_id\":\"601\""));
        Teacher.screenshot(helper, "assistant-after-delete");
    }

    @Test
    public void readsEducationalStatusMessages() {
        Activity edu = openConversation("教务动态");
        assertTrue(edu instanceof EducationalStatusActivity);
        RecyclerView rows = rows(edu);
        // newest first: the report card (103) opens; the exam plan (151) has no page
        Teacher.row(rows, 1).performClick();
        Teacher.settle();
        // A click that starts nothing leaves null as the next started activity.
        assertEquals(null, shadowOf(edu).getNextStartedActivity());
        Teacher.row(rows, 0).performClick();
        Teacher.settle();
        Intent card = shadowOf(edu).getNextStartedActivity();
        assertEquals(ScoreFormStudentListActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("801", card.getStringExtra("notify_id"));
        // and is marked read
        assertTrue(Teacher.get("v1/api/common/msgcenter?classify=1&limit=20", token()).contains("\"m_dateline\":1765710000,\"is_read\":1"));
        Teacher.screenshot(edu, "edu");
    }

    @Test
    public void readsInteractionMessages() {
        Activity mutually = openConversation("互动消息");
        assertTrue(mutually instanceof MutuallyMsgActivity);
        RecyclerView rows = rows(mutually);
        // newest first: a comment opens the comments at it; a like opens the liked item
        Teacher.row(rows, 0).performClick();
        Intent comment = shadowOf(mutually).getNextStartedActivity();
        assertEquals(ClockCommentsActivity.class.getName(), comment.getComponent().getClassName());
        // The comment row opens the comments with type 2 at comment_id "1".
        assertEquals(2, comment.getIntExtra("type", 0));
        assertEquals("1", comment.getStringExtra("comment_id"));
        Teacher.row(rows, 1).performClick();
        Intent like = shadowOf(mutually).getNextStartedActivity();
        assertEquals("801", like.getStringExtra("notify_id"));
        assertEquals(2, like.getIntExtra("anchor_type", 0));
        Teacher.screenshot(mutually, "mutually");
    }

    /**
     * EventBus subscriber that counts only "reload_myclasslist" string events and ignores any
     * other string; count is read after it is unregistered.
     */
    public static class Reloads {
        int count;

        @Subscribe
        public void on(String event) {
            if ("reload_myclasslist".equals(event)) {
                count++;
            }
        }
    }

    /** A system message as the IM service delivers it, with its skip_info. */
    static void systemMessage(String conversation, String skipInfo) {
        ImStore store = ImStore.getInstance();
        // The conversation id is passed to newMessage for two of its arguments, and the message is
        // a system-type text message.
        MessageBean m = store.newMessage(ConversationBean.TYPE_SYSTEM, conversation, conversation, MessageBean.TYPE_TEXT, "系统消息");
        JSONObject extra = new JSONObject();
        extra.put("skip_info", skipInfo);
        m.setExtraData(extra.toJSONString());
        // addMessage must accept the message; settle then lets the store's callbacks update the
        // screens before the caller checks them.
        assertTrue(store.addMessage(m));
        Teacher.settle();
    }

    @Test
    public void showsUnreadAndFollowsSystemMessages() {
        Teacher.signedIn();
        MainActivity main = Teacher.atMain();
        TextView badge = main.findViewById(R.id.msg_unread);
        // Messages are injected only once the IM store reports a connection.
        assertTrue(Teacher.waitFor(() -> ImStore.getInstance().isConnected()));
        // The ext JSON nests sender and receiver; the sender bb_user_3 with list name 张伟老师 is
        // expected to become the title of the hint chat.
        String ext = "{\"class_name\":\"三年级1班\",\"sender_extra\":{\"sender\":{\"im_user_id\":\"bb_user_3\",\"list_name\":\"张伟老师\",\"avatar\":\"\"},"
                + "\"receiver\":{\"im_user_id\":\"bb_user_1\",\"list_name\":\"王芳\",\"avatar\":\"\"}}}";
        JSONObject skip = new JSONObject();
        skip.put("gocode", Router.ClassInfoTeacherJoined);
        skip.put("goid", "101");
        skip.put("ext", ext);
        systemMessage("bb_sys_1", skip.toJSONString());
        // a colleague joined my class: the assistant message and a hint chat with them, both unread
        // (the IM store and its callbacks last the whole process, so earlier screens answer too)
        ConversationBean hint = ImStore.getInstance().getConversation(ConversationBean.TYPE_PRIVATE, "bb_user_3");
        assertEquals("张伟老师", ImStore.getInstance().getTitle(hint));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(hint.getUnreadCount() > 0);
        // The badge must show the store's total unread count as text.
        assertEquals(String.valueOf(ImStore.getInstance().getUnreadTotal()), badge.getText().toString().trim());
        // a teacher asking to join (64) has my class list reloaded
        Reloads probe = new Reloads();
        // Registered only around the second message, so the count reflects that delivery alone;
        // the check asks for at least one reload, not exactly one.
        EventBus.getDefault().register(probe);
        skip.put("gocode", Router.ClassInfoTeacherApply);
        systemMessage("bb_sys_1", skip.toJSONString());
        EventBus.getDefault().unregister(probe);
        assertTrue(probe.count >= 1);
        assertEquals(String.valueOf(ImStore.getInstance().getUnreadTotal()), badge.getText().toString().trim());
        Teacher.screenshot(main, "badge");

        // 班班助手 opened from the message list is read: the badge keeps only the hint chat
        main.findViewById(R.id.layout_msg).performClick();
        Teacher.settle();
        ListView list = main.findViewById(R.id.kim_conversation_list);
        int at = 0;
        while (AssessmentJobsTest.find(list.getAdapter().getView(at, null, list), "班班助手") == null) {
            at++;
        }
        // The position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        assertTrue(Teacher.follow(main) instanceof NoticeHelperActivity);
        // Opening the assistant conversation sets its unread count to 0, so the badge then equals
        // the hint chat's unread count.
        assertEquals(0, ImStore.getInstance().getConversation(ConversationBean.TYPE_SYSTEM, "bb_sys_1").getUnreadCount());
        assertEquals(String.valueOf(hint.getUnreadCount()), badge.getText().toString().trim());
    }
}
