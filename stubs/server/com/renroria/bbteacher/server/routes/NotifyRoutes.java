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
import java.util.Arrays;
import java.util.List;

/**
 * Publishing to classes: notices (type 1), tasks (2), surveys (3) and clock-in activities (4),
 * the survey page's detail / submit / delete, common evaluation phrases, clock-in templates and
 * report cards.
 */
public class NotifyRoutes implements Routes {

    static final int TYPE_NOTICE = 1;
    static final int TYPE_TASK = 2;
    static final int TYPE_SURVEY = 3;
    static final int TYPE_CLOCK_IN = 4;

    private static final List<String> VIDEO = Arrays.asList("mp4", "mov", "3gp", "avi", "mkv", "m4v");

    @Override
    public void register(Router router) {
        router.post("v1/api/notify/new", r -> {
            int type = r.needInt("type");
            if (type != TYPE_NOTICE && type != TYPE_TASK && type != TYPE_SURVEY) {
                throw ApiException.badParam("发布类型错误");
            }
            JSONObject notice = publish(r, type);
            if (type == TYPE_SURVEY) {
                notice.put("survey", r.need("survey"));
                notice.put("ann_anony", r.intParam("anony", 0));
            }
            PointsRoutes.award(r.store, notice.getString("ann_putuid"), type == TYPE_NOTICE ? "pubnotify" : "pubtask");
            JSONObject out = new JSONObject(true);
            out.put("ann_id", notice.getString("ann_id"));
            out.put("selects", notice.getJSONArray("selects"));
            return out;
        });
        router.post("v1/api/call/new", r -> {
            JSONObject notice = publish(r, TYPE_CLOCK_IN);
            int freqType = r.needInt("callfretype");
            if (freqType < 1 || freqType > 4) {
                throw ApiException.badParam("打卡频率错误");
            }
            String freq = r.param("callfre", "");
            if (!freq.isEmpty() && !freq.matches("[01]{7}") || freq.matches("0{7}")) {
                throw ApiException.badParam("请选择打卡的日子");
            }
            int cycle = r.needInt("callcycle");
            if (cycle < 1 || cycle > 365) {
                throw ApiException.badParam("打卡周期应为1到365天");
            }
            String remind = r.param("callnotify", "");
            if (!remind.isEmpty() && !remind.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                throw ApiException.badParam("提醒时间格式错误");
            }
            String templateId = r.param("templateid", "");
            if (!templateId.isEmpty()) {
                JSONObject template = r.store.need("clockin_templates", "ann_id", templateId, "打卡模板");
                template.put("nj_num", String.valueOf(Integer.parseInt(template.getString("nj_num")) + 1));
            }
            notice.put("ann_freqtype", freqType);
            notice.put("ann_freq", freq);
            notice.put("ann_days", cycle);
            notice.put("callnotify", remind);
            notice.put("ann_public", "1".equals(r.param("ispublic")) ? 1 : 0);
            notice.put("templateid", templateId);
            PointsRoutes.award(r.store, notice.getString("ann_putuid"), "pubcall");
            return notice.getString("ann_id");
        });
        router.get("v1/api/notify/notifyinfo", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "通知");
            if (!isRecipientOrPublisher(n, me)) {
                throw ApiException.notAllowed("你不能查看该通知");
            }
            JSONObject out = new JSONObject(true);
            JSONObject info = info(r.store, n);
            out.put("info", info);
            JSONObject sub = null;
            for (Object o : n.getJSONArray("submissions")) {
                if (me.equals(((JSONObject) o).getString("uid"))) {
                    sub = (JSONObject) o;
                }
            }
            JSONObject subinfo = new JSONObject(true);
            subinfo.put("survey", n.getString("survey"));
            subinfo.put("anony", n.getIntValue("ann_anony"));
            subinfo.put("hassub", sub != null ? 1 : 0);
            subinfo.put("subid", sub == null ? "" : sub.getString("subid"));
            subinfo.put("subuid", me);
            subinfo.put("mymark", "");
            subinfo.put("jwt", "jwt_" + n.getString("ann_id") + "_" + me);
            JSONObject subStatus = new JSONObject();
            subStatus.put("ann_status", n.getIntValue("ann_status"));
            subinfo.put("info", subStatus);
            out.put("subinfo", subinfo);
            JSONArray classes = new JSONArray();
            for (Object o : n.getJSONArray("classes")) {
                JSONObject c = new JSONObject(true);
                c.put("class_id", ((JSONObject) o).getString("class_id"));
                c.put("class_name", ((JSONObject) o).getString("class_name"));
                classes.add(c);
            }
            out.put("classlist", classes);
            out.put("files", n.getJSONArray("files"));
            return out;
        });
        router.post("v1/api/notify/teasubsurvey", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "问卷");
            String subId = r.need("subid");
            if (n.getIntValue("ann_type") != TYPE_SURVEY || n.getIntValue("nb_status") == FeedRoutes.STATUS_DELETED) {
                throw ApiException.notFound("问卷不存在");
            }
            if (!isRecipientOrPublisher(n, me)) {
                throw ApiException.notAllowed("你不能填写该问卷");
            }
            if (n.getLongValue("ann_fixtime") > 0 && r.store.now() > n.getLongValue("ann_fixtime")) {
                throw ApiException.notAllowed("问卷已截止");
            }
            JSONArray subs = n.getJSONArray("submissions");
            for (Object o : subs) {
                if (me.equals(((JSONObject) o).getString("uid"))) {
                    throw new ApiException(ApiException.ALREADY_DONE, "你已提交过该问卷");
                }
            }
            JSONObject sub = new JSONObject(true);
            sub.put("uid", me);
            sub.put("subid", subId);
            sub.put("subtime", r.store.now());
            subs.add(sub);
            return "";
        });
        router.post("v1/api/notify/delnotify", r -> {
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "通知");
            if (!r.userId().equals(n.getString("ann_putuid"))) {
                throw ApiException.notAllowed("只有发布者可以删除");
            }
            if (n.getIntValue("nb_status") == FeedRoutes.STATUS_DELETED) {
                throw ApiException.notFound("通知已删除");
            }
            n.put("nb_status", FeedRoutes.STATUS_DELETED);
            n.put("ann_status", FeedRoutes.STATUS_DELETED);
            return "";
        });
        router.get("v1/api/notify/workmark", r -> {
            String me = r.userId();
            return marks(r.store, me);
        });
        router.post("v1/api/notify/updmark", r -> {
            String me = r.userId();
            String id = r.need("order");
            String text = r.need("markcon");
            if (text.length() > 100) {
                throw ApiException.badParam("评语不能超过100字");
            }
            for (Object o : marks(r.store, me)) {
                JSONObject mark = (JSONObject) o;
                if (id.equals(mark.getString("id"))) {
                    mark.put("con", text);
                    return "";
                }
            }
            throw ApiException.notFound("评语不存在");
        });
        router.get("v1/api/call/mouldlist", r -> {
            r.user();
            List<JSONObject> templates = new ArrayList<>();
            for (Object o : r.store.list("clockin_templates")) {
                templates.add((JSONObject) o);
            }
            if ("1".equals(r.param("hot"))) {
                templates.sort((a, b) -> Integer.compare(Integer.parseInt(b.getString("nj_num")),
                        Integer.parseInt(a.getString("nj_num"))));
                templates = templates.subList(0, Math.min(3, templates.size()));
            }
            JSONObject out = new JSONObject(true);
            out.put("banner", Views.url(r.store.object("config").getString("clockin_banner")));
            JSONArray list = new JSONArray();
            for (JSONObject t : templates) {
                list.add(template(t));
            }
            out.put("calllist", list);
            return out;
        });
        router.get("v1/api/call/mouldinfo", r -> {
            r.user();
            return template(r.store.need("clockin_templates", "ann_id", r.need("anid"), "打卡模板"));
        });
        router.get("v1/api/reportcard/reportscore", r -> {
            String me = r.userId();
            JSONObject card = r.store.need("report_cards", "repid", r.need("repid"), "成绩单");
            Views.needMember(r.store, card.getString("class_id"), me);
            JSONObject out = new JSONObject(true);
            out.put("repid", card.getString("repid"));
            out.put("title", card.getString("title"));
            out.put("subject", card.getString("subject"));
            out.put("scoretype", card.getString("scoretype"));
            out.put("status", card.getIntValue("status"));
            out.put("nb_status", card.getIntValue("nb_status"));
            out.put("ann_status", card.getIntValue("ann_status"));
            List<Double> scores = new ArrayList<>();
            JSONArray students = new JSONArray();
            for (Object o : card.getJSONArray("scores")) {
                JSONObject s = (JSONObject) o;
                scores.add(s.getDoubleValue("score"));
                JSONObject u = r.store.user(s.getString("uid"));
                JSONObject m = Views.membership(r.store, card.getString("class_id"), s.getString("uid"));
                JSONObject st = new JSONObject(true);
                st.put("uid", s.getString("uid"));
                st.put("realname", u == null ? "" : u.getString("real_name"));
                st.put("markname", m == null ? "" : m.getString("mark_name"));
                st.put("avatar", u == null ? "" : u.getString("avatar"));
                st.put("score", s.getString("score"));
                students.add(st);
            }
            out.put("students", students);
            JSONObject stats = new JSONObject(true);
            if (!scores.isEmpty()) {
                scores.sort(Double::compare);
                double sum = 0;
                for (double d : scores) {
                    sum += d;
                }
                int n = scores.size();
                double mid = n % 2 == 1 ? scores.get(n / 2) : (scores.get(n / 2 - 1) + scores.get(n / 2)) / 2;
                stats.put("maxscore", format(scores.get(n - 1)));
                stats.put("minscore", format(scores.get(0)));
                stats.put("midscore", format(mid));
                stats.put("avescore", format(sum / n));
            }
            out.put("scorelist", stats);
            return out;
        });
    }

    private static String format(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.1f", d);
    }

    private static JSONArray marks(Store store, String userId) {
        JSONObject own = store.find("work_marks", "user_id", userId);
        if (own == null) {
            own = new JSONObject(true);
            own.put("user_id", userId);
            JSONArray copy = new JSONArray();
            for (Object o : store.list("default_marks")) {
                copy.add(((JSONObject) o).clone());
            }
            own.put("marks", copy);
            store.list("work_marks").add(own);
        }
        return own.getJSONArray("marks");
    }

    private static JSONObject template(JSONObject t) {
        JSONObject out = t.clone();
        out.put("cover", Views.url(t.getString("cover")));
        return out;
    }

    static boolean isRecipientOrPublisher(JSONObject n, String userId) {
        return userId.equals(n.getString("ann_putuid")) || n.getJSONArray("recipients").contains(userId);
    }

    /** The notice's head as the detail screens read it. */
    static JSONObject info(Store store, JSONObject n) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"ann_id", "ann_title", "ann_content", "ann_type", "ann_putuid", "ann_createtime",
                "ann_sendtime", "ann_fixtime", "ann_reply", "ann_anony", "nb_status", "ann_status"}) {
            info.put(key, n.get(key));
        }
        JSONObject u = store.user(n.getString("ann_putuid"));
        info.put("realname", u == null ? "" : u.getString("real_name"));
        info.put("avatar", u == null ? "" : u.getString("avatar"));
        info.put("subject", u == null ? "" : u.getString("subject"));
        info.put("ann_stunum", n.getJSONArray("recipients").size());
        info.put("ann_replynum", n.getJSONArray("submissions").size());
        return info;
    }

    /** Stores what every kind of publishing shares: text, files, receipts and recipients. */
    private static JSONObject publish(Request r, int type) {
        String me = r.userId();
        String title = r.need("title");
        if (title.length() > 50) {
            throw ApiException.badParam("标题不能超过50个字");
        }
        String content = r.param("content", "");
        if (content.length() > 5000) {
            throw ApiException.badParam("内容不能超过5000字");
        }
        JSONObject n = new JSONObject(true);
        n.put("ann_id", r.store.nextId());
        n.put("ann_type", type);
        n.put("ann_title", title);
        n.put("ann_content", content);
        n.put("ann_putuid", me);
        long now = r.store.now();
        n.put("ann_createtime", now);
        n.put("ann_sendtime", now);
        long fixtime = r.intParam("fixtime", 0);
        if (type == TYPE_SURVEY && fixtime <= 0) {
            throw ApiException.badParam("请设置截止时间");
        }
        if (fixtime > 0 && fixtime <= now) {
            throw ApiException.badParam("截止时间应晚于现在");
        }
        n.put("ann_fixtime", fixtime);
        n.put("ann_reply", r.intParam("reply", 0));
        n.put("nb_status", 1);
        n.put("ann_status", 1);
        n.put("vir", "1".equals(r.param("vir")) ? 1 : 0);
        n.put("files", new JSONArray());
        String files = r.param("files", "");
        if (!files.isEmpty()) {
            List<JSONObject> parsed = files(r.store, files, false);
            int media = 0;
            for (JSONObject f : parsed) {
                if (!"mp3".equals(f.getString("ext")) && !"amr".equals(f.getString("ext")) && !"aac".equals(f.getString("ext"))) {
                    media++;
                }
                JSONObject file = new JSONObject(true);
                file.put("annf_name", f.getString("name"));
                file.put("annf_size", f.getString("size"));
                file.put("annf_ext", f.getString("ext"));
                file.put("annf_relativeurl", f.getString("path"));
                file.put("annf_url", Views.url(f.getString("path")));
                file.put("annf_length", f.getLongValue("secs"));
                n.getJSONArray("files").add(file);
            }
            if (media > 9) {
                throw ApiException.badParam("最多上传9个图片或视频");
            }
        }
        JSONArray selects = new JSONArray();
        String select = r.param("select", "");
        if (!select.isEmpty()) {
            String[] items = Views.base64(select).split("\\|\\|");
            if (items.length < 2 || items.length > 6) {
                throw ApiException.badParam("回执选项应为2到6个");
            }
            for (String item : items) {
                if (item.trim().isEmpty()) {
                    throw ApiException.badParam("回执选项不能为空");
                }
                JSONObject s = new JSONObject(true);
                s.put("s_id", r.store.nextId());
                s.put("s_anid", n.getString("ann_id"));
                s.put("s_num", 0);
                s.put("s_content", item);
                selects.add(s);
            }
        }
        n.put("selects", selects);
        for (String key : new String[]{"panfiles", "kele", "keletitle", "link", "link_title", "att"}) {
            n.put(key, r.param(key, ""));
        }
        if (!n.getString("panfiles").isEmpty()) {
            PanRoutes.checkFiles(r.store, me, n.getString("panfiles"));
        }
        recipients(r, n, me);
        r.store.list("notices").add(n);
        n.put("submissions", new JSONArray());
        return n;
    }

    /**
     * The classes of "object" (Base64 of "id:name:checked:teachersAll:childrenAll||…") and the
     * people picked in them: objectids / teaobjectids (Base64) hold one comma-ended group of "uid:uid" per
     * class; a checked class goes to all its students (and teachers when teachersAll).
     */
    private static void recipients(Request r, JSONObject n, String me) {
        String[] entries = Views.base64(r.need("object")).split("\\|\\|");
        String[] children = groups(Views.base64(r.param("objectids", "")));
        String[] teachers = groups(Views.base64(r.param("teaobjectids", "")));
        JSONArray classes = new JSONArray();
        JSONArray recipients = new JSONArray();
        for (int i = 0; i < entries.length; i++) {
            String[] f = entries[i].split(":");
            if (f.length < 1 || f[0].isEmpty()) {
                continue;
            }
            JSONObject cls = Views.needMember(r.store, f[0], me);
            boolean checked = f.length > 2 && "1".equals(f[2]);
            boolean allTeachers = f.length > 3 && "1".equals(f[3]);
            boolean allChildren = f.length > 4 && "1".equals(f[4]);
            JSONObject c = new JSONObject(true);
            c.put("class_id", f[0]);
            c.put("class_name", cls.getString("name"));
            classes.add(c);
            if (checked || allChildren) {
                for (JSONObject m : Views.members(r.store, f[0], Views.ROLE_STUDENT)) {
                    add(recipients, m.getString("user_id"));
                }
            }
            if (allTeachers) {
                for (JSONObject m : Views.members(r.store, f[0], Views.ROLE_TEACHER)) {
                    add(recipients, m.getString("user_id"));
                }
            }
            for (String[] picked : new String[][]{split(i < children.length ? children[i] : ""),
                    split(i < teachers.length ? teachers[i] : "")}) {
                for (String uid : picked) {
                    JSONObject m = Views.membership(r.store, f[0], uid);
                    if (m == null || m.getIntValue("status") != 1) {
                        throw ApiException.badParam("接收人不在班级中");
                    }
                    add(recipients, uid);
                }
            }
        }
        if (classes.isEmpty()) {
            throw ApiException.badParam("请选择发送对象");
        }
        if (classes.size() > 5) {
            throw ApiException.badParam("最多选择5个班级");
        }
        n.put("classes", classes);
        n.put("recipients", recipients);
    }

    private static void add(JSONArray list, String id) {
        if (!list.contains(id)) {
            list.add(id);
        }
    }

    /** One comma-ended group per class, in the classes' order (an empty group for a class with no picks). */
    private static String[] groups(String text) {
        return text.isEmpty() ? new String[0] : text.split(",", -1);
    }

    private static String[] split(String group) {
        return group.isEmpty() ? new String[0] : group.split(":");
    }

    /**
     * Reads a files list: Base64 of "name:size:ext:path[:cover]:seconds||…". The path (an uploaded
     * file's address) may itself hold ':', so the fields are taken from both ends.
     */
    static List<JSONObject> files(Store store, String base64, boolean withCover) {
        List<JSONObject> out = new ArrayList<>();
        for (String entry : Views.base64(base64).split("\\|\\|")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] f = entry.split(":", -1);
            int tail = withCover ? 2 : 1;
            if (f.length < 4 + tail) {
                throw ApiException.badParam("附件格式错误");
            }
            StringBuilder path = new StringBuilder();
            for (int i = 3; i < f.length - tail; i++) {
                path.append(i == 3 ? "" : ":").append(f[i]);
            }
            JSONObject file = new JSONObject(true);
            file.put("name", f[0]);
            file.put("size", f[1]);
            file.put("ext", f[2].toLowerCase());
            file.put("path", path.toString());
            file.put("cover", withCover && "1".equals(f[f.length - 2]));
            try {
                file.put("secs", Long.parseLong(f[f.length - 1]));
            } catch (NumberFormatException e) {
                throw ApiException.badParam("附件格式错误");
            }
            if (path.length() == 0) {
                throw ApiException.badParam("附件地址为空");
            }
            out.add(file);
        }
        return out;
    }

    static boolean isVideo(String ext) {
        return ext != null && VIDEO.contains(ext.toLowerCase());
    }
}
