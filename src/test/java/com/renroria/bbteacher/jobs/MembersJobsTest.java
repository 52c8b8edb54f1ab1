/*
 * Robolectric tests, on a fixed 360x720dp screen, of the member list of the first class. Each test
 * signs in and then calls members to reach the list. It taps the row showing a given name and
 * works on the profile that opens. Afterwards it checks the profile screen, the store's membership
 * records and the member list. Removing a member takes a menu, a remove button and a confirm
 * dialog. A remark name must replace the shown name in the list.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.server.routes.Views;
import com.renroria.bbteacher.ui.activitys.classinfo.HomeClassInfoActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.LookClassMembersActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.ParentProfileActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.RemarkActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.StudentProfileActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.TeacherProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A class member's profile, removing them, a remark name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MembersJobsTest {

    /**
     * Callers must sign in first. The first class's home is opened and its message box icon is
     * clicked; the result is cast because the member list is the expected next screen.
     */
    private static LookClassMembersActivity members() {
        HomeClassInfoActivity home = Teacher.classHome(0);
        home.findViewById(R.id.iv_home_class_message_box).performClick();
        return (LookClassMembersActivity) Teacher.follow(home);
    }

    /**
     * Removal takes three taps: the title's more icon, btn_remove, and lib_dialog_ok to confirm.
     * After that the profile closes, the store has no membership of user 2 in class 101, and the
     * list has no 李明 row.
     */
    @Test
    public void seesATeacherAndRemovesHimFromTheClass() {
        Teacher.signedIn();
        LookClassMembersActivity members = members();
        RecyclerView list = members.findViewById(R.id.recycler_view);
        // rowWith finds the row by its visible name; click_layout is the part of the row that
        // takes the tap.
        Teacher.rowWith(list, "李明").findViewById(R.id.click_layout).performClick();
        TeacherProfileActivity profile = (TeacherProfileActivity) Teacher.follow(members);
        Teacher.screenshot(profile, "teacher-profile");
        assertEquals("学校：阳光实验小学", ((TextView) profile.findViewById(R.id.tv_school_name)).getText().toString());
        profile.findViewById(R.id.lib_base_title_more_icon).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.btn_remove).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertTrue(profile.isFinishing());
        assertNull(Views.membership(StandInServer.store(), "101", "2"));
        assertNull(Teacher.rowWith(list, "李明"));
    }

    @Test
    public void seesAStudentWithParentsAndOpensAParent() {
        Teacher.signedIn();
        LookClassMembersActivity members = members();
        Teacher.rowWith(members.findViewById(R.id.recycler_view), "刘小雨").findViewById(R.id.click_layout).performClick();
        StudentProfileActivity profile = (StudentProfileActivity) Teacher.follow(members);
        Teacher.screenshot(profile, "student-profile");
        RecyclerView parents = profile.findViewById(R.id.data_list);
        // The student has exactly one parent listed; tapping 妈妈 opens that parent's profile, which
        // must show the phone number.
        assertEquals(1, parents.getAdapter().getItemCount());
        Teacher.tapText(parents, "妈妈");
        ParentProfileActivity parent = (ParentProfileActivity) Teacher.follow(profile);
        Teacher.screenshot(parent, "parent-profile");
        assertNotNull(Teacher.withText(parent.getWindow().getDecorView(), "13900000001"));

        // the report opens for the student's class; the head teacher removes the student from it
        profile.findViewById(R.id.view_student_report).performClick();
        // The report opens for the student's class, 101.
        assertEquals("101", Teacher.follow(profile).getIntent().getStringExtra("class_id"));
        Teacher.clickMore(profile);
        Teacher.inDialog(R.id.btn_remove).performClick();
        Teacher.settle();
        // The confirm dialog's button is found by its 确定 text rather than by id.
        AssessmentJobsTest.click(Teacher.dialog().getWindow().getDecorView(), "确定");
        assertTrue(profile.isFinishing());
        // The loop checks that no class_members record of user 201 in class 101 is still at status
        // 1, rather than requiring the record to be gone.
        for (JSONObject m : StandInServer.store().where("class_members", "user_id", "201")) {
            assertFalse("101".equals(m.getString("class_id")) && m.getIntValue("status") == 1);
        }
        // The open list must drop the student without being reopened.
        assertNull(Teacher.rowWith(members.findViewById(R.id.recycler_view), "刘小雨"));
    }

    @Test
    public void setsARemarkNameForAStudent() {
        Teacher.signedIn();
        LookClassMembersActivity members = members();
        RecyclerView list = members.findViewById(R.id.recycler_view);
        Teacher.rowWith(list, "刘小雨").findViewById(R.id.click_layout).performClick();
        StudentProfileActivity profile = (StudentProfileActivity) Teacher.follow(members);
        profile.findViewById(R.id.layout_remark).performClick();
        RemarkActivity remark = (RemarkActivity) Teacher.follow(profile);
        ((EditText) remark.findViewById(R.id.input_remark)).setText("小雨");
        Teacher.screenshot(remark, "remark");
        remark.findViewById(R.id.lib_base_title_more_confirm).performClick();
        Teacher.settle();
        assertTrue(remark.isFinishing());
        assertEquals("小雨", ((TextView) profile.findViewById(R.id.tv_remark)).getText().toString());
        // The remark must show both in the list that is already open and in a newly opened member
        // list.
        assertNotNull(Teacher.rowWith(list, "小雨"));
        assertNotNull(Teacher.rowWith(members().findViewById(R.id.recycler_view), "小雨"));
    }
}
