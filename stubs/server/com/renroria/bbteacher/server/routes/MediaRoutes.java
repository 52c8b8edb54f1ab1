/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.RawFile;
import com.renroria.bbteacher.server.Reply;
import com.renroria.bbteacher.server.Request;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Media: help videos, face photos and files from the phone:
 * <ul>
 * <li>help videos: GET v1/api/common/helpvideos → [{id, title, cover, url, duration}] from the list
 * "help_videos";</li>
 * <li>face photos (list "face_records", one per user): GET v1/api/face/headstate {user_id} and
 * POST v1/api/face/upload {user_id | child_uid + school_id, url}. These two answer the face service's
 * shape: {"code", "message", "result": {"status", "errorMsg"}}; status "1" collected, "0" none; the
 * codes -2 (picture not usable: under 100×100 pixels), -3 (not a picture) and -4 (the uploaded file
 * is not in the store) tell why the last photo was refused. Allowed for oneself and for the members
 * of one's own classes;</li>
 * <li>files from the phone into the cloud disk: POST v1/api/pan/upfiles {pd_id, files: JSON
 * [{name, size, url}]} with url a file stored by v1/api/upload/file; at most 2 GiB per user.</li>
 * </ul>
 */
public class MediaRoutes implements Routes {

    /** Cloud disk space of a user, in bytes. */
    static final long PAN_CAPACITY = 2L * 1024 * 1024 * 1024;
    /** Smallest usable face photo, in pixels per side. */
    static final int FACE_MIN_SIDE = 100;

    static final int FACE_UNUSABLE = -2;
    static final int FACE_NOT_PICTURE = -3;
    static final int FACE_NOT_STORED = -4;

    @Override
    public void register(Router router) {
        router.get("v1/api/common/helpvideos", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.store.list("help_videos")) {
                JSONObject v = (JSONObject) o;
                JSONObject view = new JSONObject(true);
                view.put("id", v.getString("id"));
                view.put("title", v.getString("title"));
                view.put("cover", Views.url(v.getString("cover")));
                view.put("url", Views.url(v.getString("url")));
                view.put("duration", v.getLongValue("duration"));
                out.add(view);
            }
            return out;
        });

        router.get("v1/api/face/headstate", r -> {
            String me = r.userId();
            String uid = r.param("user_id", me);
            checkFaceAccess(r.store, me, uid);
            JSONObject record = r.store.find("face_records", "uid", uid);
            int state = record == null ? 0 : record.getIntValue("state");
            if (state < 0) {
                throw new ApiException(state, faceMessage(state));
            }
            return faceReply(state);
        });

        router.post("v1/api/face/upload", r -> {
            String me = r.userId();
            String child = r.param("child_uid");
            String uid;
            String schoolId = null;
            if (child != null && !child.isEmpty()) {
                uid = child;
                schoolId = r.need("school_id");
            } else {
                uid = r.param("user_id", me);
            }
            checkFaceAccess(r.store, me, uid);
            String url = r.need("url");
            int state = faceState(r.store.file(storedName(url)));
            JSONObject record = r.store.find("face_records", "uid", uid);
            if (record == null) {
                record = new JSONObject(true);
                record.put("uid", uid);
                r.store.list("face_records").add(record);
            }
            record.put("state", state);
            record.put("url", url);
            record.put("school_id", schoolId);
            record.put("by", me);
            record.put("time", r.store.now());
            if (state < 0) {
                throw new ApiException(state, faceMessage(state));
            }
            return faceReply(state);
        });

        router.post("v1/api/pan/upfiles", r -> {
            String me = r.userId();
            String pdId = r.param("pd_id", "0");
            if (!"0".equals(pdId)) {
                JSONObject folder = r.store.find("pan_folders", "pd_id", pdId);
                if (folder == null || !me.equals(folder.getString("pd_uid"))) {
                    throw ApiException.notFound("文件夹不存在");
                }
            }
            JSONArray files;
            try {
                files = JSON.parseArray(r.need("files"));
            } catch (JSONException e) {
                throw ApiException.badParam("参数files格式错误");
            }
            if (files == null || files.isEmpty()) {
                throw ApiException.badParam("请选择文件");
            }
            long adding = 0;
            JSONArray records = new JSONArray();
            for (Object o : files) {
                if (!(o instanceof JSONObject)) {
                    throw ApiException.badParam("参数files格式错误");
                }
                JSONObject f = (JSONObject) o;
                String name = f.getString("name");
                if (name == null || name.trim().isEmpty() || name.length() > 100) {
                    throw ApiException.badParam("文件名不合法");
                }
                String stored = storedName(f.getString("url"));
                RawFile bytes = stored == null || !stored.startsWith(me + "_") ? null : r.store.file(stored);
                if (bytes == null) {
                    throw ApiException.notFound("文件不存在");
                }
                String ext = extension(name);
                JSONObject record = new JSONObject(true);
                record.put("f_id", r.store.nextId());
                record.put("f_uid", me);
                record.put("pd_id", pdId);
                record.put("f_name", name.trim());
                record.put("f_relativeurl", "files/" + stored);
                record.put("f_ext", ext);
                record.put("f_type", kind(ext));
                record.put("f_size", String.valueOf(bytes.bytes.length));
                record.put("f_time", String.valueOf(r.store.now()));
                adding += bytes.bytes.length;
                records.add(record);
            }
            long used = used(r.store, me);
            if (used + adding > PAN_CAPACITY) {
                throw new ApiException(ApiException.QUOTA_EXCEEDED, "云盘空间不足");
            }
            r.store.list("pan_files").addAll(records);
            JSONObject out = new JSONObject(true);
            out.put("count", records.size());
            out.put("size", used + adding);
            return out;
        });
    }

    /** One may see and collect one's own face and those of the members of one's classes. */
    private static void checkFaceAccess(Store store, String me, String uid) {
        if (me.equals(uid)) {
            return;
        }
        for (JSONObject cls : Views.myClasses(store, me)) {
            JSONObject m = Views.membership(store, cls.getString("class_id"), uid);
            if (m != null && m.getIntValue("status") == 1) {
                return;
            }
        }
        throw ApiException.notAllowed("无权采集该用户的照片");
    }

    private static int faceState(RawFile file) {
        if (file == null) {
            return FACE_NOT_STORED;
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(file.bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return FACE_NOT_PICTURE;
        }
        if (image.getWidth() < FACE_MIN_SIDE || image.getHeight() < FACE_MIN_SIDE) {
            return FACE_UNUSABLE;
        }
        return 1;
    }

    private static String faceMessage(int state) {
        switch (state) {
            case FACE_UNUSABLE:
                return "图片不合格";
            case FACE_NOT_PICTURE:
                return "解码失败";
            default:
                return "存储失败";
        }
    }

    private static Reply faceReply(int state) {
        JSONObject result = new JSONObject(true);
        result.put("status", String.valueOf(state));
        result.put("errorMsg", "");
        return Reply.of(null).with("result", result);
    }

    /** The store's name of an uploaded file from its address (…/files/{name}), or null. */
    private static String storedName(String url) {
        if (url == null) {
            return null;
        }
        int at = url.lastIndexOf("files/");
        return at < 0 ? null : url.substring(at + "files/".length());
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String kind(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image";
            case "mp4":
            case "mov":
            case "avi":
            case "3gp":
            case "mkv":
            case "wmv":
            case "flv":
                return "video";
            case "mp3":
            case "amr":
            case "aac":
            case "wav":
            case "m4a":
                return "audio";
            default:
                return "file";
        }
    }

    private static long used(Store store, String userId) {
        long size = 0;
        for (JSONObject f : store.where("pan_files", "f_uid", userId)) {
            size += f.getLongValue("f_size");
        }
        return size;
    }
}
