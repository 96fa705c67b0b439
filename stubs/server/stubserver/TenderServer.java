// Stand-in for the company's tender server (the REST API under /api/hbc/ that HBCApi calls), which can't be had.
// Written from the app's callers (api/HBCApi*.kt, http/HttpApiWithSessionAuth.java, tasks/BaseTask.java, models/):
// every answer is computed from the in-memory data loaded from seed.json and from the request.
// Envelope {success,errorCode,errorMessage,result}, always HTTP 200; dates are epoch seconds.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves JSON through the JDK HttpServer on the loopback address. exchange normalises the path and
 * records it in received. If that path is a key in files, it answers with the stored bytes.
 * Otherwise it parses the query, body and last word of Authorization into a Req and calls dispatch
 * while holding this server's lock. dispatch tries routes in registration order, checks the
 * session for routes that are not open, and wraps the handler's result, or a thrown Fail, in the
 * envelope. The route classes registered by the constructor share db, sessions and files through
 * this instance. baseUrl is set only by start.
 */
public class TenderServer {
    static final String PREFIX = "/api/hbc/";
    static final long TOKEN_SECONDS = 86400;

    interface Handler { Object handle(Req r); }

    /** A refused request: answered as success:false with this code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
    }

    record Route(String method, String[] parts, boolean open, Handler handler) {}

    record Session(int userId, long expiresAt) {}

    /** One request: path params, query (names may repeat), parsed body and the signed-in user. */
    static final class Req {
        final Map<String, String> path = new HashMap<>();
        final Map<String, List<String>> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        JsonObject user;
        String token;
        byte[] raw;
        String contentType;

        String q(String name) {
            List<String> v = query.get(name);
            String s = v == null || v.isEmpty() ? null : v.get(0).trim();
            return s == null || s.isEmpty() || s.equals("null") ? null : s;
        }
        List<String> all(String name) { return query.getOrDefault(name, List.of()); }
        int id(String name) { return toInt(path.get(name)); }
        JsonObject json() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject db;
    final Map<String, Session> sessions = new HashMap<>();
    final List<Route> routes = new ArrayList<>();
    final List<String> received = new CopyOnWriteArrayList<>();
    /** Files served as stored (uploaded images), by path relative to the base URL. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    TenderServer(JsonObject seed) {
        db = seed;
        on("POST", "login", true, this::login);
        on("GET", "endpoint", true, r -> baseUrl);
        on("POST", "logout", true, this::logout);
        on("GET", "user/me", false, r -> profile(r.user));
        on("GET", "dictionarydata/all", false, r -> db.get("dictionary").deepCopy());
        on("GET", "bidusertpdtpermissions", false, r -> permissionTree(grants("TPDT")));
        on("GET", "biduserbtgdpermissions", false, r -> permissionTree(grants("BTGD")));
        on("POST", "pushnotification", false, this::registerDevice);
        on("POST", "pushnotification/{deviceId}/delete", false, this::removeDevice);
        BidRoutes.register(this);
        PriceRoutes.register(this);
        ProposalRoutes.register(this);
        ResultRoutes.register(this);
        SurveyRoutes.register(this);
        NotificationRoutes.register(this);
        ReportRoutes.register(this);
        // the app store's details page, read by the login screen's version check (StringUtils.checkVersionStore)
        files.put("store/apps/details", ("<html><body><div>" + "<div class=\"hAyfc\"></div>".repeat(3)
                + "<div class=\"hAyfc\"><span>Current Version</span><span><div><span>" + db.get("storeVersion").getAsString()
                + "</span></div></span></div></div></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- API for tests and the launcher ----

    public static TenderServer start(int port) {
        try {
            TenderServer s = new TenderServer(loadSeed());
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::exchange);
            s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "tender-server"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.start();
            s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort() + PREFIX;
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Requests received so far whose path (relative to the base URL, without the query) starts with the prefix. */
    public int requestCount(String pathPrefix) {
        return (int) received.stream().filter(p -> p.startsWith(pathPrefix)).count();
    }

    public static void main(String[] args) {
        TenderServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    static JsonObject loadSeed() throws IOException {
        InputStream in = TenderServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream("stubs/server/seed.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- routing ----

    void on(String method, String pattern, boolean open, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), open, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String rel = (raw.startsWith(PREFIX) ? raw.substring(PREFIX.length()) : raw).replaceAll("/+", "/");
        rel = rel.replaceAll("^/|/$", "");
        received.add(rel);
        byte[] file = files.get(rel);
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(file); }
            return;
        }
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                r.query.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        r.raw = ex.getRequestBody().readAllBytes();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try { r.body = JsonParser.parseString(text); } catch (RuntimeException e) { r.body = new JsonPrimitive(text); }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && !auth.isBlank()) {
            String[] words = auth.trim().split("\\s+");
            r.token = words[words.length - 1];
        }
        JsonObject out;
        synchronized (this) { out = dispatch(ex.getRequestMethod(), rel, r); }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    JsonObject dispatch(String method, String rel, Req r) {
        String[] parts = rel.split("/");
        for (Route route : routes) {
            if (!route.method.equalsIgnoreCase(method) || !matches(route.parts, parts, r)) continue;
            try {
                if (!route.open) {
                    Session s = r.token == null ? null : sessions.get(r.token);
                    if (s == null || s.expiresAt < now()) {
                        if (s != null) sessions.remove(r.token);
                        JsonObject e = error("SessionExpired", msg("sessionExpired"));
                        e.addProperty("ErrorCode", 402);
                        return e;
                    }
                    r.user = user(s.userId);
                }
                JsonObject ok = new JsonObject();
                ok.addProperty("success", true);
                Object result = route.handler.handle(r);
                if (result != null) ok.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                return ok;
            } catch (Fail f) {
                return error(f.code, f.getMessage());
            }
        }
        return error("NotFound", msg("unknownApi"));
    }

    private static boolean matches(String[] pattern, String[] parts, Req r) {
        if (pattern.length != parts.length) return false;
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{")) found.put(p.substring(1, p.length() - 1), decode(parts[i]));
            else if (!p.equalsIgnoreCase(parts[i])) return false;
        }
        r.path.putAll(found);
        return true;
    }

    static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("success", false);
        e.addProperty("errorCode", code);
        e.addProperty("errorMessage", message);
        return e;
    }

    /** A rule the request breaks; the app toasts the message (BaseTask's BusinessException case). */
    Fail business(String messageKey) { return new Fail("BusinessException", msg(messageKey)); }

    String msg(String key) { return db.getAsJsonObject("messages").get(key).getAsString(); }

    // ---- shared helpers ----

    static long now() { return System.currentTimeMillis() / 1000; }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static int toInt(String s) {
        try { return s == null ? 0 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** Lower case without Vietnamese marks (and d-stroke as d), so "ha noi" finds the accented name. */
    static String fold(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s.replace('\u0111', 'd').replace('\u0110', 'D'), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase();
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = db.has(name) ? db.get(name) : db.getAsJsonObject("lookups").has(name)
                ? db.getAsJsonObject("lookups").get(name) : db.getAsJsonObject("dictionary").get(name);
        e.getAsJsonArray().forEach(x -> out.add(x.getAsJsonObject()));
        return out;
    }

    static JsonObject kv(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    /** Page<T>: items of the 0-based page, totalCount, hasNextPage, pageIndex. */
    static JsonObject page(List<JsonObject> all, int page, int size) {
        if (size <= 0) size = 10;
        JsonArray items = new JsonArray();
        for (int i = Math.max(page, 0) * size; i < all.size() && i < (Math.max(page, 0) + 1) * size; i++) items.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("totalCount", all.size());
        o.addProperty("hasNextPage", (long) (Math.max(page, 0) + 1) * size < all.size());
        o.addProperty("pageIndex", page);
        return o;
    }

    JsonObject user(int userId) {
        return list("users").stream().filter(u -> num(u, "userId") == userId).findFirst().orElse(null);
    }

    JsonObject userByEmployee(int employeeId) {
        return list("users").stream().filter(u -> num(u, "employeeId") == employeeId).findFirst().orElse(null);
    }

    /** The Employee shape (id == employeeId) of a user, or null. */
    JsonObject emp(int employeeId) {
        JsonObject u = userByEmployee(employeeId);
        if (u == null) return null;
        JsonObject e = new JsonObject();
        e.addProperty("id", employeeId);
        e.addProperty("employeeId", employeeId);
        e.addProperty("employeeNo", str(u, "employeeNo"));
        e.addProperty("employeeName", str(u, "firstName") + " " + str(u, "lastName"));
        e.addProperty("employeeEmail", str(u, "email"));
        e.addProperty("employeeTel", str(u, "phoneNumber"));
        e.addProperty("departmentName", str(u.getAsJsonObject("department"), "value"));
        e.addProperty("levelName", str(u.getAsJsonObject("level"), "value"));
        return e;
    }

    /** ADMIN, BTGD, TPDT (tender department head), ChuTri (chair) or NhanVien, the way the app tells roles apart. */
    static String role(JsonObject u) {
        String group = str(u.getAsJsonObject("userGroup"), "value");
        String dept = str(u.getAsJsonObject("department"), "code");
        String level = str(u.getAsJsonObject("level"), "code");
        if ("admin".equalsIgnoreCase(group)) return "ADMIN";
        if ("BTGD".equalsIgnoreCase(dept)) return "BTGD";
        if ("PDUTHAU".equalsIgnoreCase(dept) && "TRUONGPHONG".equalsIgnoreCase(level)) return "TPDT";
        if ("ChuTri".equalsIgnoreCase(group)) return "ChuTri";
        return "NhanVien";
    }

    JsonArray grants(String role) {
        return db.getAsJsonObject("roles").getAsJsonObject(role).getAsJsonArray("grants");
    }

    static boolean granted(JsonArray grants, String stage, String group, String item) {
        for (JsonElement g : grants) {
            String[] p = g.getAsString().split("/");
            if ((p[0].equals("*") || p[0].equals(stage)) && (p[1].equals("*") || p[1].equals(group))
                    && (p[2].equals("*") || p[2].equals(item))) return true;
        }
        return false;
    }

    /** The permission catalog cut down to the grants, in the PermissionBidOpportunity shape. */
    JsonArray permissionTree(JsonArray grants) {
        JsonArray out = new JsonArray();
        for (JsonObject stage : list("permissionCatalog")) {
            String stageKey = str(stage, "stage");
            JsonArray details = new JsonArray();
            for (JsonElement ge : stage.getAsJsonArray("groups")) {
                JsonObject g = ge.getAsJsonObject();
                JsonArray perms = new JsonArray();
                for (JsonElement pe : g.getAsJsonArray("permissions")) {
                    if (granted(grants, stageKey, str(g, "value"), str(pe.getAsJsonObject(), "value"))) perms.add(pe.deepCopy());
                }
                if (perms.isEmpty()) continue;
                JsonObject group = new JsonObject();
                group.add("key", g.get("key"));
                group.add("value", g.get("value"));
                group.add("displayText", g.get("displayText"));
                JsonObject d = new JsonObject();
                d.add("permissionGroup", group);
                d.add("permissions", perms);
                details.add(d);
            }
            if (details.isEmpty()) continue;
            JsonObject p = new JsonObject();
            p.addProperty("bidOpportunityStage", stageKey);
            p.add("userPermissionDetails", details);
            out.add(p);
        }
        return out;
    }

    // ---- session, profile, push ----

    private Object login(Req r) {
        JsonObject in = r.json();
        String name = str(in, "userName");
        String password = str(in, "password");
        JsonObject u = list("users").stream()
                .filter(x -> name != null && name.trim().equalsIgnoreCase(str(x, "userName"))).findFirst().orElse(null);
        if (u == null || password == null || !password.equals(str(u, "password"))) throw new Fail("LoginFailed", msg("loginFailed"));
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(num(u, "userId"), now() + TOKEN_SECONDS));
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", token);
        out.addProperty("tokenType", "Bearer");
        out.addProperty("employeeId", num(u, "employeeId"));
        out.addProperty("userId", num(u, "userId"));
        out.addProperty("hasBranch", flag(u, "hasBranch"));
        out.addProperty("expiresInSeconds", TOKEN_SECONDS);
        return out;
    }

    /** Open to any token: an expired or unknown one still logs out, and a held one is forgotten. */
    private Object logout(Req r) {
        sessions.remove(r.token);
        return null;
    }

    /** The User the app stores as PREF_USER_PROFILE; userGroup carries department and level as PREF_PERMISSION_GROUP needs. */
    JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"userId", "employeeId", "userName", "firstName", "lastName", "email", "phoneNumber", "avatar", "department", "level"}) {
            if (u.has(f)) p.add(f, u.get(f).deepCopy());
        }
        JsonObject group = u.getAsJsonObject("userGroup").deepCopy();
        group.add("department", u.get("department").deepCopy());
        group.add("level", u.get("level").deepCopy());
        p.add("userGroup", group);
        p.add("permissions", db.getAsJsonObject("roles").getAsJsonObject(role(u)).get("menu").deepCopy());
        return p;
    }

    private Object registerDevice(Req r) {
        JsonObject in = r.json();
        String deviceId = str(in, "deviceId");
        if (deviceId == null || deviceId.isBlank()) throw business("deviceRequired");
        JsonArray devices = db.getAsJsonArray("devices");
        devices.asList().removeIf(d -> deviceId.equals(str(d.getAsJsonObject(), "deviceId")));
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", deviceId);
        d.add("os", in.get("os"));
        d.add("token", in.get("token"));
        d.addProperty("userId", num(r.user, "userId"));
        devices.add(d);
        return deviceId;
    }

    private Object removeDevice(Req r) {
        String deviceId = r.path.get("deviceId");
        if (!db.getAsJsonArray("devices").asList().removeIf(d -> deviceId.equals(str(d.getAsJsonObject(), "deviceId")))) {
            throw new Fail("NotFound", msg("deviceUnknown"));
        }
        return deviceId;
    }
}
