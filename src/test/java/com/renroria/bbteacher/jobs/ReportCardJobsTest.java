/*
 * Opens the report-card student list for notice 801 directly, checks its title and that it lists
 * at least two students. It then taps the first student and expects the lib's
 * ScoreFormStudentDetailActivity.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.scoreform.ScoreFormStudentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Report card: the student list and a student's scores. */
@RunWith(RobolectricTestRunner.class)
public class ReportCardJobsTest {

    @Test
    public void seesTheReportCardStudentsAndOpensOnesScores() {
        Teacher.signedIn();
        // The list opens straight from a notify_id extra, with no path through the main screen.
        ScoreFormStudentListActivity list = Teacher.open(ScoreFormStudentListActivity.class, new Intent().putExtra("notify_id", "801"));
        assertEquals("三年级1班期中语文成绩", ((TextView) list.findViewById(R.id.tv_title_score)).getText().toString());
        List<View> rows = Teacher.rows(list.findViewById(R.id.class_tab_recyclerView));
        assertTrue(rows.size() >= 2);
        Teacher.screenshot(list, "report-card-students");
        // The first student row opens that student's scores.
        rows.get(0).performClick();
        Activity scores = Teacher.follow(list);
        assertTrue(scores instanceof com.hhixtech.lib.ui.activitys.scoreform.ScoreFormStudentDetailActivity);
        Teacher.screenshot(scores, "report-card-student");
    }
}
