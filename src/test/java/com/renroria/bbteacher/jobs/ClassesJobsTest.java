package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 23-34: a teacher's classes, joining them, a class home, its members and requests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ClassesJobsTest {

    @Test
    public void seesMyClassesAndWaitsForApproval() {
        Teacher.signedIn("13800000002");
        MainActivity main = Teacher.main(2);
        View tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        Teacher.screenshot(main, "classes-list");
        assertEquals(3, list.getAdapter().getItemCount() - 1);
        View pending = list.getChildAt(2);
        assertEquals("三年级1班", ((TextView) pending.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_class_wait).getVisibility());
        pending.findViewById(R.id.root_view).performClick();
        assertEquals("班主任通过后才能查看班级详情哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
