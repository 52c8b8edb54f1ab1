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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The feed of what was published (the "notices" of NotifyRoutes, and the "report_cards"), paged
 * by a cursor: the feed id of the last item shown; each item's feed id is its ann_id (a report
 * card's: its repid). The activity cards ("ads") come on top of the first page of the whole feed.
 * Beside it: taking a deleted item out of my publish list, reading and hiding activity cards, my
 * to-dos and the receipt I answer, the publish rights, the template notice, and whether parents
 * see a clock-in.
 */
public class FeedRoutes implements Routes {

    static final int TYPE_REPORT_CARD = 6;
    static final int TYPE_AD = 7;
    /** ann_status / nb_status of a deleted item. */
    static final int STATUS_DELETED = 3;

    private static final long DAY = 24 * 3600L;

    @Override
    public void register(Router router) {
        router.get("v1/api/feed/list", this::feed);
        router.post("v1/api/feed/delfeed", r -> {
            String me = r.userId();
            int type = r.needInt("type");
            String annId = r.need("ann_id");
            JSONObject item = type == TYPE_REPORT_CARD
                    ? r.store.need("report_cards", "repid", annId, "成绩单")
                    : r.store.need("notices", "ann_id", annId, "内容");
            if (type != TYPE_REPORT_CARD && item.getIntValue("ann_type") != type) {
                throw ApiException.notFound("内容不存在");
            }
            if (!me.equals(item.getString("ann_putuid"))) {
                throw ApiException.notAllowed("只有发布者可以删除");
            }
            String feedId = r.param("feed_id", "");
            if (!feedId.isEmpty() && !feedId.equals(String.valueOf(feedId(item)))) {
                throw ApiException.notFound("动态不存在");
            }
            if (item.getBooleanValue("feed_deleted")) {
                throw new ApiException(ApiException.ALREADY_DONE, "已删除");
            }
            // deleted for everyone, and gone from my publish list too
            item.put("nb_status", STATUS_DELETED);
            item.put("ann_status", STATUS_DELETED);
            item.put("feed_deleted", true);
            return "";
        });
        router.post("v1/api/ad/read", r -> {
            String me = r.userId();
            JSONObject ad = r.store.need("ads", "ad_id", r.need("ad_id"), "活动");
            JSONArray readers = array(ad, "readers");
            if (!readers.contains(me)) {
                readers.add(me);
            }
            return "";
        });
        router.post("v1/api/ad/hide", r -> {
            String me = r.userId();
            JSONObject ad = r.store.need("ads", "ad_id", r.need("ad_id"), "活动");
            JSONArray hidden = array(ad, "hidden_by");
            if (hidden.contains(me)) {
                throw new ApiException(ApiException.ALREADY_DONE, "已隐藏");
            }
            hidden.add(me);
            return "";
        });
        router.get("v1/api/notify/todos", r -> {
            String me = r.userId();
            List<JSONObject> received = new ArrayList<>();
            for (Object o : r.store.list("notices")) {
                JSONObject n = (JSONObject) o;
                int type = n.getIntValue("ann_type");
                if ((type == NotifyRoutes.TYPE_NOTICE || type == NotifyRoutes.TYPE_TASK)
                        && n.getIntValue("ann_status") != STATUS_DELETED && received(n, me)) {
                    received.add(n);
                }
            }
            received.sort((a, b) -> Long.compare(feedId(b), feedId(a)));
            JSONArray untreated = new JSONArray();
            JSONArray treated = new JSONArray();
            for (JSONObject n : received) {
                // a notice to answer is done once answered, any other once read
                int steps = steps(n, me);
                boolean done = n.getIntValue("ann_reply") == 1 ? steps == 2 : steps >= 1;
                (done ? treated : untreated).add(item(r.store, n, me));
            }
            JSONObject out = new JSONObject(true);
            out.put("untreated", untreated);
            out.put("treated", treated);
            return out;
        });
        router.post("v1/api/notify/subselect", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "通知");
            String sid = r.need("sid");
            if (n.getIntValue("ann_status") == STATUS_DELETED) {
                throw ApiException.notFound("通知已删除");
            }
            if (!received(n, me)) {
                throw ApiException.notAllowed("你不是该通知的接收人");
            }
            if (n.getIntValue("ann_reply") != 1) {
                throw ApiException.badParam("该通知不需要回执");
            }
            JSONObject select = null;
            for (Object o : array(n, "selects")) {
                if (sid.equals(((JSONObject) o).getString("s_id"))) {
                    select = (JSONObject) o;
                }
            }
            if (select == null) {
                throw ApiException.badParam("请选择回执选项");
            }
            JSONArray subs = array(n, "submissions");
            for (Object o : subs) {
                if (me.equals(((JSONObject) o).getString("uid"))) {
                    throw new ApiException(ApiException.ALREADY_DONE, "你已提交过回执");
                }
            }
            JSONObject sub = new JSONObject(true);
            sub.put("uid", me);
            sub.put("sid", sid);
            sub.put("subtime", r.store.now());
            subs.add(sub);
            select.put("s_num", select.getIntValue("s_num") + 1);
            JSONArray readers = array(n, "reads");
            if (!readers.contains(me)) {
                readers.add(me);
            }
            return "";
        });
        router.get("v1/api/mingroup/noticeauth", r -> {
            String me = r.userId();
            r.needInt("auth");
            boolean inClass = false;
            boolean realClass = false;
            for (JSONObject cls : Views.myClasses(r.store, me)) {
                inClass = true;
                realClass |= !cls.getBooleanValue("virtual");
            }
            JSONObject out = new JSONObject(true);
            out.put("isauth", inClass);
            out.put("hasrealclass", realClass);
            out.put("message", inClass ? "" : "你还没有加入班级，请先创建或加入一个班级");
            return out;
        });
        router.get("v1/api/notify/template", r -> {
            String me = r.userId();
            JSONObject template = r.store.object("notice_template");
            if (template.getString("ann_title") == null) {
                throw ApiException.notFound("通知模板不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("ann_title", template.getString("ann_title"));
            info.put("ann_content", template.getString("ann_content"));
            // my real classes that have not had the template notice yet
            JSONArray classes = new JSONArray();
            for (JSONObject cls : Views.myClasses(r.store, me)) {
                if (!cls.getBooleanValue("virtual") && !hadTemplate(r.store, cls.getString("class_id"), info.getString("ann_title"))) {
                    JSONObject c = new JSONObject(true);
                    c.put("class_id", cls.getString("class_id"));
                    c.put("class_name", cls.getString("name"));
                    classes.add(c);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("info", info);
            out.put("files", template.getJSONArray("files") == null ? new JSONArray() : template.getJSONArray("files"));
            out.put("classlist", classes);
            return out;
        });
        router.post("v1/api/call/changepublic", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "打卡活动");
            if (n.getIntValue("ann_type") != NotifyRoutes.TYPE_CLOCK_IN || n.getIntValue("ann_status") == STATUS_DELETED) {
                throw ApiException.notFound("打卡活动不存在");
            }
            if (!me.equals(n.getString("ann_putuid"))) {
                throw ApiException.notAllowed("只有发布者可以修改");
            }
            int open = n.getIntValue("ann_public") == 1 ? 0 : 1;
            n.put("ann_public", open);
            return String.valueOf(open);
        });
    }

    /**
     * One page of the feed, newest first: type (0 all), cid (one class, else all of mine), feed_id
     * (the cursor: only items before it), limit, is_mine (only what I published).
     */
    private Object feed(Request r) {
        String me = r.userId();
        int type = r.intParam("type", 0);
        String classId = r.param("cid", "");
        long cursor = r.intParam("feed_id", 0);
        int limit = r.intParam("limit", 20);
        boolean mine = "1".equals(r.param("is_mine"));
        if (limit < 1) {
            throw ApiException.badParam("分页参数错误");
        }
        Set<String> myClasses = new HashSet<>();
        if (!classId.isEmpty()) {
            Views.needMember(r.store, classId, me);
            myClasses.add(classId);
        } else {
            for (JSONObject cls : Views.myClasses(r.store, me)) {
                myClasses.add(cls.getString("class_id"));
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (Object o : r.store.list("notices")) {
            JSONObject n = (JSONObject) o;
            if (type != 0 && n.getIntValue("ann_type") != type || !shown(n, me, mine)) {
                continue;
            }
            boolean toMyClass = false;
            for (Object c : array(n, "classes")) {
                toMyClass |= myClasses.contains(((JSONObject) c).getString("class_id"));
            }
            // the whole feed also holds what I published or received outside my classes
            boolean wanted = classId.isEmpty()
                    ? mine || toMyClass || me.equals(n.getString("ann_putuid")) || recipients(n).contains(me)
                    : toMyClass;
            if (wanted) {
                items.add(n);
            }
        }
        if (type == 0 || type == TYPE_REPORT_CARD) {
            for (Object o : r.store.list("report_cards")) {
                JSONObject card = (JSONObject) o;
                if (shown(card, me, mine) && (mine && classId.isEmpty() || myClasses.contains(card.getString("class_id")))) {
                    items.add(card);
                }
            }
        }
        items.sort((a, b) -> Long.compare(feedId(b), feedId(a)));
        JSONArray out = new JSONArray();
        if (cursor <= 0 && type == 0 && !mine) {
            for (Object o : r.store.list("ads")) {
                JSONObject ad = (JSONObject) o;
                if (!array(ad, "hidden_by").contains(me)) {
                    out.add(ad(ad));
                }
            }
        }
        int taken = 0;
        for (JSONObject n : items) {
            if (taken == limit) {
                break;
            }
            if (cursor > 0 && feedId(n) >= cursor) {
                continue;
            }
            out.add(n.containsKey("repid") ? reportCard(r.store, n) : item(r.store, n, me));
            taken++;
        }
        return out;
    }

    /**
     * Whether the item still shows: not taken out of the feed, and when deleted only to its
     * publisher in the publish list.
     */
    private static boolean shown(JSONObject n, String me, boolean mine) {
        if (n.getBooleanValue("feed_deleted")) {
            return false;
        }
        if (mine && !me.equals(n.getString("ann_putuid"))) {
            return false;
        }
        return n.getIntValue("ann_status") != STATUS_DELETED || mine;
    }

    static long feedId(JSONObject n) {
        String id = n.containsKey("repid") ? n.getString("repid") : n.getString("ann_id");
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** How far I got with a notice: 0 not seen, 1 read, 2 answered. */
    private static int steps(JSONObject n, String me) {
        for (Object o : array(n, "submissions")) {
            if (me.equals(((JSONObject) o).getString("uid"))) {
                return 2;
            }
        }
        return array(n, "reads").contains(me) ? 1 : 0;
    }

    /** A published notice, task, survey or clock-in as the feed reads it (DynamicBean). */
    static JSONObject item(Store store, JSONObject n, String me) {
        JSONObject out = new JSONObject(true);
        out.put("feed_id", feedId(n));
        out.put("ann_id", feedId(n));
        int type = n.getIntValue("ann_type");
        out.put("ann_type", type);
        out.put("ann_title", n.getString("ann_title"));
        out.put("ann_content", n.getString("ann_content"));
        out.put("ann_sendtime", n.getLongValue("ann_sendtime"));
        out.put("ann_fixtime", n.getLongValue("ann_fixtime"));
        long now = store.now();
        long endTime = n.getLongValue("ann_endtime");
        out.put("ann_makefix", endTime > 0 && endTime <= now ? 1 : 0);
        out.put("ann_status", n.getIntValue("ann_status"));
        out.put("ann_reply", n.getIntValue("ann_reply"));
        boolean received = received(n, me);
        out.put("is_receive", received);
        out.put("reply", received ? n.getIntValue("ann_reply") : 0);
        out.put("operational_steps", received ? steps(n, me) : 0);
        int replies = array(n, "submissions").size();
        out.put("reply_num", replies);
        out.put("ann_replynum", replies);
        out.put("ann_readnum", array(n, "reads").size());
        out.put("teacher_read_count", 0);
        out.put("is_top", false);
        out.put("members_count", recipients(n).size());
        out.put("user", publisher(store, n.getString("ann_putuid")));
        out.put("files", array(n, "files"));
        JSONArray selects = new JSONArray();
        for (Object o : array(n, "selects")) {
            JSONObject s = (JSONObject) o;
            JSONObject select = new JSONObject(true);
            select.put("id", s.getIntValue("s_id"));
            select.put("content", s.getString("s_content"));
            select.put("s_content", s.getString("s_content"));
            select.put("num", s.getIntValue("s_num"));
            selects.add(select);
        }
        out.put("selects", selects);
        if (type == NotifyRoutes.TYPE_CLOCK_IN) {
            int days = n.getIntValue("ann_days");
            out.put("ann_days", days);
            out.put("ann_freqtype", n.getIntValue("ann_freqtype"));
            out.put("ann_freq", n.getString("ann_freq"));
            // the days gone of the period, up to its end
            long end = endTime > 0 ? Math.min(endTime, now) : now;
            int gone = (int) Math.max(0, Math.min(days, (end - n.getLongValue("ann_sendtime")) / DAY + 1));
            JSONObject clock = new JSONObject(true);
            clock.put("call_num", gone);
            clock.put("all_num", days);
            out.put("ext_clock", clock);
        }
        return out;
    }

    /** A report card as the feed reads it. */
    private static JSONObject reportCard(Store store, JSONObject card) {
        JSONObject out = new JSONObject(true);
        out.put("feed_id", feedId(card));
        out.put("ann_id", feedId(card));
        out.put("ann_type", TYPE_REPORT_CARD);
        out.put("ann_title", card.getString("title"));
        out.put("ann_content", card.getString("subject"));
        out.put("ann_sendtime", card.getLongValue("ann_sendtime"));
        out.put("ann_status", card.getIntValue("ann_status"));
        out.put("members_count", array(card, "scores").size());
        out.put("user", publisher(store, card.getString("ann_putuid")));
        out.put("files", new JSONArray());
        return out;
    }

    /** An activity card (type 7): its id is the ad id, its reads are counted. */
    private static JSONObject ad(JSONObject ad) {
        JSONObject out = new JSONObject(true);
        out.put("feed_id", 0);
        out.put("ann_id", Integer.parseInt(ad.getString("ad_id")));
        out.put("ann_type", TYPE_AD);
        out.put("ann_title", ad.getString("ann_title"));
        out.put("ann_content", ad.getString("ann_content"));
        out.put("ann_sendtime", ad.getLongValue("ann_sendtime"));
        out.put("teacher_read_count", array(ad, "readers").size());
        JSONObject banner = new JSONObject(true);
        banner.put("image", Views.url(ad.getString("image")));
        banner.put("route_type", ad.getIntValue("route_type"));
        banner.put("route_url", ad.getString("route_url"));
        out.put("ext_banner", banner);
        out.put("files", new JSONArray());
        return out;
    }

    private static JSONObject publisher(Store store, String userId) {
        JSONObject u = userId == null ? null : store.user(userId);
        JSONObject user = new JSONObject(true);
        user.put("user_id", userId);
        user.put("name", u == null ? "" : u.getString("real_name"));
        user.put("subject", u == null ? "" : u.getString("subject"));
        user.put("avatar", u == null ? "" : u.getString("avatar"));
        return user;
    }

    /** Whether a notice with the template's title already went to the class. */
    private static boolean hadTemplate(Store store, String classId, String title) {
        for (Object o : store.list("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getIntValue("ann_type") != NotifyRoutes.TYPE_NOTICE || !title.equals(n.getString("ann_title"))) {
                continue;
            }
            for (Object c : array(n, "classes")) {
                if (classId.equals(((JSONObject) c).getString("class_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether I received the item from someone else: a publisher who sends to all teachers of a
     * class is among the recipients too.
     */
    private static boolean received(JSONObject n, String me) {
        return recipients(n).contains(me) && !me.equals(n.getString("ann_putuid"));
    }

    private static JSONArray recipients(JSONObject n) {
        return array(n, "recipients");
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
