/*
 * Robolectric tests for a teacher's class work: listing classes, creating one, the class home and
 * its settings, invites, members, join requests, joining by code, QR or school, school search and
 * leave requests. Each test signs in, opens a screen and taps views through the Teacher helpers.
 * It reaches each new screen with Teacher.follow from the activity that started it. The checks run
 * against StandInServer's store, visible views or the latest toast. Some tests reuse a view or
 * list captured earlier, so those checks rely on that live screen updating after later steps. One
 * test changes the store before the screen opens so the screen loads the changed data.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.server.routes.Views;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.HomeClassInfoActivity;
import com.renroria.bbteacher.ui.activitys.home.LeaveRequestActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.HomeClassInfoDetailActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.InviteClassMemberActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassInfoActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.LookClassMembersActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.StudentProfileActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassApplyListActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassTeacherListActivity;
import com.renroria.bbteacher.ui.activitys.school.ClassInSchoolActivity;
import com.renroria.bbteacher.ui.activitys.school.CreateSchoolActivity;
import com.renroria.bbteacher.ui.activitys.school.SchoolSearchActivity;
import com.renroria.bbteacher.ui.activitys.school.SchoolChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A teacher's classes, joining them, a class home, its members and requests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ClassesJobsTest {

    @Test
    public void seesMyClassesAndWaitsForApproval() {
        // This account is signed in by phone number, and its class list includes one class still
        // waiting for approval.
        Teacher.signedIn("13800000002");
        MainActivity main = Teacher.main(2);
        // The fragment tag "2" matches the tab index passed to Teacher.main.
        View tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        Teacher.screenshot(main, "classes-list");
        // The adapter count is compared less one, so three classes here means the adapter reports
        // four items.
        assertEquals(3, list.getAdapter().getItemCount() - 1);
        // The third child row is the pending class, and its wait label is visible.
        View pending = list.getChildAt(2);
        assertEquals("三年级1班", ((TextView) pending.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_class_wait).getVisibility());
        // Tapping a pending class only shows the toast: getNextStartedActivity returning null
        // proves no screen opened.
        pending.findViewById(R.id.root_view).performClick();
        assertEquals("班主任通过后才能查看班级详情哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void createsAClass() {
        Teacher.signedIn();
        MainActivity main = Teacher.main(2);
        View tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        tab.findViewById(R.id.iv_class_create).performClick();
        Teacher.popup().findViewById(R.id.menu1).performClick();
        PerfectCreateClassActivity create = (PerfectCreateClassActivity) Teacher.follow(main);

        // Each press of btn_create here opens the next unfilled choice: first the school chooser,
        // then the grade list, then the number picker dialog. Only the last press submits.
        create.findViewById(R.id.btn_create).performClick();
        SchoolChooseActivity choose = (SchoolChooseActivity) Teacher.follow(create);
        Teacher.screenshot(choose, "create-class-school");
        Teacher.tapRow(choose.findViewById(R.id.recycler_myschool), 0, R.id.ll);
        // Picking a school row closes the chooser and writes the school name back into the create
        // screen.
        assertTrue(choose.isFinishing());
        assertEquals("阳光实验小学", ((TextView) create.findViewById(R.id.tv_class_school)).getText().toString());

        create.findViewById(R.id.btn_create).performClick();
        // Grade row 3 and then number row 1 give 四年级2班. The grade list is zero-based by these
        // results, and editsClassInfo shows row 4 giving 五年级.
        Teacher.tapRow(Teacher.popup().findViewById(R.id.rv_list), 3);
        Teacher.tapRow(Teacher.popup().findViewById(R.id.rv_list), 1);
        assertEquals("四年级2班", ((TextView) create.findViewById(R.id.tv_class_name)).getText().toString());
        // another grade, its number list closed with none picked: the old name does not stay
        create.findViewById(R.id.tv_class_name).performClick();
        Teacher.tapRow(Teacher.popup().findViewById(R.id.rv_list), 2);
        Teacher.popup().findViewById(R.id.title_back_btn).performClick();
        assertEquals("", ((TextView) create.findViewById(R.id.tv_class_name)).getText().toString());
        create.findViewById(R.id.btn_create).performClick();
        Teacher.tapRow(Teacher.popup().findViewById(R.id.rv_list), 3);
        Teacher.tapRow(Teacher.popup().findViewById(R.id.rv_list), 1);
        create.findViewById(R.id.btn_create).performClick();
        // The dialog's first NumberPicker is set directly and then confirmed by its 确定 button.
        Teacher.first(Teacher.dialog().getWindow().getDecorView(), NumberPicker.class).setValue(31);
        Teacher.withText(Teacher.dialog().getWindow().getDecorView(), "确定").performClick();
        Teacher.screenshot(create, "create-class-filled");
        Teacher.settle();
        create.findViewById(R.id.btn_create).performClick();
        Teacher.settle();
        // A successful create opens the new class home.
        Activity home = Teacher.follow(create);
        assertTrue(home instanceof HomeClassInfoActivity);
        // The tab view captured before the create is read again. Its list now counts four classes,
        // one more than the three of the other account above.
        RecyclerView list = tab.findViewById(R.id.rv_list);
        assertEquals(4, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void opensAClassHome() {
        Teacher.signedIn();
        // Teacher.classHome(0) opens the home of the first class, class 101.
        HomeClassInfoActivity home = Teacher.classHome(0);
        Teacher.screenshot(home, "class-home");
        RecyclerView feed = home.findViewById(R.id.rv_list);
        // Row 0 of the feed is the header with the school, student count and unread count. A count
        // above 2 means the feed holds more than the header and one entry.
        View head = Teacher.row(feed, 0);
        assertEquals("阳光实验小学", ((TextView) head.findViewById(R.id.tv_school)).getText().toString());
        assertEquals("4", ((TextView) head.findViewById(R.id.tv_student_num)).getText().toString());
        assertEquals("2", ((TextView) head.findViewById(R.id.tv_unread)).getText().toString());
        assertTrue(feed.getAdapter().getItemCount() > 2);
        // The members block in the header opens the member list.
        head.findViewById(R.id.layout_members).performClick();
        assertTrue(Teacher.follow(home) instanceof LookClassMembersActivity);
    }

    @Test
    public void editsClassInfo() {
        Teacher.signedIn();
        HomeClassInfoActivity home = Teacher.classHome(0);
        home.findViewById(R.id.back_more).performClick();
        // The more menu's modify button leads to the class detail screen.
        Teacher.dialog().findViewById(R.id.btn_modify_class_info).performClick();
        HomeClassInfoDetailActivity detail = (HomeClassInfoDetailActivity) Teacher.follow(home);
        Teacher.screenshot(detail, "edit-class");

        detail.findViewById(R.id.grade_layout).performClick();
        // Grade row 4 opens a number list. Its not-found option lets a custom number be typed,
        // which is then sent through comment_submit.
        Teacher.tapRow(Teacher.popup().findViewById(R.id.rv_list), 4);
        View numbers = Teacher.popup();
        numbers.findViewById(R.id.tv_class_notfind).performClick();
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("12班");
        detail.findViewById(R.id.comment_submit).performClick();
        Teacher.settle();
        Teacher.screenshot(detail, "edit-class-grade");
        // Both the store and the screen must show the grade and the custom number, joined as
        // 五年级12班 on screen.
        JSONObject cls = StandInServer.store().find("classes", "class_id", "101");
        assertEquals("五年级", cls.getString("grade"));
        assertEquals("12班", cls.getString("number"));
        assertEquals("五年级12班", ((TextView) detail.findViewById(R.id.txt_grade)).getText().toString());
    }

    @Test
    public void transfersHeadTeacher() {
        Teacher.signedIn();
        HomeClassInfoActivity home = Teacher.classHome(0);
        home.findViewById(R.id.back_more).performClick();
        Teacher.dialog().findViewById(R.id.btn_transfer).performClick();
        ClassTeacherListActivity teachers = (ClassTeacherListActivity) Teacher.follow(home);
        RecyclerView list = teachers.findViewById(R.id.data_list);
        // The transfer list holds exactly one other teacher, so row 0 is the only choice.
        assertEquals(1, list.getAdapter().getItemCount());
        Teacher.tapRow(list, 0);
        Teacher.screenshot(teachers, "transfer-teacher");
        // The title's more text submits the choice, and the confirm dialog must be accepted before
        // ownership moves.
        teachers.findViewById(R.id.lib_base_title_more_text).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertTrue(teachers.isFinishing());
        // After the transfer, class 101 in the store names user 2 as owner, and the list screen
        // has closed.
        assertEquals("2", StandInServer.store().find("classes", "class_id", "101").getString("owner_id"));
    }

    @Test
    public void disbandsMyClassAndLeavesAnother() {
        Teacher.signedIn();
        HomeClassInfoActivity home = Teacher.classHome(0);
        home.findViewById(R.id.back_more).performClick();
        // On the class this teacher owns, the exit button only shows a dialog with the
        // class_exit_tips2 text. The test dismisses it and uses the disband button instead.
        Teacher.dialog().findViewById(R.id.btn_exit).performClick();
        Teacher.settle();
        assertNotNull(Teacher.withText(Teacher.dialog().getWindow().getDecorView(), home.getString(R.string.class_exit_tips2)));
        Teacher.dialog().dismiss();
        home.findViewById(R.id.back_more).performClick();
        Teacher.dialog().findViewById(R.id.btn_dismiss).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertTrue(home.isFinishing());
        // A disbanded class is gone from the store, so find returns null.
        assertNull(StandInServer.store().find("classes", "class_id", "101"));

        MainActivity main = Teacher.main(2);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.rv_list);
        // Three classes less the disbanded one leaves two, read as count minus one.
        assertEquals(2, list.getAdapter().getItemCount() - 1);
        // Row 1 is a class owned by someone else, so its exit button leads to a plain confirm
        // dialog.
        Teacher.tapRow(list, 1, R.id.root_view);
        HomeClassInfoActivity other = (HomeClassInfoActivity) Teacher.follow(main);
        other.findViewById(R.id.back_more).performClick();
        Teacher.screenshot(other, "leave-class-menu");
        Teacher.dialog().findViewById(R.id.btn_exit).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertTrue(other.isFinishing());
        // The list captured before leaving is read again and now counts one class.
        assertEquals(1, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void invitesParentsByCodeAndSms() {
        Teacher.signedIn();
        // SEND_SMS is granted before the screen opens, and the test then expects the tap to start
        // an smsto: intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        HomeClassInfoActivity home = Teacher.classHome(0);
        Teacher.row(home.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_class_invite).performClick();
        InviteClassMemberActivity invite = (InviteClassMemberActivity) Teacher.follow(home);
        Teacher.screenshot(invite, "invite");
        // 310101 is class 101's join code, shown on screen and copied unchanged to the clipboard.
        assertEquals("310101", ((TextView) invite.findViewById(R.id.tv_code)).getText().toString());
        invite.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("310101", clip.getPrimaryClip().getItemAt(0).getText().toString());

        View parents = invite.getSupportFragmentManager().getFragments().get(0).getView();
        // The parents fragment's book layout starts an SMS intent whose body carries the same
        // code.
        parents.findViewById(R.id.book_layout).performClick();
        Teacher.settle();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("code=310101"));
    }

    @Test
    public void opensTheNoticeInviteOfAClassWithPercentInItsName() {
        Teacher.signedIn();
        // The class name in the store is changed before the home opens, so every screen below
        // reads the name with a percent sign.
        StandInServer.store().find("classes", "class_id", "101").put("name", "三年级1班100%");
        HomeClassInfoActivity home = Teacher.classHome(0);
        Teacher.row(home.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_class_invite).performClick();
        InviteClassMemberActivity invite = (InviteClassMemberActivity) Teacher.follow(home);
        invite.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.notice_layout).performClick();
        Activity notice = Teacher.follow(invite);
        // The notice screen must stay open. Its URL must carry the name URL-encoded, because a raw
        // % in a URL starts an escape sequence.
        assertFalse(notice.isFinishing());
        assertTrue(shadowOf(Teacher.find(notice, android.webkit.WebView.class)).getLastLoadedUrl()
                .contains("cname=" + Teacher.enc("三年级1班100%")));
    }

    @Test
    public void looksAtAndSearchesClassMembers() {
        Teacher.signedIn();
        MainActivity main = Teacher.main(2);
        RecyclerView classes = main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.rv_list);
        // The see-members action on the first class row opens its member list directly from the
        // classes tab.
        Teacher.tapRow(classes, 0, R.id.tv_see_members);
        LookClassMembersActivity members = (LookClassMembersActivity) Teacher.follow(main);
        Teacher.screenshot(members, "members");
        RecyclerView list = members.findViewById(R.id.recycler_view);
        // The first member row's unread count is 1.
        assertEquals("1", ((TextView) Teacher.row(list, 0).findViewById(R.id.tv_unread)).getText().toString());
        assertNotNull(Teacher.withText(list, "刘小雨"));

        EditText search = members.findViewById(R.id.clear_edit);
        // Focus is taken before the text is set. The search results are read from a separate list,
        // recycler_view_search.
        search.requestFocus();
        search.setText("陈");
        Teacher.settle();
        RecyclerView found = members.findViewById(R.id.recycler_view_search);
        // The search list is waited on until it fills, and then exactly one member must match 陈.
        Teacher.waitFor(() -> found.getAdapter().getItemCount() > 0);
        Teacher.screenshot(members, "members-search");
        assertEquals(1, found.getAdapter().getItemCount());
        Teacher.tapRow(found, 0, R.id.click_layout);
        Activity profile = Teacher.follow(members);
        assertTrue(profile instanceof StudentProfileActivity);
    }

    @Test
    public void approvesATeacherAskingToJoinThenDeletesTheRequest() {
        Teacher.signedIn();
        HomeClassInfoActivity home = Teacher.classHome(0);
        // The message box leads to the member list, and its row 0 opens the join requests.
        home.findViewById(R.id.iv_home_class_message_box).performClick();
        LookClassMembersActivity members = (LookClassMembersActivity) Teacher.follow(home);
        Teacher.tapRow(members.findViewById(R.id.recycler_view), 0);
        ClassApplyListActivity applies = (ClassApplyListActivity) Teacher.follow(members);
        RecyclerView list = applies.findViewById(R.id.data_list);
        Teacher.screenshot(applies, "applies");
        assertNotNull(Teacher.withText(list, "张伟"));
        // Passing request 401 sets its status to 1 and brings class 101 to three teacher members.
        Teacher.tapRow(list, 0, R.id.btn_pass);
        assertEquals(1, StandInServer.store().find("applies", "ucid", "401").getIntValue("status"));
        assertEquals(3, StandInServer.store().where("class_members", "class_id", "101").stream()
                .filter(m -> m.getIntValue("role") == Views.ROLE_TEACHER).count());
        Teacher.screenshot(applies, "applies-passed");
        // The row's delete action removes the request from the store and empties the list.
        Teacher.tapRow(list, 0, R.id.menu_del);
        assertNull(StandInServer.store().find("applies", "ucid", "401"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void joinsAClassByCodeOrQr() {
        // This account is signed in by phone number. In the store below its applies are found
        // under uid 3.
        Teacher.signedIn("13800000002");
        MainActivity main = Teacher.main(2);
        View tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        tab.findViewById(R.id.iv_class_create).performClick();
        Teacher.popup().findViewById(R.id.menu2).performClick();
        JoinClassActivity join = (JoinClassActivity) Teacher.follow(main);
        EditText code = join.findViewById(R.id.et_classcode);
        code.setText("123456");
        // An unknown code gives a toast and opens nothing.
        join.findViewById(R.id.btn_join_class).performClick();
        Teacher.settle();
        assertEquals("班级不存在，请检查班级码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).getNextStartedActivity());

        // 310102 matches the class shown as 三年级2班. The store below has this apply under class_id
        // 103.
        code.setText("310102");
        join.findViewById(R.id.btn_join_class).performClick();
        Teacher.settle();
        JoinClassInfoActivity info = (JoinClassInfoActivity) Teacher.follow(join);
        Teacher.screenshot(info, "join-class-info");
        assertEquals("三年级2班", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // Joining from the info screen stores an apply with way 2 and returns to MainActivity.
        info.findViewById(R.id.btn_join_class).performClick();
        Teacher.settle();
        JSONObject apply = StandInServer.store().where("applies", "uid", "3").stream()
                .filter(a -> "103".equals(a.getString("class_id"))).findFirst().get();
        assertEquals(2, apply.getIntValue("way"));
        assertTrue(Teacher.follow(info) instanceof MainActivity);

        join.findViewById(R.id.btn_scanning).performClick();
        Teacher.settle();
        Intent scan = shadowOf(join).getNextStartedActivity();
        // A scan result is fed back with result_type 1 and a link carrying code 310101.
        shadowOf(join).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("result_type", 1).putExtra("result_string", "http://127.0.0.1:18080/invite/teacher?code=310101"));
        Teacher.settle();
        // getIntExtra defaults to 2 here, so if the extra is missing the assert against 1 fails.
        assertEquals(1, Teacher.follow(join).getIntent().getIntExtra("joinclass_type", 2));
    }

    @Test
    public void joinsAClassByBrowsingASchool() {
        // This account's memberships are checked below as user 2.
        Teacher.signedIn("13800000001");
        JoinClassActivity join = Teacher.open(JoinClassActivity.class);
        join.findViewById(R.id.tv_search_school).performClick();
        SchoolChooseActivity choose = (SchoolChooseActivity) Teacher.follow(join);
        Teacher.tapRow(choose.findViewById(R.id.recycler_myschool), 0, R.id.ll);
        // The chooser stays open under the school's class list, so the test can return to it for a
        // second school.
        ClassInSchoolActivity school = (ClassInSchoolActivity) Teacher.follow(choose);
        RecyclerView classes = school.findViewById(R.id.class_list);
        Teacher.screenshot(school, "classes-in-school");
        Teacher.rowWith(classes, "书法培训班").findViewById(R.id.tv_join_state).performClick();
        Teacher.settle();
        assertEquals("加入班级成功", ShadowToast.getTextOfLatestToast());
        // Joining 书法培训班 succeeds, with a toast and a membership of class 104 for user 2.
        assertNotNull(Views.membership(StandInServer.store(), "104", "2"));

        Teacher.rowWith(choose.findViewById(R.id.recyclerview), "朝阳第一小学").findViewById(R.id.ll).performClick();
        Teacher.settle();
        ClassInSchoolActivity other = (ClassInSchoolActivity) Teacher.follow(choose);
        Teacher.rowWith(other.findViewById(R.id.class_list), "美术培训班").findViewById(R.id.tv_join_state).performClick();
        Teacher.settle();
        Teacher.screenshot(other, "second-training-class");
        // A second training class answers with a dialog carrying a 我知道了 button, and no membership
        // of class 105 is stored.
        assertNotNull(Teacher.withText(Teacher.dialog().getWindow().getDecorView(), "我知道了"));
        assertNull(Views.membership(StandInServer.store(), "105", "2"));
    }

    @Test
    public void searchesOrAddsASchool() {
        Teacher.signedIn();
        PerfectCreateClassActivity create = Teacher.open(PerfectCreateClassActivity.class);
        create.findViewById(R.id.tv_class_school).performClick();
        SchoolChooseActivity choose = (SchoolChooseActivity) Teacher.follow(create);
        choose.findViewById(R.id.select_school_layout).performClick();
        SchoolSearchActivity search = (SchoolSearchActivity) Teacher.follow(choose);
        EditText keyword = search.findViewById(R.id.select_school_edittext);
        keyword.setText("育英");
        // The search runs on the keyboard's search action, not on typing.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Teacher.settle();
        Teacher.screenshot(search, "school-search");
        // Tapping a result closes back to the create screen with that school filled in.
        Teacher.tapText(search.findViewById(R.id.recyclerview_search), "海淀育英学校");
        assertEquals("海淀育英学校", ((TextView) create.findViewById(R.id.tv_class_school)).getText().toString());

        create.findViewById(R.id.tv_class_school).performClick();
        choose = (SchoolChooseActivity) Teacher.follow(create);
        choose.findViewById(R.id.select_school_layout).performClick();
        search = (SchoolSearchActivity) Teacher.follow(choose);
        keyword = search.findViewById(R.id.select_school_edittext);
        keyword.setText("星光小学");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Teacher.settle();
        Teacher.screenshot(search, "school-search-none");
        // With no results, the empty-state text is the way into adding a school.
        search.findViewById(R.id.lib_base_state_empty_text).performClick();
        CreateSchoolActivity add = (CreateSchoolActivity) Teacher.follow(search);
        ((EditText) add.findViewById(R.id.tv_name)).setText("星光小学");
        // Creating without a city shows the please_create_school_choose_city toast and stores
        // nothing yet.
        add.findViewById(R.id.btn_create_school).performClick();
        Teacher.settle();
        assertEquals(add.getString(R.string.please_create_school_choose_city), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_city).performClick();
        // City and then district are picked on two screens in a row. Each screen is followed from
        // the previous one.
        Activity city = Teacher.follow(add);
        Teacher.screenshot(city, "school-city");
        Teacher.tapText(city.getWindow().getDecorView(), "北京市");
        Activity district = Teacher.follow(city);
        Teacher.tapText(district.getWindow().getDecorView(), "朝阳区");
        Teacher.screenshot(add, "school-add");
        add.findViewById(R.id.btn_create_school).performClick();
        Teacher.settle();
        assertEquals("星光小学", ((TextView) create.findViewById(R.id.tv_class_school)).getText().toString());
        // The new school fills the create screen and is stored under s_name.
        assertNotNull(StandInServer.store().find("schools", "s_name", "星光小学"));
    }

    @Test
    public void marksLeaveRequests() {
        Teacher.signedIn();
        HomeClassInfoActivity home = Teacher.classHome(0);
        Teacher.row(home.findViewById(R.id.rv_list), 0).findViewById(R.id.frame_leave).performClick();
        LeaveRequestActivity leave = (LeaveRequestActivity) Teacher.follow(home);
        Teacher.screenshot(leave, "leave-requests");
        View pending = leave.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = pending.findViewById(R.id.recyclerView);
        // The pending fragment starts with two requests.
        assertEquals(2, list.getAdapter().getItemCount());
        Teacher.rowWith(list, "孩子发烧，请假一天去医院。").findViewById(R.id.approve).performClick();
        Teacher.settle();
        // Approving the request with this text sets note 501 to status 2. Note 502 is then the
        // first row.
        assertEquals(2, StandInServer.store().find("notes", "n_id", "501").getIntValue("n_status"));

        // Note 502 is rejected twice: first with the reason box untouched, then with a reason. It
        // reads status 1 after the first confirm and 3 after the second.
        Teacher.row(list, 0).findViewById(R.id.reject).performClick();
        Teacher.settle();
        View reject = Teacher.dialog().getWindow().getDecorView();
        Teacher.screenshot(leave, "leave-reject");
        reject.findViewById(R.id.confirm).performClick();
        Teacher.settle();
        assertEquals(1, StandInServer.store().find("notes", "n_id", "502").getIntValue("n_status"));
        // The reject view captured at 495 is used again, so the second reject must show the same
        // dialog window.
        Teacher.row(list, 0).findViewById(R.id.reject).performClick();
        ((EditText) reject.findViewById(R.id.content)).setText("请家长补充请假原因");
        reject.findViewById(R.id.confirm).performClick();
        Teacher.settle();
        assertEquals(3, StandInServer.store().find("notes", "n_id", "502").getIntValue("n_status"));
        // The pending list is empty only after the second reject.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
