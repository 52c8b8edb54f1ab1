/*
 * Signs in from a fresh start: LoadingActivity shows the declaration dialog, refusing finishes it,
 * and agreeing leads to LoginPwdActivity. A wrong password keeps the login screen with no token.
 * Teacher.PASSWORD then reaches MainActivity, and the token and phone number are saved in shared
 * preferences.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.login.LoadingActivity;
import com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the first start, past the declaration, a teacher signs in with phone number and
 * password and reaches the main screen; a wrong password keeps the login screen with the server's
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Test
    public void signsInWithPhoneAndPasswordAndReachesMain() {
        Application app = Teacher.freshStart();
        // the first start asks for the declaration: refusing ends the start, agreeing goes on to sign in
        SharedPreferencesUtil.saveValue(app, app.getPackageName(), false);
        LoadingActivity loading = Teacher.open(LoadingActivity.class);
        Teacher.dialog().findViewById(R.id.lib_dialog_cancel).performClick();
        assertTrue(loading.isFinishing());
        // The refused LoadingActivity is finishing, so a new one is opened for the agree path.
        loading = Teacher.open(LoadingActivity.class);
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        LoginPwdActivity login = (LoginPwdActivity) Teacher.follow(loading);
        EditText phone = login.findViewById(R.id.input_phone);
        EditText pwd = login.findViewById(R.id.input_pwd);

        phone.setText(Teacher.PHONE);
        // 654321 must fail: no activity is started, the login screen stays and the token stays
        // empty.
        pwd.setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        Teacher.settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(BaseApplication.getInstance().getTokenCode().isEmpty());

        // The same fields are reused, so only the password changes.
        pwd.setText(Teacher.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        Teacher.settle();
        Activity main = Teacher.follow(login);
        assertTrue(main instanceof MainActivity);
        // BaseApplication now holds user "1".
        assertEquals("1", BaseApplication.getInstance().getUser_2().user_id);
        // The token and phone number are persisted under user_token and user_phone_numb.
        assertFalse(SharedPreferencesUtil.getStringValue(main, "user_token", "").isEmpty());
        assertEquals(Teacher.PHONE, SharedPreferencesUtil.getStringValue(main, "user_phone_numb", ""));
        Teacher.screenshot(main, "sign-in-main");
    }
}
