/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The server's state, in memory: named lists of JSON records, first filled from seed.json (read
 * from the class path beside this class), plus the sign-in tokens and the uploaded files.
 */
public class Store {

    private final JSONObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, RawFile> files = new HashMap<>();
    private int nextId = 10000;

    Store() {
        db = JSON.parseObject(readSeed(), Feature.OrderedField);
        // the seed's pictures (plain squares of one colour) and text files, served like uploads
        for (Object o : list("images")) {
            JSONObject image = (JSONObject) o;
            files.put(image.getString("name"), new RawFile(solidPng(image.getString("color")), "image/png"));
        }
        for (Object o : list("documents")) {
            JSONObject doc = (JSONObject) o;
            files.put(doc.getString("name"), new RawFile(doc.getString("text").getBytes(StandardCharsets.UTF_8),
                    "text/plain; charset=utf-8"));
        }
    }

    /** A 96x96 PNG of one colour ("#RRGGBB"). */
    private static byte[] solidPng(String color) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color.substring(1), 16);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path beside " + Store.class.getName());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named list of records (created empty when the seed has none). */
    public JSONArray list(String name) {
        JSONArray list = db.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            db.put(name, list);
        }
        return list;
    }

    /** A named single record of the seed (e.g. "config"). */
    public JSONObject object(String name) {
        JSONObject object = db.getJSONObject(name);
        if (object == null) {
            object = new JSONObject(true);
            db.put(name, object);
        }
        return object;
    }

    /** The records whose key equals value (compared as text). */
    public List<JSONObject> where(String name, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        String wanted = String.valueOf(value);
        for (Object o : list(name)) {
            JSONObject record = (JSONObject) o;
            if (wanted.equals(record.getString(key))) {
                out.add(record);
            }
        }
        return out;
    }

    /** The first record whose key equals value, or null. */
    public JSONObject find(String name, String key, Object value) {
        List<JSONObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first record whose key equals value; none is refused as "not found". */
    public JSONObject need(String name, String key, Object value, String what) {
        JSONObject record = value == null ? null : find(name, key, value);
        if (record == null) {
            throw ApiException.notFound(what + "不存在");
        }
        return record;
    }

    /** Removes the records whose key equals value; returns how many. */
    public int remove(String name, String key, Object value) {
        int removed = 0;
        String wanted = String.valueOf(value);
        for (Iterator<Object> it = list(name).iterator(); it.hasNext(); ) {
            if (wanted.equals(((JSONObject) it.next()).getString(key))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** A new id, unique across all lists. */
    public String nextId() {
        return String.valueOf(nextId++);
    }

    /** Seconds since the epoch. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    public JSONObject user(String userId) {
        return find("users", "user_id", userId);
    }

    public JSONObject userByToken(String token) {
        String userId = tokens.get(token);
        return userId == null ? null : user(userId);
    }

    /** Starts a session for the user and returns its token. */
    public String signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Stores an uploaded file and returns the URL it is served back at. */
    public String putFile(String name, RawFile file) {
        files.put(name, file);
        return StandInServer.baseUrl() + "files/" + name;
    }

    public RawFile file(String name) {
        return files.get(name);
    }
}
