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

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: assistant messages (classify 0) and educational-status messages
 * (classify 1) of the signed-in user, newest first, paged by the last message id; and deleting
 * one. Other areas add messages with {@link #notify}.
 */
public class MessageRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/common/msgcenter", r -> {
            String me = r.userId();
            int classify = r.intParam("classify", 0);
            int before = r.intParam("msgid", 0);
            int limit = r.intParam("limit", 20);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject m : r.store.where("messages", "mj_recid", me)) {
                if (m.getIntValue("classify") == classify && (before <= 0 || m.getIntValue("m_id") < before)) {
                    mine.add(m);
                }
            }
            mine.sort((a, b) -> Integer.compare(b.getIntValue("m_id"), a.getIntValue("m_id")));
            JSONArray out = new JSONArray();
            for (JSONObject m : mine.subList(0, Math.min(limit, mine.size()))) {
                out.add(m);
            }
            return out;
        });
        router.post("v1/api/common/delmsg", r -> {
            String me = r.userId();
            JSONObject m = r.store.need("messages", "mj_id", r.need("msgid"), "消息");
            if (!me.equals(m.getString("mj_recid"))) {
                throw ApiException.notFound("消息不存在");
            }
            r.store.remove("messages", "mj_id", m.getString("mj_id"));
            return "";
        });
    }

    /** Adds an assistant message for a user: the code the app routes by, its target, the text. */
    static void notify(Store store, String userId, int gocode, String goid, String classId, String title) {
        JSONObject m = message(store, userId, 0, title, "", goid, gocode);
        m.put("mj_cid", classId);
        store.list("messages").add(m);
    }

    /** A new unread message for a user in the list of the given classify; the caller stores it. */
    static JSONObject message(Store store, String userId, int classify, String title, String result,
                              String goid, int gocode) {
        JSONObject m = new JSONObject(true);
        String id = store.nextId();
        m.put("mj_id", id);
        m.put("m_id", Integer.parseInt(id));
        m.put("mj_msgid", id);
        m.put("mj_recid", userId);
        m.put("classify", classify);
        m.put("m_type", 0);
        m.put("m_title", title);
        m.put("m_action", title);
        m.put("m_result", result);
        m.put("m_h5url", "");
        m.put("m_goid", goid);
        m.put("m_gocode", gocode);
        m.put("m_dateline", store.now());
        m.put("is_read", 0);
        return m;
    }
}
