/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Request;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Classroom evaluation as the lib's presenters use it: a class's evaluation items (shared by its
 * teachers: list, add, edit, delete, copy from other classes), scoring students, the whole class or
 * groups with an item, taking back one's last scoring, resetting the current scores, the teachers'
 * groups and their members, and adding students by name.
 * <p>
 * Scores: a class member's "score" is the student's current score, a group's "score" the group's.
 * Every scoring is a batch of records in "score_records", one per target (the whole class, a
 * student or a group), each with the students it reached; a group record counts for the group and
 * for its students. A reset sets the current scores to zero and keeps the records, which then no
 * longer count for what was reset (student_counted / group_counted false); deleting or taking back
 * a record subtracts only what it still counts for.
 */
public class AssessmentRoutes implements Routes {

    /** Target kinds of a scoring, as the app sends them. */
    static final int TARGET_CLASS = 0;
    static final int TARGET_STUDENTS = 1;
    static final int TARGET_GROUPS = 2;

    /** Item types as stored: praise and to-improve. */
    static final int TYPE_PRAISE = 1;
    static final int TYPE_IMPROVE = 2;

    private static final int MAX_NAME = 20;
    private static final int MAX_STUDENTS = 60;

    @Override
    public void register(Router router) {
        router.get("v1/api/score/options", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            int type = r.intParam("type", 0);
            if (type < 0 || type > 2) {
                throw ApiException.badParam("评价类型错误");
            }
            JSONArray out = new JSONArray();
            for (int t = TYPE_PRAISE; t <= TYPE_IMPROVE; t++) {
                if (type == 0 || type == t) {
                    for (JSONObject o : ScoreRoutes.options(r.store, cid, t)) {
                        out.add(option(r.store, o));
                    }
                }
            }
            return out;
        });
        router.post("v1/api/score/addoption", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            String name = name(r);
            String url = r.need("url");
            int score = score(r);
            int type = score > 0 ? TYPE_PRAISE : TYPE_IMPROVE;
            List<JSONObject> current = ScoreRoutes.options(r.store, cid, type);
            // an item of the same name and kind is replaced by the new one
            for (JSONObject o : current) {
                if (name.equals(o.getString("name"))) {
                    o.put("url", url);
                    o.put("score", score);
                    return o.getString("score_option_id");
                }
            }
            JSONObject o = newOption(r.store, cid, name, url, score, true, me, nextOrder(current));
            r.store.list("score_options").add(o);
            return o.getString("score_option_id");
        });
        router.post("v1/api/score/editoption", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            JSONObject o = classOption(r.store, cid, r.need("score_option_id"));
            String name = name(r);
            String url = r.need("url");
            int score = score(r);
            int type = score > 0 ? TYPE_PRAISE : TYPE_IMPROVE;
            for (JSONObject other : ScoreRoutes.options(r.store, cid, type)) {
                if (other != o && name.equals(other.getString("name"))) {
                    throw new ApiException(ApiException.ALREADY_DONE, "班级评价项中已存在“" + name + "”评价项");
                }
            }
            if (type != o.getIntValue("type")) {
                o.put("order", nextOrder(ScoreRoutes.options(r.store, cid, type)));
            }
            o.put("name", name);
            o.put("url", url);
            o.put("score", score);
            o.put("type", type);
            return "";
        });
        router.post("v1/api/score/deloption", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            JSONObject o = classOption(r.store, cid, r.need("score_option_id"));
            r.store.remove("score_options", "score_option_id", o.getString("score_option_id"));
            return "";
        });
        router.post("v1/api/score/batchoption", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            int mode = r.needInt("mode");
            if (mode != 1 && mode != 2) {
                throw ApiException.badParam("添加方式错误");
            }
            List<JSONObject> sources = new ArrayList<>();
            for (String id : ids(r, "ids", "请选择评价项")) {
                JSONObject o = r.store.need("score_options", "score_option_id", id, "评价项");
                Views.needMember(r.store, o.getString("class_id"), me);
                if (!sources.contains(o)) {
                    sources.add(o);
                }
            }
            return String.valueOf(copyOptions(r.store, cid, sources, mode == 2));
        });
        router.post("v1/api/score/evaluate", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            JSONObject option = classOption(r.store, cid, r.need("score_option_id"));
            int target = r.needInt("target_type");
            List<String> ids = target == TARGET_CLASS ? new ArrayList<String>()
                    : ids(r, "ids", target == TARGET_GROUPS ? "请选择小组" : "请选择学生");
            List<JSONObject> records = evaluate(r.store, cid, me, option, target, ids);
            int reached = 0;
            for (JSONObject rec : records) {
                reached += rec.getJSONArray("student_ids").size();
            }
            int points = PointsRoutes.award(r.store, me, "classscore");
            JSONObject out = new JSONObject(true);
            out.put("batch_id", records.get(0).getString("batch_id"));
            out.put("count", reached);
            JSONObject integral = new JSONObject();
            integral.put("r_value", points);
            out.put("integral", integral);
            return out;
        });
        router.post("v1/api/score/revoke", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            return revokeLastBatch(r.store, cid, me);
        });
        router.post("v1/api/score/reset", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            int type = r.needInt("type");
            if (type == TARGET_CLASS) {
                resetStudents(r.store, cid);
            } else if (type == TARGET_GROUPS) {
                List<JSONObject> groups = new ArrayList<>();
                for (String id : ids(r, "ids", "没有可以重新计分的小组")) {
                    groups.add(classGroup(r.store, cid, id));
                }
                resetGroups(r.store, cid, groups);
            } else {
                throw ApiException.badParam("重新计分类型错误");
            }
            return "";
        });
        router.get("v1/api/score/groups", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            Map<String, JSONObject> byTeacher = new LinkedHashMap<>();
            for (JSONObject g : r.store.where("class_groups", "class_id", cid)) {
                String teacher = g.getString("user_id");
                JSONObject entry = byTeacher.get(teacher);
                if (entry == null) {
                    JSONObject u = r.store.user(teacher);
                    JSONObject m = Views.membership(r.store, cid, teacher);
                    entry = new JSONObject(true);
                    entry.put("user_id", teacher);
                    entry.put("real_name", u == null ? "" : u.getString("real_name"));
                    entry.put("mark_name", m == null ? "" : m.getString("mark_name"));
                    entry.put("subject", u == null ? "" : u.getString("subject"));
                    entry.put("class_groups", new JSONArray());
                    byTeacher.put(teacher, entry);
                }
                entry.getJSONArray("class_groups").add(group(r.store, g));
            }
            return new JSONArray(new ArrayList<Object>(byTeacher.values()));
        });
        router.get("v1/api/score/groupmembers", r -> {
            String me = r.userId();
            JSONObject g = r.store.need("class_groups", "class_group_id", r.need("class_group_id"), "小组");
            String cid = g.getString("class_id");
            Views.needMember(r.store, cid, me);
            JSONArray out = new JSONArray();
            for (JSONObject m : groupStudents(r.store, g)) {
                out.add(Views.contact(r.store, m));
            }
            return out;
        });
        router.post("v2/bb/classes/{id}/students", this::addStudents);
    }

    // ---- evaluation items

    /** An item as the lib's item lists read it (ClassBehaviourEntity). */
    static JSONObject option(Store store, JSONObject o) {
        String cid = o.getString("class_id");
        JSONObject out = new JSONObject(true);
        out.put("score_option_id", o.getIntValue("score_option_id"));
        out.put("name", o.getString("name"));
        out.put("url", Views.url(o.getString("url")));
        out.put("score", o.getIntValue("score"));
        // 0: a default item of the system, 1: made by a teacher
        boolean custom = o.getBooleanValue("custom");
        out.put("type", custom ? 1 : 0);
        out.put("type_desc", o.getIntValue("type"));
        // the class's items are shared by all its teachers
        out.put("is_used", 1);
        out.put("use_count", Views.members(store, cid, Views.ROLE_TEACHER).size());
        out.put("created_at", o.getIntValue("created_at"));
        if (custom) {
            String creator = o.getString("creator_id");
            JSONObject u = store.user(creator);
            JSONObject m = Views.membership(store, cid, creator);
            JSONObject user = new JSONObject(true);
            user.put("user_id", creator);
            user.put("real_name", u == null ? "" : u.getString("real_name"));
            user.put("mark_name", m == null ? "" : m.getString("mark_name"));
            user.put("subject", u == null ? "" : u.getString("subject"));
            out.put("user", user);
        }
        return out;
    }

    private static String name(Request r) {
        String name = r.need("name");
        if (name.length() > MAX_NAME) {
            throw ApiException.badParam("评价项名称不能超过" + MAX_NAME + "个字");
        }
        return name;
    }

    /** The item's score: 1 to 10 for praise, -1 to -10 for to-improve. */
    private static int score(Request r) {
        int score = r.needInt("score");
        if (score == 0 || score > 10 || score < -10) {
            throw ApiException.badParam("分值应为1到10或-1到-10");
        }
        return score;
    }

    /** The item of the class; an item of another class is refused as not found. */
    static JSONObject classOption(Store store, String classId, String optionId) {
        // the class's default items are made on first use
        ScoreRoutes.options(store, classId, TYPE_PRAISE);
        JSONObject o = store.need("score_options", "score_option_id", optionId, "评价项");
        if (!classId.equals(o.getString("class_id"))) {
            throw ApiException.notFound("评价项不存在");
        }
        return o;
    }

    private static int nextOrder(List<JSONObject> options) {
        int max = 0;
        for (JSONObject o : options) {
            max = Math.max(max, o.getIntValue("order"));
        }
        return max + 1;
    }

    private static JSONObject newOption(Store store, String classId, String name, String url, int score,
                                        boolean custom, String creatorId, int order) {
        JSONObject o = new JSONObject(true);
        o.put("score_option_id", store.nextId());
        o.put("class_id", classId);
        o.put("name", name);
        o.put("url", url);
        o.put("score", score);
        o.put("type", score > 0 ? TYPE_PRAISE : TYPE_IMPROVE);
        o.put("order", order);
        o.put("use_count", 0);
        o.put("creator_id", creatorId);
        o.put("custom", custom);
        o.put("created_at", store.now());
        return o;
    }

    /**
     * Copies items of other classes into the class. Replacing drops the class's own items first.
     * Adding skips the class's own items and lets a copied item take the place of the class's item
     * of the same name and kind. Returns how many items were copied.
     */
    static int copyOptions(Store store, String classId, List<JSONObject> sources, boolean replace) {
        // the class's default items are made first, so that replacing does not bring them back
        ScoreRoutes.options(store, classId, TYPE_PRAISE);
        if (replace) {
            store.remove("score_options", "class_id", classId);
        }
        int copied = 0;
        for (JSONObject src : sources) {
            if (classId.equals(src.getString("class_id"))) {
                continue;
            }
            int type = src.getIntValue("type");
            JSONObject same = null;
            List<JSONObject> current = new ArrayList<>();
            for (JSONObject o : store.where("score_options", "class_id", classId)) {
                if (o.getIntValue("type") == type) {
                    current.add(o);
                    if (src.getString("name").equals(o.getString("name"))) {
                        same = o;
                    }
                }
            }
            if (same != null) {
                same.put("url", src.getString("url"));
                same.put("score", src.getIntValue("score"));
                same.put("custom", src.getBooleanValue("custom"));
                same.put("creator_id", src.getString("creator_id"));
            } else {
                store.list("score_options").add(newOption(store, classId, src.getString("name"), src.getString("url"),
                        src.getIntValue("score"), src.getBooleanValue("custom"), src.getString("creator_id"),
                        nextOrder(current)));
            }
            copied++;
        }
        return copied;
    }

    // ---- scoring

    /**
     * Scores the targets with the item as one batch: the whole class (ids unused), the students or
     * the groups of the ids. Returns the records made, one per target.
     */
    static List<JSONObject> evaluate(Store store, String classId, String operatorId, JSONObject option,
                                     int target, List<String> ids) {
        String batchId = store.nextId();
        List<JSONObject> records = new ArrayList<>();
        if (target == TARGET_CLASS) {
            List<String> students = new ArrayList<>();
            for (JSONObject m : Views.members(store, classId, Views.ROLE_STUDENT)) {
                students.add(m.getString("user_id"));
            }
            if (students.isEmpty()) {
                throw ApiException.badParam("班级里还没有学生");
            }
            records.add(record(store, batchId, classId, operatorId, option, TARGET_CLASS, "", "", students));
        } else if (target == TARGET_STUDENTS) {
            List<String> seen = new ArrayList<>();
            for (String id : ids) {
                JSONObject m = Views.membership(store, classId, id);
                if (m == null || m.getIntValue("role") != Views.ROLE_STUDENT || m.getIntValue("status") != 1) {
                    throw ApiException.badParam("学生不在该班级");
                }
                if (!seen.contains(id)) {
                    seen.add(id);
                    List<String> one = new ArrayList<>();
                    one.add(id);
                    records.add(record(store, batchId, classId, operatorId, option, TARGET_STUDENTS, id, "", one));
                }
            }
        } else if (target == TARGET_GROUPS) {
            List<JSONObject> groups = new ArrayList<>();
            for (String id : ids) {
                JSONObject g = classGroup(store, classId, id);
                if (!groups.contains(g)) {
                    groups.add(g);
                }
            }
            for (JSONObject g : groups) {
                List<String> students = new ArrayList<>();
                for (JSONObject m : groupStudents(store, g)) {
                    students.add(m.getString("user_id"));
                }
                records.add(record(store, batchId, classId, operatorId, option, TARGET_GROUPS, "",
                        g.getString("class_group_id"), students));
            }
        } else {
            throw ApiException.badParam("点评对象错误");
        }
        for (JSONObject rec : records) {
            apply(store, rec, 1);
            store.list("score_records").add(rec);
        }
        option.put("use_count", option.getIntValue("use_count") + records.size());
        return records;
    }

    private static JSONObject record(Store store, String batchId, String classId, String operatorId, JSONObject option,
                                     int target, String studentId, String groupId, List<String> students) {
        JSONObject rec = new JSONObject(true);
        rec.put("record_id", Integer.parseInt(store.nextId()));
        rec.put("batch_id", batchId);
        rec.put("class_id", classId);
        rec.put("target_type", target);
        rec.put("student_id", studentId);
        rec.put("group_id", groupId);
        rec.put("student_ids", new JSONArray(new ArrayList<Object>(students)));
        rec.put("operator_id", operatorId);
        rec.put("score_option_id", option.getString("score_option_id"));
        rec.put("name", option.getString("name"));
        rec.put("url", option.getString("url"));
        rec.put("type", option.getIntValue("type"));
        rec.put("score", option.getIntValue("score"));
        rec.put("created_at", store.now());
        rec.put("student_counted", true);
        rec.put("group_counted", target == TARGET_GROUPS);
        return rec;
    }

    /** The students a record reached (a record of the older score endpoints names one). */
    static List<String> students(JSONObject rec) {
        List<String> out = new ArrayList<>();
        JSONArray ids = rec.getJSONArray("student_ids");
        if (ids != null) {
            for (Object id : ids) {
                out.add(String.valueOf(id));
            }
        } else if (rec.getString("student_id") != null && !rec.getString("student_id").isEmpty()) {
            out.add(rec.getString("student_id"));
        }
        return out;
    }

    /** Adds (sign 1) or takes back (sign -1) what the record still counts for. */
    private static void apply(Store store, JSONObject rec, int sign) {
        int delta = sign * rec.getIntValue("score");
        String classId = rec.getString("class_id");
        if (!Boolean.FALSE.equals(rec.getBoolean("student_counted"))) {
            for (String id : students(rec)) {
                JSONObject m = Views.membership(store, classId, id);
                if (m != null) {
                    m.put("score", m.getIntValue("score") + delta);
                }
            }
        }
        if (rec.getIntValue("target_type") == TARGET_GROUPS && rec.getBooleanValue("group_counted")) {
            JSONObject g = store.find("class_groups", "class_group_id", rec.getString("group_id"));
            if (g != null) {
                g.put("score", g.getIntValue("score") + delta);
            }
        }
    }

    /** Deletes one record and takes back what it still counts for. */
    static void deleteRecord(Store store, JSONObject rec) {
        apply(store, rec, -1);
        store.remove("score_records", "record_id", rec.getString("record_id"));
    }

    /**
     * Takes back the operator's last scoring in the class: every record of that batch. Returns the
     * batch's id; with none left it is refused.
     */
    static String revokeLastBatch(Store store, String classId, String operatorId) {
        JSONObject last = null;
        for (JSONObject rec : store.where("score_records", "class_id", classId)) {
            if (operatorId.equals(rec.getString("operator_id")) && rec.getString("batch_id") != null
                    && (last == null || rec.getIntValue("record_id") > last.getIntValue("record_id"))) {
                last = rec;
            }
        }
        if (last == null) {
            throw ApiException.notFound("没有可以撤销的点评");
        }
        String batchId = last.getString("batch_id");
        for (JSONObject rec : store.where("score_records", "batch_id", batchId)) {
            deleteRecord(store, rec);
        }
        return batchId;
    }

    /** Sets the current scores of the class's students to zero; the records stay. */
    static void resetStudents(Store store, String classId) {
        for (JSONObject m : store.where("class_members", "class_id", classId)) {
            if (m.getIntValue("role") == Views.ROLE_STUDENT) {
                m.put("score", 0);
            }
        }
        for (JSONObject rec : store.where("score_records", "class_id", classId)) {
            rec.put("student_counted", false);
        }
    }

    /** Sets the current scores of the groups to zero; the records stay. */
    static void resetGroups(Store store, String classId, List<JSONObject> groups) {
        List<String> ids = new ArrayList<>();
        for (JSONObject g : groups) {
            g.put("score", 0);
            ids.add(g.getString("class_group_id"));
        }
        for (JSONObject rec : store.where("score_records", "class_id", classId)) {
            if (rec.getIntValue("target_type") == TARGET_GROUPS && ids.contains(rec.getString("group_id"))) {
                rec.put("group_counted", false);
            }
        }
    }

    // ---- groups

    static JSONObject classGroup(Store store, String classId, String groupId) {
        JSONObject g = store.need("class_groups", "class_group_id", groupId, "小组");
        if (!classId.equals(g.getString("class_id"))) {
            throw ApiException.notFound("小组不存在");
        }
        return g;
    }

    /** The group's students who are still in the class. */
    static List<JSONObject> groupStudents(Store store, JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = g.getJSONArray("student_ids");
        if (ids == null) {
            return out;
        }
        for (Object id : ids) {
            JSONObject m = Views.membership(store, g.getString("class_id"), String.valueOf(id));
            if (m != null && m.getIntValue("role") == Views.ROLE_STUDENT && m.getIntValue("status") == 1) {
                out.add(m);
            }
        }
        return out;
    }

    /** A group as the group lists read it (ClassGroupEntity.GroupEntity). */
    private static JSONObject group(Store store, JSONObject g) {
        JSONObject out = new JSONObject(true);
        out.put("class_group_id", g.getIntValue("class_group_id"));
        out.put("name", g.getString("name"));
        out.put("image", Views.url(g.getString("image")));
        out.put("student_count", groupStudents(store, g).size());
        out.put("score", g.getIntValue("score"));
        out.put("created_at", g.getIntValue("created_at"));
        return out;
    }

    // ---- students

    private Object addStudents(Request r) {
        String me = r.userId();
        JSONObject cls = Views.needOwner(r.store, r.var("id"), me);
        if (cls.getBooleanValue("virtual")) {
            throw ApiException.notAllowed("体验班级不能添加学生");
        }
        String classId = cls.getString("class_id");
        JSONArray list;
        try {
            list = JSON.parseArray(r.need("students"));
        } catch (JSONException | ClassCastException e) {
            throw ApiException.badParam("学生参数错误");
        }
        if (list == null || list.isEmpty()) {
            throw ApiException.badParam("请输入学生姓名");
        }
        if (list.size() > MAX_STUDENTS) {
            throw ApiException.badParam("一次最多添加" + MAX_STUDENTS + "名学生");
        }
        List<String> taken = new ArrayList<>();
        for (JSONObject m : Views.members(r.store, classId, Views.ROLE_STUDENT)) {
            taken.add(Views.name(r.store, m.getString("user_id")));
        }
        List<String> names = new ArrayList<>();
        for (Object o : list) {
            String name = o instanceof JSONObject ? ((JSONObject) o).getString("name") : null;
            name = name == null ? "" : name.trim();
            if (name.isEmpty()) {
                throw ApiException.badParam("学生姓名不能为空");
            }
            if (name.length() > MAX_NAME) {
                throw ApiException.badParam("学生姓名不能超过" + MAX_NAME + "个字");
            }
            if (taken.contains(name) || names.contains(name)) {
                throw new ApiException(ApiException.ALREADY_DONE, "班级里已有学生" + name);
            }
            names.add(name);
        }
        for (String name : names) {
            JSONObject u = new JSONObject(true);
            String id = r.store.nextId();
            u.put("user_id", id);
            u.put("role", "student");
            u.put("real_name", name);
            u.put("avatar", "");
            u.put("rc_user_id", "");
            r.store.list("users").add(u);
            ClassRoutes.addMember(r.store, classId, id, Views.ROLE_STUDENT, 1);
        }
        return String.valueOf(names.size());
    }

    // ---- shared

    /** A JSON array parameter of ids, as text; an empty one is refused with the message. */
    static List<String> ids(Request r, String name, String emptyMessage) {
        String text = r.param(name, "").trim();
        List<String> out = new ArrayList<>();
        if (!text.isEmpty()) {
            JSONArray array;
            try {
                array = JSON.parseArray(text);
            } catch (JSONException | ClassCastException e) {
                throw ApiException.badParam("参数" + name + "格式错误");
            }
            for (Object id : array) {
                out.add(String.valueOf(id));
            }
        }
        if (out.isEmpty()) {
            throw ApiException.badParam(emptyMessage);
        }
        return out;
    }
}
