/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Request;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Group chats ("talks"): create, rename / theme / mute all, add members, disband, and who created
 * one. Members are given as object_ids, a JSON list of {user_id, user_role, class_id, …}.
 */
public class TalkRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.post("v2/talks", r -> {
            String me = r.userId();
            List<String> members = memberIds(r, r.need("object_ids"));
            if (!members.contains(me)) {
                members.add(0, me);
            }
            if (members.size() < 2) {
                throw ApiException.badParam("请至少选择一位成员");
            }
            JSONObject talk = new JSONObject(true);
            talk.put("rc_talk_id", "bb_group_" + r.store.nextId());
            String name = r.param("name", "");
            talk.put("fill_name", name.isEmpty());
            if (name.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < members.size() && i < 3; i++) {
                    sb.append(i == 0 ? "" : "、").append(Views.name(r.store, members.get(i)));
                }
                name = sb.toString();
            }
            talk.put("name", name);
            talk.put("theme", r.param("theme", ""));
            talk.put("gag", false);
            talk.put("creator_id", me);
            talk.put("members", new JSONArray(new ArrayList<Object>(members)));
            talk.put("status", ImRoutes.STATUS_GOING);
            r.store.list("talks").add(talk);
            JSONObject out = new JSONObject(true);
            out.put("rc_talk_id", talk.getString("rc_talk_id"));
            out.put("name", name);
            return out;
        });
        router.put("v2/talks/{id}", r -> {
            String me = r.userId();
            JSONObject talk = needTalkMember(r.store, r.var("id"), me);
            if (r.param("name") != null) {
                String name = r.need("name");
                if (name.length() > 20) {
                    throw ApiException.badParam("群名称不能超过20个字");
                }
                talk.put("name", name);
                talk.put("fill_name", false);
            }
            if (r.param("theme") != null) {
                talk.put("theme", r.param("theme"));
            }
            if (r.param("gag") != null) {
                if (!me.equals(talk.getString("creator_id"))) {
                    throw ApiException.notAllowed("只有群主可以设置全员禁言");
                }
                talk.put("gag", "true".equals(r.param("gag")) || "1".equals(r.param("gag")));
            }
            return detail(r.store, talk, me);
        });
        router.delete("v2/talks/{id}", r -> {
            JSONObject talk = needTalk(r.store, r.var("id"));
            if (!r.userId().equals(talk.getString("creator_id"))) {
                throw ApiException.notAllowed("只有群主可以解散群聊");
            }
            r.store.remove("talks", "rc_talk_id", talk.getString("rc_talk_id"));
            return "";
        });
        router.post("v2/talks/{id}/members", r -> {
            String me = r.userId();
            JSONObject talk = needTalkMember(r.store, r.var("id"), me);
            JSONArray members = talk.getJSONArray("members");
            int added = 0;
            for (String id : memberIds(r, r.need("object_ids"))) {
                if (!members.contains(id)) {
                    members.add(id);
                    added++;
                }
            }
            if (added == 0) {
                throw new ApiException(ApiException.ALREADY_DONE, "所选成员已在群聊中");
            }
            return "";
        });
        router.get("v2/talks/{id}/creator", r -> detail(r.store, needTalk(r.store, r.var("id")), r.userId()));
    }

    private static List<String> memberIds(Request r, String json) {
        JSONArray list;
        try {
            list = JSON.parseArray(json);
        } catch (JSONException e) {
            throw ApiException.badParam("成员格式错误");
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            String id = list.getJSONObject(i).getString("user_id");
            if (id == null || r.store.user(id) == null) {
                throw ApiException.badParam("成员不存在");
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The talk by its IM id or the number the app cuts from it (as the reads find it). */
    private static JSONObject needTalk(Store store, String id) {
        return ImRoutes.needTalk(store, id);
    }

    private static JSONObject needTalkMember(Store store, String id, String userId) {
        JSONObject talk = needTalk(store, id);
        if (!talk.getJSONArray("members").contains(userId)) {
            throw ApiException.notAllowed("你不在该群聊中");
        }
        return talk;
    }

    /** A talk as the group screens read it (GroupDetailEntity). */
    private static JSONObject detail(Store store, JSONObject talk, String me) {
        return ImRoutes.detail(store, talk, me);
    }
}
