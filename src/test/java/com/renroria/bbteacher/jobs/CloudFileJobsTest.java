/*
 * Robolectric tests that drive the cloud-file screens through their views and check the results in
 * the StandInServer store. The helpers find the RecyclerView that is currently shown by walking
 * the window's view tree, pick a row by the text of its TextViews, and fill in and confirm the
 * shared input dialog. Teacher.settle follows each click that opens a dialog or sends a request,
 * so the next lookup sees the updated screen. The first test creates a folder, then renames,
 * moves, opens and deletes a file; the second recreates the screen inside a folder; the third
 * attaches a file to a clock-in task and reads the stored panfiles field.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.userinfo.CloudFileActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.CloudMyFolderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Cloud files: manage my cloud files, attach them to a post. */
@RunWith(RobolectricTestRunner.class)
public class CloudFileJobsTest {

    /** The rows the shown folder level lists. */
    static List<View> rows(Activity cloud) {
        // When several RecyclerViews are shown, the last one in depth-first order wins; when none
        // is, null is handed on to Teacher.rows.
        RecyclerView shown = null;
        for (RecyclerView list : all(cloud.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            if (list.isShown()) {
                shown = list;
            }
        }
        return Teacher.rows(shown);
    }

    /**
     * Depth-first, pre-order walk that adds every RecyclerView, nested ones included, to out and
     * returns that same list, so callers pass in a fresh empty list.
     */
    static List<RecyclerView> all(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Matches by substring over the joined texts, so "班级公约" also matches a row showing "班级公约2026";
     * the first matching row in list order wins. A missing row fails at the lookup with an
     * AssertionError instead of returning null.
     */
    static View row(Activity cloud, String name) {
        for (View row : rows(cloud)) {
            StringBuilder text = new StringBuilder();
            texts(row, text);
            if (text.indexOf(name) >= 0) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Appends each TextView's text and a '|' in pre-order, so a row with the texts "a" and "b"
     * gives "a|b|".
     */
    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Types into the input dialog shown and confirms. */
    static void input(String text) {
        ((EditText) Teacher.inDialog(com.hhixtech.lib.R.id.lib_dialog_input)).setText(text);
        Teacher.inDialog(com.hhixtech.lib.R.id.lib_dialog_ok).performClick();
        // Lets the request sent by the confirm finish before callers query the store.
        Teacher.settle();
    }

    static JSONObject file(String name) {
        // The delete check expects this to give null once no pan_files record has that f_name.
        return StandInServer.store().find("pan_files", "f_name", name);
    }

    @Test
    public void managesMyCloudFiles() {
        Teacher.signedIn();
        CloudFileActivity cloud = Teacher.open(CloudFileActivity.class);
        // The later steps need the folder 教案 and the file 班级公约 at the root level.
        assertTrue(rows(cloud).size() >= 2);
        Teacher.screenshot(cloud, "cloud-root");

        Teacher.clickMore(cloud);
        Teacher.inDialog(R.id.btn_create).performClick();
        // The settle lets the input dialog appear before input looks up its field.
        Teacher.settle();
        input("课件");
        assertNotNull(StandInServer.store().find("pan_folders", "pd_name", "课件"));

        row(cloud, "班级公约").performLongClick();
        Teacher.settle();
        cloud.findViewById(R.id.file_rename).performClick();
        Teacher.settle();
        input("班级公约2026");
        // The new name is typed without an extension, yet the stored f_name must end in ".txt", so
        // the screen keeps the file's extension.
        assertNotNull(file("班级公约2026.txt"));

        row(cloud, "班级公约2026").performLongClick();
        Teacher.settle();
        cloud.findViewById(R.id.file_move).performClick();
        // Move opens a folder picker activity; row works there too because it searches whatever
        // RecyclerView is shown in that activity.
        Activity move = Teacher.follow(cloud);
        assertTrue(move instanceof CloudMyFolderListActivity);
        Teacher.screenshot(move, "cloud-move");
        row(move, "教案").performClick();
        Teacher.settle();
        move.findViewById(R.id.btn_move).performClick();
        Teacher.settle();
        // After 教案 is chosen and btn_move confirmed, the file's pd_id in the store must read
        // "1001".
        assertEquals("1001", file("班级公约2026.txt").getString("pd_id"));

        // Back on cloud after the move; the extra settle lets its list refresh before rows are
        // read.
        Teacher.settle();
        row(cloud, "教案").performClick();
        Teacher.settle();
        Teacher.screenshot(cloud, "cloud-folder");
        // Opening 古诗配图 inside 教案 starts another activity, which is only checked to exist.
        row(cloud, "古诗配图").performClick();
        Activity picture = Teacher.follow(cloud);
        assertNotNull(picture);
        // cloud still shows the 教案 level, where the moved file now lives.
        row(cloud, "班级公约2026").performLongClick();
        Teacher.settle();
        cloud.findViewById(R.id.file_delete).performClick();
        Teacher.settle();
        // Delete asks for confirmation; the record is only expected gone after this ok click.
        Teacher.inDialog(com.hhixtech.lib.R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertEquals(null, file("班级公约2026.txt"));
    }

    @Test
    public void keepsMyCloudFilesWhenTheScreenTurns() {
        Teacher.signedIn();
        // Built with buildActivity, not Teacher.open, so the controller can recreate the activity
        // later.
        ActivityController<CloudFileActivity> screen = Robolectric.buildActivity(CloudFileActivity.class).setup();
        Teacher.settle();
        row(screen.get(), "教案").performClick();
        Teacher.settle();
        // Recreate rebuilds the activity as on a configuration change; the checks only ask that it
        // is not finishing and that a row containing 班级公约 is shown.
        screen.recreate();
        Teacher.settle();
        assertFalse(screen.get().isFinishing());
        assertNotNull(row(screen.get(), "班级公约"));
    }

    @Test
    public void attachesACloudFileToAClockInTask() {
        Teacher.signedIn();
        Activity templates = Teacher.open(com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateActivity.class);
        // The first template's detail leads through rrt_use to the task creation screen.
        Teacher.rows(templates.findViewById(R.id.rv_list)).get(0).performClick();
        Activity detail = Teacher.follow(templates);
        detail.findViewById(R.id.rrt_use).performClick();
        Activity create = Teacher.follow(detail);
        create.findViewById(R.id.btn_more).performClick();
        Teacher.settle();
        Teacher.inDialog(R.id.take_file).performClick();
        Activity pick = Teacher.follow(create);
        assertTrue(pick instanceof CloudFileActivity);
        // Tapping icon_box selects the file instead of opening it; clickMore confirms the pick and
        // Teacher.result hands the picker's result back to create.
        row(pick, "班级公约").findViewById(R.id.icon_box).performClick();
        Teacher.screenshot(pick, "cloud-pick");
        Teacher.clickMore(pick);
        Teacher.result(create, pick);

        Teacher.clickMore(create);
        Activity sendTo = Teacher.follow(create);
        android.widget.ExpandableListView classes = sendTo.findViewById(R.id.data_list);
        // The group view for the first class is built outside the list and its check box clicked
        // directly.
        classes.getExpandableListAdapter().getGroupView(0, false, null, classes).findViewById(R.id.check_iv).performClick();
        Teacher.clickMore(sendTo);
        Teacher.result(create, sendTo);
        Teacher.screenshot(create, "cloud-attached");
        // The third clickMore on create publishes the task into the notices list.
        Teacher.clickMore(create);
        JSONObject task = StandInServer.store().list("notices").getJSONObject(0);
        // panfiles is stored as Base64; once decoded it must start with "1101:班级公约.txt:", and
        // whatever follows that prefix is not checked.
        String panfiles = new String(android.util.Base64.decode(task.getString("panfiles"), android.util.Base64.DEFAULT));
        assertTrue(panfiles, panfiles.startsWith("1101:班级公约.txt:"));
    }
}
