package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourActivity;
import com.renroria.bbteacher.ui.adapter.BehaviorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 40: reordering a class's praise items (the list fragment; its host has no entry point). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class BehaviourJobsTest {

    @Test
    public void reordersPraiseItems() {
        Teacher.signedIn();
        BehaviourActivity host = Teacher.open(BehaviourActivity.class,
                new Intent().putExtra("class_id", "101").putExtra("isMaster", true));
        RecyclerView list = host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.behavior_list);
        Teacher.screenshot(host, "behaviours");
        Teacher.row(list, 1).performLongClick();
        Teacher.settle();
        ((BehaviorAdapter) list.getAdapter()).onItemMove(1, 2);
        host.findViewById(R.id.lib_base_title_more_text).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        JSONObject first = StandInServer.store().where("score_options", "class_id", "101").stream()
                .filter(o -> o.getIntValue("type") == 1 && o.getIntValue("order") == 1).findFirst().get();
        assertEquals("认真听讲", first.getString("name"));
    }
}
