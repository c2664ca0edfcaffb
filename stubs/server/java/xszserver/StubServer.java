// Server replacement for the app's backend and the task SDK's `sdk/task/*` backend (the real servers
// can't be had here). A small working server on the JDK's HTTP server, bound to 127.0.0.1: form and
// multipart posts, the {code,msg,data} envelope (code 1 = success), users with tokens and balances.
// State lives here; seed data comes from seed.json beside this class. See the README.
package xszserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

    /** Token expired: the app refreshes its token and retries. */
    public static final int CODE_TOKEN_EXPIRED = 403101;
    /** The refresh reply message that forces a logout. */
    public static final String MSG_TOKEN_INVALID = "令牌已经失效";

    public interface Handler {
        Object handle(Request req) throws ApiError;
    }

    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<byte[]> files = new ArrayList<>();
        public final List<String> fileNames = new ArrayList<>();
        public String body = "";
        /** The request's HTTP headers (e.g. Range). */
        public com.sun.net.httpserver.Headers headers;
        User user;

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public User user() throws ApiError {
            if (user == null) {
                throw new ApiError(CODE_TOKEN_EXPIRED, "权限拒绝");
            }
            return user;
        }
    }

    public static final class User {
        public final int id;
        /** What the account logs in with: the phone's device id (one-key), or the WeChat/QQ openId. */
        public final String device;
        /** The device id of the phone that registered the account, for every login kind. */
        public String phone;
        public String nickname;
        public String headUrl = "";
        public String tel = "";
        public String qq = "";
        public String password = "";
        public String openId = "";
        public String referer = "";
        public int mayPoint;
        public int totalPoint;
        public int coin;
        /** VIP level (1 or 2 shows the my page's VIP row) and role (above 1 shows the Earn tab's cash packet). */
        public int vipType;
        public int role = 1;
        public String token;
        public String authCode;
        public boolean isNew = true;
        /** Wall rewards the app has not collected yet: {reward (as the pickup hands it over), type (income type)}. */
        public final List<JsonObject> pendingRewards = new ArrayList<>();
        public final Map<String, JsonObject> data = new java.util.concurrent.ConcurrentHashMap<>();

        User(int id, String device) {
            this.id = id;
            this.device = device;
            this.phone = device;
            this.nickname = "用户" + id;
        }

        /** Income rows, oldest first: what /api/user/detail/list pages through. */
        public final List<JsonObject> income = new CopyOnWriteArrayList<>();

        /**
         * Credits points (1/100 yuan) to the balance and the all-time total, and records the income row
         * (its title, and its type: which kind of earning it was).
         */
        public synchronized void credit(int points, String title, String type) {
            mayPoint += points;
            totalPoint += points;
            JsonObject row = new JsonObject();
            row.addProperty("title", title);
            row.addProperty("type", type);
            row.addProperty("point", points);
            row.addProperty("status", 1);
            row.addProperty("createTime", System.currentTimeMillis());
            income.add(row);
        }
    }

    public final JsonObject seed;
    /** The seed as the routes' install left it, which reset goes back to. */
    private final JsonObject installedSeed;
    private final Map<Integer, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, User> byAuth = new ConcurrentHashMap<>();
    private final Map<String, User> byDevice = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, ApiError> failures = new ConcurrentHashMap<>();
    private final Map<String, Boolean> drops = new ConcurrentHashMap<>();
    /** Every path the server was asked for, in order; tests read it to see what the app sent. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public final Gson gson = new Gson();
    private HttpServer http;
    private int nextUserId = 10001;

    public StubServer() {
        seed = loadSeed();
        Routes.install(this);
        installedSeed = seed.deepCopy();
    }

    /** Seed files: seed.json, then one per area of the app; their top-level keys are distinct. */
    static final String[] SEEDS = {"seed.json", "seed-account.json", "seed-home.json", "seed-task.json",
            "seed-capture.json", "seed-sdk.json", "seed-money.json", "seed-invite.json", "seed-web.json"};

    private static JsonObject loadSeed() {
        JsonObject all = new JsonObject();
        for (String name : SEEDS) {
            InputStream in = StubServer.class.getResourceAsStream(name);
            if (in == null) {
                continue;
            }
            JsonObject part = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                all.add(e.getKey(), e.getValue());
            }
        }
        return all;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Host and port, no scheme: the form the app's host setting takes. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public String baseUrl() {
        return "http://" + host() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    // ---- users and tokens ----

    public synchronized User newUser(String device) {
        User u = new User(nextUserId++, device);
        JsonObject seeded = seedObject("account_users").getAsJsonObject(device);
        if (seeded != null) {
            u.vipType = seeded.get("vipType").getAsInt();
            u.role = seeded.get("role").getAsInt();
        }
        users.put(u.id, u);
        if (device != null && !device.isEmpty()) {
            byDevice.put(device, u);
        }
        issueToken(u);
        u.authCode = UUID.randomUUID().toString().replace("-", "");
        byAuth.put(u.authCode, u);
        return u;
    }

    /** Forgets every user and any changed setting, as a fresh server would. */
    public synchronized void reset() {
        for (Map.Entry<String, JsonElement> e : installedSeed.entrySet()) {
            seed.add(e.getKey(), e.getValue().deepCopy());
        }
        users.clear();
        byToken.clear();
        byAuth.clear();
        byDevice.clear();
        calls.clear();
        failures.clear();
        drops.clear();
    }

    /** Changes one of the server's settings (a number in an area of its seed), as its operator would; reset restores it. */
    public void setting(String area, String key, int value) {
        seed.getAsJsonObject(area).addProperty(key, value);
    }

    public User userByDevice(String device) {
        return device == null ? null : byDevice.get(device);
    }

    /** The account a phone registered: its one-key account, else the latest it made with WeChat or QQ. */
    public User userByPhone(String phone) {
        User found = userByDevice(phone);
        if (found == null) {
            for (User u : users()) {
                if (phone.equals(u.phone) && (found == null || u.id > found.id)) {
                    found = u;
                }
            }
        }
        return found;
    }

    public User user(int id) {
        return users.get(id);
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }

    public User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public User userByAuth(String authCode) {
        return authCode == null ? null : byAuth.get(authCode);
    }

    public synchronized String issueToken(User u) {
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u.token;
    }

    /** Makes the user's current token stale, as its lifetime running out would. */
    public void expireToken(User u) {
        byToken.remove(u.token);
    }

    /** Makes the user's refresh credential stale too, so the next refresh fails. */
    public void expireAuth(User u) {
        byAuth.remove(u.authCode);
    }

    /** The next request for the path fails with this code and message, as a server error would. */
    public void failNext(String path, int code, String msg) {
        failures.put(path, new ApiError(code, msg));
    }

    /** The next request for the path gets no reply the app can read, as when the network drops. */
    public void dropNext(String path) {
        drops.put(path, true);
    }

    public String storeUpload(String name, byte[] bytes) {
        String key = UUID.randomUUID().toString().replace("-", "") + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
        uploads.put(key, bytes);
        return baseUrl() + "files/" + key;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Request req = new Request(path);
        try {
            if (ex.getRequestURI().getRawQuery() != null) {
                parseForm(ex.getRequestURI().getRawQuery(), req.params);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) { // the app's uploads are multipart/form-data
                parseMultipart(body, type, req);
            } else if (type != null && type.startsWith("application/json")) {
                req.body = new String(body, StandardCharsets.UTF_8);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            calls.add(path);
            if ((path.startsWith("/files/") || path.startsWith("/pages/")) && !routes.containsKey(path)) {
                serveFile(ex, path);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                h = routes.get(path.trim());
            }
            if (h == null) {
                reply(ex, 404, "text/plain", "no such path: " + path);
                return;
            }
            req.user = userByToken(req.params.get("token"));
            req.headers = ex.getRequestHeaders();
            if (drops.remove(path) != null) {
                reply(ex, 502, "text/plain", "bad gateway");
                return;
            }
            ApiError failure = failures.remove(path);
            if (failure != null) {
                throw failure;
            }
            Object data = h.handle(req);
            if (data instanceof RawReply) {
                RawReply raw = (RawReply) data;
                raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
                reply(ex, raw.status, raw.type, raw.body);
                return;
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", 1);
            env.addProperty("msg", "成功");
            env.add("data", data == null ? new JsonObject() : gson.toJsonTree(data));
            reply(ex, 200, "application/json; charset=utf-8", env.toString());
        } catch (ApiError e) {
            JsonObject env = new JsonObject();
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            env.addProperty("data", "");
            reply(ex, 200, "application/json; charset=utf-8", env.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** A reply sent as it is, without the envelope (third-party APIs and pages). */
    public static final class RawReply {
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        int status = 200;

        /** Adds a reply header (e.g. Content-Range for a part of a file). */
        public RawReply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RawReply status(int status) {
            this.status = status;
            return this;
        }

        public RawReply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public RawReply(String type, String body) {
            this(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            byte[] b = uploads.get(path.substring("/files/".length()));
            if (b != null) {
                reply(ex, 200, "application/octet-stream", b);
                return;
            }
        }
        InputStream in = StubServer.class.getResourceAsStream(path.substring(1));
        if (in == null) {
            reply(ex, 404, "text/plain", "not found");
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        reply(ex, 200, type, readAll(in));
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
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

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Request req) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                req.files.add(bytes);
                req.fileNames.add(file.group(1));
            } else if (name.find()) {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- seed helpers ----

    public JsonArray seedArray(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    public JsonObject seedObject(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonObject() : e.getAsJsonObject().deepCopy();
    }

    /** Replaces the {{host}} mark in seed text with this server's address. */
    public JsonElement local(JsonElement e) {
        return new JsonParser().parse(e.toString().replace("{{host}}", host()));
    }

    /** Runs the server on the port given as the first argument, until the process is stopped. */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("server replacement on " + s.baseUrl());
    }
}
