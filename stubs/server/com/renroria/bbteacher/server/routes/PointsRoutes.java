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

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Points: the balance with the point tasks and reward goods, the history, and redeeming a reward
 * (the balance must cover it) with the receiver's address, and the orders. Other areas earn points
 * for the signed-in user with {@link #award}.
 */
public class PointsRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/points/newdata", r -> {
            JSONObject u = r.user();
            String me = u.getString("user_id");
            JSONObject texts = r.store.object("points_texts");
            JSONObject out = new JSONObject(true);
            out.put("points", u.getIntValue("points"));
            out.put("points_desc", texts.getString("points_desc"));
            out.put("task_title", texts.getString("task_title"));
            out.put("task_desc", texts.getString("task_desc"));
            JSONArray tasks = new JSONArray();
            for (Object o : r.store.list("point_tasks")) {
                JSONObject task = ((JSONObject) o).clone();
                boolean done = doneToday(r.store, me, task.getString("jump"));
                task.put("status", done ? 1 : 0);
                task.put("button_txt", done ? "已完成" : task.getString("button_txt"));
                tasks.add(task);
            }
            out.put("tasklist", tasks);
            if (!"1".equals(r.param("onlytask"))) {
                out.put("goods_title", texts.getString("goods_title"));
                out.put("goods_desc", texts.getString("goods_desc"));
                JSONArray goods = new JSONArray();
                for (Object o : r.store.list("goods")) {
                    goods.add(goods((JSONObject) o));
                }
                out.put("goods", goods);
                JSONObject tip = new JSONObject(true);
                int open = 0;
                for (Object t : tasks) {
                    if (((JSONObject) t).getIntValue("status") == 0) {
                        open += ((JSONObject) t).getIntValue("point_value");
                    }
                }
                tip.put("tip_score", open);
                tip.put("tip_desc", open > 0 ? "今天还可以获得" + open + "积分" : "今天的任务都完成了");
                out.put("tip", tip);
            }
            return out;
        });
        router.get("v1/api/points/records", r -> {
            String me = r.userId();
            List<JSONObject> mine = r.store.where("points_records", "user_id", me);
            mine.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            JSONArray out = new JSONArray();
            out.addAll(Views.page(mine, r.intParam("curpage", 1), r.intParam("limit", 20)));
            return out;
        });
        router.get("v1/api/points/orderinfo", r -> {
            String me = r.userId();
            List<JSONObject> orders = r.store.where("orders", "user_id", me);
            JSONObject out = new JSONObject(true);
            if (orders.isEmpty()) {
                JSONObject u = r.user();
                out.put("name", u.getString("real_name"));
                out.put("mobile", u.getString("mobile"));
                out.put("area", "");
                out.put("address", "");
            } else {
                JSONObject last = orders.get(orders.size() - 1).getJSONObject("customer");
                out.putAll(last);
            }
            return out;
        });
        router.post("v1/api/points/neworder", r -> {
            JSONObject u = r.user();
            JSONObject goods = r.store.need("goods", "goods_id", r.need("goods_id"), "商品");
            int quantity = r.intParam("quanlity", 1);
            if (quantity < 1) {
                throw ApiException.badParam("数量错误");
            }
            String name = r.need("name");
            String mobile = r.need("mobile");
            String area = r.need("area");
            String address = r.need("address");
            if (!mobile.matches("1\\d{10}")) {
                throw ApiException.badParam("请输入正确的手机号");
            }
            int cost = goods.getIntValue("point_value") * quantity;
            if (u.getIntValue("points") < cost) {
                throw new ApiException(ApiException.POINTS_NOT_ENOUGH, "积分不足");
            }
            if (goods.getIntValue("stock") < quantity) {
                throw ApiException.notAllowed("商品已兑完");
            }
            goods.put("stock", goods.getIntValue("stock") - quantity);
            goods.put("shownum", goods.getLongValue("shownum") + quantity);
            u.put("points", u.getIntValue("points") - cost);
            JSONObject order = new JSONObject(true);
            String id = r.store.nextId();
            order.put("order_id", id);
            order.put("user_id", u.getString("user_id"));
            order.put("created_at", r.store.now());
            order.put("quanlity", quantity);
            JSONObject customer = new JSONObject(true);
            customer.put("name", name);
            customer.put("mobile", mobile);
            customer.put("area", area);
            customer.put("address", address);
            order.put("customer", customer);
            order.put("goods_id", goods.getString("goods_id"));
            r.store.list("orders").add(order);
            record(r.store, u.getString("user_id"), "兑换" + goods.getString("title"), cost, false);
            JSONObject out = new JSONObject();
            out.put("gid", id);
            out.put("points", u.getIntValue("points"));
            return out;
        });
        router.get("v1/api/points/orders", r -> {
            String me = r.userId();
            List<JSONObject> mine = new ArrayList<>(r.store.where("orders", "user_id", me));
            mine.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            JSONArray out = new JSONArray();
            for (JSONObject o : mine) {
                JSONObject item = new JSONObject(true);
                item.put("order_id", o.getString("order_id"));
                item.put("created_at", o.getLongValue("created_at"));
                item.put("customer", o.getJSONObject("customer"));
                JSONObject g = r.store.find("goods", "goods_id", o.getString("goods_id"));
                item.put("goods", g == null ? null : goods(g));
                out.add(item);
            }
            return out;
        });
    }

    private static JSONObject goods(JSONObject g) {
        JSONObject out = g.clone();
        out.put("goods_id", g.getIntValue("goods_id"));
        out.put("cover", Views.url(g.getString("cover")));
        out.put("cover_order", Views.url(g.getString("cover_order")));
        return out;
    }

    private static String today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
    }

    private static boolean doneToday(Store store, String userId, String jump) {
        for (JSONObject done : store.where("points_done", "user_id", userId)) {
            if (jump.equals(done.getString("jump")) && today().equals(done.getString("day"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the user the points of the task named by jump, once a day; returns the points given
     * (0 when already given today or when there is no such task).
     */
    static int award(Store store, String userId, String jump) {
        JSONObject task = store.find("point_tasks", "jump", jump);
        JSONObject user = store.user(userId);
        if (task == null || user == null || doneToday(store, userId, jump)) {
            return 0;
        }
        JSONObject done = new JSONObject();
        done.put("user_id", userId);
        done.put("jump", jump);
        done.put("day", today());
        store.list("points_done").add(done);
        int value = task.getIntValue("point_value");
        user.put("points", user.getIntValue("points") + value);
        user.put("points_total", user.getIntValue("points_total") + value);
        record(store, userId, task.getString("title"), value, true);
        return value;
    }

    private static void record(Store store, String userId, String title, int value, boolean earned) {
        JSONObject rec = new JSONObject(true);
        rec.put("id", store.nextId());
        rec.put("user_id", userId);
        rec.put("title", title);
        rec.put("created_at", store.now());
        rec.put("point_value", value);
        rec.put("type", earned);
        store.list("points_records").add(rec);
    }
}
