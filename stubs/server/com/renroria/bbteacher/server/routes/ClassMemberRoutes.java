/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.util.Iterator;

/**
 * Class members beside ClassRoutes: whom I can publish to, a class's students and teachers,
 * finding a class by its code, leaving a class and the head teacher's removing a member.
 */
public class ClassMemberRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/group/classmembers", r -> {
            String me = r.userId();
            if (!me.equals(r.need("uid"))) {
                throw ApiException.notAllowed("只能查看自己的班级");
            }
            int filterType = r.needInt("filter_type");
            if (filterType < NotifyRoutes.TYPE_NOTICE || filterType > NotifyRoutes.TYPE_CLOCK_IN) {
                throw ApiException.badParam("发布类型错误");
            }
            JSONArray out = new JSONArray();
            for (JSONObject cls : Views.myClasses(r.store, me)) {
                String classId = cls.getString("class_id");
                JSONObject item = new JSONObject(true);
                item.put("class_id", classId);
                item.put("class_name", cls.getString("name"));
                item.put("training_class", cls.getIntValue("type") == Views.TYPE_TRAINING);
                JSONArray students = new JSONArray();
                for (JSONObject m : Views.members(r.store, classId, Views.ROLE_STUDENT)) {
                    students.add(user(r.store, m));
                }
                JSONArray teachers = new JSONArray();
                for (JSONObject m : Views.members(r.store, classId, Views.ROLE_TEACHER)) {
                    if (!me.equals(m.getString("user_id"))) {
                        teachers.add(user(r.store, m));
                    }
                }
                item.put("students", students);
                item.put("teachers", teachers);
                out.add(item);
            }
            return out;
        });
        router.get("v2/classes/{id}/students", r -> {
            Views.needMember(r.store, r.var("id"), r.userId());
            boolean withScore = !"false".equals(r.param("score"));
            JSONArray out = new JSONArray();
            for (JSONObject m : Views.members(r.store, r.var("id"), Views.ROLE_STUDENT)) {
                JSONObject student = Views.contact(r.store, m);
                if (!withScore) {
                    student.remove("score");
                }
                out.add(student);
            }
            return out;
        });
        router.get("v2/classes/{id}/teachers", r -> {
            Views.needMember(r.store, r.var("id"), r.userId());
            JSONArray out = new JSONArray();
            for (JSONObject m : Views.members(r.store, r.var("id"), Views.ROLE_TEACHER)) {
                out.add(Views.contact(r.store, m));
            }
            return out;
        });
        router.get("v2/global/classes", r -> {
            String me = r.userId();
            JSONObject cls = r.store.find("classes", "code", r.need("code"));
            if (cls == null || cls.getBooleanValue("virtual")) {
                throw ApiException.notFound("班级不存在，请检查班级码");
            }
            return Views.newClass(r.store, cls, me);
        });
        router.delete("v2/bb/account/classes/{id}", r -> {
            String me = r.userId();
            JSONObject cls = Views.needClass(r.store, r.var("id"));
            if (Views.membership(r.store, cls.getString("class_id"), me) == null) {
                throw ApiException.notFound("你不在该班级中");
            }
            if (me.equals(cls.getString("owner_id")) && !cls.getBooleanValue("virtual")) {
                throw ApiException.notAllowed("班主任不能退出班级，请先转让班主任");
            }
            removeMember(r.store, cls.getString("class_id"), me);
            return "";
        });
        router.delete("v2/classes/{id}/members/{uid}", r -> {
            String me = r.userId();
            JSONObject cls = Views.needOwner(r.store, r.var("id"), me);
            if (cls.getBooleanValue("virtual")) {
                throw ApiException.notAllowed("体验班级不能移出成员");
            }
            String uid = r.var("uid");
            if (uid.equals(me)) {
                throw ApiException.badParam("不能移出自己");
            }
            if (Views.membership(r.store, cls.getString("class_id"), uid) == null) {
                throw ApiException.notFound("该成员不在班级中");
            }
            removeMember(r.store, cls.getString("class_id"), uid);
            return "";
        });
    }

    /** A class member as the publish recipients read it (CommUserEntity). */
    private static JSONObject user(Store store, JSONObject member) {
        JSONObject u = store.user(member.getString("user_id"));
        JSONObject out = new JSONObject(true);
        out.put("user_id", member.getString("user_id"));
        out.put("name", u == null ? "" : u.getString("real_name"));
        out.put("mark_name", member.getString("mark_name"));
        out.put("display_name", u == null ? "" : u.getString("real_name"));
        out.put("avatar", u == null ? "" : u.getString("avatar"));
        out.put("class_id", member.getString("class_id"));
        out.put("class_role", member.getIntValue("role"));
        return out;
    }

    private static void removeMember(Store store, String classId, String userId) {
        for (Iterator<Object> it = store.list("class_members").iterator(); it.hasNext(); ) {
            JSONObject m = (JSONObject) it.next();
            if (classId.equals(m.getString("class_id")) && userId.equals(m.getString("user_id"))) {
                it.remove();
            }
        }
    }
}
