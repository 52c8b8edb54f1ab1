/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.server.ApiException;
import com.renroria.bbteacher.server.RawFile;
import com.renroria.bbteacher.server.Reply;
import com.renroria.bbteacher.server.Request;
import com.renroria.bbteacher.server.Router;
import com.renroria.bbteacher.server.Routes;
import com.renroria.bbteacher.server.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Common endpoints: server time, grades and subjects, areas, schools (near, by key word, new),
 * the home/me page config, feedback, analytics figures, more apps, the web-page codes and the
 * update check, and the coursewares ("coursewares": id, title, content, created_at).
 */
public class CommonRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("v1/api/common/time", r -> r.store.now());
        router.get("v1/api/common/techinfo", r -> {
            r.user();
            JSONObject out = new JSONObject(true);
            out.put("grade", r.store.list("grades"));
            out.put("subject", r.store.list("subjects"));
            return out;
        });
        router.get("v1/api/common/indexview", r -> {
            r.user();
            return r.store.object("indexview");
        });
        router.get("v1/api/common/arealist", r -> {
            r.user();
            String pid = r.param("pid", "0");
            int level = r.intParam("level", 1);
            JSONArray out = new JSONArray();
            // pid -1: every area of the level (all cities), else the areas under pid
            for (Object o : r.store.list("areas")) {
                JSONObject area = (JSONObject) o;
                if (area.getIntValue("level") == level && ("-1".equals(pid) || pid.equals(area.getString("pid")))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", area.getString("id"));
                    item.put("name", area.getString("name"));
                    item.put("spell", area.getString("spell"));
                    out.add(item);
                }
            }
            return out;
        });
        router.get("v1/api/common/schoolnear", this::schoolNear);
        router.get("v1/api/common/Schoolkey", this::schoolByKey);
        router.post("v1/api/common/newschool", r -> {
            r.user();
            String area = r.need("area");
            String name = r.need("sname");
            JSONObject a = r.store.need("areas", "id", area, "地区");
            if (name.length() > 30) {
                throw ApiException.badParam("学校名称不能超过30个字");
            }
            for (JSONObject s : r.store.where("schools", "area_id", area)) {
                if (name.equals(s.getString("s_name"))) {
                    throw new ApiException(ApiException.ALREADY_DONE, "该学校已存在");
                }
            }
            JSONObject school = new JSONObject(true);
            school.put("school_id", r.store.nextId());
            school.put("s_name", name);
            school.put("area_id", a.getString("id"));
            school.put("latitude", 0);
            school.put("longitude", 0);
            r.store.list("schools").add(school);
            return school(school);
        });
        router.post("v1/api/common/feedback", r -> {
            String content = r.need("content");
            if (content.length() > 500) {
                throw ApiException.badParam("反馈内容不能超过500字");
            }
            JSONObject fb = new JSONObject(true);
            fb.put("id", r.store.nextId());
            fb.put("user_id", r.userId());
            fb.put("content", content);
            fb.put("created_at", r.store.now());
            r.store.list("feedback").add(fb);
            return "";
        });
        router.get("v1/api/common/giostatus", r -> {
            JSONObject u = r.user();
            JSONObject out = new JSONObject(true);
            JSONObject school = r.store.find("schools", "school_id", u.getString("school_id"));
            List<String> place = new ArrayList<>();
            JSONObject area = school == null ? null : r.store.find("areas", "id", school.getString("area_id"));
            while (area != null) {
                place.add(0, area.getString("name"));
                area = r.store.find("areas", "id", area.getString("pid"));
            }
            out.put("province", place.size() > 0 ? place.get(0) : "");
            out.put("city", place.size() > 1 ? place.get(1) : "");
            out.put("area", place.size() > 2 ? place.get(2) : "");
            int classes = 0;
            int students = 0;
            for (JSONObject cls : Views.myClasses(r.store, u.getString("user_id"))) {
                if (!cls.getBooleanValue("virtual")) {
                    classes++;
                    students = Math.max(students, Views.members(r.store, cls.getString("class_id"), Views.ROLE_STUDENT).size());
                }
            }
            out.put("classnumber", classes);
            out.put("studentsnumber", students);
            out.put("logintime", r.store.now());
            out.put("totalscore", u.getIntValue("points_total"));
            out.put("score", u.getIntValue("points"));
            out.put("login_pc", 0);
            out.put("login_peixun", 0);
            return out;
        });
        router.get("v1/api/common/appmore", r -> {
            String me = r.userId();
            JSONArray out = new JSONArray();
            for (Object o : r.store.list("more_apps")) {
                // an app's address may name the signed-in user, e.g. the teacher's face photo
                JSONObject app = new JSONObject((JSONObject) o);
                app.put("url", app.getString("url").replace("{user_id}", me));
                out.add(app);
            }
            return out;
        });
        router.get("v1/api/userstep/workcode", r -> {
            String me = r.userId();
            int type = r.intParam("type", 0);
            JSONObject code = new JSONObject(true);
            String value = UUID.randomUUID().toString().replace("-", "");
            code.put("code", value);
            code.put("user_id", me);
            code.put("type", type);
            code.put("created_at", r.store.now());
            r.store.list("work_codes").add(code);
            return value;
        });
        router.get("api/firewares/upware", r -> {
            String model = r.need("productmodel");
            String version = r.need("buildversion");
            JSONObject latest = latestRelease(r.store, model);
            if (latest == null) {
                throw ApiException.notFound("产品不存在");
            }
            JSONObject out = new JSONObject(true);
            boolean newer = compareVersions(latest.getString("version"), version) > 0;
            boolean forced = newer && compareVersions(latest.getString("min_version"), version) > 0;
            // "4": up to date; "1": an update is offered; forceupdate 1: it must be installed
            out.put("hasupdate", newer ? "1" : "4");
            out.put("forceupdate", forced ? 1 : 0);
            out.put("firewareurl", newer ? latest.getString("url") : "");
            out.put("firewarelog", newer ? latest.getString("log") : "");
            out.put("version", latest.getString("version"));
            return out;
        });
        // the app's download service fetches the teacher app's newest package from here
        router.get("api/firewares/download/banban-teacher.apk", r -> {
            JSONObject latest = latestRelease(r.store, "BanbanTeacher");
            String url = latest == null ? "" : latest.getString("url");
            RawFile apk = r.store.file(url.substring(url.lastIndexOf('/') + 1));
            if (apk == null) {
                throw new ApiException(ApiException.NOT_FOUND, "安装包不存在", 404);
            }
            return apk;
        });
        router.get("v1/api/kele/list", r -> {
            r.userId();
            List<JSONObject> all = new ArrayList<>();
            for (Object o : r.store.list("coursewares")) {
                all.add((JSONObject) o);
            }
            all.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
            JSONArray out = new JSONArray();
            for (JSONObject c : all) {
                out.add(courseWare(c));
            }
            return out;
        });
        router.get("v1/api/kele/info", r -> {
            r.userId();
            return courseWare(r.store.need("coursewares", "id", r.need("id"), "课件"));
        });
    }

    private static JSONObject latestRelease(Store store, String model) {
        JSONObject latest = null;
        for (JSONObject release : store.where("releases", "productmodel", model)) {
            if (latest == null || compareVersions(release.getString("version"), latest.getString("version")) > 0) {
                latest = release;
            }
        }
        return latest;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static JSONObject courseWare(JSONObject c) {
        JSONObject out = new JSONObject(true);
        out.put("id", c.getString("id"));
        out.put("title", c.getString("title"));
        out.put("content", c.getString("content"));
        return out;
    }

    private static JSONObject school(JSONObject s) {
        JSONObject out = new JSONObject(true);
        out.put("school_id", s.getString("school_id"));
        out.put("s_name", s.getString("s_name"));
        return out;
    }

    private Object schoolNear(Request r) {
        JSONObject u = r.user();
        final double lat = parse(r.need("latitude"));
        final double lng = parse(r.need("longitude"));
        int limit = r.intParam("limit", 20);
        int page = r.intParam("curpage", 1);
        List<JSONObject> all = new ArrayList<>();
        JSONObject mine = r.store.find("schools", "school_id", u.getString("school_id"));
        List<JSONObject> others = new ArrayList<>();
        for (Object o : r.store.list("schools")) {
            if (o != mine) {
                others.add((JSONObject) o);
            }
        }
        others.sort(Comparator.comparingDouble(s -> distance(s, lat, lng)));
        if (mine != null) {
            all.add(mine);
        }
        all.addAll(others);
        JSONArray out = new JSONArray();
        for (JSONObject s : Views.page(all, page, limit)) {
            out.add(school(s));
        }
        int mineOnPage = mine != null && page == 1 ? 1 : 0;
        return Reply.of(out).with("myschoolnum", mineOnPage);
    }

    private static double distance(JSONObject s, double lat, double lng) {
        double dLat = s.getDoubleValue("latitude") - lat;
        double dLng = s.getDoubleValue("longitude") - lng;
        return dLat * dLat + dLng * dLng;
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw ApiException.badParam("位置格式错误");
        }
    }

    private Object schoolByKey(Request r) {
        r.user();
        String keyword = r.param("keyword", "").trim();
        String area = r.param("country", "");
        int limit = r.intParam("limit", 20);
        int page = r.intParam("curpage", 1);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : r.store.list("schools")) {
            JSONObject s = (JSONObject) o;
            if (!keyword.isEmpty() && !s.getString("s_name").contains(keyword)) {
                continue;
            }
            if (!area.isEmpty() && !inArea(r.store, s.getString("area_id"), area)) {
                continue;
            }
            found.add(s);
        }
        JSONArray out = new JSONArray();
        for (JSONObject s : Views.page(found, page, limit)) {
            out.add(school(s));
        }
        return out;
    }

    /** Whether the area is the wanted one or lies inside it. */
    private static boolean inArea(Store store, String areaId, String wanted) {
        JSONObject area = store.find("areas", "id", areaId);
        while (area != null) {
            if (wanted.equals(area.getString("id"))) {
                return true;
            }
            area = store.find("areas", "id", area.getString("pid"));
        }
        return false;
    }
}
