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

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class evaluation report, computed from the score records of a period (all records, also
 * those from before a reset): the praise and to-improve totals with each item's total, one item's
 * students, the students' ranking, and the record list with the deletion of a record. A record
 * counts once for every student it reached.
 */
public class AssessmentReportRoutes implements Routes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    @Override
    public void register(Router router) {
        router.get("v1/api/score/report", r -> {
            String cid = member(r);
            String child = r.param("child_id", "");
            int positive = 0;
            int negative = 0;
            Map<String, JSONObject> items = new LinkedHashMap<>();
            for (JSONObject rec : records(r, cid)) {
                int total = rec.getIntValue("score") * reach(rec, child);
                if (total == 0) {
                    continue;
                }
                if (total > 0) {
                    positive += total;
                } else {
                    negative += total;
                }
                String optionId = rec.getString("score_option_id");
                JSONObject item = items.get(optionId);
                if (item == null) {
                    item = item(r.store, rec);
                    item.put("total", 0);
                    items.put(optionId, item);
                }
                item.put("total", item.getIntValue("total") + total);
            }
            JSONObject out = new JSONObject(true);
            JSONObject scoreTotal = new JSONObject(true);
            scoreTotal.put("positive", positive);
            scoreTotal.put("negative", negative);
            out.put("score_total", scoreTotal);
            out.put("score_options", new JSONArray(new ArrayList<Object>(items.values())));
            return out;
        });
        router.get("v1/api/score/optiondetail", r -> {
            String cid = member(r);
            String optionId = r.need("score_option_id");
            JSONObject head = null;
            Map<String, Integer> sums = new LinkedHashMap<>();
            for (JSONObject rec : records(r, cid)) {
                if (!optionId.equals(rec.getString("score_option_id"))) {
                    continue;
                }
                head = rec;
                for (String student : AssessmentRoutes.students(rec)) {
                    Integer sum = sums.get(student);
                    sums.put(student, (sum == null ? 0 : sum) + rec.getIntValue("score"));
                }
            }
            JSONObject option = r.store.find("score_options", "score_option_id", optionId);
            if (option == null || !cid.equals(option.getString("class_id"))) {
                option = null;
                if (head == null) {
                    throw ApiException.notFound("评价项不存在");
                }
            }
            JSONObject source = option != null ? option : head;
            JSONObject out = new JSONObject(true);
            out.put("name", source.getString("name"));
            out.put("url", Views.url(source.getString("url")));
            out.put("score", source.getIntValue("score"));
            List<JSONObject> users = new ArrayList<>();
            for (Map.Entry<String, Integer> e : sums.entrySet()) {
                JSONObject u = student(r.store, cid, e.getKey());
                JSONObject score = new JSONObject();
                score.put("sum_score", e.getValue());
                u.put("score", score);
                users.add(u);
            }
            users.sort((a, b) -> Integer.compare(Math.abs(b.getJSONObject("score").getIntValue("sum_score")),
                    Math.abs(a.getJSONObject("score").getIntValue("sum_score"))));
            out.put("user_list", new JSONArray(new ArrayList<Object>(users)));
            return out;
        });
        router.get("v1/api/score/rank", r -> {
            String cid = member(r);
            // 1: highest first, 0: lowest first; without it the order filter says ("2": lowest first)
            int desc = r.intParam("desc", "2".equals(r.param("order")) ? 0 : 1);
            Map<String, Integer> sums = new LinkedHashMap<>();
            for (JSONObject m : Views.members(r.store, cid, Views.ROLE_STUDENT)) {
                sums.put(m.getString("user_id"), 0);
            }
            for (JSONObject rec : records(r, cid)) {
                for (String student : AssessmentRoutes.students(rec)) {
                    Integer sum = sums.get(student);
                    if (sum != null) {
                        sums.put(student, sum + rec.getIntValue("score"));
                    }
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : sums.entrySet()) {
                JSONObject row = student(r.store, cid, e.getKey());
                row.put("score", e.getValue());
                rows.add(row);
            }
            rows.sort((a, b) -> {
                int byScore = desc == 0 ? Integer.compare(a.getIntValue("score"), b.getIntValue("score"))
                        : Integer.compare(b.getIntValue("score"), a.getIntValue("score"));
                return byScore != 0 ? byScore : a.getString("user_id").compareTo(b.getString("user_id"));
            });
            // equal scores share a place: 1, 2, 2, 4
            for (int i = 0; i < rows.size(); i++) {
                boolean tie = i > 0 && rows.get(i).getIntValue("score") == rows.get(i - 1).getIntValue("score");
                rows.get(i).put("rank", tie ? rows.get(i - 1).getIntValue("rank") : i + 1);
            }
            return new JSONArray(new ArrayList<Object>(rows));
        });
        router.get("v1/api/score/records", r -> {
            String cid = member(r);
            String child = r.param("child_id", "");
            String optionId = r.param("score_option_id", "");
            int before = r.intParam("rid", 0);
            int limit = r.intParam("limit", 20);
            if (limit < 1 || limit > 100) {
                throw ApiException.badParam("分页参数错误");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject rec : records(r, cid)) {
                if ((before <= 0 || rec.getIntValue("record_id") < before)
                        && (optionId.isEmpty() || optionId.equals(rec.getString("score_option_id")))
                        && reach(rec, child) > 0) {
                    found.add(rec);
                }
            }
            found.sort((a, b) -> Integer.compare(b.getIntValue("record_id"), a.getIntValue("record_id")));
            JSONArray out = new JSONArray();
            for (JSONObject rec : found.subList(0, Math.min(limit, found.size()))) {
                out.add(recordView(r.store, rec));
            }
            return out;
        });
        router.post("v1/api/score/delreport", r -> {
            String me = r.userId();
            JSONObject rec = r.store.need("score_records", "record_id", r.need("record_id"), "点评记录");
            JSONObject cls = Views.needMember(r.store, rec.getString("class_id"), me);
            if (!me.equals(rec.getString("operator_id")) && !me.equals(cls.getString("owner_id"))) {
                throw ApiException.notAllowed("只能删除自己点评的记录");
            }
            AssessmentRoutes.deleteRecord(r.store, rec);
            return "";
        });
    }

    /** The class of the request, whose member the user must be. */
    private static String member(Request r) {
        String cid = r.need("cid");
        Views.needMember(r.store, cid, r.userId());
        return cid;
    }

    /** The class's records in the period ("time") and of the kind ("type") of the request. */
    private static List<JSONObject> records(Request r, String classId) {
        long since = since(r.param("time", "4"));
        String type = r.param("type", "0");
        if (!type.equals("0") && !type.equals("1") && !type.equals("2")) {
            throw ApiException.badParam("评价类型错误");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : r.store.where("score_records", "class_id", classId)) {
            if (rec.getLongValue("created_at") >= since
                    && (type.equals("0") || type.equals(rec.getString("type")))) {
                out.add(rec);
            }
        }
        return out;
    }

    /** How many times the record counts: once per student it reached, or for the one child. */
    private static int reach(JSONObject rec, String child) {
        List<String> students = AssessmentRoutes.students(rec);
        if (child == null || child.isEmpty()) {
            return students.size();
        }
        return students.contains(child) ? 1 : 0;
    }

    /** Seconds at the start of the period: "1" today, "2" this week, "3" this month, else all time. */
    static long since(String time) {
        LocalDate today = LocalDate.now(ZONE);
        LocalDate start;
        switch (time == null ? "" : time) {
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
        return start.atStartOfDay(ZONE).toEpochSecond();
    }

    /** An item of the report (ClassReportEntity.ScoreOptionsBean), as it is now or as recorded. */
    private static JSONObject item(Store store, JSONObject rec) {
        JSONObject option = store.find("score_options", "score_option_id", rec.getString("score_option_id"));
        JSONObject source = option != null ? option : rec;
        JSONObject out = new JSONObject(true);
        out.put("score_option_id", rec.getIntValue("score_option_id"));
        out.put("name", source.getString("name"));
        out.put("url", Views.url(source.getString("url")));
        out.put("score", source.getIntValue("score"));
        return out;
    }

    /** A student row (StudentRankingEntity, BehaviourDetailBean.UserListBean). */
    private static JSONObject student(Store store, String classId, String userId) {
        JSONObject u = store.user(userId);
        JSONObject m = Views.membership(store, classId, userId);
        JSONObject out = new JSONObject(true);
        out.put("user_id", userId);
        out.put("real_name", u == null ? "" : u.getString("real_name"));
        out.put("mark_name", m == null ? "" : m.getString("mark_name"));
        out.put("avatar", u == null ? "" : u.getString("avatar"));
        return out;
    }

    /** A record as the record list reads it (StudentReportEntity). */
    private static JSONObject recordView(Store store, JSONObject rec) {
        JSONObject out = new JSONObject(true);
        String classId = rec.getString("class_id");
        out.put("record_id", rec.getIntValue("record_id"));
        int target = rec.containsKey("target_type") ? rec.getIntValue("target_type") : AssessmentRoutes.TARGET_STUDENTS;
        out.put("target_type", target);
        String targetName;
        if (target == AssessmentRoutes.TARGET_CLASS) {
            targetName = "全班";
        } else if (target == AssessmentRoutes.TARGET_GROUPS) {
            JSONObject g = store.find("class_groups", "class_group_id", rec.getString("group_id"));
            targetName = g == null ? "" : g.getString("name");
        } else if (rec.getString("student_id") == null || rec.getString("student_id").isEmpty()) {
            targetName = "";
        } else {
            JSONObject s = student(store, classId, rec.getString("student_id"));
            targetName = s.getString("mark_name") == null || s.getString("mark_name").isEmpty()
                    ? s.getString("real_name") : s.getString("mark_name");
        }
        out.put("target_name", targetName);
        out.put("student_count", AssessmentRoutes.students(rec).size());
        out.put("score_option_id", rec.getIntValue("score_option_id"));
        out.put("name", rec.getString("name"));
        out.put("url", Views.url(rec.getString("url")));
        out.put("score", rec.getIntValue("score"));
        out.put("type", rec.getIntValue("type"));
        out.put("created_at", rec.getLongValue("created_at"));
        JSONObject operator = new JSONObject(true);
        operator.put("user_id", rec.getString("operator_id"));
        operator.put("real_name", Views.name(store, rec.getString("operator_id")));
        out.put("operator_user", operator);
        return out;
    }
}
