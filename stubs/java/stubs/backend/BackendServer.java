// Stands in for the app's backend (main /app/Index/ API and x3 /dongle-3.x/api/ API) on 127.0.0.1.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final String MAIN = "/app/Index/";
    public static final String X3 = "/dongle-3.x/api/v1/";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface Handler {
        /** Returns a Reply, or any data for a plain success; throws Fail for a failure. */
        Object handle(Req req) throws Exception;
    }

    private static BackendServer current;
    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        store = Store.load(System.getProperty("stubs.data", "stubs/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
    }

    public static synchronized BackendServer start(int port) throws IOException {
        if (current != null) return current;
        BackendServer s = new BackendServer(port);
        AccountApi.register(s);
        ConfigApi.register(s);
        DiscoverApi.register(s);
        OfflineApi.register(s);
        IntergralApi.register(s);
        BackStageApi.register(s);
        ExerciseApi.register(s);
        ProfileApi.register(s);
        StudyApi.register(s);
        ImApi.register(s);
        PlayerApi.register(s);
        DiscussApi.register(s);
        ExamApi.register(s);
        s.http.start();
        return current = s;
    }

    public static synchronized BackendServer current() { return current; }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    /** URL of a file in stubs/data/files/. */
    public String fileUrl(String name) { return url() + "/files/" + name; }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        synchronized (BackendServer.class) { if (current == this) current = null; }
    }

    /** Full path, e.g. MAIN + "login" or X3 + "user/edit/pwd/byEmail"; longer paths match with the rest as args. */
    public void route(String path, Handler h) { routes.put(trim(path), h); }

    /** The session's user row, or null. */
    public JsonObject userOf(HttpExchange ex) {
        String sid = sessionId(ex);
        JsonObject s = sid == null ? null : store.find("session", "sid", sid);
        return s == null ? null : store.find("user", "id", s.get("userId").getAsString());
    }

    /** Starts a session for the user and sets the PHPSESSID cookie on the reply. */
    public void login(HttpExchange ex, JsonObject user) {
        logout(ex);
        String sid = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("sid", sid);
        s.add("userId", user.get("id"));
        store.table("session").add(s);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; Path=/");
    }

    public void logout(HttpExchange ex) {
        String sid = sessionId(ex);
        if (sid != null) store.delete("session", "sid", sid);
    }

    private static String sessionId(HttpExchange ex) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("PHPSESSID")) return kv[1];
            }
        return null;
    }

    public static long now() { return System.currentTimeMillis() / 1000; }

    // ---- replies

    public static final class Reply {
        final int code;
        final JsonElement msg, data;
        final boolean hasMore;
        final String type;
        final byte[] raw;

        Reply(int code, JsonElement msg, JsonElement data, boolean hasMore, String type, byte[] raw) {
            this.code = code; this.msg = msg; this.data = data; this.hasMore = hasMore; this.type = type; this.raw = raw;
        }
    }

    public static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static Reply ok(Object data) { return ok(data, false); }

    public static Reply ok(Object data, boolean hasMore) { return reply(0, null, data, hasMore); }

    /** Main envelope: resmsg = msg, or the data when msg is null. x3: success = code 0, errorMsg = msg. */
    public static Reply reply(int code, Object msg, Object data, boolean hasMore) {
        return new Reply(code, msg == null ? null : json(msg), json(data), hasMore, null, null);
    }

    /** A non-JSON body (web page, file). */
    public static Reply raw(String contentType, byte[] body) { return new Reply(0, null, null, false, contentType, body); }

    public static Fail fail(int code, String msg) { return new Fail(code, msg); }

    public static Fail fail(String msg) { return new Fail(1, msg); }

    public static JsonElement json(Object o) {
        return o == null ? new JsonPrimitive("") : o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    // ---- requests

    public final class Req {
        public final HttpExchange ex;
        public final String[] args;
        public final JsonElement json;
        public final JsonObject body;
        /** The request body as sent (a multipart upload is not parsed as JSON). */
        public final byte[] raw;
        private final Map<String, String> query = new HashMap<>();

        Req(HttpExchange ex, String[] args, byte[] raw, JsonElement json) {
            this.ex = ex; this.args = args; this.raw = raw; this.json = json;
            body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String p : q.split("&")) {
                String[] kv = p.split("=", 2);
                query.put(dec(kv[0]), kv.length > 1 ? dec(kv[1]) : "");
            }
        }

        public BackendServer server() { return BackendServer.this; }

        public Store store() { return store; }

        public String arg(int i) { return i < args.length ? args[i] : ""; }

        public String query(String name) { return query.getOrDefault(name, ""); }

        /** A body field as text ("" if absent), else the query parameter of that name. */
        public String str(String field) {
            JsonElement e = body.get(field);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : query(field);
        }

        public boolean has(String field) { return body.has(field) || query.containsKey(field); }

        public JsonObject user() { return userOf(ex); }

        /** The session's user; a missing session fails with code 99 (the app then logs in again). */
        public JsonObject me() {
            JsonObject u = user();
            if (u == null) throw fail(99, "登录已过期，请重新登录");
            return u;
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String trim(String p) { return p.endsWith("/") ? p.substring(0, p.length() - 1) : p; }

    // ---- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = trim(ex.getRequestURI().getPath());
            if (path.startsWith("/files/")) { file(ex, path.substring(7)); return; }
            String key = path;
            while (!routes.containsKey(key) && key.lastIndexOf('/') > 0) key = key.substring(0, key.lastIndexOf('/'));
            Handler h = routes.get(key);
            String rest = path.substring(key.length());
            String[] args = rest.isEmpty() ? new String[0] : rest.substring(1).split("/");
            Reply r;
            try {
                if (h == null) throw fail(404, "no such endpoint: " + path);
                byte[] raw = ex.getRequestBody().readAllBytes();
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                boolean json = !text.isEmpty() && !String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/");
                Object out = h.handle(new Req(ex, args, raw, json ? new JsonParser().parse(text) : new JsonObject()));
                r = out instanceof Reply ? (Reply) out : ok(out);
            } catch (Fail f) {
                r = reply(f.code, f.getMessage(), "", false);
            } catch (Exception e) {
                e.printStackTrace();
                r = reply(1, String.valueOf(e), "", false);
            }
            if (r.raw != null) { send(ex, 200, r.type, r.raw); return; }
            JsonObject env = new JsonObject();
            if (path.startsWith("/dongle-3.x/")) {
                env.addProperty("success", r.code == 0);
                env.add("data", r.data);
                env.add("errorMsg", r.code == 0 || r.msg == null ? new JsonPrimitive("") : r.msg);
            } else {
                env.addProperty("rescode", r.code);
                env.add("resmsg", r.msg != null ? r.msg : r.data);
                env.add("data", r.data);
                env.addProperty("hasMore", r.hasMore ? 1 : 0);
            }
            // JSON nulls are dropped from the body.
            String body = GSON.toJson(clean(env));
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (!m.getValue().isJsonNull()) o.add(m.getKey(), clean(m.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(x.isJsonNull() ? new JsonPrimitive("") : clean(x));
            return a;
        }
        return e;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        File f = new File(store.dir(), "files/" + name);
        if (name.contains("..") || !f.isFile()) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
        String type = Files.probeContentType(f.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9408);
        System.out.println(s.url());
    }
}
