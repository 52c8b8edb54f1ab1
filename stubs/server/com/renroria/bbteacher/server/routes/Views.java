/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared look-ups and the shapes in which records are answered (the fields the app's screens
 * read), used by several areas.
 */
public final class Views {

    /** Member roles in a class. */
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_STUDENT = 2;
    public static final int ROLE_PARENT = 3;
    /** Class type of a training class: joined at once, one per teacher. */
    public static final int TYPE_TRAINING = 3;

    private Views() {
    }

    /** The signed-in user as the app keeps it (User). */
    public static JSONObject user(Store store, JSONObject u, String token) {
        JSONObject out = new JSONObject(true);
        out.put("user_id", u.getString("user_id"));
        if (token != null) {
            out.put("token", token);
        }
        out.put("mobile", u.getString("mobile"));
        out.put("real_name", u.getString("real_name"));
        out.put("avatar", u.getString("avatar"));
        out.put("gender", u.getString("gender"));
        out.put("grade", u.getString("grade"));
        out.put("subject", u.getString("subject"));
        JSONObject school = new JSONObject(true);
        JSONObject s = store.find("schools", "school_id", u.getString("school_id"));
        school.put("school_id", u.getString("school_id"));
        school.put("name", s == null ? "" : s.getString("s_name"));
        out.put("school", school);
        out.put("user_step", u.getString("user_step"));
        out.put("password_unsettled", u.getIntValue("password_unsettled"));
        out.put("virtualClassId", store.object("config").getString("fictitious_class_id"));
        JSONObject rc = new JSONObject(true);
        rc.put("rc_user_id", u.getString("rc_user_id"));
        rc.put("rc_token", "rc_" + u.getString("user_id"));
        out.put("rc", rc);
        JSONObject edu = new JSONObject(true);
        edu.put("edu_authentication", u.getBooleanValue("edu_authentication"));
        edu.put("cert_url", u.getString("cert_url"));
        out.put("edu", edu);
        return out;
    }

    public static String name(Store store, String userId) {
        JSONObject u = store.user(userId);
        return u == null ? "" : u.getString("real_name");
    }

    public static JSONObject needClass(Store store, String classId) {
        return store.need("classes", "class_id", classId, "班级");
    }

    /** The user's membership of the class, or null. */
    public static JSONObject membership(Store store, String classId, String userId) {
        for (JSONObject m : store.where("class_members", "class_id", classId)) {
            if (userId.equals(m.getString("user_id"))) {
                return m;
            }
        }
        return null;
    }

    /** Refuses a user who is not an approved member of the class. */
    public static JSONObject needMember(Store store, String classId, String userId) {
        JSONObject cls = needClass(store, classId);
        JSONObject m = membership(store, classId, userId);
        if (m == null || m.getIntValue("status") != 1) {
            throw ApiException.notAllowed("你还不是该班级的成员");
        }
        return cls;
    }

    /** Refuses a user who is not the owner (head teacher) of the class. */
    public static JSONObject needOwner(Store store, String classId, String userId) {
        JSONObject cls = needClass(store, classId);
        if (!userId.equals(cls.getString("owner_id"))) {
            throw ApiException.notAllowed("只有班主任可以操作");
        }
        return cls;
    }

    /** Approved members of the class with the given role. */
    public static List<JSONObject> members(Store store, String classId, int role) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.where("class_members", "class_id", classId)) {
            if (m.getIntValue("role") == role && m.getIntValue("status") == 1) {
                out.add(m);
            }
        }
        return out;
    }

    /** Classes the user is an approved teacher of. */
    public static List<JSONObject> myClasses(Store store, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.where("class_members", "user_id", userId)) {
            if (m.getIntValue("status") == 1) {
                JSONObject cls = store.find("classes", "class_id", m.getString("class_id"));
                if (cls != null) {
                    out.add(cls);
                }
            }
        }
        return out;
    }

    /** A class as the class list and class home read it (NewClassEntity), seen by userId. */
    public static JSONObject newClass(Store store, JSONObject cls, String userId) {
        String classId = cls.getString("class_id");
        JSONObject out = new JSONObject(true);
        out.put("class_id", classId);
        out.put("name", cls.getString("name"));
        out.put("grade", cls.getString("grade"));
        out.put("number", cls.getString("number"));
        out.put("code", cls.getString("code"));
        out.put("owner_id", cls.getString("owner_id"));
        JSONObject owner = new JSONObject(true);
        owner.put("real_name", name(store, cls.getString("owner_id")));
        out.put("owner", owner);
        JSONObject school = new JSONObject(true);
        JSONObject s = store.find("schools", "school_id", cls.getString("school_id"));
        school.put("school_id", cls.getString("school_id"));
        school.put("name", s == null ? "" : s.getString("s_name"));
        out.put("school", school);
        int students = members(store, classId, ROLE_STUDENT).size();
        JSONObject counts = new JSONObject(true);
        counts.put("teacher_count", members(store, classId, ROLE_TEACHER).size());
        counts.put("parent_count", members(store, classId, ROLE_PARENT).size());
        counts.put("student_count", students);
        counts.put("expected_student_count", cls.getIntValue("expected_student_count"));
        out.put("counts", counts);
        out.put("virtual", cls.getBooleanValue("virtual"));
        out.put("type", cls.getIntValue("type"));
        JSONObject m = userId == null ? null : membership(store, classId, userId);
        out.put("user_class_status", m == null ? -1 : m.getIntValue("status"));
        int notes = 0;
        for (JSONObject note : store.where("notes", "n_class", classId)) {
            if (note.getIntValue("n_status") == 1) {
                notes++;
            }
        }
        out.put("note_count", notes);
        int applies = 0;
        for (JSONObject a : store.where("applies", "class_id", classId)) {
            if (a.getIntValue("status") == 0) {
                applies++;
            }
        }
        out.put("apply_count", applies);
        out.put("real_student_count", students);
        int options = store.where("score_options", "class_id", classId).size();
        // a class whose items were never opened still has the default items
        out.put("score_option_count", options > 0 ? options : store.list("default_behaviours").size());
        return out;
    }

    /** A class member as the member lists read it (ClassContactEntity). */
    public static JSONObject contact(Store store, JSONObject member) {
        JSONObject u = store.user(member.getString("user_id"));
        JSONObject out = new JSONObject(true);
        out.put("user_id", member.getString("user_id"));
        out.put("real_name", u == null ? "" : u.getString("real_name"));
        out.put("mark_name", member.getString("mark_name"));
        out.put("avatar", u == null ? "" : u.getString("avatar"));
        out.put("subject", u == null ? "" : u.getString("subject"));
        out.put("user_role", member.getIntValue("role"));
        out.put("class_role", member.getIntValue("role"));
        out.put("class_id", member.getString("class_id"));
        JSONObject score = new JSONObject();
        score.put("sum_score", member.getIntValue("score"));
        out.put("score", score);
        if (member.getIntValue("role") == ROLE_STUDENT) {
            JSONArray parents = new JSONArray();
            for (JSONObject p : store.where("users", "child_id", member.getString("user_id"))) {
                JSONObject parent = new JSONObject(true);
                parent.put("user_id", p.getString("user_id"));
                parent.put("im_user_id", p.getString("rc_user_id"));
                parent.put("display_name", p.getString("real_name"));
                parent.put("relation_name", p.getString("relation_name"));
                parent.put("avatar", p.getString("avatar"));
                parents.add(parent);
            }
            out.put("parents", parents);
        }
        return out;
    }

    /** Paging: the page (from 1) of the list, limit items each. */
    public static <T> List<T> page(List<T> all, int page, int limit) {
        if (page < 1 || limit < 1) {
            throw ApiException.badParam("分页参数错误");
        }
        int from = (page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** Decodes Base64 text of the app ("a||b", "id:name||…"). */
    public static String base64(String text) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(text), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw ApiException.badParam("参数格式错误");
        }
    }

    /** A stored path as an address the app can load: as it is when absolute. */
    public static String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return com.renroria.bbteacher.server.StandInServer.baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The files of an answer, each with its full URL. */
    static JSONArray files(JSONObject a) {
        JSONArray files = new JSONArray();
        if (a.getJSONArray("files") != null) {
            for (Object o : a.getJSONArray("files")) {
                JSONObject f = ((JSONObject) o).clone();
                f.put("annf_url", Views.url(f.getString("annf_relativeurl")));
                files.add(f);
            }
        }
        return files;
    }
}
