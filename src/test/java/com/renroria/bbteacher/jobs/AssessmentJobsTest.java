/*
 * Robolectric tests that drive the classroom assessment flow only through its views, as a teacher
 * would: open a class's assessment screen, tap cells, pick praise or improvement items in the
 * evaluate dialog, then read back the scores the grid and group list show. The static helpers at
 * the bottom carry every test: assessment opens the screen with its first-use guides turned off,
 * tap and pickItem award points, and students, groups and items turn on-screen lists into ordered
 * maps or lists so a whole state can be compared as one string. Teacher supplies sign-in,
 * following the activity a tap opened, settling and screenshots, and the code settles after clicks
 * before reading views. Some tests also query or post to the score API directly to confirm what
 * the server holds.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.AssessRandomEvaluateActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.CourseAssessmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Classroom assessment, from the course-assessment screen as the home screen
 * opens it for class 101 (students 刘小雨 3, 陈子涵 5, 赵一鸣 0, 孙悦 1) or the demo class 102.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentJobsTest {

    @Test
    public void awardsAndDeductsPointsToOneStudentTheClassAndASelection() {
        // Grid order is the whole-class cell first, then the four students, then the add cell with
        // no score; in every assertion here the 全班 value equals the students' sum, 9 being
        // 3+5+0+1.
        CourseAssessmentActivity screen = assessment("101");
        assertEquals("{全班=9, 刘小雨=3, 陈子涵=5, 赵一鸣=0, 孙悦=1, 添加学生=}", students(screen).toString());

        // one student: 作业优秀 +2
        Activity dialog = tap(screen, 1);
        // Position 1 is the first student because position 0 is the whole-class cell.
        assertEquals("刘小雨", text(dialog, R.id.tv_stu_name));
        pickItem(dialog, 0, "作业优秀");
        Teacher.screenshot(dialog, "assess-praised");
        // the whole class: 上课讲话 -1 (to 待改进)
        pickItem(tap(screen, 0), 1, "上课讲话");
        // Traced: +2 takes the first student from 3 to 5, then -1 for everyone gives 4, 4, -1 and
        // 0, so the total falls to 7.
        assertEquals("{全班=7, 刘小雨=4, 陈子涵=4, 赵一鸣=-1, 孙悦=0, 添加学生=}", students(screen).toString());

        // two picked: nothing checked leaves 点评 off, then 陈子涵 and 孙悦 get 积极发言 +1
        screen.findViewById(R.id.tv_assessment_muti_choice).performClick();
        // Multi-choice mode starts with nothing ticked, so the comment button stays disabled until
        // a cell is checked.
        assertFalse(screen.findViewById(R.id.tv_assessment_comments).isEnabled());
        // Positions 2 and 4 are the second and fourth students; check taps the checkbox layout
        // rather than the cell, so no evaluate dialog opens.
        check(screen, 2);
        check(screen, 4);
        assertEquals("选中了 2 名学生", text(screen, R.id.tv_assessment_comments_tips));
        Teacher.settle();
        Teacher.screenshot(screen, "assess-multi");
        // With two cells ticked, the comment button opens the evaluate dialog for the selection,
        // and the activity it starts is the one pickItem works on.
        screen.findViewById(R.id.tv_assessment_comments).performClick();
        pickItem(Teacher.follow(screen), 0, "积极发言");
        // Each picked student gains 1 (4 to 5, 0 to 1), the others keep their scores, and the
        // total rises by 2 back to 9.
        assertEquals("{全班=9, 刘小雨=4, 陈子涵=5, 赵一鸣=-1, 孙悦=1, 添加学生=}", students(screen).toString());
        Teacher.screenshot(screen, "assess-scored");
    }

    @Test
    public void awardsPointsToGroups() {
        CourseAssessmentActivity screen = assessment("101");
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        Teacher.settle();
        // Group name maps to score text with its 分 suffix; the map keeps list order, so the second
        // group is listed first.
        assertEquals("{第二组=0分, 第一组=0分}", groups(screen).toString());

        // one group: its members show, 点评小组 gives the group 作业优秀 +2
        Teacher.row(Teacher.list(screen.getWindow().getDecorView(), 1), 1).performClick();
        // Row 1 of the group list is the first group, and tapping it opens the group dialog
        // checked next.
        Activity group = Teacher.follow(screen);
        assertEquals("第一组", text(group, R.id.tv_dialog_name));
        RecyclerView members = Teacher.list(group.getWindow().getDecorView(), 0);
        assertEquals("刘小雨", ((TextView) Teacher.row(members, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("陈子涵", ((TextView) Teacher.row(members, 1).findViewById(R.id.tv_name)).getText().toString());
        Teacher.screenshot(group, "assess-group");
        // 详情 lists the same members
        group.findViewById(R.id.tv_dialog_comment_detail).performClick();
        Activity details = Teacher.follow(group);
        RecyclerView detailList = Teacher.list(details.getWindow().getDecorView(), 0);
        // The details page has two rows, the same count as the members shown in the group dialog.
        assertEquals(2, detailList.getAdapter().getItemCount());
        assertEquals("陈子涵", ((TextView) Teacher.row(detailList, 1).findViewById(R.id.tv_name)).getText().toString());
        details.finish();
        // Back in the group dialog, tapping a member row opens that student's own evaluate dialog.
        Teacher.row(members, 1).performClick();
        Activity member = Teacher.follow(group);
        assertEquals("陈子涵", text(member, R.id.tv_stu_name));
        member.finish();
        // The group dialog's action button opens the evaluate dialog for the group, so only the
        // group's score changes.
        group.findViewById(R.id.tv_action).performClick();
        pickItem(Teacher.follow(group), 0, "作业优秀");
        // Only the first group moves, from 0 to 2分.
        assertEquals("{第二组=0分, 第一组=2分}", groups(screen).toString());

        // both groups picked: 迟到 -1 each
        screen.findViewById(R.id.tv_assessment_muti_choice).performClick();
        Teacher.settle();
        RecyclerView list = Teacher.list(screen.getWindow().getDecorView(), 1);
        // In multi-choice mode each group row has its own check view; ticking both selects the two
        // groups.
        Teacher.row(list, 0).findViewById(R.id.checkView).performClick();
        Teacher.row(list, 1).findViewById(R.id.checkView).performClick();
        assertEquals("选中了 2 个小组", text(screen, R.id.tv_assessment_comments_tips));
        screen.findViewById(R.id.tv_assessment_comments).performClick();
        pickItem(Teacher.follow(screen), 1, "迟到");
        // Each group loses 1: 0 becomes -1 and 2 becomes 1.
        assertEquals("{第二组=-1分, 第一组=1分}", groups(screen).toString());
        Teacher.screenshot(screen, "assess-groups");

        // the colleague's groups: the picker closes, the tab shows them and the label names them
        screen.findViewById(R.id.layout_group).performClick();
        Teacher.settle();
        click(Teacher.dialog().getWindow().getDecorView(), "数学老师(李明)的小组");
        // Choosing an entry dismisses the picker, so no dialog remains.
        assertTrue(Teacher.dialog() == null);
        // The group list now holds only the other teacher's single group, scored 0.
        assertEquals("{数学一组=0分}", groups(screen).toString());
        assertEquals("数学老师(李明)的小组", text(screen, R.id.tv_group));
    }

    @Test
    public void picksStudentsAtRandomAndEvaluatesThem() {
        // the demo class 102: its two students, and no 添加学生 cell
        CourseAssessmentActivity screen = assessment("102");
        // Class 102 has no add cell, and students skips any row without a score view, so only the
        // total and the two students appear.
        assertEquals("{全班=0, 体验学生一=0, 体验学生二=0}", students(screen).toString());
        screen.findViewById(R.id.tv_assessment_muti_random).performClick();
        Activity random = Teacher.follow(screen);
        RecyclerView counts = Teacher.list(random.getWindow().getDecorView(), 0);
        // both can be drawn: the counts 1 and 2 are on offer
        assertTrue(Teacher.row(counts, 1).findViewById(R.id.tv_random).isEnabled());
        assertFalse(Teacher.row(counts, 2).findViewById(R.id.tv_random).isEnabled());
        // Choosing position 1 and tapping the action draws both students, after which the action
        // button is relabelled for evaluating them.
        Teacher.row(counts, 1).findViewById(R.id.tv_random).performClick();
        random.findViewById(R.id.tv_action).performClick();
        Teacher.settle();
        assertEquals("点评 2 名学生", text(random, R.id.tv_action));
        Teacher.screenshot(random, "assess-random");
        random.findViewById(R.id.tv_action).performClick();
        pickItem(Teacher.follow(random), 0, "认真听讲");
        // Both drawn students get +1, so the total becomes 2.
        assertEquals("{全班=2, 体验学生一=1, 体验学生二=1}", students(screen).toString());

        // a group drawn in class 101: 点评小组 gives it 作业优秀 +2, on the server too
        screen = assessment("101");
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        Teacher.settle();
        screen.findViewById(R.id.tv_assessment_muti_random).performClick();
        random = Teacher.follow(screen);
        // On the groups page the random screen offers a group at once, so its action button
        // already reads 点评小组.
        assertEquals("点评小组", text(random, R.id.tv_action));
        // The drawn group's name is read from the first row so the later checks hold whichever
        // group was drawn.
        String drawn = ((TextView) Teacher.row(Teacher.list(random.getWindow().getDecorView(), 0), 0)
                .findViewById(R.id.tv_item_virtual_class_name)).getText().toString();
        random.findViewById(R.id.tv_action).performClick();
        pickItem(Teacher.follow(random), 0, "作业优秀");
        // The drawn group's entry in the screen's list now reads 2分.
        assertEquals("2分", groups(screen).get(drawn));
        // The groups endpoint returns a class_groups array per teacher; the drawn group must score
        // 2 on the server and every other group 0.
        for (Object teacher : JSON.parseObject(Teacher.get("v1/api/score/groups?cid=101",
                com.hhixtech.lib.base.BaseApplication.getInstance().getTokenCode())).getJSONArray("data")) {
            for (Object g : ((JSONObject) teacher).getJSONArray("class_groups")) {
                assertEquals(drawn.equals(((JSONObject) g).getString("name")) ? 2 : 0, ((JSONObject) g).getIntValue("score"));
            }
        }
    }

    @Test
    public void drawsNobodyInAClassWithoutStudents() {
        // a class with no students yet, opened as the student tab opens it: 开始抽选 says so, nothing is drawn
        Teacher.signedIn();
        // The random screen is started directly with isGroup false and an empty stu_list, the
        // extras the student tab passes.
        Activity random = Teacher.open(AssessRandomEvaluateActivity.class, new Intent().putExtra("isGroup", false)
                .putParcelableArrayListExtra("stu_list", new ArrayList<ClassContactEntity>()).putExtra("class_id", "105"));
        // Clearing earlier toasts makes Teacher.toast report the one this tap raises.
        ShadowToast.reset();
        random.findViewById(R.id.tv_action).performClick();
        Teacher.settle();
        assertEquals("没有学生!", Teacher.toast());
        // The action label is unchanged, showing that no draw took place.
        assertEquals("开始抽选", text(random, R.id.tv_action));
    }

    @Test
    public void undoesTheLastBatchAndResetsScores() {
        CourseAssessmentActivity screen = assessment("101");
        Activity dialog = tap(screen, 1);
        pickItem(dialog, 0, "作业优秀");
        // The +2 took this student from 3 to 5.
        assertEquals("5", students(screen).get("刘小雨"));
        // closing the praise offers the undo button
        dialog.findViewById(R.id.iv_close).performClick();
        // The undo button is checked only once the dialog has closed.
        Teacher.closed(dialog);
        View undo = screen.findViewById(R.id.btn_float);
        assertEquals(View.VISIBLE, undo.getVisibility());
        Teacher.screenshot(screen, "assess-undo");
        // Undo reverses the last batch, the +2, so every score and the total of 9 are back as they
        // were.
        undo.performClick();
        assertEquals("{全班=9, 刘小雨=3, 陈子涵=5, 赵一鸣=0, 孙悦=1, 添加学生=}", students(screen).toString());

        // reset the students, after the confirm
        screen.findViewById(R.id.tv_assessment_reset).performClick();
        Teacher.settle();
        Teacher.screenshot(screen, "assess-reset");
        // Reset asks first; 确定 in that dialog sets every student and the total to 0.
        click(Teacher.dialog().getWindow().getDecorView(), "确定");
        assertEquals("{全班=0, 刘小雨=0, 陈子涵=0, 赵一鸣=0, 孙悦=0, 添加学生=}", students(screen).toString());

        // the groups page resets the groups
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        Teacher.settle();
        Teacher.row(Teacher.list(screen.getWindow().getDecorView(), 1), 1).performClick();
        Activity group = Teacher.follow(screen);
        group.findViewById(R.id.tv_action).performClick();
        pickItem(Teacher.follow(group), 0, "作业优秀");
        assertEquals("{第二组=0分, 第一组=2分}", groups(screen).toString());
        // On the groups page the same reset button clears group scores rather than student scores.
        screen.findViewById(R.id.tv_assessment_reset).performClick();
        Teacher.settle();
        click(Teacher.dialog().getWindow().getDecorView(), "确定");
        assertEquals("{第二组=0分, 第一组=0分}", groups(screen).toString());
    }

    @Test
    public void addsStudentsByName() {
        CourseAssessmentActivity screen = assessment("101");
        // Position 5 is the add cell, after the whole-class cell and the four students.
        Teacher.row(Teacher.list(screen.getWindow().getDecorView(), 0), 5).performClick();
        Activity add = Teacher.follow(screen);
        android.widget.EditText name = add.findViewById(R.id.et_student_name);
        name.setText("周杰");
        // Each tap adds the typed name to the add screen's pending list.
        add.findViewById(R.id.tv_student_add).performClick();
        // a name the class has already asks first; 取消 leaves it out
        name.setText("刘小雨");
        Teacher.settle();
        add.findViewById(R.id.tv_student_add).performClick();
        Teacher.settle();
        click(Teacher.dialog().getWindow().getDecorView(), "取消");
        name.setText("吴昊");
        Teacher.settle();
        // With the duplicate refused by 取消, two names are pending, which is why the save button
        // reads 保存(2).
        add.findViewById(R.id.tv_student_add).performClick();
        Teacher.settle();
        Teacher.screenshot(add, "assess-add-students");
        click(add.getWindow().getDecorView(), "保存(2)");
        // Saving finishes the add screen and returns to the grid.
        assertTrue(add.isFinishing());
        Map<String, String> shown = students(screen);
        assertEquals("0", shown.get("周杰"));
        assertEquals("0", shown.get("吴昊"));
        // The grid now holds 8 entries: the six cells from before plus the two new students, the
        // repeated name not added.
        assertEquals(8, shown.size());
    }

    @Test
    public void managesEvaluationItems() {
        Activity manager = itemManager();
        Teacher.screenshot(manager, "assess-items");
        // the first-use guide says what it shows over the dimmed list
        assertTrue(Teacher.withText(manager.getWindow().getDecorView(), "长按拖动可以调整顺序") != null);
        // The four default items of the current page, in the order shown.
        assertEquals("[积极发言, 认真听讲, 作业优秀, 乐于助人]", items(manager).toString());

        // edit 作业优秀: 待改进 is not on offer for an existing item and opens nothing
        click(manager.getWindow().getDecorView(), "作业优秀");
        Activity edit = Teacher.follow(manager);
        edit.findViewById(R.id.tv_2).performClick();
        Teacher.settle();
        assertTrue(Teacher.dialog() == null);
        ((TextView) edit.findViewById(R.id.et_name)).setText("作业很棒");
        Teacher.screenshot(edit, "assess-item-edit");
        edit.findViewById(R.id.tv_sure).performClick();
        Teacher.settle();
        // a default item is shared: the change is confirmed first
        click(Teacher.dialog().getWindow().getDecorView(), "确定");
        // Confirming saves the rename and closes the editor; the item keeps its place in the list.
        assertTrue(edit.isFinishing());
        assertEquals("[积极发言, 认真听讲, 作业很棒, 乐于助人]", items(manager).toString());

        // delete it, after the confirm
        click(manager.getWindow().getDecorView(), "作业很棒");
        edit = Teacher.follow(manager);
        // Delete also asks first, and the item leaves the list only after 确定.
        edit.findViewById(R.id.tv_delete).performClick();
        Teacher.settle();
        click(Teacher.dialog().getWindow().getDecorView(), "确定");
        assertTrue(edit.isFinishing());
        assertEquals("[积极发言, 认真听讲, 乐于助人]", items(manager).toString());

        // a custom item: refused without an icon, then one picked from the server's icons of both kinds
        manager.findViewById(R.id.lib_base_title_more_text).performClick();
        Activity add = Teacher.follow(manager);
        add.findViewById(R.id.tv_custom_add).performClick();
        Activity custom = Teacher.follow(add);
        ((TextView) custom.findViewById(R.id.et_name)).setText("书写工整");
        custom.findViewById(R.id.tv_sure).performClick();
        // A name alone is not enough: the editor refuses to save and raises this toast.
        assertEquals("请设置评价项图标", Teacher.toast());
        custom.findViewById(R.id.iv_logo).performClick();
        Teacher.settle();
        RecyclerView icons = (RecyclerView) Teacher.inDialog(R.id.lib_utils_img_grid);
        // The icon grid in the dialog offers five icons.
        assertEquals(5, icons.getAdapter().getItemCount());
        Teacher.screenshot(custom, "assess-item-icons");
        // The icon at position 2 is picked; the server later gives its url as ending in
        // praise_3.png.
        Teacher.row(icons, 2).performClick();
        Teacher.settle();
        custom.findViewById(R.id.tv_sure).performClick();
        Teacher.settle();
        assertTrue(custom.isFinishing());
        assertEquals("[积极发言, 认真听讲, 乐于助人, 书写工整]", items(manager).toString());
        // The loop keeps the last server option with the new name; if none matched, added stays
        // null and the final check throws.
        JSONObject added = null;
        for (Object o : JSON.parseObject(Teacher.get("v1/api/score/options?cid=101&type=1",
                com.hhixtech.lib.base.BaseApplication.getInstance().getTokenCode())).getJSONArray("data")) {
            added = "书写工整".equals(((JSONObject) o).getString("name")) ? (JSONObject) o : added;
        }
        // The third icon, at grid position 2, is the one stored with the item.
        assertTrue(added.getString("url").endsWith("files/praise_3.png"));
    }

    @Test
    public void copiesEvaluationItemsFromAnotherClass() {
        Activity manager = itemManager();
        Activity from = copyFrom(manager, "体验班级");
        // 积极发言 and 乐于助人 replace the class's items, after the confirm
        RecyclerView praise = Teacher.list(from.getWindow().getDecorView(), 1);
        // Positions 0 and 3 on the praise page are ticked.
        Teacher.row(praise, 0).performClick();
        Teacher.row(praise, 3).performClick();
        from.findViewById(R.id.tv_total_select).performClick();
        Teacher.screenshot(from, "assess-copy-items");
        // Confirm asks first, since the copied items replace the class's own.
        from.findViewById(R.id.tv_confirm).performClick();
        Teacher.settle();
        click(Teacher.dialog().getWindow().getDecorView(), "确定");
        assertTrue(from.isFinishing());
        // Only the two chosen items remain on the manager's page.
        assertEquals("[积极发言, 乐于助人]", items(manager).toString());
    }

    @Test
    public void untickingADuplicateLeavesTheOtherOneUnticked() {
        Activity manager = itemManager();
        Activity from = copyFrom(manager, "体验班级");
        // the class has 积极发言 too, so adding it asks which of the two to keep
        Teacher.row(Teacher.list(from.getWindow().getDecorView(), 1), 0).performClick();
        from.findViewById(R.id.tv_confirm).performClick();
        Teacher.settle();
        // The dialog's ok button opens the screen that sets the two classes' items side by side.
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        Activity same = Teacher.follow(from);
        // The class header row is tapped twice, so whatever the first tap ticks the second clears.
        for (int tap = 0; tap < 2; tap++) {
            ((View) Teacher.withText(same.getWindow().getDecorView(), "体验班级评价项").getParent()).performClick();
            Teacher.settle();
        }
        Teacher.screenshot(same, "assess-copy-same");
        ExpandableListView groups = same.findViewById(R.id.expand);
        // Every row the expandable list has laid out is checked; a row without a tick view passes,
        // and one with it must not be selected.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View tick = groups.getChildAt(i).findViewById(R.id.tv_check);
            assertFalse(tick != null && tick.isSelected());
        }
    }

    @Test
    public void masterReadsTheClassReportAndDeletesAColleaguesRecord() {
        CourseAssessmentActivity screen = assessment("101");
        // the colleague 李明 gives 陈子涵 作业优秀 from another device
        String colleague = Teacher.tokenOf("13800000001");
        // The colleague's own item list is read to find the option id of 作业优秀 in the class.
        String option = null;
        for (Object o : JSON.parseObject(Teacher.get("v1/api/score/options?cid=101&type=1", colleague)).getJSONArray("data")) {
            if ("作业优秀".equals(((JSONObject) o).getString("name"))) {
                option = ((JSONObject) o).getString("score_option_id");
            }
        }
        // The evaluate call, made with the colleague's token and a one-entry ids list, must answer
        // with code 0.
        assertEquals(0, JSON.parseObject(Teacher.post("v1/api/score/evaluate", "cid=101&score_option_id=" + option
                + "&target_type=1&ids=" + Teacher.enc("[\"202\"]"), colleague)).getIntValue("code"));
        // This 迟到 goes to position 1, the first student, so the second student's grid score shows
        // only the colleague's +2: 5 becomes 7.
        pickItem(tap(screen, 1), 1, "迟到");
        assertEquals("7", students(screen).get("陈子涵"));

        screen.findViewById(R.id.lib_base_title_second).performClick();
        Activity report = Teacher.follow(screen);
        Teacher.screenshot(report, "assess-report");
        // The praise total shows the colleague's +2; the deduction given here is not part of it.
        assertEquals("+2分", text(report, R.id.tv_good_score));
        report.findViewById(R.id.tv_detail).performClick();
        Activity records = Teacher.follow(report);
        RecyclerView list = Teacher.list(records.getWindow().getDecorView(), 0);
        // Two records: the colleague's praise and this teacher's deduction.
        assertEquals(2, list.getAdapter().getItemCount());
        Teacher.screenshot(records, "assess-records");
        // the class master may delete the colleague's record
        int at = 0;
        // Rows are scanned until one shows 作业优秀, so the record's position does not matter.
        while (find(Teacher.row(list, at), "作业优秀") == null) {
            at++;
        }
        // A long press asks to delete the record, and 确定 removes it.
        Teacher.row(list, at).performLongClick();
        Teacher.settle();
        click(Teacher.dialog().getWindow().getDecorView(), "确定");
        // One record is left.
        assertEquals(1, list.getAdapter().getItemCount());
        // the server took the colleague's record back: the class's screen, opened again, shows it
        CourseAssessmentActivity again = Teacher.open(CourseAssessmentActivity.class, new Intent().putExtra("class_id", "101"));
        // A newly opened screen loads from the server again, so the second student's 7 has dropped
        // back to 5.
        assertEquals("5", students(again).get("陈子涵"));
    }

    // ---- helpers

    /** Class 101's evaluation items, opened from the assessment screen's menu (评价项管理). */
    static Activity itemManager() {
        // Going through assessment keeps the guides off and uses class 101.
        CourseAssessmentActivity screen = assessment("101");
        screen.findViewById(R.id.lib_base_title_more_icon).performClick();
        Teacher.settle();
        click(Teacher.dialog().getWindow().getDecorView(), "评价项管理");
        return Teacher.follow(screen);
    }

    /** The items of another class, opened from the manager's 添加 to copy them. */
    static Activity copyFrom(Activity manager, String className) {
        // The title button that adds items leads to a list of other classes, and tapping a class
        // name opens its items.
        manager.findViewById(R.id.lib_base_title_more_text).performClick();
        Activity add = Teacher.follow(manager);
        Teacher.screenshot(add, "assess-copy-classes");
        click(add.getWindow().getDecorView(), className);
        return Teacher.follow(add);
    }

    /** The names of the items the manager's current page shows. */
    static java.util.List<String> items(Activity manager) {
        // Settling first lets the pager and list bind before rows are read.
        Teacher.settle();
        android.support.v4.view.ViewPager pager = manager.findViewById(R.id.vp_content);
        // The list index follows the pager's current page, so the result is for whichever page is
        // showing.
        RecyclerView list = Teacher.list(pager, pager.getCurrentItem());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = Teacher.row(list, i).findViewById(R.id.tv_behaviour_name);
            // Rows without an item name view are skipped, so only item rows are collected.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the shown view under root with the text. */
    static void click(View root, String text) {
        // The first visible match anywhere under root is tried first.
        View found = find(root, text);
        // A match that cannot take a click is dropped, so the search moves on into the
        // RecyclerViews.
        found = found != null && !found.isClickable() ? null : found;
        // RecyclerViews under root are tried by index until Teacher.list throws
        // IndexOutOfBoundsException, which ends the search.
        for (int n = 0; found == null; n++) {
            RecyclerView list;
            try {
                list = Teacher.list(root, n);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            // Rows are scanned only until some match is found.
            for (int i = 0; found == null && i < list.getAdapter().getItemCount(); i++) {
                View row = Teacher.row(list, i);
                found = find(row, text);
                // a row takes the tap unless the text itself does
                found = found == null || found.isClickable() ? found : row;
            }
        }
        // Nothing clickable matched anywhere, so the test fails naming the text.
        if (found == null) {
            throw new AssertionError("nothing reads " + text);
        }
        // Settling after the click lets callers read the result right away.
        found.performClick();
        Teacher.settle();
    }

    /**
     * Depth-first search for the first VISIBLE TextView whose whole text equals text; an invisible
     * or gone view hides its whole subtree, and child order decides which of two matches wins.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Group name to score text as the group list shows them, in list order.
     */
    static Map<String, String> groups(Activity screen) {
        Teacher.settle();
        // The group list is the RecyclerView at index 1 under the window, the student grid being
        // at index 0.
        RecyclerView list = Teacher.list(screen.getWindow().getDecorView(), 1);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Teacher.row(list, i);
            shown.put(((TextView) row.findViewById(R.id.tv_group_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tv_item_virtual_class_score)).getText().toString());
        }
        return shown;
    }

    /** The assessment screen of the class, past the first-use guides. */
    static CourseAssessmentActivity assessment(String classId) {
        // Each guide flag's key is the guide name followed by the user id, so the false values
        // apply to the signed-in teacher, and they are stored before the screen opens so it starts
        // without overlays.
        User user = Teacher.signedIn();
        for (String guide : new String[]{"show_comment_3.0.5", "show_menu_comment_3.0.5", "show_comment_complete_3.0.5"}) {
            SharedPreferencesUtil.saveValue(RuntimeEnvironment.getApplication(), guide + user.user_id, false);
        }
        return Teacher.open(CourseAssessmentActivity.class, new Intent().putExtra("class_id", classId));
    }

    /** Name to score as the student grid shows them. */
    static Map<String, String> students(Activity screen) {
        // LinkedHashMap keeps grid order, so toString comparisons check order as well as values; a
        // repeated name would overwrite the earlier entry and shrink the map.
        Teacher.settle();
        RecyclerView grid = Teacher.list(screen.getWindow().getDecorView(), 0);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = Teacher.row(grid, i);
            TextView score = row.findViewById(R.id.tv_item_virtual_class_score);
            if (score == null) {
                continue; // the demo class's footer
            }
            // A hidden score, as on the add cell, maps to an empty string.
            shown.put(((TextView) row.findViewById(R.id.tv_item_virtual_class_name)).getText().toString(),
                    score.getVisibility() == View.VISIBLE ? score.getText().toString() : "");
        }
        return shown;
    }

    /** Taps the grid cell; the evaluate dialog it opens. */
    static Activity tap(Activity screen, int position) {
        Teacher.row(Teacher.list(screen.getWindow().getDecorView(), 0), position).performClick();
        Activity next = Teacher.follow(screen);
        // The failure message is the activity's string form, or "null" when nothing was started.
        assertTrue(String.valueOf(next), next instanceof BehaviourDialogActivity);
        return next;
    }

    /**
     * Ticks a grid cell in multi-choice mode by tapping its checkbox layout rather than the cell
     * itself.
     */
    static void check(Activity screen, int position) {
        Teacher.row(Teacher.list(screen.getWindow().getDecorView(), 0), position).findViewById(R.id.cb_layout).performClick();
    }

    /** In the evaluate dialog, on the tab (0 表扬, 1 待改进), taps the item with the name. */
    static void pickItem(Activity dialog, int tab, String name) {
        android.support.v4.view.ViewPager pager = dialog.findViewById(R.id.viewpager_dialog_comment);
        // Switching tabs and settling binds that tab's list before its rows are read.
        pager.setCurrentItem(tab);
        Teacher.settle();
        RecyclerView items = Teacher.list(pager.getChildAt(0).getParent() == pager ? pager : pager, tab);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View row = Teacher.row(items, i);
            // The first row whose comment text equals name is clicked, and the method returns
            // after settling.
            if (name.equals(((TextView) row.findViewById(R.id.tv_item_comment)).getText().toString())) {
                row.performClick();
                Teacher.settle();
                return;
            }
        }
        // No row matched, so the test fails naming the item.
        throw new AssertionError("no item " + name);
    }

    /**
     * Reads a view's text by id; the view must exist on the screen and be a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
