/*
 * Drives the account screens end to end under Robolectric. Each test sets up StandInServer state
 * through Teacher, types into real views and clicks. It then lets posted work run with
 * Teacher.settle and picks up the started activity with Teacher.follow. Outcomes are checked on
 * screen, through toasts, the next activity or finishing, and also in the server's Store, so each
 * UI step and its server effect are verified together. Teacher.screenshot records screens along
 * the way.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.SubjectEntity;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectInforActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PwdActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account: completing the profile, the password, the privacy terms, signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A new teacher signs in, gives name, subject and role, and reaches the main screen. */
    @Test
    public void newTeacherCompletesProfileAtFirstSignIn() {
        // Starts from a clean state with no signed-in session.
        Teacher.freshStart();
        LoginPwdActivity login = Teacher.open(LoginPwdActivity.class);
        ((EditText) login.findViewById(R.id.input_phone)).setText("13800000031");
        ((EditText) login.findViewById(R.id.input_pwd)).setText(Teacher.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        Teacher.settle();
        // This account's profile is still incomplete, so sign-in must lead to the profile form
        // rather than the main screen.
        Activity perfect = Teacher.follow(login);
        assertTrue(perfect instanceof PerfectInforActivity);

        ((EditText) perfect.findViewById(R.id.input_name)).setText("陈老师");
        ViewGroup subjects = perfect.findViewById(R.id.rv_subject);
        // Four subjects are expected from the server. Row 1 is chosen, and its SubjectEntity tag
        // is later compared with the subject stored for the user.
        assertEquals(4, subjects.getChildCount());
        subjects.getChildAt(1).performClick();
        // Submitting without a role must be refused with the please-choose-role toast, keeping the
        // form open.
        perfect.findViewById(R.id.start_btn).performClick();
        Teacher.settle();
        assertEquals(perfect.getString(R.string.please_input_role), ShadowToast.getTextOfLatestToast());
        Teacher.screenshot(perfect, "perfect-info");

        perfect.findViewById(R.id.btn_role_nor).performClick();
        Teacher.settle();
        perfect.findViewById(R.id.start_btn).performClick();
        Teacher.settle();
        assertTrue(Teacher.follow(perfect) instanceof MainActivity);
        // The store keys the account signed in with phone 13800000031 as user 31.
        JSONObject u = StandInServer.store().user("31");
        assertEquals("陈老师", u.getString("real_name"));
        assertEquals(((SubjectEntity) subjects.getChildAt(1).getTag()).name, u.getString("subject"));
        // The cached user's user_step must read 3 once the profile is complete.
        assertEquals("3", BaseApplication.getInstance().getUser_2().user_step);
    }

    /** From the login screen a teacher who forgot the password sets a new one with an SMS code. */
    @Test
    public void resetsForgottenPasswordWithSmsCode() {
        Teacher.freshStart();
        LoginPwdActivity login = Teacher.open(LoginPwdActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity pwd = Teacher.follow(login);
        assertTrue(pwd instanceof PwdActivity);
        ((EditText) pwd.findViewById(R.id.input_phonenum)).setText(Teacher.PHONE);
        pwd.findViewById(R.id.sms_btn).performClick();
        Teacher.settle();
        // The code is read from the server's store, and exactly one must have been issued for the
        // single tap.
        List<JSONObject> sent = StandInServer.store().where("sms_codes", "mobile", Teacher.PHONE);
        assertEquals(1, sent.size());

        ((EditText) pwd.findViewById(R.id.input_vericode)).setText(sent.get(0).getString("code"));
        ((EditText) pwd.findViewById(R.id.input_pwd)).setText("12");
        // A two-character password is rejected with the format toast, and the screen stays open.
        pwd.findViewById(R.id.finish_btn).performClick();
        Teacher.settle();
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());
        Teacher.screenshot(pwd, "find-pwd");

        ((EditText) pwd.findViewById(R.id.input_pwd)).setText("abc12345");
        pwd.findViewById(R.id.finish_btn).performClick();
        Teacher.settle();
        // A valid password finishes the screen, and the stored password equals the typed text.
        assertTrue(pwd.isFinishing());
        assertEquals("abc12345", StandInServer.store().user("1").getString("password"));
    }

    /** After sign-in the privacy terms are shown; refusing signs out, accepting keeps them away. */
    @Test
    public void refusesThenAcceptsPrivacyTermsAfterSignIn() {
        // The user is signed in but has not agreed to the privacy terms, so MainActivity shows the
        // terms dialog when it opens.
        Teacher.signedIn();
        MainActivity main = Teacher.open(MainActivity.class);
        Teacher.screenshot(main, "privacy-terms");
        // The terms dialog's next button leads to a confirmation dialog. Confirming there is the
        // refusal, which must clear the token and start LoginPwdActivity.
        Teacher.dialog().findViewById(R.id.dialog_btn_next).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BaseApplication.getInstance().getTokenCode().isEmpty());

        Teacher.signedIn();
        main = Teacher.open(MainActivity.class);
        // Accepting dismisses the dialog and saves is_check_agree, so opening MainActivity again
        // shows no dialog.
        Teacher.dialog().findViewById(R.id.dialog_btn_ok).performClick();
        Teacher.settle();
        assertNull(Teacher.dialog());
        assertTrue(SharedPreferencesUtil.getBooleanValue(main, "is_check_agree", false));
        Teacher.open(MainActivity.class);
        assertNull(Teacher.dialog());
    }

    /**
     * A teacher whose password was never set is sent to set it by SMS
     * code before signing out; then signing out clears the session and opens the login screen.
     */
    @Test
    public void setsUnsetPasswordThenSignsOut() {
        // This account's password is marked unset in the store, which is why the first sign-out
        // attempt leads to PwdActivity.
        Teacher.signedIn("13800000032");
        Teacher.agreedPrivacy();
        // Switches to the user tab so its settings icon can be clicked.
        MainActivity main = Teacher.tab(Teacher.open(MainActivity.class), R.id.layout_user);
        main.findViewById(R.id.iv_my_setting).performClick();
        Activity settings = Teacher.follow(main);
        settings.findViewById(R.id.btn_logout).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        // The first confirmed sign-out does not sign out; it opens PwdActivity with the account's
        // phone shown.
        Activity pwd = Teacher.follow(settings);
        assertTrue(pwd instanceof PwdActivity);
        assertEquals("13800000032", ((TextView) pwd.findViewById(R.id.tv_phone)).getText().toString());
        pwd.findViewById(R.id.sms_btn).performClick();
        Teacher.settle();
        String code = StandInServer.store().where("sms_codes", "mobile", "13800000032").get(0).getString("code");
        ((EditText) pwd.findViewById(R.id.input_vericode)).setText(code);
        ((EditText) pwd.findViewById(R.id.input_pwd)).setText("newpass88");
        Teacher.screenshot(pwd, "set-pwd");
        pwd.findViewById(R.id.finish_btn).performClick();
        Teacher.settle();
        assertTrue(pwd.isFinishing());
        // Setting the password clears the unset flag in the store.
        assertEquals(0, StandInServer.store().user("32").getIntValue("password_unsettled"));

        // With the password set, the second sign-out goes through: settings finishes,
        // LoginPwdActivity starts, and the saved token and privacy agreement are cleared.
        settings.findViewById(R.id.btn_logout).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertTrue(Teacher.follow(settings) instanceof LoginPwdActivity);
        assertTrue(settings.isFinishing());
        assertEquals("", SharedPreferencesUtil.getStringValue(settings, "user_token", ""));
        // With a default of true, this passes only if is_check_agree was written as false; a
        // removed key would read true.
        assertFalse(SharedPreferencesUtil.getBooleanValue(settings, "is_check_agree", true));
    }
}
