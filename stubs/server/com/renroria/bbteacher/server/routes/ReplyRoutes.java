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

import java.util.List;

/**
 * The comments on an answer to a clock-in or a task.
 * <p>
 * An answer is a clock-in ("clockins") or a task submission ("submissions") of a "notices" record,
 * known by its "reply_id"; its likes are the user ids in its "likes". Comments are kept in
 * "reply_comments"; each comment tells the one it is for (the answer's author, or the author of the
 * comment it answers) with an interaction message (classify 2).
 */
public class ReplyRoutes implements Routes {

    /** Message centre kind of likes, comments and replies. */
    private static final int CLASSIFY_MUTUALLY = 2;
    private static final int MAX_COMMENT = 500;

    @Override
    public void register(Router router) {
        router.get("v1/api/call/replyinfo", r -> replyInfo(r, NotifyRoutes.TYPE_CLOCK_IN));
        router.get("v1/api/notify/replyinfo", r -> replyInfo(r, NotifyRoutes.TYPE_TASK));
        router.post("v1/api/call/comment", r -> comment(r, NotifyRoutes.TYPE_CLOCK_IN));
        router.post("v1/api/notify/comment", r -> comment(r, NotifyRoutes.TYPE_TASK));
    }

    /** The answer with its notice, its likes and its comments, oldest comment first. */
    private static JSONObject replyInfo(Request r, int annType) {
        String me = r.userId();
        JSONObject[] found = answer(r, annType, me);
        JSONObject n = found[0];
        JSONObject a = found[1];
        JSONObject out = new JSONObject(true);
        out.put("reply_id", a.getString("reply_id"));
        out.put("ann_id", n.getString("ann_id"));
        out.put("ann_title", n.getString("ann_title"));
        out.put("ann_type", n.getIntValue("ann_type"));
        out.put("user", person(r.store, a.getString("uid")));
        out.put("content", a.getString("content") == null ? "" : a.getString("content"));
        out.put("subtime", a.getLongValue("subtime"));
        out.put("files", Views.files(a));
        JSONArray likes = new JSONArray();
        JSONArray likedBy = a.getJSONArray("likes");
        if (likedBy != null) {
            for (Object uid : likedBy) {
                likes.add(person(r.store, String.valueOf(uid)));
            }
        }
        out.put("likes", likes);
        List<JSONObject> comments = r.store.where("reply_comments", "reply_id", a.getString("reply_id"));
        comments.sort((x, y) -> Integer.compare(x.getIntValue("comment_id"), y.getIntValue("comment_id")));
        JSONArray list = new JSONArray();
        for (JSONObject c : comments) {
            list.add(commentView(r.store, c));
        }
        out.put("comments", list);
        return out;
    }

    /** A comment on the answer, or (comment_id) an answer to one of its comments. */
    private static JSONObject comment(Request r, int annType) {
        String me = r.userId();
        String content = r.need("content");
        if (content.length() > MAX_COMMENT) {
            throw ApiException.badParam("评论不能超过" + MAX_COMMENT + "字");
        }
        JSONObject[] found = answer(r, annType, me);
        JSONObject a = found[1];
        String replyId = a.getString("reply_id");
        String toCommentId = r.param("comment_id", "");
        String toUserId = a.getString("uid");
        if (!toCommentId.isEmpty()) {
            JSONObject to = r.store.find("reply_comments", "comment_id", toCommentId);
            if (to == null || !replyId.equals(to.getString("reply_id"))) {
                throw ApiException.notFound("评论不存在");
            }
            toUserId = to.getString("user_id");
        }
        JSONObject c = new JSONObject(true);
        c.put("comment_id", r.store.nextId());
        c.put("reply_id", replyId);
        c.put("user_id", me);
        c.put("to_comment_id", toCommentId);
        c.put("to_user_id", toCommentId.isEmpty() ? "" : toUserId);
        c.put("content", content);
        c.put("created_at", r.store.now());
        r.store.list("reply_comments").add(c);
        if (!me.equals(toUserId)) {
            tell(r.store, toUserId, me, annType, toCommentId.isEmpty(), a, c);
        }
        return commentView(r.store, c);
    }

    /**
     * The notice and the answer of the request's reply_id; the user must be its publisher, a
     * recipient or the answer's author, and a clock-in that is not public is seen by its publisher
     * and the author only.
     */
    private static JSONObject[] answer(Request r, int annType, String me) {
        String replyId = r.need("reply_id");
        String listKey = annType == NotifyRoutes.TYPE_CLOCK_IN ? "clockins" : "submissions";
        for (Object o : r.store.list("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getIntValue("ann_type") != annType || n.getJSONArray(listKey) == null) {
                continue;
            }
            for (Object s : n.getJSONArray(listKey)) {
                JSONObject a = (JSONObject) s;
                if (!replyId.equals(a.getString("reply_id"))) {
                    continue;
                }
                boolean own = me.equals(a.getString("uid"));
                boolean publisher = me.equals(n.getString("ann_putuid"));
                if (!own && !NotifyRoutes.isRecipientOrPublisher(n, me)) {
                    throw ApiException.notAllowed("你不能查看该内容");
                }
                if (annType == NotifyRoutes.TYPE_CLOCK_IN && !own && !publisher && n.getIntValue("ann_public") != 1) {
                    throw ApiException.notAllowed("该打卡未公开");
                }
                return new JSONObject[]{n, a};
            }
        }
        throw ApiException.notFound(annType == NotifyRoutes.TYPE_CLOCK_IN ? "打卡不存在" : "作业不存在");
    }

    private static JSONObject commentView(Store store, JSONObject c) {
        JSONObject out = new JSONObject(true);
        out.put("comment_id", c.getString("comment_id"));
        out.put("reply_id", c.getString("reply_id"));
        JSONObject author = person(store, c.getString("user_id"));
        out.put("user_id", c.getString("user_id"));
        out.put("name", author.getString("name"));
        out.put("avatar", author.getString("avatar"));
        String to = c.getString("to_user_id");
        out.put("to_name", to == null || to.isEmpty() ? "" : Views.name(store, to));
        out.put("content", c.getString("content"));
        out.put("created_at", c.getLongValue("created_at"));
        return out;
    }

    private static JSONObject person(Store store, String userId) {
        JSONObject u = store.user(userId);
        JSONObject out = new JSONObject(true);
        out.put("user_id", userId);
        out.put("name", u == null ? "" : u.getString("real_name"));
        out.put("avatar", u == null ? "" : Views.url(u.getString("avatar")));
        return out;
    }

    /**
     * The interaction message of a comment: 136 / 137 a comment on / an answer in a clock-in,
     * 28 / 29 the same in a task; ext points at the answer and the new comment.
     */
    private static void tell(Store store, String toUserId, String fromUserId, int annType, boolean onAnswer,
                             JSONObject a, JSONObject c) {
        boolean clockIn = annType == NotifyRoutes.TYPE_CLOCK_IN;
        int gocode = clockIn ? (onAnswer ? 136 : 137) : (onAnswer ? 28 : 29);
        String fromName = Views.name(store, fromUserId);
        String action = fromName + (onAnswer ? (clockIn ? "评论了你的打卡" : "评论了你的作业") : "回复了你的评论");
        JSONObject m = MessageRoutes.message(store, toUserId, CLASSIFY_MUTUALLY, action, c.getString("content"),
                a.getString("reply_id"), gocode);
        JSONObject ext = new JSONObject(true);
        ext.put("reply_id", a.getString("reply_id"));
        ext.put("comment_id", c.getString("comment_id"));
        ext.put("ann_content", a.getString("content") == null ? "" : a.getString("content"));
        ext.put("imgfiles", Views.files(a));
        ext.put("source_del", false);
        ext.put("comment_del", false);
        JSONObject user = new JSONObject(true);
        JSONObject from = person(store, fromUserId);
        user.put("name", from.getString("name"));
        user.put("avatar", from.getString("avatar"));
        ext.put("user", user);
        m.put("ext", ext);
        store.list("messages").add(m);
    }
}
