/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;

/**
 * Signing in: v1/api/user/login {mobile, password} answers the User with its new token.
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
    }
}
