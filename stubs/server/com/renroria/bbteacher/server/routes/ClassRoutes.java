/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Request;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Classes: my classes, class home, members, create / edit / disband, transfer of the head teacher,
 * joining by code or from a school, and the head teacher's approval of join requests.
 */
public class ClassRoutes implements Routes {

    private final Random random = new Random();

    @Override
    public void register(Router router) {
        router.get("v2/bb/account/classes", r -> {
            String me = r.userId();
            JSONArray out = new JSONArray();
            for (JSONObject m : r.store.where("class_members", "user_id", me)) {
                JSONObject cls = r.store.find("classes", "class_id", m.getString("class_id"));
                if (cls != null && m.getIntValue("role") == Views.ROLE_TEACHER) {
                    out.add(Views.newClass(r.store, cls, me));
                }
            }
            for (JSONObject a : r.store.where("applies", "uid", me)) {
                JSONObject cls = r.store.find("classes", "class_id", a.getString("class_id"));
                if (cls != null && a.getIntValue("status") == 0) {
                    JSONObject waiting = Views.newClass(r.store, cls, me);
                    waiting.put("user_class_status", 0);
                    out.add(waiting);
                }
            }
            return out;
        });
        router.get("v2/bb/account/classes/{id}/exists", r -> {
            String me = r.userId();
            Views.needClass(r.store, r.var("id"));
            JSONObject out = new JSONObject();
            out.put("exists", Views.membership(r.store, r.var("id"), me) != null || pendingApply(r.store, r.var("id"), me) != null);
            return out;
        });
        router.get("v2/bb/account/course", r -> {
            r.user();
            return r.store.object("course");
        });
        router.get("v2/bb/classes/{id}", r -> {
            String me = r.userId();
            JSONObject cls = Views.needMember(r.store, r.var("id"), me);
            JSONObject out = Views.newClass(r.store, cls, me);
            out.put("isMaster", me.equals(cls.getString("owner_id")));
            return out;
        });
        router.put("v2/bb/classes/{id}/change/owner_{uid}", r -> {
            JSONObject cls = Views.needOwner(r.store, r.var("id"), r.userId());
            if (cls.getBooleanValue("virtual")) {
                throw ApiException.notAllowed("体验班级不能转让");
            }
            JSONObject m = Views.membership(r.store, r.var("id"), r.var("uid"));
            if (m == null || m.getIntValue("role") != Views.ROLE_TEACHER || m.getIntValue("status") != 1
                    || r.var("uid").equals(cls.getString("owner_id"))) {
                throw ApiException.badParam("只能转让给本班的其他老师");
            }
            cls.put("owner_id", r.var("uid"));
            return "";
        });
        router.get("v2/classes/{id}/count", r -> {
            Views.needMember(r.store, r.var("id"), r.userId());
            JSONObject out = new JSONObject();
            out.put("apply_count", Views.newClass(r.store, Views.needClass(r.store, r.var("id")), null).getIntValue("apply_count"));
            return out;
        });
        router.get("v2/classes/{id}/members", r -> {
            String me = r.userId();
            Views.needMember(r.store, r.var("id"), me);
            JSONObject out = new JSONObject(true);
            JSONArray teachers = new JSONArray();
            for (JSONObject m : Views.members(r.store, r.var("id"), Views.ROLE_TEACHER)) {
                teachers.add(withMyRemark(r.store, me, Views.contact(r.store, m)));
            }
            JSONArray students = new JSONArray();
            for (JSONObject m : Views.members(r.store, r.var("id"), Views.ROLE_STUDENT)) {
                students.add(withMyRemark(r.store, me, Views.contact(r.store, m)));
            }
            out.put("teachers", teachers);
            out.put("students", students);
            return out;
        });
        router.get("v2/classes", this::classesOfSchool);
        router.post("v2/classes/{id}/applies", this::apply);
        router.get("v2/classes/{id}/applies", r -> {
            Views.needOwner(r.store, r.var("id"), r.userId());
            JSONArray out = new JSONArray();
            for (JSONObject a : r.store.where("applies", "class_id", r.var("id"))) {
                out.add(applyView(r.store, a));
            }
            return out;
        });
        router.post("v2/classes/{id}/applies/{ucid}", r -> {
            Views.needOwner(r.store, r.var("id"), r.userId());
            JSONObject a = r.store.need("applies", "ucid", r.var("ucid"), "申请");
            if (!r.var("id").equals(a.getString("class_id"))) {
                throw ApiException.notFound("申请不存在");
            }
            int result = r.needInt("result");
            if (result != 1 && result != 2) {
                throw ApiException.badParam("审核结果错误");
            }
            if (a.getIntValue("status") != 0) {
                throw new ApiException(ApiException.ALREADY_DONE, "该申请已处理");
            }
            a.put("status", result);
            if (result == 1) {
                addMember(r.store, a.getString("class_id"), a.getString("uid"), Views.ROLE_TEACHER, 1);
            }
            return "";
        });
        router.post("v1/api/group/delrecord", r -> {
            String me = r.userId();
            JSONObject a = r.store.need("applies", "ucid", r.need("ucid"), "申请");
            Views.needOwner(r.store, a.getString("class_id"), me);
            if (a.getIntValue("status") == 0) {
                throw ApiException.notAllowed("请先处理该申请");
            }
            r.store.remove("applies", "ucid", a.getString("ucid"));
            return "";
        });
        router.post("v2/global/classes", this::createClass);
        router.put("v2/global/classes/{id}", this::updateClass);
        router.delete("v2/global/classes/{id}", r -> {
            JSONObject cls = Views.needOwner(r.store, r.var("id"), r.userId());
            if (cls.getBooleanValue("virtual")) {
                throw ApiException.notAllowed("体验班级不能解散");
            }
            String id = cls.getString("class_id");
            r.store.remove("classes", "class_id", id);
            r.store.remove("class_members", "class_id", id);
            r.store.remove("applies", "class_id", id);
            return "";
        });
        router.get("v1/api/group/classmem", r -> {
            String me = r.userId();
            boolean withStudents = "1".equals(r.param("hasstudents"));
            boolean withTeachers = "1".equals(r.param("hasteachers"));
            JSONArray out = new JSONArray();
            for (JSONObject cls : Views.myClasses(r.store, me)) {
                JSONObject item = new JSONObject(true);
                String id = cls.getString("class_id");
                item.put("class_id", id);
                item.put("class_name", cls.getString("name"));
                item.put("training_class", cls.getIntValue("type") == Views.TYPE_TRAINING);
                item.put("virtual", cls.getBooleanValue("virtual"));
                List<JSONObject> students = Views.members(r.store, id, Views.ROLE_STUDENT);
                List<JSONObject> teachers = Views.members(r.store, id, Views.ROLE_TEACHER);
                item.put("studentnum", students.size());
                JSONArray s = new JSONArray();
                if (withStudents) {
                    for (JSONObject m : students) {
                        s.add(Views.contact(r.store, m));
                    }
                }
                JSONArray t = new JSONArray();
                if (withTeachers) {
                    for (JSONObject m : teachers) {
                        t.add(Views.contact(r.store, m));
                    }
                }
                item.put("students", s);
                item.put("teachers", t);
                out.add(item);
            }
            return out;
        });
    }

    private Object classesOfSchool(Request r) {
        String me = r.userId();
        String schoolId = r.need("school_id");
        int start = r.intParam("start", 0);
        int size = r.intParam("size", 20);
        List<JSONObject> classes = new ArrayList<>();
        for (JSONObject cls : r.store.where("classes", "school_id", schoolId)) {
            if (!cls.getBooleanValue("virtual") && cls.getIntValue("class_id") > start) {
                classes.add(cls);
            }
        }
        classes.sort(Comparator.comparingInt(c -> c.getIntValue("class_id")));
        JSONArray out = new JSONArray();
        for (JSONObject cls : classes.subList(0, Math.min(size, classes.size()))) {
            String id = cls.getString("class_id");
            JSONObject item = new JSONObject(true);
            item.put("class_id", id);
            item.put("class_name", cls.getString("name"));
            item.put("school_id", schoolId);
            JSONObject school = r.store.find("schools", "school_id", schoolId);
            item.put("school_name", school == null ? "" : school.getString("s_name"));
            item.put("master", Views.name(r.store, cls.getString("owner_id")));
            item.put("class_author", Views.name(r.store, cls.getString("owner_id")));
            item.put("members_count", Views.members(r.store, id, Views.ROLE_STUDENT).size());
            item.put("training_class", cls.getIntValue("type") == Views.TYPE_TRAINING);
            JSONObject m = Views.membership(r.store, id, me);
            item.put("existence", m != null && m.getIntValue("status") == 1);
            item.put("applying", pendingApply(r.store, id, me) != null);
            out.add(item);
        }
        return out;
    }

    private Object apply(Request r) {
        String me = r.userId();
        JSONObject cls = Views.needClass(r.store, r.var("id"));
        String classId = cls.getString("class_id");
        int way = r.intParam("way", 2);
        if (cls.getBooleanValue("virtual")) {
            throw ApiException.notAllowed("体验班级不能加入");
        }
        if (Views.membership(r.store, classId, me) != null) {
            throw new ApiException(ApiException.ALREADY_DONE, "你已加入该班级");
        }
        if (pendingApply(r.store, classId, me) != null) {
            throw new ApiException(ApiException.ALREADY_DONE, "已申请，请等待班主任审核");
        }
        if (cls.getIntValue("type") == Views.TYPE_TRAINING) {
            for (JSONObject mine : Views.myClasses(r.store, me)) {
                if (mine.getIntValue("type") == Views.TYPE_TRAINING) {
                    throw new ApiException(ApiException.TRAINING_CLASS_LIMIT, "暂不支持添加多个培训班级");
                }
            }
            addMember(r.store, classId, me, Views.ROLE_TEACHER, 1);
            return "";
        }
        JSONObject a = new JSONObject(true);
        a.put("ucid", r.store.nextId());
        a.put("class_id", classId);
        a.put("uid", me);
        a.put("status", 0);
        a.put("way", way);
        a.put("class_time", r.store.now());
        r.store.list("applies").add(a);
        MessageRoutes.notify(r.store, cls.getString("owner_id"), 64, classId, classId,
                Views.name(r.store, me) + "老师申请加入" + cls.getString("name"));
        return "";
    }

    /** A member as I see them: my remark name for them (v2/bb/account/remarks) when I set one. */
    private static JSONObject withMyRemark(Store store, String me, JSONObject contact) {
        String mark = ImRoutes.remark(store, me, contact.getString("user_id"));
        if (!mark.isEmpty()) {
            contact.put("mark_name", mark);
        }
        return contact;
    }

    private static JSONObject pendingApply(Store store, String classId, String userId) {
        for (JSONObject a : store.where("applies", "class_id", classId)) {
            if (userId.equals(a.getString("uid")) && a.getIntValue("status") == 0) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject applyView(Store store, JSONObject a) {
        JSONObject u = store.user(a.getString("uid"));
        JSONObject out = new JSONObject(true);
        out.put("ucid", a.getString("ucid"));
        out.put("uid", a.getString("uid"));
        out.put("class_id", a.getString("class_id"));
        out.put("class_role", Views.ROLE_TEACHER);
        out.put("status", a.getIntValue("status"));
        out.put("class_time", a.getLongValue("class_time"));
        out.put("class_method", a.getIntValue("way"));
        out.put("realname", u == null ? "" : u.getString("real_name"));
        out.put("avatar", u == null ? "" : u.getString("avatar"));
        out.put("subject", u == null ? "" : u.getString("subject"));
        JSONObject user = new JSONObject(true);
        if (u != null) {
            user.put("user_id", u.getString("user_id"));
            user.put("real_name", u.getString("real_name"));
            user.put("name", u.getString("real_name"));
            user.put("display_name", u.getString("real_name"));
            user.put("avatar", u.getString("avatar"));
            user.put("subject", u.getString("subject"));
            user.put("grade", u.getString("grade"));
            user.put("mobile", u.getString("mobile"));
            user.put("school_id", u.getString("school_id"));
        }
        out.put("user", user);
        return out;
    }

    static void addMember(Store store, String classId, String userId, int role, int status) {
        JSONObject m = new JSONObject(true);
        m.put("class_id", classId);
        m.put("user_id", userId);
        m.put("role", role);
        m.put("status", status);
        m.put("mark_name", "");
        m.put("score", 0);
        store.list("class_members").add(m);
    }

    private Object createClass(Request r) {
        String me = r.userId();
        String name = r.need("name");
        String schoolId = r.need("school_id");
        r.store.need("schools", "school_id", schoolId, "学校");
        if (name.length() > 20) {
            throw ApiException.badParam("班级名称不能超过20个字");
        }
        JSONObject cls = new JSONObject(true);
        String id = r.store.nextId();
        cls.put("class_id", id);
        cls.put("name", name);
        cls.put("grade", r.param("grade", ""));
        cls.put("number", r.param("number", ""));
        cls.put("code", newCode(r.store));
        cls.put("owner_id", me);
        cls.put("school_id", schoolId);
        cls.put("virtual", "1".equals(r.param("virtual")));
        cls.put("type", 0);
        cls.put("expected_student_count", r.intParam("expected_student_count", 0));
        r.store.list("classes").add(cls);
        addMember(r.store, id, me, Views.ROLE_TEACHER, 1);
        return Views.newClass(r.store, cls, me);
    }

    private String newCode(Store store) {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (store.find("classes", "code", code) != null);
        return code;
    }

    private Object updateClass(Request r) {
        JSONObject cls = Views.needOwner(r.store, r.var("id"), r.userId());
        if (cls.getBooleanValue("virtual")) {
            throw ApiException.notAllowed("体验班级不能修改");
        }
        boolean changed = false;
        if (r.param("name") != null) {
            String name = r.need("name");
            if (name.length() > 20) {
                throw ApiException.badParam("班级名称不能超过20个字");
            }
            cls.put("name", name);
            changed = true;
        }
        if (r.param("grade") != null) {
            cls.put("grade", r.need("grade"));
            changed = true;
        }
        if (r.param("number") != null) {
            cls.put("number", r.need("number"));
            changed = true;
        }
        if (r.param("school_id") != null) {
            cls.put("school_id", r.store.need("schools", "school_id", r.need("school_id"), "学校").getString("school_id"));
            changed = true;
        }
        if (r.param("expected_student_count") != null) {
            cls.put("expected_student_count", r.needInt("expected_student_count"));
            changed = true;
        }
        if (!changed) {
            throw ApiException.badParam("没有要修改的内容");
        }
        return "";
    }
}
