/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;

import java.util.List;
import java.util.Random;

/**
 * The signed-in user's account: the stored user, changes to the profile, and a new password
 * proved by an SMS code. An issued code is kept in the list "sms_codes" {mobile, type, code,
 * created_at, used}; no text message leaves the server, so a test reads the code from there.
 */
public class UserRoutes implements Routes {

    /** What an SMS code is for. */
    static final int SMS_RESET_PASSWORD = 2;
    /** An SMS code is good for ten minutes, and once. */
    static final long SMS_VALID_SECONDS = 600;

    private final Random random = new Random();

    @Override
    public void register(Router router) {
        router.get("v2/bb/account/info", r -> Views.user(r.store, r.user(), r.token));
        router.put("v2/bb/account/profile", r -> {
            JSONObject u = r.user();
            boolean changed = false;
            if (r.param("real_name") != null) {
                String name = r.need("real_name");
                if (name.length() > 20) {
                    throw ApiException.badParam("姓名不能超过20个字");
                }
                u.put("real_name", name);
                changed = true;
            }
            if (r.param("subject") != null) {
                String subject = r.need("subject");
                if (r.store.find("subjects", "name", subject) == null) {
                    throw ApiException.badParam("没有这个学科");
                }
                u.put("subject", subject);
                changed = true;
            }
            if (r.param("grade") != null) {
                String grade = r.need("grade");
                if (!r.store.list("grades").contains(grade)) {
                    throw ApiException.badParam("没有这个年级");
                }
                u.put("grade", grade);
                changed = true;
            }
            if (r.param("gender") != null) {
                String gender = r.need("gender");
                if (!"1".equals(gender) && !"2".equals(gender)) {
                    throw ApiException.badParam("性别错误");
                }
                u.put("gender", gender);
                changed = true;
            }
            if (r.param("school_id") != null) {
                u.put("school_id", r.store.need("schools", "school_id", r.need("school_id"), "学校").getString("school_id"));
                changed = true;
            }
            if (r.param("avatar") != null) {
                u.put("avatar", Views.url(r.need("avatar")));
                changed = true;
            }
            if (!changed) {
                throw ApiException.badParam("没有要修改的内容");
            }
            // the profile is complete once the name and the subject are there
            if (!isEmpty(u.getString("real_name")) && !isEmpty(u.getString("subject"))) {
                u.put("user_step", "3");
            }
            return "";
        });
        router.post("v1/api/user/sendsms", r -> {
            String mobile = r.need("mobile");
            int type = r.needInt("type");
            if (!mobile.matches("1\\d{10}")) {
                throw ApiException.badParam("请输入正确的手机号");
            }
            if (type != SMS_RESET_PASSWORD) {
                throw ApiException.badParam("验证码类型错误");
            }
            if (r.store.find("users", "mobile", mobile) == null) {
                throw ApiException.notFound("该手机号未注册");
            }
            JSONObject sms = new JSONObject(true);
            sms.put("mobile", mobile);
            sms.put("type", type);
            sms.put("code", String.valueOf(100000 + random.nextInt(900000)));
            sms.put("created_at", r.store.now());
            sms.put("used", false);
            r.store.list("sms_codes").add(sms);
            return "";
        });
        router.post("v1/api/user/resetpwd", r -> {
            String mobile = r.need("mobile");
            String password = r.need("password");
            String code = r.need("code");
            JSONObject user = r.store.find("users", "mobile", mobile);
            if (user == null) {
                throw ApiException.notFound("该手机号未注册");
            }
            // only the newest code sent to the phone counts
            JSONObject sms = null;
            List<JSONObject> sent = r.store.where("sms_codes", "mobile", mobile);
            for (JSONObject s : sent) {
                if (s.getIntValue("type") == SMS_RESET_PASSWORD) {
                    sms = s;
                }
            }
            if (sms == null || sms.getBooleanValue("used") || !code.equals(sms.getString("code"))) {
                throw ApiException.badParam("验证码错误");
            }
            if (r.store.now() - sms.getLongValue("created_at") > SMS_VALID_SECONDS) {
                throw ApiException.badParam("验证码已过期，请重新获取");
            }
            sms.put("used", true);
            user.put("password", password);
            user.put("password_unsettled", 0);
            return "";
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
