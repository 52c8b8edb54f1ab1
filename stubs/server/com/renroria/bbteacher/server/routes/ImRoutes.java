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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts and group chats beside TalkRoutes: the contact book, my groups, a group's detail and
 * state, its members, my nickname in it, leaving it or taking members out; remark names (each
 * user's own, in the list "remark_names") and the profile cards of teachers, students and parents.
 * <p>
 * Groups are the records of "talks" (members: user ids; nicknames: "nicks" {user_id: nick}). The
 * app names a group by its rc_talk_id or by the part after its last '_', and a person by the rc
 * user id or by "bb_user_{role}_{user id}": both forms are understood.
 */
public class ImRoutes implements Routes {

    /** GroupDetailEntity.status: 0 going on, 1 over. */
    static final int STATUS_GOING = 0;
    static final int STATUS_OVER = 1;

    @Override
    public void register(Router router) {
        router.get("v2/bb/account/contacts", this::contacts);
        router.get("v2/bb/account/talks", r -> {
            String me = r.userId();
            JSONArray out = new JSONArray();
            for (Object o : r.store.list("talks")) {
                JSONObject talk = (JSONObject) o;
                if (talk.getJSONArray("members").contains(me)) {
                    JSONObject item = new JSONObject(true);
                    item.put("rc_talk_id", talk.getString("rc_talk_id"));
                    item.put("name", talk.getString("name"));
                    out.add(item);
                }
            }
            return out;
        });
        router.get("v2/talks", r -> {
            String me = r.userId();
            JSONArray out = new JSONArray();
            for (String id : r.need("ids").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JSONObject talk = findTalk(r.store, id.trim());
                if (talk != null) {
                    out.add(detail(r.store, talk, me));
                } else {
                    // a disbanded group: I am no longer in it and it is over
                    JSONObject gone = new JSONObject(true);
                    gone.put("rc_talk_id", id.trim());
                    gone.put("exist", false);
                    gone.put("status", STATUS_OVER);
                    out.add(gone);
                }
            }
            return out;
        });
        router.get("v2/talks/{id}", r -> detail(r.store, needTalk(r.store, r.var("id")), r.userId()));
        router.get("v2/talks/{id}/members", r -> {
            String me = r.userId();
            JSONObject talk = needTalkMember(r.store, r.var("id"), me);
            boolean withoutMe = r.intParam("type", 0) == 1;
            JSONArray teachers = new JSONArray();
            JSONArray parents = new JSONArray();
            for (Object id : talk.getJSONArray("members")) {
                JSONObject u = r.store.user((String) id);
                if (u == null || withoutMe && me.equals(id)) {
                    continue;
                }
                (role(u) == Views.ROLE_PARENT ? parents : teachers).add(member(r.store, talk, u, me));
            }
            JSONObject out = new JSONObject(true);
            out.put("rc_talk_id", talk.getString("rc_talk_id"));
            out.put("manual", true);
            out.put("teachers", teachers);
            out.put("parents", parents);
            return out;
        });
        router.get("v2/talks/{id}/members/{im}", r -> {
            String me = r.userId();
            JSONObject talk = needTalkMember(r.store, r.var("id"), me);
            JSONObject u = userByIm(r.store, r.var("im"));
            if (u == null || !talk.getJSONArray("members").contains(u.getString("user_id"))) {
                throw ApiException.notFound("群成员不存在");
            }
            return member(r.store, talk, u, me);
        });
        router.put("v2/talks/{id}/members/{im}", r -> {
            JSONObject meUser = r.user();
            String me = meUser.getString("user_id");
            JSONObject talk = needTalkMember(r.store, r.var("id"), me);
            JSONObject u = userByIm(r.store, r.var("im"));
            if (u == null || !me.equals(u.getString("user_id"))) {
                throw ApiException.notAllowed("只能修改自己的群昵称");
            }
            String nick = r.param("talk_group_nick", "").trim();
            if (nick.length() > 20) {
                throw ApiException.badParam("群昵称不能超过20个字");
            }
            JSONObject nicks = nicks(talk);
            if (nick.isEmpty()) {
                nicks.remove(me);
            } else {
                nicks.put(me, nick);
            }
            return member(r.store, talk, meUser, me);
        });
        router.delete("v2/talks/{id}/members/{ims}", r -> {
            String me = r.userId();
            JSONObject talk = needTalkMember(r.store, r.var("id"), me);
            boolean creator = me.equals(talk.getString("creator_id"));
            List<String> out = new ArrayList<>();
            for (String im : r.var("ims").split(",")) {
                JSONObject u = im.trim().isEmpty() ? null : userByIm(r.store, im.trim());
                if (u == null || !talk.getJSONArray("members").contains(u.getString("user_id"))) {
                    throw ApiException.notFound("群成员不存在");
                }
                String uid = u.getString("user_id");
                if (uid.equals(me) && creator) {
                    throw ApiException.notAllowed("群主不能退出群聊，请解散群聊");
                }
                if (!uid.equals(me) && !creator) {
                    throw ApiException.notAllowed("只有群主可以移出成员");
                }
                out.add(uid);
            }
            talk.getJSONArray("members").removeAll(out);
            for (String uid : out) {
                nicks(talk).remove(uid);
            }
            return "";
        });
        router.get("v2/bb/account/remarks", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject mark : r.store.where("remark_names", "user_id", r.userId())) {
                JSONObject item = new JSONObject(true);
                item.put("marked_user_id", mark.getString("marked_user_id"));
                item.put("marked_user_role", mark.getIntValue("marked_user_role"));
                item.put("mark_name", mark.getString("mark_name"));
                out.add(item);
            }
            return out;
        });
        router.put("v2/bb/account/remarks/{uid}", r -> {
            String me = r.userId();
            JSONObject u = r.store.need("users", "user_id", r.var("uid"), "用户");
            int role = r.needInt("user_role");
            if (role != Views.ROLE_TEACHER && role != Views.ROLE_STUDENT && role != Views.ROLE_PARENT) {
                throw ApiException.badParam("角色错误");
            }
            String mark = r.param("mark_name", "").trim();
            if (mark.length() > 20) {
                throw ApiException.badParam("备注名不能超过20个字");
            }
            JSONObject old = remarkRecord(r.store, me, u.getString("user_id"));
            if (old != null) {
                r.store.list("remark_names").remove(old);
            }
            if (!mark.isEmpty()) {
                JSONObject record = new JSONObject(true);
                record.put("user_id", me);
                record.put("marked_user_id", u.getString("user_id"));
                record.put("marked_user_role", role);
                record.put("mark_name", mark);
                r.store.list("remark_names").add(record);
            }
            return mark;
        });
        router.get("v2/bb/users/{uid}", this::personalInfo);
    }

    /**
     * The contact book: the other teachers of my classes, and each class with its students and
     * their parents. With talk_id, the people already in that group are marked as chosen.
     */
    private Object contacts(Request r) {
        String me = r.userId();
        String talkId = r.param("talk_id", "");
        List<?> inTalk = talkId.isEmpty() ? new ArrayList<>() : needTalkMember(r.store, talkId, me).getJSONArray("members");
        Map<String, JSONObject> teachers = new LinkedHashMap<>();
        JSONArray classes = new JSONArray();
        for (JSONObject cls : Views.myClasses(r.store, me)) {
            String classId = cls.getString("class_id");
            for (JSONObject m : Views.members(r.store, classId, Views.ROLE_TEACHER)) {
                String uid = m.getString("user_id");
                JSONObject u = r.store.user(uid);
                if (u != null && !uid.equals(me) && !teachers.containsKey(uid)) {
                    JSONObject t = contact(r.store, u, me, Views.ROLE_TEACHER);
                    t.put("mobile", u.getString("mobile"));
                    t.put("choice", inTalk.contains(uid));
                    teachers.put(uid, t);
                }
            }
            JSONArray students = new JSONArray();
            for (JSONObject m : Views.members(r.store, classId, Views.ROLE_STUDENT)) {
                JSONObject u = r.store.user(m.getString("user_id"));
                if (u == null) {
                    continue;
                }
                JSONObject s = contact(r.store, u, me, Views.ROLE_STUDENT);
                s.put("class_id", classId);
                s.put("class_name", cls.getString("name"));
                JSONArray parents = new JSONArray();
                for (JSONObject p : r.store.where("users", "child_id", u.getString("user_id"))) {
                    JSONObject parent = contact(r.store, p, me, Views.ROLE_PARENT);
                    parent.put("mobile", p.getString("mobile"));
                    parent.put("child_uid", u.getString("user_id"));
                    parent.put("relation_name", p.getString("relation_name"));
                    parent.put("relation_code", p.getIntValue("relation_code"));
                    parent.put("class_id", classId);
                    parent.put("class_name", cls.getString("name"));
                    parent.put("choice", inTalk.contains(p.getString("user_id")));
                    parents.add(parent);
                }
                s.put("parents", parents);
                s.put("choice", false);
                students.add(s);
            }
            JSONObject item = new JSONObject(true);
            item.put("class_name", cls.getString("name"));
            item.put("students", students);
            classes.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("teachers", new JSONArray(new ArrayList<Object>(teachers.values())));
        out.put("classes", classes);
        return out;
    }

    /** A person as the contact book reads it (ChatMemberBean), with my remark name. */
    private static JSONObject contact(Store store, JSONObject u, String me, int role) {
        JSONObject out = new JSONObject(true);
        out.put("user_id", u.getString("user_id"));
        out.put("im_user_id", imId(u));
        out.put("name", u.getString("real_name"));
        out.put("mark_name", remark(store, me, u.getString("user_id")));
        out.put("display_name", u.getString("real_name"));
        out.put("avatar", u.getString("avatar"));
        out.put("user_role", role);
        return out;
    }

    /** A profile card (PersonalInfoEntity) of a teacher (role 1), a student (2) or a parent (3). */
    private Object personalInfo(Request r) {
        String me = r.userId();
        JSONObject u = r.store.need("users", "user_id", r.var("uid"), "用户");
        String uid = u.getString("user_id");
        int role = r.intParam("user_role", role(u));
        JSONObject out = new JSONObject(true);
        out.put("user_id", uid);
        out.put("name", u.getString("real_name"));
        out.put("real_name", u.getString("real_name"));
        out.put("mark_name", remark(r.store, me, uid));
        out.put("display_name", u.getString("real_name"));
        out.put("avatar", u.getString("avatar"));
        out.put("mobile", u.getString("mobile"));
        out.put("user_role", role);
        out.put("is_self", me.equals(uid));
        String talkId = r.param("talk_id", "");
        JSONObject talk = talkId.isEmpty() ? null : findTalk(r.store, talkId);
        out.put("talk_group_nick", talk != null && talk.getJSONArray("members").contains(uid) ? nick(r.store, talk, uid) : "");
        if (role == Views.ROLE_TEACHER) {
            JSONObject school = r.store.find("schools", "school_id", u.getString("school_id"));
            out.put("school_name", school == null ? "" : school.getString("s_name"));
            // the classes the teacher and I are both in
            JSONArray classes = new JSONArray();
            for (JSONObject cls : Views.myClasses(r.store, uid)) {
                JSONObject mine = Views.membership(r.store, cls.getString("class_id"), me);
                if (mine == null || mine.getIntValue("status") != 1) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                item.put("user_id", cls.getString("class_id"));
                item.put("name", cls.getString("name"));
                item.put("class_name", cls.getString("name"));
                item.put("class_master", uid.equals(cls.getString("owner_id")));
                classes.add(item);
            }
            out.put("classes", classes);
        } else if (role == Views.ROLE_STUDENT) {
            JSONArray parents = new JSONArray();
            for (JSONObject p : r.store.where("users", "child_id", uid)) {
                JSONObject parent = contact(r.store, p, me, Views.ROLE_PARENT);
                parent.put("mobile", p.getString("mobile"));
                parent.put("child_uid", uid);
                parent.put("relation_name", p.getString("relation_name"));
                parent.put("relation_code", p.getIntValue("relation_code"));
                parents.add(parent);
            }
            out.put("parents", parents);
            // the student's class that I am in, and whether I head it
            for (JSONObject m : r.store.where("class_members", "user_id", uid)) {
                JSONObject mine = Views.membership(r.store, m.getString("class_id"), me);
                if (m.getIntValue("status") == 1 && mine != null && mine.getIntValue("status") == 1) {
                    JSONObject cls = r.store.find("classes", "class_id", m.getString("class_id"));
                    out.put("class_id", cls.getString("class_id"));
                    out.put("is_master", me.equals(cls.getString("owner_id")));
                    break;
                }
            }
        } else if (role == Views.ROLE_PARENT) {
            JSONArray children = new JSONArray();
            JSONObject child = u.getString("child_id") == null ? null : r.store.user(u.getString("child_id"));
            if (child != null) {
                String childId = child.getString("user_id");
                StringBuilder classNames = new StringBuilder();
                for (JSONObject m : r.store.where("class_members", "user_id", childId)) {
                    JSONObject cls = r.store.find("classes", "class_id", m.getString("class_id"));
                    if (cls != null && m.getIntValue("status") == 1) {
                        classNames.append(classNames.length() == 0 ? "" : "、").append(cls.getString("name"));
                    }
                }
                JSONObject item = new JSONObject(true);
                item.put("user_id", childId);
                item.put("name", child.getString("real_name"));
                item.put("mark_name", remark(r.store, me, childId));
                item.put("avatar", child.getString("avatar"));
                item.put("class_name", classNames.toString());
                item.put("relation_name", u.getString("relation_name"));
                children.add(item);
            }
            out.put("children", children);
        }
        return out;
    }

    /** A group as the group screens read it (GroupDetailEntity), seen by me. */
    static JSONObject detail(Store store, JSONObject talk, String me) {
        JSONArray ids = talk.getJSONArray("members");
        boolean creator = me.equals(talk.getString("creator_id"));
        boolean exist = ids.contains(me);
        JSONObject out = new JSONObject(true);
        out.put("rc_talk_id", talk.getString("rc_talk_id"));
        out.put("name", talk.getString("name"));
        out.put("avatar", "");
        out.put("theme", talk.getString("theme"));
        out.put("talk_group_nick", exist ? nick(store, talk, me) : "");
        // every group the server keeps was made by hand in the app (/v2/talks)
        out.put("manual", true);
        out.put("gag", talk.getBooleanValue("gag"));
        out.put("self_gag", exist && !creator && talk.getBooleanValue("gag"));
        out.put("exist", exist);
        out.put("status", STATUS_GOING);
        out.put("operation", creator);
        out.put("is_creator", creator);
        out.put("fill_name", talk.getBooleanValue("fill_name"));
        out.put("members_count", ids.size());
        JSONArray members = new JSONArray();
        for (Object id : ids) {
            JSONObject u = store.user((String) id);
            if (u != null) {
                members.add(member(store, talk, u, me));
            }
        }
        out.put("members", members);
        return out;
    }

    /** A member of a group (GroupMemberEntity, and the user_id / name of a member row). */
    static JSONObject member(Store store, JSONObject talk, JSONObject u, String me) {
        String uid = u.getString("user_id");
        JSONObject user = new JSONObject(true);
        user.put("user_id", uid);
        user.put("im_user_id", imId(u));
        user.put("user_role", role(u));
        String mark = remark(store, me, uid);
        user.put("mark_name", mark.isEmpty() ? u.getString("real_name") : mark);
        user.put("avatar", u.getString("avatar"));
        JSONObject out = new JSONObject(true);
        out.put("user_id", uid);
        out.put("name", u.getString("real_name"));
        out.put("user", user);
        out.put("talk_group_nick", nick(store, talk, uid));
        out.put("join_user_id", uid);
        return out;
    }

    /** The member's nickname in the group: the one set, else the real name. */
    static String nick(Store store, JSONObject talk, String userId) {
        String nick = nicks(talk).getString(userId);
        return nick == null || nick.isEmpty() ? Views.name(store, userId) : nick;
    }

    private static JSONObject nicks(JSONObject talk) {
        JSONObject nicks = talk.getJSONObject("nicks");
        if (nicks == null) {
            nicks = new JSONObject(true);
            talk.put("nicks", nicks);
        }
        return nicks;
    }

    /** My remark name for the user, or "". */
    static String remark(Store store, String me, String userId) {
        JSONObject record = remarkRecord(store, me, userId);
        return record == null ? "" : record.getString("mark_name");
    }

    private static JSONObject remarkRecord(Store store, String me, String userId) {
        for (JSONObject mark : store.where("remark_names", "user_id", me)) {
            if (userId.equals(mark.getString("marked_user_id"))) {
                return mark;
            }
        }
        return null;
    }

    static int role(JSONObject u) {
        String role = u.getString("role");
        if ("parent".equals(role)) {
            return Views.ROLE_PARENT;
        }
        return "student".equals(role) ? Views.ROLE_STUDENT : Views.ROLE_TEACHER;
    }

    /** The user's IM id: the stored rc user id, else "bb_user_{role}_{user id}". */
    static String imId(JSONObject u) {
        String rc = u.getString("rc_user_id");
        return rc == null || rc.isEmpty() ? "bb_user_" + role(u) + "_" + u.getString("user_id") : rc;
    }

    /** The user of an IM id in either form, or null. */
    static JSONObject userByIm(Store store, String imId) {
        JSONObject u = store.find("users", "rc_user_id", imId);
        if (u == null && imId.startsWith("bb_user_")) {
            u = store.user(imId.substring(imId.lastIndexOf('_') + 1));
        }
        return u;
    }

    /** The group of an id, whole or cut after its last '_', or null. */
    static JSONObject findTalk(Store store, String id) {
        String cut = id.substring(id.lastIndexOf('_') + 1);
        for (Object o : store.list("talks")) {
            String talkId = ((JSONObject) o).getString("rc_talk_id");
            if (talkId.equals(id) || talkId.substring(talkId.lastIndexOf('_') + 1).equals(cut)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject needTalk(Store store, String id) {
        JSONObject talk = findTalk(store, id);
        if (talk == null) {
            throw ApiException.notFound("群聊不存在");
        }
        return talk;
    }

    static JSONObject needTalkMember(Store store, String id, String userId) {
        JSONObject talk = needTalk(store, id);
        if (!talk.getJSONArray("members").contains(userId)) {
            throw ApiException.notAllowed("你不在该群聊中");
        }
        return talk;
    }
}
