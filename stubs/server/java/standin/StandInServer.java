// Stand-in for the app's backend server (the real one cannot be had): HTTP API with the
// {"errcode","errmsg","result"} envelope, the live chat WebSocket and the upload storage.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps its state in memory, seeded from standin-data.json. Base URL: http://127.0.0.1:port/1/.
 * The session travels in the cookie "sid" that sign-in sets; an unknown session answers errcode "5".
 * "standin/as" (user, path and that endpoint's fields) calls the endpoint as that user, e.g. an admin or a second viewer.
 */
public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_MILLIS = 5 * 60 * 1000;

    interface Endpoint {
        Object call(Req r);
    }

    /** Answered as a non-"0" errcode with errmsg. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        String id, nick, avatar, mobile, wx, password;
        int balance;
        Set<String> bought = new HashSet<>();

        Map<String, Object> info() {
            return obj("id", id, "nick", nick, "avatar", avatar, "mobile", mobile);
        }

        Map<String, Object> sender() {
            return obj("uid", id, "nick", nick, "avatar", avatar);
        }
    }

    static class Session {
        String id, userId, mediaId, shopId;
    }

    static class Live {
        JsonObject detail, share;
        String playUrl;
        List<String> admins;
        List<String> teacherMsgs;
        List<JsonObject> msgs = new ArrayList<>();
        Set<String> muted = new HashSet<>();
        Map<String, Integer> rewards = new HashMap<>();
        Map<String, Integer> shares = new HashMap<>();
        String rtc;
    }

    static class Trade {
        String id, userId;
        List<String> productIds = new ArrayList<>();
        int amount;
        boolean paid;
    }

    static class Seed {
        String csMobile, mediaId, shopId;
        List<User> users;
        List<Live> lives;
        JsonObject splash, version;
    }

    /** One request: its form or query fields and the session cookie. */
    class Req {
        final Map<String, String> p;
        final String sid;
        String newSid;

        Req(Map<String, String> p, String sid) {
            this.p = p;
            this.sid = sid;
        }

        String p(String key) {
            return p.get(key);
        }

        User user() {
            Session s = sid == null ? null : sessions.get(sid);
            if (s == null) {
                throw new Fail("5", "登录已过期，请重新登录");
            }
            return StandInServer.this.user(s.userId);
        }
    }

    private HttpServer http;
    ChatSocket chat;
    Seed seed;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    final List<Trade> trades = new ArrayList<>();
    final List<Object> watches = new ArrayList<>();
    private final Map<String, String[]> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private int nextId = 1000;

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.chat = new ChatSocket(s);
        s.chat.begin();
        s.reset();
        AuthEndpoints.register(s);
        LiveEndpoints.register(s);
        MyEndpoints.register(s);
        s.on("standin/as", r -> {
            Session as = new Session();
            as.id = hex(16);
            as.userId = s.user(r.p("user")).id;
            s.sessions.put(as.id, as);
            return s.endpoints.get(r.p("path")).call(s.new Req(r.p, as.id));
        });
        s.http.createContext("/1/", s::handle);
        s.http.createContext("/uploads/", s::storage);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/1/";
    }

    /** The last SMS code made for the account, for tests. */
    public synchronized String lastCode(String account) {
        String[] c = codes.get(account);
        return c == null ? null : c[0];
    }

    /** Back to the seeded users, rooms and messages; sessions stay. For tests. */
    public synchronized void reset() {
        seed = GSON.fromJson(resourceText("/standin-data.json").replace("{base}", baseUrl()), Seed.class);
        for (Live l : seed.lives) {
            for (String text : l.teacherMsgs) {
                String type = text.endsWith(".png") ? "img" : "text";
                addMsg(l, "teacher", type, trainer(l), obj(type, text));
            }
        }
    }

    /** The room's last link-mic step: "connect <userId>" and the like, or "refused <userId> <action>". For tests. */
    public synchronized String rtc(String liveId) {
        return live(liveId).rtc;
    }

    /** The watch reports received so far (userId, courseId, visitToken, watches), for tests. */
    public synchronized List<Object> watches() {
        return new ArrayList<>(watches);
    }

    /** The splash list (SplashList's keys, "{base}" for the base URL) answered until reset(). For tests. */
    public synchronized void setSplash(String json) {
        seed.splash = JsonParser.parseString(json.replace("{base}", baseUrl())).getAsJsonObject();
    }

    /** The update check answers this version until reset(), its package (placeholder bytes) in the storage. For tests. */
    public synchronized void setVersion(String version) {
        String key = "app/wakkaa-" + version + ".apk";
        objects.put(key, new byte[64 * 1024]);
        objectTypes.put(key, "application/vnd.android.package-archive");
        seed.version = GSON.toJsonTree(obj("version", version, "notes", "新版本", "force", 0,
                "url", "http://127.0.0.1:" + http.getAddress().getPort() + "/uploads/" + key)).getAsJsonObject();
    }

    public void stop() {
        http.stop(0);
        try {
            chat.stop();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server: " + s.baseUrl());
    }

    void on(String path, Endpoint e) {
        endpoints.put(path, e);
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring("/1/".length());
        if (path.startsWith("pages/")) {
            byte[] body = resource("/standin/" + path.substring("pages/".length()));
            send(x, body == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                    body == null ? new byte[0] : body);
            return;
        }
        if (path.startsWith("share/")) {
            String[] ids = path.split("/");
            String title;
            synchronized (this) {
                Live l = live(ids[1]);
                user(ids[2]);
                l.shares.merge(ids[2], 1, Integer::sum);
                title = l.detail.get("title").getAsString();
            }
            send(x, 200, "text/html; charset=utf-8", ("<html><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Endpoint e = endpoints.get(path);
        if (e == null) {
            send(x, 404, "text/plain", new byte[0]);
            return;
        }
        String query = "POST".equals(x.getRequestMethod())
                ? new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : x.getRequestURI().getRawQuery();
        String cookie = x.getRequestHeaders().getFirst("Cookie");
        String sid = cookie == null ? null : parse(cookie.replace("; ", "&")).get("sid");
        Req r = new Req(parse(query), sid);
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            try {
                Object result = e.call(r);
                answer.put("errcode", "0");
                answer.put("errmsg", "");
                answer.put("result", result);
            } catch (Fail f) {
                answer.put("errcode", f.code);
                answer.put("errmsg", f.getMessage());
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                answer.put("errcode", "1");
                answer.put("errmsg", "参数错误");
            }
        }
        if (r.newSid != null) {
            x.getResponseHeaders().add("Set-Cookie", "sid=" + r.newSid + "; Path=/");
        }
        send(x, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Object storage in the path style the OSS SDK uses for an IP endpoint: PUT and GET /uploads/key. */
    private void storage(HttpExchange x) throws IOException {
        String key = x.getRequestURI().getPath().substring("/uploads/".length());
        if ("PUT".equals(x.getRequestMethod())) {
            String[] t;
            synchronized (this) {
                t = uploadTokens.get(key);
            }
            // Only the security token and its expiry are checked here; OSS also checks the
            // signature in the Authorization header, made with the access key secret, and refuses
            // the upload when it does not match.
            if (t == null || !t[0].equals(x.getRequestHeaders().getFirst("x-oss-security-token"))
                    || Long.parseLong(t[1]) < System.currentTimeMillis()) {
                send(x, 403, "text/plain", new byte[0]);
                return;
            }
            byte[] body = x.getRequestBody().readAllBytes();
            objects.put(key, body);
            objectTypes.put(key, String.valueOf(x.getRequestHeaders().getFirst("Content-Type")));
            x.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            x.getResponseHeaders().add("x-oss-request-id", hex(12));
            send(x, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] body = objects.get(key);
        send(x, body == null ? 404 : 200, body == null ? "text/plain" : objectTypes.get(key), body == null ? new byte[0] : body);
    }

    /** An upload token for one new object, valid for an hour (AliResource's keys). */
    Map<String, Object> uploadToken(String type, String fileName) {
        String ext = fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String key = type + "/" + hex(8) + ext;
        String token = hex(16);
        Instant expiry = Instant.now().plusSeconds(3600);
        uploadTokens.put(key, new String[]{token, String.valueOf(expiry.toEpochMilli())});
        String endpoint = "http://127.0.0.1:" + http.getAddress().getPort();
        // The access key pair is random here, and storage() never reads it; OSS accepts only STS
        // keys issued for the account, so these keys would be refused there.
        return obj("endpoint", endpoint, "bucket", "uploads", "objectKey", key, "accessKeyId", "STS." + hex(8),
                "accessKeySecret", hex(16), "securityToken", token, "expiration", expiry.toString(),
                "url", endpoint + "/uploads/" + key);
    }

    void sendCode(String account) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(account, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
        System.out.println("[standin] SMS code for " + account + ": " + code);
    }

    boolean codeMatches(String account, String code) {
        String[] c = codes.get(account);
        return c != null && c[0].equals(code) && Long.parseLong(c[1]) > System.currentTimeMillis();
    }

    /** Checks and uses up the code. */
    void useCode(String account, String code) {
        if (!codeMatches(account, code)) {
            throw new Fail("1", "验证码错误或已过期");
        }
        codes.remove(account);
    }

    /** A new session for the user, also set as the cookie of this answer; returns the LoginResp. */
    Map<String, Object> signIn(Req r, User u) {
        Session s = new Session();
        s.id = hex(16);
        s.userId = u.id;
        s.mediaId = seed.mediaId;
        s.shopId = seed.shopId;
        sessions.put(s.id, s);
        r.newSid = s.id;
        return obj("user", u.info(), "session", s);
    }

    User user(String id) {
        for (User u : seed.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        throw new Fail("1", "用户不存在");
    }

    User userBy(boolean wx, String value) {
        for (User u : seed.users) {
            if (value != null && value.equals(wx ? u.wx : u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(5000 + seed.users.size());
        u.nick = "";
        u.avatar = "";
        u.mobile = mobile;
        seed.users.add(u);
        return u;
    }

    Live live(String id) {
        for (Live l : seed.lives) {
            if (l.detail.get("id").getAsString().equals(id)) {
                return l;
            }
        }
        throw new Fail("1", "直播不存在");
    }

    /** The room's trainer as a message sender (Sender's keys). */
    Map<String, Object> trainer(Live l) {
        JsonObject t = l.detail.getAsJsonObject("trainer");
        return obj("uid", t.get("id").getAsString(), "nick", t.get("name").getAsString(), "avatar", t.get("avatar").getAsString());
    }

    /** The product (Product's keys) whose course has that id, from any live room. */
    JsonObject product(String id) {
        for (Live l : seed.lives) {
            for (JsonElement e : l.detail.getAsJsonArray("products")) {
                if (e.getAsJsonObject().getAsJsonObject("resource").get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Fail("1", "商品不存在");
    }

    /** A WeChat pay request (PayInfo's keys) for the app id in the app JSON; the WeChat stand-in never pays it. */
    Map<String, Object> payInfo(String appJson) {
        String appId = JsonParser.parseString(appJson).getAsJsonObject().get("appId").getAsString();
        // The prepayid and sign are made up here; WeChat Pay issues the prepayid from its own
        // order call and checks sign as a signature over the other fields, so it would refuse this
        // request.
        return obj("appid", appId, "partnerid", "standin", "prepayid", "standin." + hex(8), "package", "Sign=WXPay",
                "noncestr", hex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", hex(16));
    }

    /** Stores a live message (VLiveMsg's keys) and relays it to the room's chat socket. */
    void addMsg(Live l, String box, String type, Map<String, Object> sender, Map<String, Object> payload) {
        JsonObject m = GSON.toJsonTree(obj("id", ++nextId, "type", type, "sender", sender,
                "createdAt", System.currentTimeMillis(), "payload", payload, "box", box)).getAsJsonObject();
        l.msgs.add(m);
        chat.send(l.detail.get("id").getAsString(), m.toString());
    }

    byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    String resourceText(String name) {
        try {
            return new String(resource(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte v : b) {
            s.append(String.format("%02x", v));
        }
        return s.toString();
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte v : MessageDigest.getInstance("MD5").digest(body)) {
                s.append(String.format("%02X", v));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
