/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Reply;
import com.renroria.bbteacher.server.Request;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Classroom evaluation (the score endpoints): a class's evaluation items (praise, type 1, and
 * to-improve, type 2) and their order, the item icons, scoring students, and the score records
 * with their deletion. A class starts with the default items of the seed.
 */
public class ScoreRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.post("v1/api/score/mytypes", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            int type = type(r);
            JSONArray out = new JSONArray();
            for (JSONObject o : options(r.store, cid, type)) {
                out.add(view(o));
            }
            return out;
        });
        router.post("v1/api/score/changeorder", r -> {
            String cid = r.need("cid");
            Views.needMember(r.store, cid, r.userId());
            int type = type(r);
            JSONArray order;
            try {
                order = JSON.parseArray(r.need("order"));
            } catch (JSONException e) {
                throw ApiException.badParam("排序参数错误");
            }
            List<JSONObject> options = options(r.store, cid, type);
            if (order.size() != options.size()) {
                throw ApiException.badParam("排序与评价项不符");
            }
            List<JSONObject> sorted = new ArrayList<>();
            for (Object id : order) {
                JSONObject option = null;
                for (JSONObject o : options) {
                    if (o.getString("score_option_id").equals(String.valueOf(id))) {
                        option = o;
                    }
                }
                if (option == null || sorted.contains(option)) {
                    throw ApiException.badParam("排序与评价项不符");
                }
                sorted.add(option);
            }
            for (int i = 0; i < sorted.size(); i++) {
                sorted.get(i).put("order", i + 1);
            }
            return "";
        });
        router.get("v1/api/score/tags", r -> {
            r.user();
            // 0: the icons of both kinds, for a custom item
            int type = r.needInt("type") == 0 ? 0 : type(r);
            JSONArray out = new JSONArray();
            for (Object o : r.store.list("behaviour_icons")) {
                JSONObject icon = (JSONObject) o;
                if (type == 0 || icon.getIntValue("type") == type) {
                    JSONObject item = new JSONObject(true);
                    item.put("st_url", icon.getString("url"));
                    item.put("full_url", Views.url(icon.getString("url")));
                    out.add(item);
                }
            }
            return out;
        });
        router.post("v1/api/score/dorecords", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            JSONObject option = r.store.need("score_options", "score_option_id", r.need("typeid"), "评价项");
            if (!cid.equals(option.getString("class_id"))) {
                throw ApiException.notFound("评价项不存在");
            }
            int score = r.needInt("score");
            if (score != option.getIntValue("score")) {
                throw ApiException.badParam("分值与评价项不符");
            }
            List<JSONObject> students = new ArrayList<>();
            if ("1".equals(r.param("isclass"))) {
                students.addAll(Views.members(r.store, cid, Views.ROLE_STUDENT));
            } else {
                JSONArray ids;
                try {
                    ids = JSON.parseArray(r.need("childs"));
                } catch (JSONException e) {
                    throw ApiException.badParam("学生参数错误");
                }
                for (Object id : ids) {
                    JSONObject m = Views.membership(r.store, cid, String.valueOf(id));
                    if (m == null || m.getIntValue("role") != Views.ROLE_STUDENT) {
                        throw ApiException.badParam("学生不在该班级");
                    }
                    students.add(m);
                }
            }
            if (students.isEmpty()) {
                throw ApiException.badParam("请选择学生");
            }
            for (JSONObject m : students) {
                m.put("score", m.getIntValue("score") + score);
                JSONObject rec = new JSONObject(true);
                rec.put("record_id", Integer.parseInt(r.store.nextId()));
                rec.put("class_id", cid);
                rec.put("student_id", m.getString("user_id"));
                rec.put("operator_id", me);
                rec.put("score_option_id", option.getString("score_option_id"));
                rec.put("name", option.getString("name"));
                rec.put("type", option.getIntValue("type"));
                rec.put("score", score);
                rec.put("created_at", r.store.now());
                r.store.list("score_records").add(rec);
            }
            option.put("use_count", option.getIntValue("use_count") + students.size());
            int points = PointsRoutes.award(r.store, me, "classscore");
            return Reply.of(String.valueOf(students.size())).integral(points);
        });
        router.get("v1/api/score/classrecord", r -> {
            String me = r.userId();
            String cid = r.need("cid");
            Views.needMember(r.store, cid, me);
            int type = r.intParam("type", 0);
            long since = since(r.param("time", "0"));
            int before = r.intParam("rid", 0);
            int limit = r.intParam("limit", 20);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject rec : r.store.where("score_records", "class_id", cid)) {
                if ((type == 0 || rec.getIntValue("type") == type) && rec.getLongValue("created_at") >= since
                        && (before <= 0 || rec.getIntValue("record_id") < before)) {
                    found.add(rec);
                }
            }
            found.sort((a, b) -> Integer.compare(b.getIntValue("record_id"), a.getIntValue("record_id")));
            JSONArray out = new JSONArray();
            for (JSONObject rec : found.subList(0, Math.min(limit, found.size()))) {
                JSONObject item = rec.clone();
                item.put("target_type", AssessmentRoutes.TARGET_STUDENTS);
                JSONObject op = new JSONObject(true);
                op.put("user_id", rec.getString("operator_id"));
                op.put("real_name", Views.name(r.store, rec.getString("operator_id")));
                item.put("operator_user", op);
                item.put("student_name", Views.name(r.store, rec.getString("student_id")));
                out.add(item);
            }
            return out;
        });
        router.post("v1/api/score/delrecord", r -> {
            String me = r.userId();
            JSONObject rec = r.store.need("score_records", "record_id", r.need("rid"), "点评记录");
            JSONObject cls = Views.needMember(r.store, rec.getString("class_id"), me);
            if (!me.equals(rec.getString("operator_id")) && !me.equals(cls.getString("owner_id"))) {
                throw ApiException.notAllowed("只能删除自己的点评");
            }
            JSONObject m = Views.membership(r.store, rec.getString("class_id"), rec.getString("student_id"));
            if (m != null) {
                m.put("score", m.getIntValue("score") - rec.getIntValue("score"));
            }
            r.store.remove("score_records", "record_id", rec.getString("record_id"));
            return "";
        });
    }

    private static int type(Request r) {
        int type = r.needInt("type");
        if (type != AssessmentRoutes.TYPE_PRAISE && type != AssessmentRoutes.TYPE_IMPROVE) {
            throw ApiException.badParam("评价类型错误");
        }
        return type;
    }

    /** Seconds at the start of the period: 1 today, 2 this week, 3 this month, else all time. */
    private static long since(String time) {
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        LocalDate start;
        switch (time) {
            case "1":
                start = today;
                break;
            case "2":
                start = today.with(DayOfWeek.MONDAY);
                break;
            case "3":
                start = today.withDayOfMonth(1);
                break;
            default:
                return 0;
        }
        return start.atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond();
    }

    /** The class's items of a type in their order; a class without items gets the defaults. */
    static List<JSONObject> options(Store store, String classId, int type) {
        List<JSONObject> all = store.where("score_options", "class_id", classId);
        if (all.isEmpty()) {
            JSONObject cls = store.find("classes", "class_id", classId);
            for (Object o : store.list("default_behaviours")) {
                JSONObject d = (JSONObject) o;
                JSONObject option = new JSONObject(true);
                option.put("score_option_id", store.nextId());
                option.put("class_id", classId);
                option.put("name", d.getString("name"));
                option.put("url", d.getString("url"));
                option.put("score", d.getIntValue("score"));
                option.put("type", d.getIntValue("type"));
                option.put("order", d.getIntValue("order"));
                option.put("use_count", 0);
                option.put("creator_id", cls == null ? "" : cls.getString("owner_id"));
                store.list("score_options").add(option);
                all.add(option);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            if (o.getIntValue("type") == type) {
                out.add(o);
            }
        }
        out.sort((a, b) -> Integer.compare(a.getIntValue("order"), b.getIntValue("order")));
        return out;
    }

    /** An item as the behaviour lists read it (Behaviour). */
    private static JSONObject view(JSONObject o) {
        JSONObject out = new JSONObject(true);
        out.put("st_id", o.getString("score_option_id"));
        out.put("st_name", o.getString("name"));
        out.put("st_score", o.getIntValue("score"));
        out.put("st_url", o.getString("url"));
        out.put("full_url", Views.url(o.getString("url")));
        out.put("st_order", o.getIntValue("order"));
        out.put("st_type", o.getIntValue("type"));
        out.put("st_classid", o.getString("class_id"));
        out.put("st_typedesc", o.getIntValue("type") == AssessmentRoutes.TYPE_PRAISE ? "表扬" : "待改进");
        return out;
    }
}
