/*
 * Drives the forgotten-password reset through SendSMSPresent and PwdPresent against StandInServer,
 * which is restarted before each test so that no test sees another's codes or passwords. Each
 * helper starts one request and records "ok" or the server's error message in an AtomicReference.
 * It then blocks in Replies.waitFor, which runs the main looper until the reply lands or ten
 * seconds pass. The code actually issued is read back from the server's Store. Sign-in goes
 * straight through Biz.post, so password changes are checked apart from any presenter.
 */
package com.hhixtech.lib.reconsitution.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.user.PwdPresent;
import com.hhixtech.lib.reconsitution.present.user.SendSMSPresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Resetting a forgotten password through SendSMSPresent and PwdPresent against the stand-in
 * server (fresh seed each test): only the code the server sent to that phone sets the new
 * password, once; then sign-in takes the new password and refuses the old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserPwdTest {

    /**
     * The tests expect this phone to be registered with OLD_PASSWORD when a test starts;
     * noCodeGoesToAnUnknownPhone uses a different, unregistered number.
     */
    private static final String PHONE = "13800000000";
    private static final String OLD_PASSWORD = "123456";
    private static final String NEW_PASSWORD = "abc12345";
    /**
     * Passed as the second argument of sendSMS for every code requested in this class.
     */
    private static final int SMS_RESET_PASSWORD = 2;

    @Before
    public void setUp() {
        // Stopping first discards any server still running from an earlier test, so the start
        // below begins from fresh state.
        StandInServer.stop();
        StandInServer.start();
        // Clears any stored token so each test starts without a session.
        BaseApplication.getInstance().setTokenCode("");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void theSentCodeSetsTheNewPasswordOnce() {
        assertEquals("ok", sendSms(PHONE));
        String code = sentCode(PHONE);

        // Picks a wrong code that surely differs from the real one: if the server happened to
        // issue 000000, then 111111 is used instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", resetPwd(PHONE, NEW_PASSWORD, wrong));
        // The failed attempt must leave the old password working.
        assertEquals("ok", signIn(OLD_PASSWORD));

        assertEquals("ok", resetPwd(PHONE, NEW_PASSWORD, code));
        assertEquals("ok", signIn(NEW_PASSWORD));
        // After a successful reset the old password must be refused with the server's
        // wrong-phone-or-password message.
        assertEquals("手机号或密码错误", signIn(OLD_PASSWORD));

        // a used code is spent
        assertEquals("验证码错误", resetPwd(PHONE, OLD_PASSWORD, code));
        // The refused reuse must not have put OLD_PASSWORD back.
        assertEquals("ok", signIn(NEW_PASSWORD));
    }

    @Test
    public void onlyTheNewestCodeCounts() {
        assertEquals("ok", sendSms(PHONE));
        String older = sentCode(PHONE);
        assertEquals("ok", sendSms(PHONE));
        String newer = sentCode(PHONE);
        // Two sends can produce the same code by chance. The older code can be shown to be
        // rejected only when they differ, and the newer one must work either way.
        if (!older.equals(newer)) {
            assertEquals("验证码错误", resetPwd(PHONE, NEW_PASSWORD, older));
        }
        assertEquals("ok", resetPwd(PHONE, NEW_PASSWORD, newer));
    }

    @Test
    public void noCodeGoesToAnUnknownPhone() {
        // An unregistered number gets the server's not-registered message through onSendSMSFailed,
        // so there is no code to read back.
        assertEquals("该手机号未注册", sendSms("13811112222"));
    }

    // ---- helpers

    /** "ok", or the server's message. */
    private static String sendSms(String phone) {
        // Set by whichever view callback fires. waitFor fails the test if neither fires within ten
        // seconds.
        AtomicReference<String> result = new AtomicReference<>();
        new SendSMSPresent(new UserContract.ISendSMSView<String>() {
            @Override
            public void onSendSMSSuccess(String data) {
                result.set("ok");
            }

            @Override
            public void onSendSMSFailed(int errorCode, String errorMsg) {
                result.set(errorMsg);
            }
        }).sendSMS(phone, SMS_RESET_PASSWORD);
        Replies.waitFor(result);
        return result.get();
    }

    /** "ok", or the server's message. */
    private static String resetPwd(String phone, String password, String code) {
        AtomicReference<String> result = new AtomicReference<>();
        new PwdPresent(new UserContract.IResetPwdView<String>() {
            @Override
            public void onResetPwdSuccess(String data) {
                result.set("ok");
            }

            @Override
            public void onResetPwdFailed(int errorCode, String errorMsg) {
                result.set(errorMsg);
            }
        }).resetPwd(phone, password, code);
        Replies.waitFor(result);
        return result.get();
    }

    /** "ok", or the server's message. */
    private static String signIn(String password) {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", PHONE);
        login.put("password", password);
        AtomicReference<String> result = new AtomicReference<>();
        // Posts to the login endpoint directly and parses the reply body as a String; only success
        // or the error message matters here.
        Biz.post("v1/api/user/login", login, new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                result.set("ok");
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                result.set(errorMsg);
            }
        }, String.class);
        Replies.waitFor(result);
        return result.get();
    }

    /** The newest code the server issued to the phone, read from its state (no text message leaves the stand-in). */
    private static String sentCode(String phone) {
        Store store = StandInServer.store();
        // Reads under the store's lock, because the server's thread may be writing it at the same
        // time.
        synchronized (store) {
            List<JSONObject> sent = store.where("sms_codes", "mobile", phone);
            assertTrue("no code was sent", !sent.isEmpty());
            // Takes the last matching row as the newest code; after the two sends in
            // onlyTheNewestCodeCounts, this is the second code.
            return sent.get(sent.size() - 1).getString("code");
        }
    }
}
