package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.SubjectEntity;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectInforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account: completing the profile, the password, the privacy terms, signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Job 2: a new teacher signs in, gives name, subject and role, and reaches the main screen. */
    @Test
    public void newTeacherCompletesProfileAtFirstSignIn() {
        Teacher.freshStart();
        LoginPwdActivity login = Teacher.open(LoginPwdActivity.class);
        ((EditText) login.findViewById(R.id.app_missing_input_phone)).setText("13800000031");
        ((EditText) login.findViewById(R.id.app_missing_input_pwd)).setText(Teacher.PASSWORD);
        login.findViewById(R.id.app_missing_login_btn).performClick();
        Teacher.settle();
        Activity perfect = Teacher.follow(login);
        assertTrue(perfect instanceof PerfectInforActivity);

        ((EditText) perfect.findViewById(R.id.input_name)).setText("陈老师");
        ViewGroup subjects = perfect.findViewById(R.id.rv_subject);
        assertEquals(4, subjects.getChildCount());
        subjects.getChildAt(1).performClick();
        perfect.findViewById(R.id.start_btn).performClick();
        Teacher.settle();
        assertEquals(perfect.getString(R.string.please_input_role), ShadowToast.getTextOfLatestToast());
        Teacher.screenshot(perfect, "perfect-info");

        perfect.findViewById(R.id.btn_role_nor).performClick();
        Teacher.settle();
        perfect.findViewById(R.id.start_btn).performClick();
        Teacher.settle();
        assertTrue(Teacher.follow(perfect) instanceof MainActivity);
        JSONObject u = StandInServer.store().user("31");
        assertEquals("陈老师", u.getString("real_name"));
        assertEquals(((SubjectEntity) subjects.getChildAt(1).getTag()).name, u.getString("subject"));
        assertEquals("3", BaseApplication.getInstance().getUser_2().user_step);
    }
}
