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
 * Leave requests parents sent to the head teacher: the waiting ones (status 1) or the handled
 * ones (status 2: approved 2 or rejected 3), paged; and answering one.
 */
public class NoteRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/note/notestea", r -> {
            String me = r.userId();
            int status = r.needInt("status");
            if (status != 1 && status != 2) {
                throw ApiException.badParam("状态参数错误");
            }
            String cid = r.param("cid", "");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject note : r.store.where("notes", "n_receiver", me)) {
                boolean waiting = note.getIntValue("n_status") == 1;
                if (waiting == (status == 1) && (cid.isEmpty() || cid.equals(note.getString("n_class")))) {
                    found.add(note);
                }
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("n_maketime"), a.getLongValue("n_maketime")));
            JSONArray out = new JSONArray();
            for (JSONObject note : Views.page(found, r.intParam("curpage", 1), r.intParam("limit", 20))) {
                JSONObject view = note.clone();
                JSONObject parent = r.store.user(note.getString("n_uid"));
                JSONObject child = r.store.user(note.getString("n_child"));
                JSONObject pc = new JSONObject(true);
                pc.put("uid", note.getString("n_uid"));
                pc.put("avatar", parent == null ? "" : parent.getString("avatar"));
                pc.put("usertype", "3");
                pc.put("mobile", parent == null ? "" : parent.getString("mobile"));
                pc.put("imsign", parent == null ? "" : parent.getString("rc_user_id"));
                pc.put("chname", child == null ? "" : child.getString("real_name"));
                pc.put("relation_code", parent == null ? "" : parent.getString("relation_code"));
                pc.put("relationname", parent == null ? "" : parent.getString("relation_name"));
                pc.put("chavatar", child == null ? "" : child.getString("avatar"));
                view.put("pcinfo", pc);
                out.add(view);
            }
            return out;
        });
        router.post("v1/api/note/marknote", r -> {
            String me = r.userId();
            JSONObject note = r.store.need("notes", "n_id", r.need("noteid"), "请假条");
            if (!me.equals(note.getString("n_receiver"))) {
                throw ApiException.notAllowed("只有班主任可以处理请假");
            }
            if (note.getIntValue("n_status") != 1) {
                throw new ApiException(ApiException.ALREADY_DONE, "该请假已处理");
            }
            String result = r.need("result");
            if ("3".equals(result)) {
                String reason = r.need("reason");
                if (reason.length() > 50) {
                    throw ApiException.badParam("拒绝理由不能超过50字");
                }
                note.put("n_reply", reason);
            } else if (!"2".equals(result)) {
                throw ApiException.badParam("处理结果错误");
            }
            note.put("n_status", Integer.parseInt(result));
            return "";
        });
    }
}
