/*
 * Covers publishing from the teacher app: the creator sheet on the main screen, the notice, task
 * and clock-in editors, re-editing a notice, and the my-publish list. Editor tests share
 * publishTo. It fills title and body, picks two classes in NoticeSendToActivity and hands that
 * result back to the editor, then checks that an empty body is refused before publishing for real.
 * The published item is read back from StandInServer's notices list, which holds notices, tasks
 * and clock-ins apart by ann_type. Two search helpers walk a view tree depth-first for the first
 * RecyclerView or the first exact text.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeSendToActivity;
import com.renroria.bbteacher.ui.dialog.DialogCreator;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInCreateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateDetailActivity;
import com.renroria.bbteacher.server.StandInServer;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTTaskDetailActivity;
import com.pt.common.PTClockInDetailActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

/** Picking what to publish, publishing notices, tasks and clock-ins, my publish list. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    static DialogCreator creator(MainActivity main) {
        // The sheet is looked up among the activity's fragments after settling, and the first
        // DialogCreator found is returned. If none is found, the test fails.
        main.findViewById(R.id.lin_creator).performClick();
        Teacher.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogCreator) {
                return (DialogCreator) f;
            }
        }
        throw new AssertionError("no creator sheet");
    }

    /** The editor's own publish button (the screen's shared title bar is hidden behind it). */
    static void publish(android.support.v4.app.FragmentActivity editor) {
        // The editor fragment in user_container is used, falling back to the one in R.id.content.
        // The button is searched inside that fragment's view because a lookup on the whole
        // activity returns the first view with that id, which can be the shared title bar's.
        Fragment f = editor.getSupportFragmentManager().findFragmentById(R.id.user_container);
        (f != null ? f : editor.getSupportFragmentManager().findFragmentById(R.id.content)).getView()
                .findViewById(R.id.lib_base_title_more_confirm).performClick();
        Teacher.settle();
    }

    /** Fills an editor, picks the first two classes as recipients and publishes; returns what opened. */
    static Activity publishTo(android.support.v4.app.FragmentActivity create, String title) {
        ((EditText) create.findViewById(R.id.et_title)).setText(title);
        ((EditText) create.findViewById(R.id.et_content)).setText(title + "，请家长留意。");
        // The first publish, with no recipients chosen yet, starts the recipient picker, and its
        // intent is captured here.
        publish(create);
        Intent pickIntent = shadowOf(create).getNextStartedActivity();
        // The picker opens from a copy of that intent, while pickIntent itself is kept for
        // receiveResult.
        NoticeSendToActivity pick = Teacher.open(NoticeSendToActivity.class, new Intent(pickIntent));
        ExpandableListView groups = pick.findViewById(R.id.data_list);
        for (int g = 0; g < 2; g++) {
            // Group rows are built straight from the adapter with getGroupView and their check_iv
            // clicked, which selects groups 0 and 1.
            groups.getExpandableListAdapter().getGroupView(g, false, null, groups).findViewById(R.id.check_iv).performClick();
        }
        // The picker's title bar action confirms the choice and sets its result intent.
        pick.findViewById(R.id.lib_base_title_more_text).performClick();
        // The picker's result is delivered to the editor by hand as RESULT_OK, tied to the request
        // that pickIntent started.
        shadowOf(create).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        Teacher.settle();
        // a slip first: the body left empty
        EditText content = create.findViewById(R.id.et_content);
        // The body is kept as a String so it can be put back after the empty attempt.
        CharSequence body = content.getText().toString();
        content.setText("");
        publish(create);
        // An empty body is refused with this toast, and the store's notices list stays empty, so
        // nothing was published. Callers therefore need that list empty when they start.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.store().list("notices").isEmpty());
        content.setText(body);
        // With the body restored and recipients already chosen, this publish goes through, and the
        // screen it opens is returned.
        publish(create);
        return Teacher.follow(create);
    }

    @Test
    public void picksWhatToPublish() {
        Teacher.signedIn();
        MainActivity main = Teacher.atMain();
        // Each of the three clicked entries opens its editor: notice, task, then clock-in
        // templates. The sheet is reopened through creator before each one.
        creator(main).getView().findViewById(R.id.tv_notification).performClick();
        Teacher.settle();
        assertTrue(Teacher.follow(main) instanceof NoticeCreateActivity);
        creator(main).getView().findViewById(R.id.tv_task).performClick();
        Teacher.settle();
        assertTrue(Teacher.follow(main) instanceof TaskCreateActivity);
        creator(main).getView().findViewById(R.id.tv_clock).performClick();
        Teacher.settle();
        assertTrue(Teacher.follow(main) instanceof ClockInTemplateActivity);
        // a hot template card opens that template
        DialogCreator sheet = creator(main);
        Teacher.screenshot(main, "creator");
        // each entry of the sheet reads as what it publishes
        int[] entries = {R.id.tv_notification, R.id.tv_task, R.id.tv_clock, R.id.tv_score};
        String[] labels = {"通知", "作业", "打卡", "成绩单"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(labels[i], ((android.widget.TextView) sheet.getView().findViewById(entries[i])).getText().toString());
        }
        // The first hot template card must start ClockInTemplateDetailActivity with template id
        // "701"; the intent is read, not followed.
        sheet.getView().findViewById(R.id.iv_clock_1).performClick();
        Teacher.settle();
        Intent template = shadowOf(main).getNextStartedActivity();
        assertEquals(ClockInTemplateDetailActivity.class.getName(), template.getComponent().getClassName());
        assertEquals("701", template.getStringExtra("id"));
    }

    @Test
    public void publishesANoticeToClasses() {
        Teacher.signedIn();
        NoticeCreateActivity create = Teacher.open(NoticeCreateActivity.class);
        // the camera entry below the photos starts the camera, which writes through the lib's file provider
        RecyclerView photos = create.findViewById(R.id.photo_list);
        // The camera entry is the adapter's last item, so its index is getItemCount() - 1.
        Teacher.row(photos, photos.getAdapter().getItemCount() - 1).performClick();
        Teacher.settle();
        Teacher.inDialog(R.id.tv_capture).performClick();
        Teacher.settle();
        // The capture is started for result. Its EXTRA_OUTPUT Uri must carry the authority formed
        // by the app's package name plus ".lib_media.fileprovider".
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(create.getPackageName() + ".lib_media.fileprovider",
                ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getAuthority());
        // No camera result is delivered before publishing.
        Activity detail = publishTo(create, "春游通知");
        assertTrue(detail instanceof PTNoticeDetailActivity);
        // Publishing closes the editor.
        assertTrue(create.isFinishing());
        JSONObject notice = (JSONObject) StandInServer.store().list("notices").get(0);
        // The detail screen's notify_id extra must equal the ann_id the store gave the notice.
        assertEquals(detail.getIntent().getStringExtra("notify_id"), notice.getString("ann_id"));
        assertEquals("春游通知", notice.getString("ann_title"));
        // both classes, all their students and teachers
        assertEquals(2, notice.getJSONArray("classes").size());
        // recipients must include "2", "201" and "207", and other entries are allowed.
        assertTrue(notice.getJSONArray("recipients").containsAll(java.util.Arrays.asList("2", "201", "207")));
        Teacher.screenshot(detail, "notice-detail");
    }

    @Test
    public void publishesATask() {
        Teacher.signedIn();
        TaskCreateActivity create = Teacher.open(TaskCreateActivity.class);
        Activity detail = publishTo(create, "背诵古诗");
        assertTrue(detail instanceof PTTaskDetailActivity);
        // Tasks go into the same notices list, and ann_type 2 marks one.
        JSONObject task = (JSONObject) StandInServer.store().list("notices").get(0);
        assertEquals(2, task.getIntValue("ann_type"));
        assertEquals(detail.getIntent().getStringExtra("notify_id"), task.getString("ann_id"));
        assertTrue(task.getJSONArray("recipients").containsAll(java.util.Arrays.asList("201", "207")));
    }

    @Test
    public void reEditsANoticeWithItsVoiceNote() {
        Teacher.signedIn();
        com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity notice = new com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity();
        notice.info = new com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity.InfoBean();
        notice.info.ann_title = "春游通知";
        notice.info.ann_content = "春游通知，请家长留意。";
        com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity.FilesBean voice = new com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity.FilesBean();
        voice.annf_typedesc = "audio";
        voice.annf_url = "http://127.0.0.1:18080/files/voice.mp3";
        voice.annf_length = 5;
        notice.files = new java.util.ArrayList<>(java.util.Collections.singletonList(voice));
        // The editor opens with a notice_detail extra that holds one audio file with annf_length
        // 5.
        NoticeCreateActivity create = Teacher.open(NoticeCreateActivity.class, new Intent().putExtra("notice_detail", notice));
        // the voice note is in the player, with its length
        assertNotNull(Teacher.withText(create.findViewById(R.id.audio_view), "5\""));
    }

    /**
     * Searches depth-first for the first RecyclerView: the view itself, else each child in order.
     * Returns null when the tree holds none.
     */
    static android.support.v7.widget.RecyclerView firstList(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView r = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void seesAndDeletesWhatIPublished() {
        Teacher.signedIn();
        String token = BaseApplication.getInstance().getTokenCode();
        // Two notices to class 101 are published through the API with the signed-in token, before
        // the main screen opens.
        String kept = Teacher.publish(token, 1, "春游通知", "101", "");
        String gone = Teacher.publish(token, 1, "停课通知", "101", "");
        // deleted from its detail page on another device: it stays in my list, marked deleted
        Teacher.post("v1/api/notify/delnotify", "ann_id=" + gone, token);
        MainActivity main = Teacher.atMain();
        // The user tab holds the entry to the publish list.
        main.findViewById(R.id.layout_user).performClick();
        Teacher.settle();
        main.findViewById(R.id.tv_publish_list_text).performClick();
        Activity list = Teacher.follow(main);
        Teacher.screenshot(list, "publish-list");
        // The list's first fragment holds the notices, and its RecyclerView is found with
        // firstList.
        Fragment notices = ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(0);
        android.support.v7.widget.RecyclerView rows = firstList(notices.getView());
        assertEquals(2, rows.getAdapter().getItemCount());
        // newest first: the deleted one; a long press takes it away, the other stays
        Teacher.row(rows, 1).performLongClick();
        Teacher.settle();
        assertEquals(2, rows.getAdapter().getItemCount());
        // Long-pressing row 0, the deleted notice, removes it and leaves a count of 1.
        Teacher.row(rows, 0).performLongClick();
        Teacher.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        // The server's is_mine feed must still hold kept and no longer hold gone, so the removal
        // reached the server too.
        String mine = Teacher.get("v1/api/feed/list?type=1&limit=20&is_mine=1", token);
        assertTrue(mine.contains("\"ann_id\":" + kept) && !mine.contains("\"ann_id\":" + gone));
        Teacher.screenshot(list, "publish-list-after");
    }

    /**
     * Searches depth-first for a TextView whose whole text equals the given string, returning the
     * first in child order or null. Buttons extend TextView, so dialog buttons are found as well.
     */
    static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void publishesAClockInActivity() {
        Teacher.signedIn();
        ClockInCreateActivity create = Teacher.open(ClockInCreateActivity.class);
        // The workday type is chosen in the frequency dialog, and the store later shows it as
        // ann_freqtype 3.
        create.findViewById(R.id.layout_frequency).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.layout_type_workday).performClick();
        // The period dialog is accepted as opened, through its 确定 button.
        create.findViewById(R.id.layout_period).performClick();
        Teacher.settle();
        withText(Teacher.dialog().getWindow().getDecorView(), "确定").performClick();
        Teacher.settle();
        Teacher.screenshot(create, "clockin-create");
        Activity detail = publishTo(create, "每日阅读");
        assertTrue(detail instanceof PTClockInDetailActivity);
        // Clock-ins also land in the notices list, with ann_type 4.
        JSONObject call = (JSONObject) StandInServer.store().list("notices").get(0);
        assertEquals(4, call.getIntValue("ann_type"));
        assertEquals(3, call.getIntValue("ann_freqtype"));
        assertEquals(detail.getIntent().getStringExtra("notify_id"), call.getString("ann_id"));
    }

    @Test
    public void publishesTheTemplateNoticeToClassesThatLackIt() {
        Teacher.signedIn();
        MainActivity main = Teacher.atMain();
        main.findViewById(R.id.layout_user).performClick();
        Teacher.settle();
        main.findViewById(R.id.tv_publish_list_text).performClick();
        Activity list = Teacher.follow(main);
        Fragment notices = ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(0);
        // The notices tab's 去发布 action opens a guide dialog, and its OK publishes the template
        // notice.
        withText(notices.getView(), "去发布").performClick();
        Teacher.settle();
        Teacher.screenshot(list, "template-guide");
        Teacher.dialog().findViewById(R.id.dialog_btn_ok).performClick();
        Teacher.settle();
        // Success shows as this toast, and the published item is the first in the store's notices
        // list.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = (JSONObject) StandInServer.store().list("notices").get(0);
        assertEquals("致家长的一封信", sent.getString("ann_title"));
        // to my real classes (not the demo class)
        assertEquals("[\"101\",\"105\"]", sent.getJSONArray("classes").stream()
                .map(c -> ((JSONObject) c).getString("class_id")).collect(java.util.stream.Collectors.toList()).toString().replace("[", "[\"").replace(", ", "\",\"").replace("]", "\"]"));
        // none is left without it
        assertTrue(Teacher.get("v1/api/notify/template", BaseApplication.getInstance().getTokenCode()).contains("\"classlist\":[]"));
    }
}
