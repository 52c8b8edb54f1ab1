/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;

import java.util.ArrayList;
import java.util.List;

/**
 * Running clock-in activities (the "notices" of type 4 that NotifyRoutes publishes): which of
 * some classes already run clock-ins, and the publisher's change of a clock-in's period or its
 * ending now. A clock-in runs from its sending for ann_days days, until ann_endtime when that is
 * set, unless it was deleted.
 */
public class ClockInRoutes implements Routes {

    private static final long DAY = 24 * 3600L;

    @Override
    public void register(Router router) {
        router.get("v1/api/call/conflict", r -> {
            String me = r.userId();
            List<String> classIds = new ArrayList<>();
            for (String id : Views.base64(r.need("classids")).split(",")) {
                if (!id.trim().isEmpty() && !classIds.contains(id.trim())) {
                    classIds.add(id.trim());
                }
            }
            if (classIds.isEmpty()) {
                throw ApiException.badParam("请选择班级");
            }
            long now = r.store.now();
            JSONArray out = new JSONArray();
            for (String classId : classIds) {
                JSONObject cls = Views.needMember(r.store, classId, me);
                int running = 0;
                for (Object o : r.store.list("notices")) {
                    JSONObject n = (JSONObject) o;
                    if (isRunning(n, now) && inClass(n, classId)) {
                        running++;
                    }
                }
                if (running > 0) {
                    JSONObject item = new JSONObject(true);
                    item.put("class_id", classId);
                    item.put("class_name", cls.getString("name"));
                    item.put("num", running);
                    out.add(item);
                }
            }
            return out;
        });
        router.post("v1/api/call/setcall", r -> {
            String me = r.userId();
            JSONObject n = r.store.need("notices", "ann_id", r.need("ann_id"), "打卡活动");
            if (n.getIntValue("ann_type") != r.needInt("type") || n.getIntValue("ann_type") != NotifyRoutes.TYPE_CLOCK_IN
                    || n.getIntValue("nb_status") == FeedRoutes.STATUS_DELETED) {
                throw ApiException.notFound("打卡活动不存在");
            }
            if (!me.equals(n.getString("ann_putuid"))) {
                throw ApiException.notAllowed("只有发布者可以修改");
            }
            long now = r.store.now();
            if (!isRunning(n, now)) {
                throw new ApiException(ApiException.ALREADY_DONE, "打卡活动已结束");
            }
            if ("1".equals(r.param("endnow"))) {
                n.put("ann_endtime", now);
                return "";
            }
            int cycle = r.needInt("callcycle");
            if (cycle < 1 || cycle > 365) {
                throw ApiException.badParam("打卡周期应为1到365天");
            }
            if (cycle < currentDay(n, now)) {
                throw ApiException.badParam("打卡周期不能少于已进行的天数");
            }
            long endTime;
            try {
                endTime = Long.parseLong(r.param("endtime", "0").trim());
            } catch (NumberFormatException e) {
                throw ApiException.badParam("结束时间格式错误");
            }
            if (endTime > 0 && endTime <= now) {
                throw ApiException.badParam("结束时间应晚于现在");
            }
            n.put("ann_days", cycle);
            if (endTime > 0) {
                n.put("ann_endtime", endTime);
            }
            return "";
        });
    }

    /** The day of the clock-in it is now, from 1 on its first day. */
    static int currentDay(JSONObject n, long now) {
        return (int) ((now - n.getLongValue("ann_sendtime")) / DAY) + 1;
    }

    /** Whether the clock-in still runs: not deleted, not ended now, within its period. */
    static boolean isRunning(JSONObject n, long now) {
        if (n.getIntValue("ann_type") != NotifyRoutes.TYPE_CLOCK_IN || n.getIntValue("nb_status") == FeedRoutes.STATUS_DELETED) {
            return false;
        }
        long endTime = n.getLongValue("ann_endtime");
        if (endTime > 0 && endTime <= now) {
            return false;
        }
        return now < n.getLongValue("ann_sendtime") + n.getIntValue("ann_days") * DAY;
    }

    private static boolean inClass(JSONObject n, String classId) {
        JSONArray classes = n.getJSONArray("classes");
        if (classes == null) {
            return false;
        }
        for (Object c : classes) {
            if (classId.equals(((JSONObject) c).getString("class_id"))) {
                return true;
            }
        }
        return false;
    }
}
