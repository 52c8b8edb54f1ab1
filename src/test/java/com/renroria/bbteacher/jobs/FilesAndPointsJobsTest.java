/*
 * Two Robolectric tests run on a fixed 360 by 720 dp screen. The first reaches cloud files from
 * the main screen's fragment tagged "3", checks the root rows, creates a folder through the more
 * menu and input dialog, and checks the intent that starts an upload. The second opens the points
 * task list with extras built from the store's point_tasks and checks which screen each task row
 * starts. Started screens are read from the shadow's intent queue instead of being followed.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;

import com.alibaba.fastjson.JSON;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.hhixtech.lib.filemanager.FileResourceManageActivity;
import com.renroria.bbteacher.entity.BonusPointsEntity;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.PointsInviteParentActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.PointsTaskListActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.CloudFileActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PublishListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My cloud files and a points task. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class FilesAndPointsJobsTest {

    @Test
    public void managesMyCloudFilesWithinTheQuota() {
        Teacher.signedIn();
        MainActivity main = Teacher.main(3);
        // getView is null for a fragment that was never created, so this relies on Teacher.main(3)
        // having shown the tab with the fragment tagged "3".
        main.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.my_cloud_file_btn).performClick();
        CloudFileActivity cloud = (CloudFileActivity) Teacher.follow(main);
        Teacher.screenshot(cloud, "cloud-files");
        // The first fragment holds the root level; list is kept and queried again after the folder
        // is created, so the new row must appear in that same RecyclerView.
        View top = cloud.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = top.findViewById(R.id.recycler_view);
        assertNotNull(Teacher.rowWith(list, "教案"));
        assertNotNull(Teacher.rowWith(list, "班级公约.txt"));

        cloud.findViewById(R.id.lib_base_title_more_icon).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.btn_create).performClick();
        Teacher.settle();
        ((EditText) Teacher.dialog().findViewById(R.id.lib_dialog_input)).setText("作业");
        // The dialog is looked up again for each step because Teacher.dialog returns whichever
        // dialog is current.
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertNotNull(StandInServer.store().find("pan_folders", "pd_name", "作业"));
        assertNotNull(Teacher.rowWith(list, "作业"));

        cloud.findViewById(R.id.lib_base_title_more_icon).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.btn_upload).performClick();
        Teacher.settle();
        // The upload screen is not followed; only the intent it was started with is inspected.
        Intent upload = shadowOf(cloud).getNextStartedActivity();
        assertEquals(FileResourceManageActivity.class.getName(), upload.getComponent().getClassName());
        // The extra must equal this exact figure; an absent extra reads as 0 and fails.
        assertEquals(2147483648L - 133 - 512000, upload.getLongExtra("file_free_space", 0));
    }

    @Test
    public void doesPointsTasks() {
        Teacher.signedIn();
        // as the points screen hands on its task list
        ArrayList<BonusPointsEntity.Task> taskList = new ArrayList<>(JSON.parseArray(
                StandInServer.store().list("point_tasks").toJSONString(), BonusPointsEntity.Task.class));
        PointsTaskListActivity tasks = Teacher.open(PointsTaskListActivity.class,
                new Intent().putExtra("points", 120).putParcelableArrayListExtra("points_tasklist", taskList));
        Teacher.screenshot(tasks, "points-tasks");
        // Takes the first RecyclerView found in the window's view tree.
        RecyclerView list = Teacher.first(tasks.getWindow().getDecorView(), RecyclerView.class);
        Teacher.rowWith(list, "点评打卡").performClick();
        Intent clockIns = shadowOf(tasks).getNextStartedActivity();
        assertEquals(PublishListActivity.class.getName(), clockIns.getComponent().getClassName());
        // The clock-in list must be opened at index 2; a missing extra reads as 0 and fails.
        assertEquals(2, clockIns.getIntExtra("index", 0));

        Teacher.rowWith(list, "邀请家长").performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so this reads the
        // intent started after the earlier one was consumed.
        assertEquals(PointsInviteParentActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }
}
