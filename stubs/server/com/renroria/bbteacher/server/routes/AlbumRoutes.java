/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.Reply;
import com.renroria.bbteacher.server.Request;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Class albums: the right to create one, list, detail, create, add photos and videos, edit (title,
 * cover, classes), delete files, delete the album, likes.
 */
public class AlbumRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/mingroup/hasoneauth", r -> {
            String me = r.userId();
            String cid = r.param("cid", "");
            JSONObject out = new JSONObject(true);
            boolean ok;
            if (!cid.isEmpty()) {
                JSONObject m = Views.membership(r.store, cid, me);
                ok = m != null && m.getIntValue("status") == 1;
                out.put("message", ok ? "" : "你还不是该班级的成员");
            } else {
                ok = false;
                for (JSONObject cls : Views.myClasses(r.store, me)) {
                    ok |= !cls.getBooleanValue("virtual");
                }
                out.put("message", ok ? "" : "请先创建或加入一个班级");
            }
            out.put("isauth", ok);
            return out;
        });
        router.get("v1/api/classimg/cimglist", r -> {
            String me = r.userId();
            String cid = r.param("cid", "");
            List<String> classIds = new ArrayList<>();
            if (!cid.isEmpty()) {
                Views.needMember(r.store, cid, me);
                classIds.add(cid);
            } else {
                for (JSONObject cls : Views.myClasses(r.store, me)) {
                    classIds.add(cls.getString("class_id"));
                }
            }
            List<JSONObject> found = new ArrayList<>();
            for (Object o : r.store.list("albums")) {
                JSONObject album = (JSONObject) o;
                for (Object c : album.getJSONArray("classes")) {
                    if (classIds.contains(((JSONObject) c).getString("cc_class"))) {
                        found.add(album);
                        break;
                    }
                }
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("ci_time"), a.getLongValue("ci_time")));
            JSONArray out = new JSONArray();
            for (JSONObject album : Views.page(found, r.intParam("curpage", 1), r.intParam("limit", 20))) {
                out.add(view(r.store, album, me));
            }
            return out;
        });
        router.get("v1/api/classimg/cimginfo", r -> {
            String me = r.userId();
            return view(r.store, needVisible(r.store, r.need("ci_id"), me), me);
        });
        router.post("v1/api/classimg/new", r -> {
            String me = r.userId();
            String content = r.need("content");
            if (content.length() > 20) {
                throw ApiException.badParam("相册名称不能超过20个字");
            }
            JSONArray classes = classes(r, me);
            JSONObject album = new JSONObject(true);
            String id = r.store.nextId();
            album.put("ci_id", id);
            album.put("ci_content", content);
            album.put("ci_uid", me);
            album.put("ci_time", r.store.now());
            album.put("ci_status", "1");
            album.put("classes", classes);
            album.put("files", new JSONArray());
            album.put("likes", new JSONArray());
            album.put("cover_fid", "");
            r.store.list("albums").add(album);
            int points = PointsRoutes.award(r.store, me, "upimg");
            return Reply.of(id).integral(points);
        });
        router.post("v1/api/classimg/addimg", r -> {
            String me = r.userId();
            JSONObject album = needOwn(r.store, r.need("ci_id"), me);
            JSONArray files = album.getJSONArray("files");
            List<JSONObject> added = NotifyRoutes.files(r.store, r.need("files"), true);
            if (files.size() + added.size() > 1000) {
                throw ApiException.badParam("相册最多1000个文件");
            }
            for (JSONObject f : added) {
                JSONObject file = new JSONObject(true);
                file.put("cf_id", r.store.nextId());
                file.put("cf_title", f.getString("name"));
                file.put("cf_size", f.getString("size"));
                file.put("cf_date", r.store.now() * 1000);
                file.put("cf_path", f.getString("path"));
                file.put("cf_url", Views.url(f.getString("path")));
                file.put("cf_ext", f.getString("ext"));
                boolean video = NotifyRoutes.isVideo(f.getString("ext"));
                file.put("cf_typedesc", video ? "video" : "image");
                file.put("cf_thumb", Views.url(f.getString("path")));
                file.put("cf_length", f.getLongValue("secs"));
                file.put("cf_cover", "0");
                if (f.getBooleanValue("cover") || album.getString("cover_fid").isEmpty()) {
                    album.put("cover_fid", file.getString("cf_id"));
                }
                files.add(file);
            }
            int points = PointsRoutes.award(r.store, me, "upimg");
            return Reply.of(String.valueOf(added.size())).integral(points);
        });
        router.post("v1/api/classimg/edit", r -> {
            String me = r.userId();
            JSONObject album = needOwn(r.store, r.need("ci_id"), me);
            if (r.param("content") != null) {
                String content = r.need("content");
                if (content.length() > 20) {
                    throw ApiException.badParam("相册名称不能超过20个字");
                }
                album.put("ci_content", content);
            }
            if (r.param("fid") != null) {
                String fid = r.need("fid");
                if (file(album, fid) == null) {
                    throw ApiException.notFound("封面文件不存在");
                }
                album.put("cover_fid", fid);
            }
            if (r.param("object") != null) {
                album.put("classes", classes(r, me));
            }
            return "1";
        });
        router.post("v1/api/classimg/deleteimg", r -> {
            String me = r.userId();
            JSONObject album = needOwn(r.store, r.need("ci_id"), me);
            JSONArray ids;
            try {
                ids = JSON.parseArray(r.need("fids"));
            } catch (JSONException e) {
                throw ApiException.badParam("文件参数错误");
            }
            int removed = 0;
            for (Object id : ids) {
                JSONObject f = file(album, String.valueOf(id));
                if (f != null) {
                    album.getJSONArray("files").remove(f);
                    removed++;
                }
            }
            if (removed == 0) {
                throw ApiException.notFound("文件不存在");
            }
            if (file(album, album.getString("cover_fid")) == null) {
                JSONArray files = album.getJSONArray("files");
                album.put("cover_fid", files.isEmpty() ? "" : files.getJSONObject(0).getString("cf_id"));
            }
            return String.valueOf(removed);
        });
        router.post("v1/api/classimg/delcimg", r -> {
            JSONObject album = needOwn(r.store, r.need("ci_id"), r.userId());
            r.store.remove("albums", "ci_id", album.getString("ci_id"));
            return "";
        });
        router.post("v1/api/classimg/zan", r -> {
            String me = r.userId();
            JSONObject album = needVisible(r.store, r.need("ci_id"), me);
            JSONArray likes = album.getJSONArray("likes");
            if (likes.contains(me)) {
                throw new ApiException(ApiException.ALREADY_DONE, "你已经赞过了");
            }
            likes.add(me);
            return String.valueOf(likes.size());
        });
        router.post("v1/api/classimg/zanmem", r -> {
            String me = r.userId();
            JSONObject album = needVisible(r.store, r.need("ci_id"), me);
            JSONArray out = new JSONArray();
            for (Object uid : album.getJSONArray("likes")) {
                JSONObject u = r.store.user((String) uid);
                if (u == null) {
                    continue;
                }
                JSONObject zan = new JSONObject(true);
                zan.put("cz_uid", u.getString("user_id"));
                zan.put("realname", u.getString("real_name"));
                zan.put("avatar", u.getString("avatar"));
                zan.put("subject", u.getString("subject"));
                zan.put("mark", "");
                out.add(zan);
            }
            return out;
        });
    }

    /** The classes of "object" (Base64 of "id:name||…"), each one the user belongs to. */
    private static JSONArray classes(Request r, String me) {
        String text = Views.base64(r.need("object"));
        JSONArray classes = new JSONArray();
        for (String part : text.split("\\|\\|")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            String classId = part.split(":")[0];
            JSONObject cls = Views.needMember(r.store, classId, me);
            JSONObject c = new JSONObject(true);
            c.put("cc_id", classId);
            c.put("cc_class", classId);
            c.put("cc_classname", cls.getString("name"));
            classes.add(c);
        }
        if (classes.isEmpty()) {
            throw ApiException.badParam("请选择班级");
        }
        if (classes.size() > 5) {
            throw ApiException.badParam("最多选择5个班级");
        }
        return classes;
    }

    private static JSONObject file(JSONObject album, String fid) {
        for (Object o : album.getJSONArray("files")) {
            if (((JSONObject) o).getString("cf_id").equals(fid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject needVisible(Store store, String id, String me) {
        JSONObject album = store.need("albums", "ci_id", id, "相册");
        for (Object c : album.getJSONArray("classes")) {
            JSONObject m = Views.membership(store, ((JSONObject) c).getString("cc_class"), me);
            if (m != null && m.getIntValue("status") == 1) {
                return album;
            }
        }
        throw ApiException.notAllowed("你不能查看该相册");
    }

    private static JSONObject needOwn(Store store, String id, String me) {
        JSONObject album = store.need("albums", "ci_id", id, "相册");
        if (!me.equals(album.getString("ci_uid"))) {
            throw ApiException.notAllowed("只有创建者可以操作该相册");
        }
        return album;
    }

    /** An album as the album screens read it (Album). */
    private static JSONObject view(Store store, JSONObject album, String me) {
        JSONObject out = new JSONObject(true);
        out.put("ci_id", album.getString("ci_id"));
        out.put("ci_content", album.getString("ci_content"));
        out.put("ci_uid", album.getString("ci_uid"));
        out.put("ci_time", album.getLongValue("ci_time"));
        out.put("ci_status", album.getString("ci_status"));
        JSONArray likes = album.getJSONArray("likes");
        out.put("ci_zannum", likes.size());
        out.put("haszan", likes.contains(me) ? 1 : 0);
        JSONArray classes = album.getJSONArray("classes");
        JSONObject first = classes.getJSONObject(0);
        out.put("cc_id", first.getString("cc_id"));
        out.put("cc_class", first.getString("cc_class"));
        out.put("cc_classname", first.getString("cc_classname"));
        out.put("classinfo", classes);
        JSONObject u = store.user(album.getString("ci_uid"));
        JSONObject creater = new JSONObject(true);
        creater.put("uid", album.getString("ci_uid"));
        creater.put("realname", u == null ? "" : u.getString("real_name"));
        creater.put("avatar", u == null ? "" : u.getString("avatar"));
        creater.put("subject", u == null ? "" : u.getString("subject"));
        out.put("creater", creater);
        JSONArray files = new JSONArray();
        String coverUrl = "";
        for (Object o : album.getJSONArray("files")) {
            JSONObject f = ((JSONObject) o).clone();
            boolean cover = f.getString("cf_id").equals(album.getString("cover_fid"));
            f.put("cf_cover", cover ? "1" : "0");
            if (cover) {
                coverUrl = f.getString("cf_url");
            }
            files.add(f);
        }
        out.put("files", files);
        out.put("coverurl", coverUrl);
        out.put("coverId", album.getString("cover_fid"));
        out.put("ci_filenum", String.valueOf(files.size()));
        return out;
    }
}
