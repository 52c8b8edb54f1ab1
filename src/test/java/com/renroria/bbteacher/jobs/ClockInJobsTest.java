/*
 * Robolectric tests for clock-in tasks. The first test runs from the main screen's quick-create
 * dialog through template choice, class choice and publishing. The second creates a task through
 * the API and changes its settings screen, each change checked on the stored notice. Three helpers
 * support them: creator finds the quick-create dialog's view, accepted stores the privacy flag
 * MainActivity reads, and tap clicks views by text. Tasks are checked in StandInServer's notices
 * list, and the JSONObject taken from the store is read again after each step.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInCreateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Clock-in: create a task from a template or blank, adjust a running one. */
@RunWith(RobolectricTestRunner.class)
public class ClockInJobsTest {

    /** The quick-create dialog of the main screen. */
    static View creator(MainActivity main) {
        // Tapping the creator button adds a DialogCreator fragment. The fragment list is searched
        // only after settle has run.
        main.findViewById(R.id.lin_creator).performClick();
        Teacher.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renroria.bbteacher.ui.dialog.DialogCreator) {
                // The dialog window's decor view is used when a dialog exists, and otherwise the
                // fragment's own view is used.
                return ((DialogFragment) f).getDialog() != null ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : f.getView();
            }
        }
        // If no DialogCreator fragment is found, the test fails here rather than with a null view
        // later.
        throw new AssertionError("no quick-create dialog");
    }

    /** The privacy terms accepted after sign-in, as the main screen keeps them. */
    static void accepted() {
        // The is_check_agree flag is written before MainActivity opens, as
        // createsAClockInTaskFromATemplate does, so the main screen starts with it already stored.
        com.hhixtech.lib.utils.SharedPreferencesUtil.saveValue(com.hhixtech.lib.base.BaseApplication.getInstance(), "is_check_agree", true);
    }

    @Test
    public void createsAClockInTaskFromATemplate() {
        Teacher.signedIn();
        accepted();
        MainActivity main = Teacher.open(MainActivity.class);
        creator(main).findViewById(R.id.tv_clock).performClick();
        Teacher.settle();
        Activity templates = Teacher.follow(main);
        Teacher.screenshot(templates, "clockin-templates");
        assertTrue(String.valueOf(templates), templates instanceof ClockInTemplateActivity);
        // Template row 1 is used, so at least two rows are required.
        List<View> rows = Teacher.rows(templates.findViewById(R.id.rv_list));
        assertTrue(rows.size() >= 2);
        rows.get(1).performClick();
        Activity detail = Teacher.follow(templates);
        assertTrue(detail instanceof ClockInTemplateDetailActivity);
        Teacher.screenshot(detail, "clockin-template-detail");
        detail.findViewById(R.id.rrt_use).performClick();
        Activity create = Teacher.follow(detail);
        assertTrue(create instanceof ClockInCreateActivity);
        // The chosen template fills the frequency as 工作日, and the published task below has
        // ann_freqtype 3.
        assertEquals("工作日", ((TextView) create.findViewById(R.id.tv_frequency)).getText().toString());
        Teacher.clickMore(create);
        Activity sendTo = Teacher.follow(create);
        ExpandableListView classes = sendTo.findViewById(R.id.data_list);
        assertTrue(classes.getExpandableListAdapter().getGroupCount() >= 1);
        // getGroupView builds a new view for group 0 with no convertView, and its check icon is
        // clicked on that view.
        classes.getExpandableListAdapter().getGroupView(0, false, null, classes).findViewById(R.id.check_iv).performClick();
        Teacher.screenshot(sendTo, "clockin-send-to");
        Teacher.clickMore(sendTo);
        Teacher.result(create, sendTo);

        EditText content = create.findViewById(R.id.et_content);
        // The template text is saved so it can be put back after publishing with an empty body is
        // tried.
        String text = content.getText().toString();
        content.setText("");
        Teacher.clickMore(create);
        // Publishing with empty content must store no notice at all.
        assertTrue(StandInServer.store().list("notices").isEmpty());
        content.setText(text);
        Teacher.screenshot(create, "clockin-create");
        Teacher.clickMore(create);
        Teacher.settle();
        // After settle, exactly one notice exists with the template title, and its first class is
        // 101.
        assertEquals(1, StandInServer.store().list("notices").size());
        JSONObject task = StandInServer.store().list("notices").getJSONObject(0);
        assertEquals("每日口算练习", task.getString("ann_title"));
        assertEquals(3, task.getIntValue("ann_freqtype"));
        assertEquals("101", task.getJSONArray("classes").getJSONObject(0).getString("class_id"));
        Activity published = Teacher.follow(create);
        assertNotNull(published);
        Teacher.screenshot(published, "clockin-published");
    }

    @Test
    public void opensParentsViewLengthensThePeriodThenEndsTheTaskNow() {
        Teacher.signedIn();
        String id = Teacher.api("v1/api/call/new", "title=" + Teacher.enc("英语晨读") + "&content=" + Teacher.enc("每天读10分钟")
                + "&callfretype=1&callcycle=21&object=" + Teacher.enc(AlbumJobsTest.b64("101:三年级1班:1:0:1")));
        // The later assertions read this same object without fetching it again from the store.
        JSONObject task = StandInServer.store().find("notices", "ann_id", id);
        Activity detail = Teacher.open(com.pt.common.PTClockInDetailActivity.class, new Intent().putExtra("notify_id", id));
        // The first Button in the detail screen opens ClockInSettingActivity.
        Teacher.first(detail.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Activity setting = Teacher.follow(detail);
        assertTrue(setting instanceof com.renroria.bbteacher.ui.activitys.clockin.ClockInSettingActivity);

        ((com.hhixtech.lib.views.SwitchButton) setting.findViewById(R.id.sb_public)).setChecked(true);
        Teacher.settle();
        assertEquals(1, task.getIntValue("ann_public"));

        setting.findViewById(R.id.clock_period_layout).performClick();
        Teacher.settle();
        View sheet = Teacher.dialog().getWindow().getDecorView();
        // Picker value 29 is saved as 30 days, one more than the value set.
        Teacher.first(sheet, android.widget.NumberPicker.class).setValue(29);
        Teacher.screenshot(setting, "clockin-setting-period");
        // The OK is found by its string text inside the sheet, not by id.
        tap(sheet, setting.getString(com.hhixtech.lib.R.string.lib_dialog_ok));
        assertEquals(30, task.getIntValue("ann_days"));
        Teacher.screenshot(setting, "clockin-setting");

        setting.findViewById(R.id.end_now).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(com.hhixtech.lib.R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        // Ending now sets a positive end time and closes the settings screen.
        assertTrue(task.getLongValue("ann_endtime") > 0);
        assertTrue(setting.isFinishing());
    }

    /** Taps the text view with this text. */
    static void tap(View root, String text) {
        // contentEquals needs an exact text match, so a TextView whose text only contains the
        // string is skipped.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
            Teacher.settle();
            return;
        }
        // The walk is depth-first. A match returns only from its own branch, so sibling branches
        // keep being searched and every matching view is clicked.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                tap(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
