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
 * The cloud disk ("pan") of the signed-in user: folders (two levels deep at most) and files,
 * listing, new folder, rename, move, delete, the used size; and confirming a QR-code login of the
 * PC client with the phone.
 */
public class PanRoutes implements Routes {

    static final int MAX_LEVEL = 2;

    @Override
    public void register(Router router) {
        router.get("v1/api/pan/filesnew", r -> {
            String me = r.userId();
            String pdId = folderParam(r, me, "pd_id");
            JSONObject out = new JSONObject(true);
            JSONArray dirs = new JSONArray();
            for (JSONObject d : folders(r.store, me, pdId)) {
                dirs.add(folderView(d));
            }
            JSONArray files = new JSONArray();
            for (JSONObject f : r.store.where("pan_files", "pd_id", pdId)) {
                if (me.equals(f.getString("f_uid"))) {
                    files.add(fileView(f));
                }
            }
            out.put("directory", dirs);
            out.put("file", files);
            out.put("size", used(r.store, me));
            return out;
        });
        router.get("v1/api/pan/directorys", r -> {
            String me = r.userId();
            String pdId = folderParam(r, me, "pd_id");
            JSONArray out = new JSONArray();
            for (JSONObject d : folders(r.store, me, pdId)) {
                out.add(folderView(d));
            }
            return out;
        });
        router.post("v1/api/pan/makedir", r -> {
            String me = r.userId();
            String parent = folderParam(r, me, "pd_parentid");
            String name = r.need("pd_name");
            if (name.length() > 30 || name.matches(".*[\\\\/:*?\"<>|].*")) {
                throw ApiException.badParam("文件夹名称不合法");
            }
            int level = "0".equals(parent) ? 1 : folder(r.store, me, parent).getIntValue("pd_level") + 1;
            if (level > MAX_LEVEL) {
                throw ApiException.notAllowed("最多只能建两层文件夹");
            }
            for (JSONObject d : folders(r.store, me, parent)) {
                if (name.equals(d.getString("pd_name"))) {
                    throw new ApiException(ApiException.ALREADY_DONE, "已有同名文件夹");
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("pd_id", r.store.nextId());
            d.put("pd_uid", me);
            d.put("pd_name", name);
            d.put("pd_parentid", parent);
            d.put("pd_level", level);
            d.put("pd_time", r.store.now());
            r.store.list("pan_folders").add(d);
            JSONObject out = new JSONObject(true);
            out.put("pd_id", d.getString("pd_id"));
            out.put("pd_name", name);
            out.put("pd_level", level);
            return out;
        });
        router.post("v1/api/pan/frename", r -> {
            String me = r.userId();
            String name = r.need("fname");
            if (name.length() > 50 || name.matches(".*[\\\\/:*?\"<>|].*")) {
                throw ApiException.badParam("名称不合法");
            }
            int type = r.needInt("type");
            if (type == 2) {
                folder(r.store, me, r.need("fid")).put("pd_name", name);
            } else if (type == 1) {
                // the screen offers the name without its extension; the file keeps its type
                JSONObject file = file(r.store, me, r.need("fid"));
                String ext = file.getString("f_ext") == null ? "" : file.getString("f_ext");
                if (!ext.isEmpty() && !name.toLowerCase().endsWith("." + ext.toLowerCase())) {
                    name = name + "." + ext;
                }
                file.put("f_name", name);
            } else {
                throw ApiException.badParam("类型错误");
            }
            // the screen takes the reply as the item's new name
            return name;
        });
        router.post("v1/api/pan/delfilenew", r -> {
            String me = r.userId();
            JSONObject picked = picked(r, "removestring");
            for (String id : ids(picked.getString("directory"))) {
                deleteFolder(r.store, folder(r.store, me, id));
            }
            for (String id : ids(picked.getString("file"))) {
                r.store.remove("pan_files", "f_id", file(r.store, me, id).getString("f_id"));
            }
            JSONObject out = new JSONObject(true);
            out.put("size", used(r.store, me));
            return out;
        });
        router.post("v1/api/pan/movefiles", r -> {
            String me = r.userId();
            JSONObject picked = picked(r, "movestring");
            String from = folderParam(r, me, "in_pd_id");
            String to = folderParam(r, me, "pd_id");
            int toLevel = "0".equals(to) ? 0 : folder(r.store, me, to).getIntValue("pd_level");
            for (String id : ids(picked.getString("directory"))) {
                JSONObject d = folder(r.store, me, id);
                if (!from.equals(d.getString("pd_parentid"))) {
                    throw ApiException.badParam("文件夹不在原位置");
                }
                if (id.equals(to) || isInside(r.store, me, to, id)) {
                    throw ApiException.notAllowed("不能移动到自身或其子文件夹中");
                }
                if (toLevel + 1 + depth(r.store, me, id) > MAX_LEVEL) {
                    throw ApiException.notAllowed("最多只能建两层文件夹");
                }
            }
            for (String id : ids(picked.getString("directory"))) {
                JSONObject d = folder(r.store, me, id);
                d.put("pd_parentid", to);
                relevel(r.store, me, d, toLevel + 1);
            }
            for (String id : ids(picked.getString("file"))) {
                JSONObject f = file(r.store, me, id);
                if (!from.equals(f.getString("pd_id"))) {
                    throw ApiException.badParam("文件不在原位置");
                }
                f.put("pd_id", to);
            }
            return "";
        });
        router.post("v1/api/pan/bind", r -> {
            String me = r.userId();
            String code = r.need("enstr");
            String action = r.need("actiontype");
            String confirm = r.need("confirm");
            JSONObject desc = r.store.object("qr_actions").getJSONObject(action);
            if (desc == null) {
                throw ApiException.badParam("无法识别的二维码");
            }
            JSONObject qr = r.store.find("qr_logins", "enstr", code);
            if ("0".equals(confirm)) {
                if (qr != null) {
                    throw ApiException.notAllowed("二维码已失效，请刷新后重试");
                }
                qr = new JSONObject(true);
                qr.put("enstr", code);
                qr.put("user_id", me);
                qr.put("action", action);
                qr.put("state", "scanned");
                r.store.list("qr_logins").add(qr);
                JSONObject out = new JSONObject(true);
                out.put("desc", desc.getString("desc"));
                out.put("cancel", desc.getIntValue("cancel"));
                return out;
            }
            if (qr == null || !me.equals(qr.getString("user_id")) || !"scanned".equals(qr.getString("state"))) {
                throw ApiException.notAllowed("二维码已失效，请刷新后重试");
            }
            if ("1".equals(confirm)) {
                qr.put("state", "confirmed");
            } else if ("-1".equals(confirm)) {
                qr.put("state", "cancelled");
            } else {
                throw ApiException.badParam("参数confirm错误");
            }
            return "";
        });
    }

    /** Checks the cloud files attached to a post: Base64 of "f_id:name:size:ext:path||…", at most 3. */
    static void checkFiles(Store store, String userId, String base64) {
        String[] entries = Views.base64(base64).split("\\|\\|");
        if (entries.length > 3) {
            throw ApiException.badParam("最多添加3个云盘文件");
        }
        for (String entry : entries) {
            file(store, userId, entry.split(":")[0]);
        }
    }

    private static String folderParam(Request r, String me, String name) {
        String id = r.param(name, "0");
        if (!"0".equals(id)) {
            folder(r.store, me, id);
        }
        return id;
    }

    private static JSONObject picked(Request r, String name) {
        try {
            JSONObject picked = JSON.parseObject(r.need(name));
            if (ids(picked.getString("directory")).isEmpty() && ids(picked.getString("file")).isEmpty()) {
                throw ApiException.badParam("请选择文件");
            }
            return picked;
        } catch (JSONException e) {
            throw ApiException.badParam("参数" + name + "格式错误");
        }
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static List<JSONObject> folders(Store store, String userId, String parent) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : store.where("pan_folders", "pd_parentid", parent)) {
            if (userId.equals(d.getString("pd_uid"))) {
                out.add(d);
            }
        }
        return out;
    }

    private static JSONObject folder(Store store, String userId, String id) {
        JSONObject d = store.find("pan_folders", "pd_id", id);
        if (d == null || !userId.equals(d.getString("pd_uid"))) {
            throw ApiException.notFound("文件夹不存在");
        }
        return d;
    }

    private static JSONObject file(Store store, String userId, String id) {
        JSONObject f = store.find("pan_files", "f_id", id);
        if (f == null || !userId.equals(f.getString("f_uid"))) {
            throw ApiException.notFound("文件不存在");
        }
        return f;
    }

    private static void deleteFolder(Store store, JSONObject d) {
        String id = d.getString("pd_id");
        for (JSONObject child : new ArrayList<>(store.where("pan_folders", "pd_parentid", id))) {
            deleteFolder(store, child);
        }
        store.remove("pan_files", "pd_id", id);
        store.remove("pan_folders", "pd_id", id);
    }

    /** Whether folder id lies inside folder ancestor. */
    private static boolean isInside(Store store, String userId, String id, String ancestor) {
        while (!"0".equals(id)) {
            JSONObject d = folder(store, userId, id);
            id = d.getString("pd_parentid");
            if (ancestor.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Levels of folders below this one. */
    private static int depth(Store store, String userId, String id) {
        int depth = 0;
        for (JSONObject child : folders(store, userId, id)) {
            depth = Math.max(depth, 1 + depth(store, userId, child.getString("pd_id")));
        }
        return depth;
    }

    private static void relevel(Store store, String userId, JSONObject d, int level) {
        d.put("pd_level", level);
        for (JSONObject child : folders(store, userId, d.getString("pd_id"))) {
            relevel(store, userId, child, level + 1);
        }
    }

    private static long used(Store store, String userId) {
        long size = 0;
        for (JSONObject f : store.where("pan_files", "f_uid", userId)) {
            size += f.getLongValue("f_size");
        }
        return size;
    }

    private static JSONObject folderView(JSONObject d) {
        JSONObject out = new JSONObject(true);
        out.put("f_id", d.getString("pd_id"));
        out.put("f_uid", d.getString("pd_uid"));
        out.put("f_name", d.getString("pd_name"));
        out.put("f_type", "folder");
        out.put("f_time", d.getString("pd_time"));
        out.put("pd_level", d.getIntValue("pd_level"));
        return out;
    }

    private static JSONObject fileView(JSONObject f) {
        JSONObject out = new JSONObject(true);
        out.put("f_id", f.getString("f_id"));
        out.put("f_uid", f.getString("f_uid"));
        out.put("f_name", f.getString("f_name"));
        out.put("f_url", Views.url(f.getString("f_relativeurl")));
        out.put("f_relativeurl", f.getString("f_relativeurl"));
        out.put("f_ext", f.getString("f_ext"));
        out.put("f_type", f.getString("f_type"));
        out.put("f_size", f.getString("f_size"));
        out.put("f_time", f.getString("f_time"));
        return out;
    }
}
