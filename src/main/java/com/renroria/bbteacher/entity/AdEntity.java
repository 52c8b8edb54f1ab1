/*
 * Maps integer codes to activity classes, so that a numeric code can be turned into the screen to
 * open. The static block fills the shared router once, when the class is first loaded, and callers
 * look codes up with router.get. Code 3 and any code above 9 have no entry, so the lookup returns
 * null for them.
 */
package com.renroria.bbteacher.entity;

import android.util.SparseArray;

import com.hhixtech.lib.help.HelpVideosActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.BonusPointsActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInCreateActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.CourseAssessmentActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;

public class AdEntity {
    public static SparseArray<Moudle> router = new SparseArray<>();
    static {
        router.put(1, new Moudle(NoticeCreateActivity.class));
        router.put(2, new Moudle(TaskCreateActivity.class));
        router.put(4, new Moudle(ClockInCreateActivity.class));
        router.put(5, new Moudle(HelpVideosActivity.class));
        router.put(6, new Moudle(JoinClassActivity.class));
        router.put(7, new Moudle(PerfectCreateClassActivity.class));
        router.put(8, new Moudle(CourseAssessmentActivity.class));
        router.put(9, new Moudle(BonusPointsActivity.class));
    }

    /**
     * Wraps the target class for one code, so each router entry holds exactly one class.
     */
    public static class Moudle {
        public Moudle(Class aClass){
            this.aClass = aClass;
        }
        public Class aClass;
    }
}
