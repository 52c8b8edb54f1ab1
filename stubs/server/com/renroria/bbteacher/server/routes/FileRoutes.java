/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.RawFile;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;

/**
 * The cloud file store: the upload manager posts a file (multipart part "file") to
 * v1/api/upload/file and gets back {url, name, size}; GET files/{name} serves the bytes back,
 * for the app's image and media loads.
 */
public class FileRoutes implements Routes {

    /** Largest file accepted, in bytes. */
    static final int MAX_SIZE = 200 * 1024 * 1024;

    @Override
    public void register(Router router) {
        router.post("v1/api/upload/file", r -> {
            String me = r.userId();
            if (r.fileBytes == null) {
                throw ApiException.badParam("缺少文件");
            }
            if (r.fileBytes.length == 0) {
                throw ApiException.badParam("文件为空");
            }
            if (r.fileBytes.length > MAX_SIZE) {
                throw ApiException.badParam("文件不能超过200M");
            }
            String ext = "";
            int dot = r.fileName == null ? -1 : r.fileName.lastIndexOf('.');
            if (dot >= 0 && r.fileName.length() - dot <= 6) {
                ext = r.fileName.substring(dot).toLowerCase();
            }
            String name = me + "_" + r.store.nextId() + ext;
            String url = r.store.putFile(name, new RawFile(r.fileBytes, r.fileType));
            JSONObject out = new JSONObject(true);
            out.put("url", url);
            out.put("name", name);
            out.put("size", r.fileBytes.length);
            return out;
        });
        router.get("files/{name}", r -> {
            RawFile file = r.store.file(r.var("name"));
            if (file == null) {
                throw new ApiException(ApiException.NOT_FOUND, "文件不存在", 404);
            }
            return file;
        });
    }
}
