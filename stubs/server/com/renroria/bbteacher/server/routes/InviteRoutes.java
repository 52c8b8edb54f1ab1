/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite-parents points task: the parents who joined the real classes a teacher heads count
 * towards four tiers; each tier reached gives its points once, the first time the teacher's
 * progress is read after reaching it. The tiers are the seed's "invite_tiers" ({count, score}),
 * or the stand-in's own four.
 */
public class InviteRoutes implements Routes {

    private static final int[][] TIERS = {{1, 10}, {10, 20}, {30, 30}, {50, 40}};

    @Override
    public void register(Router router) {
        router.get("v1/api/points/invite", r -> {
            JSONObject u = r.user();
            String me = u.getString("user_id");
            int parents = parents(r.store, me);
            List<int[]> tiers = tiers(r.store);
            int level = 0;
            int total = 0;
            int got = 0;
            JSONArray list = new JSONArray();
            for (int i = 0; i < tiers.size(); i++) {
                int count = tiers.get(i)[0];
                int score = tiers.get(i)[1];
                total += score;
                boolean reached = parents >= count;
                if (reached) {
                    level = i + 1;
                    got += score;
                    award(r.store, u, i + 1, count, score);
                }
                JSONObject item = new JSONObject(true);
                item.put("name", "邀请" + count + "位家长");
                item.put("score", "+" + score);
                item.put("isget", reached ? 1 : 0);
                list.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("level", level);
            out.put("totalscore", String.valueOf(total));
            out.put("getscore", String.valueOf(got));
            out.put("invited", parents);
            out.put("list", list);
            return out;
        });
    }

    /** Parents in the real (not demo) classes the teacher heads, each counted once. */
    static int parents(Store store, String teacherId) {
        List<String> seen = new ArrayList<>();
        for (Object o : store.list("classes")) {
            JSONObject cls = (JSONObject) o;
            if (teacherId.equals(cls.getString("owner_id")) && !cls.getBooleanValue("virtual")) {
                for (JSONObject m : Views.members(store, cls.getString("class_id"), Views.ROLE_PARENT)) {
                    if (!seen.contains(m.getString("user_id"))) {
                        seen.add(m.getString("user_id"));
                    }
                }
            }
        }
        return seen.size();
    }

    private static List<int[]> tiers(Store store) {
        List<int[]> out = new ArrayList<>();
        for (Object o : store.list("invite_tiers")) {
            JSONObject t = (JSONObject) o;
            out.add(new int[]{t.getIntValue("count"), t.getIntValue("score")});
        }
        if (out.isEmpty()) {
            for (int[] t : TIERS) {
                out.add(t.clone());
            }
        }
        return out;
    }

    /** Gives the tier's points once per teacher, with a points record. */
    private static void award(Store store, JSONObject user, int tier, int count, int score) {
        String userId = user.getString("user_id");
        for (JSONObject done : store.where("invite_awards", "user_id", userId)) {
            if (done.getIntValue("tier") == tier) {
                return;
            }
        }
        JSONObject done = new JSONObject(true);
        done.put("user_id", userId);
        done.put("tier", tier);
        store.list("invite_awards").add(done);
        user.put("points", user.getIntValue("points") + score);
        user.put("points_total", user.getIntValue("points_total") + score);
        JSONObject rec = new JSONObject(true);
        rec.put("id", store.nextId());
        rec.put("user_id", userId);
        rec.put("title", "邀请" + count + "位家长");
        rec.put("created_at", store.now());
        rec.put("point_value", score);
        rec.put("type", true);
        store.list("points_records").add(rec);
    }
}
