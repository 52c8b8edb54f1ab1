/*
 * Stand-in for the app's backend server (test sources only): not part of the app. It answers the
 * endpoints the app calls, on http://127.0.0.1:18080/ (the app's string resource base_url), with
 * its state in memory, started from seed.json.
 */
package com.renroria.bbteacher.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renroria.bbteacher.server.routes.AccountRoutes;
import com.renroria.bbteacher.server.routes.AlbumRoutes;
import com.renroria.bbteacher.server.routes.AssessmentReportRoutes;
import com.renroria.bbteacher.server.routes.AssessmentRoutes;
import com.renroria.bbteacher.server.routes.ClassMemberRoutes;
import com.renroria.bbteacher.server.routes.ClassRoutes;
import com.renroria.bbteacher.server.routes.ClockInRoutes;
import com.renroria.bbteacher.server.routes.CommonRoutes;
import com.renroria.bbteacher.server.routes.ConfigRoutes;
import com.renroria.bbteacher.server.routes.FeedRoutes;
import com.renroria.bbteacher.server.routes.FileRoutes;
import com.renroria.bbteacher.server.routes.ImRoutes;
import com.renroria.bbteacher.server.routes.InviteRoutes;
import com.renroria.bbteacher.server.routes.MediaRoutes;
import com.renroria.bbteacher.server.routes.MessageRoutes;
import com.renroria.bbteacher.server.routes.NoteRoutes;
import com.renroria.bbteacher.server.routes.NotifyRoutes;
import com.renroria.bbteacher.server.routes.PanRoutes;
import com.renroria.bbteacher.server.routes.PointsRoutes;
import com.renroria.bbteacher.server.routes.PtRoutes;
import com.renroria.bbteacher.server.routes.ReplyRoutes;
import com.renroria.bbteacher.server.routes.ScoreRoutes;
import com.renroria.bbteacher.server.routes.TalkRoutes;
import com.renroria.bbteacher.server.routes.UserRoutes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. {@link #start()} (idempotent) listens on 127.0.0.1:{@value #PORT};
 * {@link #stop()} ends it and drops its state. Every reply but a served file is the envelope
 * {"code", "message", "data"} (code 0 = success), with HTTP status 200, or 404 for an unknown
 * endpoint.
 */
public final class StandInServer {

    public static final int PORT = 18080;

    /** The endpoint areas served; a new area is a Routes class added here. */
    static final List<Routes> AREAS = Arrays.asList(
            new AccountRoutes(), new CommonRoutes(), new ClassRoutes(), new TalkRoutes(),
            new AlbumRoutes(), new NotifyRoutes(), new ScoreRoutes(), new PointsRoutes(),
            new PanRoutes(), new NoteRoutes(), new MessageRoutes(), new FileRoutes(),
            new AssessmentRoutes(), new AssessmentReportRoutes(), new ClockInRoutes(), new ConfigRoutes(),
            new InviteRoutes(), new ImRoutes(), new FeedRoutes(), new UserRoutes(), new ClassMemberRoutes(),
            new PtRoutes(), new MediaRoutes(), new ReplyRoutes());

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Router router;

    private StandInServer() {
    }

    /** The server's state, for tests that read what a request left behind. */
    public static synchronized Store store() {
        return store;
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        store = new Store();
        router = new Router();
        for (Routes area : AREAS) {
            area.register(router);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StandInServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        store = null;
        router = null;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Runs the server until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on " + baseUrl());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Store st;
            Router rt;
            synchronized (StandInServer.class) {
                st = store;
                rt = router;
            }
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Router.Match match = rt == null ? null : rt.find(method, path);
            if (match == null) {
                send(exchange, 404, envelope(404, "接口不存在: " + method + " " + path, null, null));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Multipart multipart = null;
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                multipart = Multipart.parse(body, contentType, params);
            }
            Request request = new Request(method, path, params, match.vars,
                    exchange.getRequestHeaders().getFirst("token"), st,
                    multipart == null ? null : multipart.bytes,
                    multipart == null ? null : multipart.fileName,
                    multipart == null ? null : multipart.contentType);
            Object result;
            synchronized (st) {
                result = match.handler.handle(request);
            }
            if (result instanceof RawFile) {
                RawFile file = (RawFile) result;
                exchange.getResponseHeaders().set("Content-Type", file.contentType);
                exchange.sendResponseHeaders(200, file.bytes.length == 0 ? -1 : file.bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file.bytes);
                }
                return;
            }
            Reply reply = result instanceof Reply ? (Reply) result : Reply.of(result);
            send(exchange, 200, envelope(0, reply.message, reply.data, reply.extra));
        } catch (ApiException e) {
            send(exchange, e.httpStatus, envelope(e.code, e.getMessage(), null, null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, envelope(500, "服务器错误", null, null));
        } finally {
            exchange.close();
        }
    }

    private static String envelope(int code, String message, Object data, JSONObject extra) {
        JSONObject env = new JSONObject(true);
        env.put("code", code);
        env.put("message", message);
        env.put("data", data);
        if (extra != null) {
            env.putAll(extra);
        }
        return JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }
}
