/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;

/**
 * Signing in: v1/api/user/login {mobile, password} answers the User with its new token; cancelling
 * one's account: v1/api/user/logoutforever {password}.
 */
public class AccountRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.post("v1/api/user/login", r -> {
            String mobile = r.need("mobile");
            String password = r.need("password");
            if (!mobile.matches("1\\d{10}")) {
                throw ApiException.badParam("请输入正确的手机号");
            }
            JSONObject user = r.store.find("users", "mobile", mobile);
            if (user == null || !password.equals(user.getString("password"))
                    || !"teacher".equals(user.getString("role"))) {
                throw new ApiException(ApiException.WRONG_PASSWORD, "手机号或密码错误");
            }
            String token = r.store.signIn(user.getString("user_id"));
            return Views.user(r.store, user, token);
        });
        router.post("v1/api/user/logoutforever", r -> {
            JSONObject me = r.user();
            String userId = me.getString("user_id");
            if (!r.need("password").equals(me.getString("password"))) {
                throw new ApiException(ApiException.WRONG_PASSWORD, "密码错误");
            }
            for (JSONObject cls : r.store.where("classes", "owner_id", userId)) {
                if (!cls.getBooleanValue("virtual")) {
                    throw ApiException.notAllowed("你是" + cls.getString("name") + "的班主任，请先转让班主任后再注销");
                }
            }
            r.store.remove("class_members", "user_id", userId);
            r.store.remove("remark_names", "user_id", userId);
            // With the account gone its token finds no user: the session ends.
            r.store.remove("users", "user_id", userId);
            return "";
        });
    }
}
