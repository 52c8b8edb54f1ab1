/*
 * Robolectric tests of the Me tab of MainActivity against the StandInServer store. Each test
 * enters the tab through meTab, taps a row, follows the started screen, and checks both that
 * screen and the store. Profile edits go through the name, gender and subject screens, come back
 * to PersonInfoActivity, and are checked against store.user("1"). Pages that need a token get a
 * record in work_codes, and the tests compare the page's web_token extra with the stored code. The
 * settings test also writes a cache file and reads shared preferences. The web test calls
 * WebViewActivity's bridge methods directly instead of going through page script.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.ui.activitys.CourseWareActivity;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.face.FaceRecordActivity;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.views.SwitchButton;
import com.hhixtech.lib.views.X5WebView;
import com.hhixtech.lib.help.HelpVideosActivity;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.common.GenderActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.login.FullNameActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.BonusPointsActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.FeedbackActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.AccountSecurityActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.MoreAppActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.NotificationAlertActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PwdActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.SettingActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PersonInfoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The [Me] tab: profile, courses and help, feedback, more apps, settings, web pages. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Setup shared by every test in this class: sign-in and privacy consent are set before
     * MainActivity opens, then the layout_user tab is selected and the activity is returned.
     */
    private static MainActivity meTab() {
        Teacher.signedIn();
        Teacher.agreedPrivacy();
        return Teacher.tab(Teacher.open(MainActivity.class), R.id.layout_user);
    }

    /** The teacher opens the profile, changes the name (a too long one is refused), the gender and the subject. */
    @Test
    public void viewsAndEditsMyProfile() {
        MainActivity main = meTab();
        main.findViewById(R.id.card_head).performClick();
        Activity info = Teacher.follow(main);
        assertTrue(info instanceof PersonInfoActivity);
        // The name shown comes from the store's user 1, the same record checked at the end of the
        // test.
        assertEquals("王芳", ((TextView) info.findViewById(R.id.txt_name)).getText().toString());

        info.findViewById(R.id.name_layout).performClick();
        Activity name = Teacher.follow(info);
        assertTrue(name instanceof FullNameActivity);
        EditText input = name.findViewById(R.id.input_name);
        // Seven repeats of a three-character string give 21 characters, one over the 20-character
        // limit in the toast, so saving is refused and the screen stays open.
        input.setText("王芳芳王芳芳王芳芳王芳芳王芳芳王芳芳王芳芳");
        name.findViewById(R.id.lib_base_title_more_text).performClick();
        Teacher.settle();
        assertEquals("姓名不能超过20个字", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // A three-character name saves and finishes the screen; after returnTo brings the flow
        // back from name to info, the profile label must show it.
        input.setText("王芳华");
        name.findViewById(R.id.lib_base_title_more_text).performClick();
        Teacher.settle();
        assertTrue(name.isFinishing());
        Teacher.returnTo(info, name);
        assertEquals("王芳华", ((TextView) info.findViewById(R.id.txt_name)).getText().toString());

        info.findViewById(R.id.gender_layout).performClick();
        Activity gender = Teacher.follow(info);
        assertTrue(gender instanceof GenderActivity);
        // Picking the boy option must show 男 on the profile and store gender "1".
        gender.findViewById(R.id.rb_edit_gender_boy).performClick();
        Teacher.settle();
        Teacher.returnTo(info, gender);
        assertEquals("男", ((TextView) info.findViewById(R.id.txt_gender)).getText().toString());

        info.findViewById(R.id.subject_layout).performClick();
        Activity subjects = Teacher.follow(info);
        RecyclerView list = Teacher.find(subjects, RecyclerView.class);
        // The test does not fix the subject order, so the second row's text is read first and used
        // as the expected value both on screen and in the store.
        TextView second = Teacher.find(list.getChildAt(1), TextView.class);
        list.getChildAt(1).performClick();
        Teacher.settle();
        Teacher.returnTo(info, subjects);
        assertEquals(second.getText().toString(), ((TextView) info.findViewById(R.id.txt_subject)).getText().toString());
        Teacher.screenshot(info, "profile");
        // Reading store.user("1") checks that all three edits reached the server, not only the
        // labels.
        JSONObject u = StandInServer.store().user("1");
        assertEquals("王芳华", u.getString("real_name"));
        assertEquals("1", u.getString("gender"));
        assertEquals(second.getText().toString(), u.getString("subject"));
    }

    /** My courses open the course page, the training page opens with a work token, help videos open. */
    @Test
    public void opensMyCoursesTrainingAndHelpVideos() {
        MainActivity main = meTab();
        Teacher.screenshot(main, "me-tab");
        main.findViewById(R.id.my_courses).performClick();
        Activity courses = Teacher.follow(main);
        assertTrue(courses instanceof CourseWareActivity);
        // The course URL is found by searching the extras' toString, since no extra key is named
        // here.
        assertTrue(courses.getIntent().getExtras().toString().contains(StandInServer.baseUrl() + "h5/course"));

        main.findViewById(R.id.help_btn).performClick();
        Teacher.settle();
        Activity train = Teacher.follow(main);
        assertTrue(train instanceof WebViewActivity);
        assertEquals(StandInServer.baseUrl() + "h5/train", train.getIntent().getStringExtra("web_url"));
        // The training page is the first page opened for user 1 in this test, so its token is the
        // first work code stored for that user.
        assertEquals(StandInServer.store().where("work_codes", "user_id", "1").get(0).getString("code"),
                train.getIntent().getStringExtra("web_token"));

        main.findViewById(R.id.help_video_btn).performClick();
        Activity videos = Teacher.follow(main);
        assertTrue(videos instanceof HelpVideosActivity);
        Teacher.screenshot(videos, "help-videos");
    }

    /** The teacher writes feedback with a contact and sends it; blank feedback can't be sent. */
    @Test
    public void sendsFeedback() {
        MainActivity main = meTab();
        main.findViewById(R.id.feedback_btn).performClick();
        Activity feedback = Teacher.follow(main);
        assertTrue(feedback instanceof FeedbackActivity);
        View send = feedback.findViewById(R.id.lib_base_title_more_confirm);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
        assertFalse(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望相册能批量下载");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");
        // Content and contact are joined with a newline into one content field of the first record
        // in the store's feedback list.
        send.performClick();
        Teacher.settle();
        assertEquals("希望相册能批量下载\n13800000000", StandInServer.store().list("feedback").getJSONObject(0).getString("content"));
        // Sending shows finish_page instead of closing; only btn_back then finishes the screen.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.finish_page).getVisibility());
        Teacher.screenshot(feedback, "feedback-sent");
        feedback.findViewById(R.id.btn_back).performClick();
        Teacher.settle();
        assertTrue(feedback.isFinishing());
        // The check is on MainActivity's fragment manager, so it concerns the main screen behind
        // the finished feedback page.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isHidden());
    }

    /** "More apps" lists the apps; one opens with its module's work token, the teacher photo opens face capture. */
    @Test
    public void usesMoreAppsAndTeacherPhoto() {
        MainActivity main = meTab();
        main.findViewById(R.id.tv_more).performClick();
        Activity more = Teacher.follow(main);
        assertTrue(more instanceof MoreAppActivity);
        RecyclerView apps = more.findViewById(R.id.recyclerView);
        // Exactly three apps are listed: a plain app, a web app (the second row), and the teacher
        // photo (the third row).
        assertEquals(3, apps.getAdapter().getItemCount());
        Teacher.screenshot(more, "more-apps");

        // The second app opens a web page with webview_token_type 14; its web_token must be the
        // first work code of type 14.
        apps.getChildAt(1).performClick();
        Teacher.settle();
        Activity web = Teacher.follow(more);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(14, web.getIntent().getIntExtra("webview_token_type", 0));
        assertEquals(StandInServer.store().where("work_codes", "type", 14).get(0).getString("code"),
                web.getIntent().getStringExtra("web_token"));

        apps.getChildAt(2).performClick();
        Teacher.settle();
        Activity face = Teacher.follow(more);
        assertTrue(face instanceof FaceRecordActivity);
        // The teacher photo opens face capture for user "1", the signed-in teacher.
        assertEquals("1", face.getIntent().getStringExtra("user_id"));
        Teacher.screenshot(face, "teacher-photo");
    }

    /**
     * In the settings the teacher turns off notices off Wi-Fi, clears the cache, turns
     * message alerts off, and opens account security (change password) and about us.
     */
    @Test
    public void changesSettings() throws Exception {
        MainActivity main = meTab();
        File cached = new File(main.getExternalCacheDir(), "pic_1.jpg");
        // A 2048-byte file in the external cache gives the size label something to show and the
        // clear step something to delete.
        Files.write(cached.toPath(), new byte[2048]);
        main.findViewById(R.id.iv_my_setting).performClick();
        Activity settings = Teacher.follow(main);
        assertTrue(settings instanceof SettingActivity);
        // The size label is filled after the screen opens, so the test waits for text before the
        // screenshot.
        Teacher.waitFor(() -> ((TextView) settings.findViewById(R.id.tv_size)).length() > 0);
        Teacher.screenshot(settings, "settings");

        settings.findViewById(R.id.btn_wifi).performClick();
        // The read defaults to true, so an unset key would fail; the click must write false to
        // allow_notify_when_not_wifi in the Settings file.
        assertFalse(SharedPreferencesUtil.getBooleanValueOfFile(settings, "allow_notify_when_not_wifi", true, "Settings"));
        settings.findViewById(R.id.rl_setting_clear_cache).performClick();
        Teacher.settle();
        assertFalse(cached.exists());
        // Clearing deletes the file and leaves the size label empty rather than showing a zero
        // size.
        assertEquals("", ((TextView) settings.findViewById(R.id.tv_size)).getText().toString());

        settings.findViewById(R.id.tv_msg).performClick();
        Activity alerts = Teacher.follow(settings);
        SwitchButton allow = alerts.findViewById(R.id.allow_notification);
        assertTrue(allow.isChecked());
        allow.performClick();
        Teacher.settle();
        // A newly opened alerts screen must show the switch off, which proves the change was saved
        // and not only drawn.
        assertFalse(((SwitchButton) Teacher.open(NotificationAlertActivity.class).findViewById(R.id.allow_notification)).isChecked());

        settings.findViewById(R.id.tv_account).performClick();
        Activity account = Teacher.follow(settings);
        assertTrue(account instanceof AccountSecurityActivity);
        account.findViewById(R.id.layout_account_pwd).performClick();
        // getIntExtra defaults to 0, so the password screen must receive the MODIFY type
        // explicitly.
        assertEquals(PwdActivity.MODIFY, Teacher.follow(account).getIntent().getIntExtra("type", 0));
        settings.findViewById(R.id.tv_about_us).performClick();
        Teacher.screenshot(Teacher.follow(settings), "about-us");
    }

    /**
     * The training page opens with the teacher's work token; the page's script asks for a
     * fresh token, prefills a notice, opens the points and closes itself through NativeApi.
     */
    @Test
    public void usesWebPageWithNativeBridge() {
        MainActivity main = meTab();
        main.findViewById(R.id.help_btn).performClick();
        Teacher.settle();
        WebViewActivity web = (WebViewActivity) Teacher.follow(main);
        // X5WebView's inner view is cast to the platform WebView so its shadow can report the last
        // loaded URL.
        android.webkit.WebView page = (android.webkit.WebView) ((X5WebView) web.findViewById(R.id.web_view)).getView();
        String token = web.getIntent().getStringExtra("web_token");
        // The work token is added to the training page URL as the mtoken query parameter.
        assertEquals(StandInServer.baseUrl() + "h5/train?mtoken=" + token, shadowOf(page).getLastLoadedUrl());

        web.CgetAuth();
        Teacher.settle();
        // CgetAuth makes a second work code for user 1 and hands it back to the page through a
        // javascript: backAuth call.
        String fresh = StandInServer.store().where("work_codes", "user_id", "1").get(1).getString("code");
        assertEquals("javascript:backAuth('" + fresh + "')", shadowOf(page).getLastLoadedUrl());

        // The bridge takes a JSON string with title and content; the title must arrive at
        // NoticeCreateActivity as ann_title in the notice_detail parcelable.
        web.C_createNotice("{\"title\":\"家长会通知\",\"content\":\"周五下午三点开家长会\"}");
        Teacher.settle();
        Activity notice = Teacher.follow(web);
        assertTrue(notice instanceof NoticeCreateActivity);
        assertEquals("家长会通知", ((NoticeDetailEntity) notice.getIntent().getParcelableExtra("notice_detail")).info.ann_title);
        Teacher.screenshot(notice, "web-notice");
        web.CopenPoints();
        Teacher.settle();
        // The points screen is read straight from the web activity's started intents, without
        // following it.
        assertEquals(BonusPointsActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        web.Cfinish();
        Teacher.settle();
        assertTrue(web.isFinishing());
    }
}
