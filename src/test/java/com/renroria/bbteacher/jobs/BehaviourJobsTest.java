/*
 * Robolectric tests for a teacher's behaviour work in class 101. Two tests reorder the praise list
 * in BehaviourActivity's first fragment: one saves through a confirm dialog and checks the new
 * order in StandInServer's store, and one shows that an unchanged order is saved without asking.
 * The third test records a behaviour through the API for two students. It then follows the class
 * report to that behaviour's detail page. Each test signs in first, and each later screen is
 * reached through Teacher.follow from the activity that opened it.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.entity.User;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.BehaviourDetailListActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassReportActivity;
import com.renroria.bbteacher.ui.adapter.BehaviorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The class report shell and who got a behaviour; reordering a class's praise items
 * (the list fragment; its host has no entry point).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class BehaviourJobsTest {

    @Test
    public void reordersPraiseItems() {
        Teacher.signedIn();
        // The host opens as master of class 101, and the list is read from its first fragment, so
        // that fragment has to be the behaviour list.
        BehaviourActivity host = Teacher.open(BehaviourActivity.class,
                new Intent().putExtra("class_id", "101").putExtra("isMaster", true));
        RecyclerView list = host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.behavior_list);
        Teacher.screenshot(host, "behaviours");
        // The long click comes before the move, and the move goes straight to the adapter's
        // onItemMove (row 1 to row 2) rather than through a drag gesture.
        Teacher.row(list, 1).performLongClick();
        Teacher.settle();
        ((BehaviorAdapter) list.getAdapter()).onItemMove(1, 2);
        // After a real change, tapping the title's more text brings up a confirm dialog, and the
        // store check below only holds once its OK is pressed.
        host.findViewById(R.id.lib_base_title_more_text).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        // This finds class 101's score option of type 1 that now has order 1; get() throws if none
        // matches, so the test fails before the name check.
        JSONObject first = StandInServer.store().where("score_options", "class_id", "101").stream()
                .filter(o -> o.getIntValue("type") == 1 && o.getIntValue("order") == 1).findFirst().get();
        assertEquals("认真听讲", first.getString("name"));
    }

    @Test
    public void leavesAnUnchangedOrderWithoutAsking() {
        Teacher.signedIn();
        BehaviourActivity host = Teacher.open(BehaviourActivity.class,
                new Intent().putExtra("class_id", "101").putExtra("isMaster", true));
        RecyclerView list = host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.behavior_list);
        // This is the same long click as above but with no move, so the more tap must finish
        // without showing any dialog.
        Teacher.row(list, 1).performLongClick();
        Teacher.settle();
        host.findViewById(R.id.lib_base_title_more_text).performClick();
        Teacher.settle();
        assertNull(Teacher.dialog());
    }

    @Test
    public void seesWhoGotABehaviourInTheClassReport() {
        User me = Teacher.signedIn();
        // The praise types of class 101 are fetched straight from the API with this user's token,
        // and the first entry of the data array is used.
        JSONArray praise = JSON.parseObject(Teacher.post("v1/api/score/mytypes", "cid=101&type=1", me.token)).getJSONArray("data");
        JSONObject first = praise.getJSONObject(0);
        // That type is recorded for students 201 and 202, sent as a URL-encoded JSON array. Those
        // two ids are why the detail page below must show a count of 2人.
        Teacher.post("v1/api/score/dorecords", "cid=101&typeid=" + first.getString("st_id") + "&score=" + first.getString("st_score")
                + "&childs=" + Teacher.enc("[\"201\",\"202\"]") + "&isclass=0", me.token);

        ClassReportActivity report = Teacher.open(ClassReportActivity.class, new Intent().putExtra("class_id", "101"));
        Teacher.screenshot(report, "class-report");
        // it opens under its title, the filter panel closed over the totals
        assertNotNull(Teacher.withText(report.getWindow().getDecorView(), "班级报告"));
        View page = report.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.GONE, page.findViewById(R.id.filter_box).getVisibility());
        RecyclerView overview = page.findViewById(R.id.report_list);
        // Tapping the recorded type's name in the report overview opens its detail list, which is
        // the next started activity.
        Teacher.tapText(overview, first.getString("st_name"));
        BehaviourDetailListActivity detail = (BehaviourDetailListActivity) Teacher.follow(report);
        Teacher.screenshot(detail, "behaviour-detail");
        assertEquals("2人", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        assertNotNull(Teacher.withText(detail.getWindow().getDecorView(), "刘小雨"));
    }
}
