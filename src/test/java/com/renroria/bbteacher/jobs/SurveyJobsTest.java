package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.survey.SurveyLocalCreateActivity;
import com.renroria.bbteacher.ui.activitys.survey.SurveyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Survey, part B jobs 8-9: create and publish a survey; fill one in or view its results. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {

    /** What the survey page's script calls on the app's NativeApi bridge. */
    static void page(Activity web, String method, Object... args) {
        Object bridge = shadowOf(Teacher.first(web.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("NativeApi");
        try {
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Teacher.settle();
    }

    @Test
    public void createsAndPublishesASurvey() {
        Teacher.signedIn();
        com.renroria.bbteacher.entity.ClassEntity cls = new com.renroria.bbteacher.entity.ClassEntity();
        cls.class_id = "101";
        cls.class_name = "三年级1班";
        cls.isChecked = true;
        cls.isChildrenAllChecked = true;
        cls.isTeachersAllChecked = true;
        SurveyWebActivity web = Teacher.open(SurveyWebActivity.class, new Intent().putExtra("class_entity", cls));
        Teacher.screenshot(web, "survey-web");
        page(web, "CnewSurvey", "jsj-1", "家长满意度调查", "请填写", "");
        Activity create = Teacher.follow(web);
        assertTrue(create instanceof SurveyLocalCreateActivity);
        Teacher.clickMore(create);
        android.widget.DatePicker date = (android.widget.DatePicker) Teacher.inDialog(com.hhixtech.lib.R.id.lib_utils_date_picker);
        date.updateDate(date.getYear() + 1, date.getMonth(), 1);
        Teacher.inDialog(com.hhixtech.lib.R.id.lib_utils_time_ok).performClick();
        Teacher.settle();
        Teacher.screenshot(create, "survey-create");
        Teacher.clickMore(create);
        JSONObject survey = StandInServer.store().list("notices").getJSONObject(0);
        assertEquals("家长满意度调查", survey.getString("ann_title"));
        assertEquals(3, survey.getIntValue("ann_type"));
        Activity detail = Teacher.follow(create);
        assertNotNull(detail);
        Teacher.screenshot(detail, "survey-published");
    }
}
