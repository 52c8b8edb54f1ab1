/*
 * Drives the survey screens under Robolectric and checks what StandInServer's store holds
 * afterwards. page stands in for the survey page's script: it finds the "NativeApi" bridge on the
 * screen's first WebView, invokes every public method with the given name on it, then settles.
 * Each test starts with Teacher.signedIn, which resets the server and process state before the
 * teacher signs in. Screens the app starts are opened with Teacher.follow.
 */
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

/** Survey: create and publish a survey; fill one in or view its results. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {

    /** What the survey page's script calls on the app's NativeApi bridge. */
    static void page(Activity web, String method, Object... args) {
        // If no bridge was registered under that name, this is null, and getClass below throws
        // inside the try, so the test fails with an AssertionError.
        Object bridge = shadowOf(Teacher.first(web.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("NativeApi");
        try {
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                // Every overload with this name is invoked with the same args, and one whose
                // parameters don't fit makes invoke throw.
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Lets the bridge's posted work, started screens and server replies finish before the
        // caller follows a screen or reads the store.
        Teacher.settle();
    }

    @Test
    public void createsAndPublishesASurvey() {
        Teacher.signedIn();
        // The class the survey goes to, handed over in the class_entity extra with every check
        // flag set.
        com.renroria.bbteacher.entity.ClassEntity cls = new com.renroria.bbteacher.entity.ClassEntity();
        cls.class_id = "101";
        cls.class_name = "三年级1班";
        cls.isChecked = true;
        cls.isChildrenAllChecked = true;
        cls.isTeachersAllChecked = true;
        SurveyWebActivity web = Teacher.open(SurveyWebActivity.class, new Intent().putExtra("class_entity", cls));
        Teacher.screenshot(web, "survey-web");
        // The page reports a new survey with id jsj-1, and the web screen answers by starting the
        // local create screen.
        page(web, "CnewSurvey", "jsj-1", "家长满意度调查", "请填写", "");
        Activity create = Teacher.follow(web);
        assertTrue(create instanceof SurveyLocalCreateActivity);
        // The first tap on the title bar's more control opens the date dialog read below.
        Teacher.clickMore(create);
        android.widget.DatePicker date = (android.widget.DatePicker) Teacher.inDialog(com.hhixtech.lib.R.id.lib_utils_date_picker);
        // The first day of this month, one year ahead, is always in the future whatever today's
        // date is.
        date.updateDate(date.getYear() + 1, date.getMonth(), 1);
        Teacher.inDialog(com.hhixtech.lib.R.id.lib_utils_time_ok).performClick();
        Teacher.settle();
        Teacher.screenshot(create, "survey-create");
        // The second tap publishes the survey, which then shows up as the first entry of "notices"
        // with ann_type 3.
        Teacher.clickMore(create);
        JSONObject survey = StandInServer.store().list("notices").getJSONObject(0);
        assertEquals("家长满意度调查", survey.getString("ann_title"));
        assertEquals(3, survey.getIntValue("ann_type"));
        Activity detail = Teacher.follow(create);
        assertNotNull(detail);
        Teacher.screenshot(detail, "survey-published");
    }

    @Test
    public void fillsInAColleaguesSurveyThenViewsMyOwnSurveysResults() {
        com.hhixtech.lib.entity.User me = Teacher.signedIn();
        // A second seeded account signs in over HTTP, and its token stays apart from the app's own
        // session.
        String colleague = com.alibaba.fastjson.JSON.parseObject(Teacher.post("v1/api/user/login",
                "mobile=13800000001&password=" + Teacher.PASSWORD, null)).getJSONObject("data").getString("token");
        // Epoch seconds one day (86400 s) from now, used as the deadline.
        long end = System.currentTimeMillis() / 1000 + 86400;
        String theirs = com.alibaba.fastjson.JSON.parseObject(Teacher.post("v1/api/notify/new", "type=3&title=" + Teacher.enc("教研问卷")
                + "&content=x&survey=jsj-9&fixtime=" + end + "&anony=0&reply=1&object=" + Teacher.enc(AlbumJobsTest.b64("101:三年级1班:0:1:0")),
                colleague)).getString("data");
        // The data field is itself a JSON string, so it is parsed again to get ann_id.
        theirs = com.alibaba.fastjson.JSON.parseObject(theirs).getString("ann_id");
        Activity detail = Teacher.open(com.pt.common.PTSurveyDetailActivity.class, new Intent().putExtra("notify_id", theirs));
        // For a colleague's survey, the detail screen's first Button starts the fill-in web page.
        Teacher.first(detail.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Activity fill = Teacher.follow(detail);
        assertTrue(fill instanceof SurveyWebActivity);
        String loaded = shadowOf(Teacher.first(fill.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("h5/survey/form/jsj-9?"));
        // The page reports submission sub-1, and the server files it under that notice with the
        // signed-in teacher's uid.
        page(fill, "CsubSurvey", "sub-1");
        JSONObject survey = StandInServer.store().find("notices", "ann_id", theirs);
        assertEquals("sub-1", survey.getJSONArray("submissions").getJSONObject(0).getString("subid"));
        assertEquals(me.user_id, survey.getJSONArray("submissions").getJSONObject(0).getString("uid"));

        // Teacher.api posts with the app's own token, so this survey belongs to the signed-in
        // teacher.
        String mine = com.alibaba.fastjson.JSON.parseObject(Teacher.api("v1/api/notify/new", "type=3&title=" + Teacher.enc("家长问卷")
                + "&content=x&survey=jsj-10&fixtime=" + end + "&anony=0&reply=1&object=" + Teacher.enc(AlbumJobsTest.b64("101:三年级1班:1:0:1"))))
                .getString("ann_id");
        detail = Teacher.open(com.pt.common.PTSurveyDetailActivity.class, new Intent().putExtra("notify_id", mine));
        // For one's own survey the same button leads to the results page, which is why the URL
        // checked is detail rather than form.
        Teacher.first(detail.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Activity results = Teacher.follow(detail);
        loaded = shadowOf(Teacher.first(results.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("h5/survey/detail/jsj-10/(entries:entries)"));
        Teacher.screenshot(results, "survey-results");
    }
}
