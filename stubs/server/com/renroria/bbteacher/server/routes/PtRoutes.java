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

import java.util.List;

/**
 * What the detail and answer screens of the shared module (com.pt.common) need beside
 * v1/api/notify/notifyinfo, on the same "notices" records NotifyRoutes publishes: who of the
 * recipients read and answered (receipts), marking a received item read, and answering a task
 * (text and photos, once) or a running clock-in (once a day).
 */
public class PtRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/notify/receipts", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "通知");
            if (!NotifyRoutes.isRecipientOrPublisher(n, me)) {
                throw ApiException.notAllowed("你不能查看该通知");
            }
            boolean publisher = me.equals(n.getString("ann_putuid"));
            JSONArray recipients = array(n, "recipients");
            JSONArray reads = array(n, "reads");
            JSONArray subs = array(n, "submissions");
            JSONObject out = new JSONObject(true);
            out.put("ann_id", n.getString("ann_id"));
            out.put("ann_type", n.getIntValue("ann_type"));
            out.put("ann_reply", n.getIntValue("ann_reply"));
            out.put("is_publisher", publisher);
            out.put("is_receive", recipients.contains(me));
            out.put("stunum", recipients.size());
            out.put("readnum", reads.size());
            out.put("replynum", subs.size());
            JSONArray selects = new JSONArray();
            for (Object o : array(n, "selects")) {
                JSONObject s = (JSONObject) o;
                JSONObject select = new JSONObject(true);
                select.put("id", s.getIntValue("s_id"));
                select.put("content", s.getString("s_content"));
                select.put("num", s.getIntValue("s_num"));
                selects.add(select);
            }
            out.put("selects", selects);
            JSONObject mine = submission(n, me);
            out.put("my_state", mine != null ? 2 : reads.contains(me) ? 1 : 0);
            out.put("my_answer", mine == null ? null : answer(r.store, n, mine));
            // the publisher sees every recipient's state; a recipient only their own
            JSONArray members = new JSONArray();
            if (publisher) {
                for (Object o : recipients) {
                    String uid = (String) o;
                    JSONObject sub = submission(n, uid);
                    JSONObject m = new JSONObject(true);
                    m.put("uid", uid);
                    JSONObject u = r.store.user(uid);
                    m.put("name", u == null ? "" : u.getString("real_name"));
                    m.put("avatar", u == null ? "" : Views.url(u.getString("avatar")));
                    m.put("state", sub != null ? 2 : reads.contains(uid) ? 1 : 0);
                    m.put("answer", sub == null ? null : answer(r.store, n, sub));
                    members.add(m);
                }
            }
            out.put("members", members);
            if (n.getIntValue("ann_type") == NotifyRoutes.TYPE_CLOCK_IN) {
                out.put("clock", clock(r.store, n, me, publisher));
            }
            return out;
        });
        router.post("v1/api/notify/read", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "通知");
            if (n.getIntValue("nb_status") == FeedRoutes.STATUS_DELETED) {
                throw ApiException.notFound("通知已删除");
            }
            if (!NotifyRoutes.isRecipientOrPublisher(n, me)) {
                throw ApiException.notAllowed("你不能查看该通知");
            }
            JSONArray reads = array(n, "reads");
            if (!array(n, "recipients").contains(me) || reads.contains(me)) {
                return "0";
            }
            reads.add(me);
            return "1";
        });
        router.post("v1/api/notify/subanswer", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "作业");
            int type = r.needInt("type");
            if (type != n.getIntValue("ann_type")
                    || type != NotifyRoutes.TYPE_TASK && type != NotifyRoutes.TYPE_CLOCK_IN) {
                throw ApiException.badParam("提交类型错误");
            }
            if (n.getIntValue("nb_status") == FeedRoutes.STATUS_DELETED) {
                throw ApiException.notFound(type == NotifyRoutes.TYPE_TASK ? "作业已删除" : "打卡活动已删除");
            }
            if (!array(n, "recipients").contains(me)) {
                throw ApiException.notAllowed("你不是接收人");
            }
            String content = r.param("content", "").trim();
            if (content.length() > 5000) {
                throw ApiException.badParam("内容不能超过5000字");
            }
            JSONArray files = new JSONArray();
            String filesParam = r.param("files", "");
            if (!filesParam.isEmpty()) {
                List<JSONObject> parsed = NotifyRoutes.files(r.store, filesParam, false);
                if (parsed.size() > 9) {
                    throw ApiException.badParam("最多上传9张图片");
                }
                for (JSONObject f : parsed) {
                    JSONObject file = new JSONObject(true);
                    file.put("annf_name", f.getString("name"));
                    file.put("annf_size", f.getString("size"));
                    file.put("annf_ext", f.getString("ext"));
                    file.put("annf_relativeurl", f.getString("path"));
                    file.put("annf_length", f.getLongValue("secs"));
                    files.add(file);
                }
            }
            if (content.isEmpty() && files.isEmpty()) {
                throw ApiException.badParam("请填写内容或添加图片");
            }
            long now = r.store.now();
            JSONObject sub = new JSONObject(true);
            sub.put("reply_id", r.store.nextId());
            sub.put("uid", me);
            sub.put("content", content);
            sub.put("files", files);
            sub.put("subtime", now);
            if (type == NotifyRoutes.TYPE_TASK) {
                if (n.getIntValue("ann_reply") != 1) {
                    throw ApiException.badParam("该作业不需要提交");
                }
                if (n.getLongValue("ann_fixtime") > 0 && now > n.getLongValue("ann_fixtime")) {
                    throw ApiException.notAllowed("作业已截止");
                }
                if (submission(n, me) != null) {
                    throw new ApiException(ApiException.ALREADY_DONE, "你已提交过该作业");
                }
                array(n, "submissions").add(sub);
            } else {
                if (!ClockInRoutes.isRunning(n, now)) {
                    throw ApiException.notAllowed("打卡活动已结束");
                }
                int day = ClockInRoutes.currentDay(n, now);
                JSONArray clockIns = array(n, "clockins");
                for (Object o : clockIns) {
                    JSONObject c = (JSONObject) o;
                    if (me.equals(c.getString("uid")) && c.getIntValue("day") == day) {
                        throw new ApiException(ApiException.ALREADY_DONE, "今天已打卡");
                    }
                }
                sub.put("day", day);
                clockIns.add(sub);
            }
            JSONArray reads = array(n, "reads");
            if (!reads.contains(me)) {
                reads.add(me);
            }
            return "";
        });
    }

    /** A clock-in's period and today's clock-ins. */
    private static JSONObject clock(Store store, JSONObject n, String me, boolean publisher) {
        long now = store.now();
        int days = n.getIntValue("ann_days");
        int currentDay = ClockInRoutes.currentDay(n, now);
        JSONObject clock = new JSONObject(true);
        clock.put("ann_days", days);
        clock.put("ann_freqtype", n.getIntValue("ann_freqtype"));
        clock.put("ann_freq", n.getString("ann_freq"));
        clock.put("callnotify", n.getString("callnotify"));
        clock.put("ann_public", n.getIntValue("ann_public"));
        clock.put("start_time", n.getLongValue("ann_sendtime"));
        clock.put("current_day", Math.min(currentDay, days));
        clock.put("is_start", now >= n.getLongValue("ann_sendtime"));
        clock.put("is_end", !ClockInRoutes.isRunning(n, now));
        JSONArray today = new JSONArray();
        boolean mineToday = false;
        int total = 0;
        for (Object o : array(n, "clockins")) {
            JSONObject c = (JSONObject) o;
            boolean own = me.equals(c.getString("uid"));
            if (own) {
                total++;
            }
            if (c.getIntValue("day") == currentDay) {
                mineToday |= own;
                // parents' clock-ins are seen by the publisher, by others only when public
                if (publisher || own || n.getIntValue("ann_public") == 1) {
                    today.add(answer(store, n, c));
                }
            }
        }
        clock.put("my_today", mineToday);
        clock.put("my_total", total);
        clock.put("today", today);
        return clock;
    }

    /** One answer (a task submission, a receipt or a clock-in) as the screens read it. */
    private static JSONObject answer(Store store, JSONObject n, JSONObject sub) {
        JSONObject out = new JSONObject(true);
        String uid = sub.getString("uid");
        out.put("reply_id", sub.getString("reply_id"));
        out.put("uid", uid);
        JSONObject u = store.user(uid);
        out.put("name", u == null ? "" : u.getString("real_name"));
        out.put("subtime", sub.getLongValue("subtime"));
        out.put("content", sub.getString("content") == null ? "" : sub.getString("content"));
        String sid = sub.getString("sid");
        if (sid != null) {
            for (Object o : array(n, "selects")) {
                JSONObject s = (JSONObject) o;
                if (sid.equals(s.getString("s_id"))) {
                    out.put("sid", s.getIntValue("s_id"));
                    out.put("content", s.getString("s_content"));
                }
            }
        }
        out.put("files", Views.files(sub));
        return out;
    }

    private static JSONObject submission(JSONObject n, String uid) {
        for (Object o : array(n, "submissions")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The record's list under the key, made empty when it has none. */
    private static JSONArray array(JSONObject record, String key) {
        JSONArray list = record.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            record.put(key, list);
        }
        return list;
    }
}
