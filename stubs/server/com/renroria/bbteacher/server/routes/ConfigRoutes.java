/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.StandInServer;

/**
 * The configuration the server hands out to a signed-in teacher, and marking an assistant message
 * read. The configuration's values come from the seed's "config" record; a key it does not hold
 * gets the stand-in's own value: its web pages are addresses on this server, the demo class is
 * the class fictitious_class_id names, seen by the teacher.
 */
public class ConfigRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/common/config", r -> {
            String me = r.userId();
            JSONObject config = r.store.object("config");
            String base = StandInServer.baseUrl();
            JSONObject out = new JSONObject(true);
            JSONObject upload = new JSONObject(true);
            // uploads go to the server's own file store with the user's token
            upload.put("endpoint", base);
            upload.put("path", "v1/api/upload/file");
            out.put("file_config", value(config, "file_config", upload));
            out.put("wpan", value(config, "wpan", base + "h5/pan"));
            JSONObject survey = new JSONObject(true);
            survey.put("new_form", base + "h5/survey/new/");
            survey.put("sub_form", base + "h5/survey/form/");
            survey.put("sub_detail", base + "h5/survey/answer/");
            survey.put("detail", base + "h5/survey/detail/");
            out.put("jsj", value(config, "jsj", survey));
            out.put("pub_grade", value(config, "pub_grade", base + "h5/reportcard/new"));
            out.put("add_file", value(config, "add_file", base + "h5/pan/upload"));
            out.put("task_share", value(config, "task_share", base + "h5/task/share"));
            out.put("invite_content", value(config, "invite_content",
                    "【说明】各位家长，现邀请您加入我的班级，一起见证孩子成长的精彩瞬间。\n\n"
                            + "请按以下步骤操作：\n1.点击上方的链接加入班级\n2.下载并登录家长端\n\n"
                            + "完成后您就可以查看老师们发布的通知、打卡活动和孩子的照片啦！"));
            out.put("weike", value(config, "weike", base + "h5/weike"));
            out.put("letter_show", value(config, "letter_show", 1));
            String virtualId = config.getString("fictitious_class_id");
            out.put("fictitious_class_id", virtualId == null ? "" : virtualId);
            JSONObject virtual = virtualId == null ? null : r.store.find("classes", "class_id", virtualId);
            out.put("fictitious_class", virtual == null ? null : Views.newClass(r.store, virtual, me));
            return out;
        });
        router.post("v1/api/common/readmsg", r -> {
            String me = r.userId();
            JSONObject m = r.store.need("messages", "mj_id", r.need("msgid"), "消息");
            if (!me.equals(m.getString("mj_recid"))) {
                throw ApiException.notFound("消息不存在");
            }
            m.put("is_read", 1);
            return m.getString("mj_id");
        });
    }

    private static Object value(JSONObject config, String key, Object standIn) {
        Object value = config.get(key);
        return value != null ? value : standIn;
    }
}
