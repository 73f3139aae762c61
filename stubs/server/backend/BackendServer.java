/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver + Gson) that answers every call of the app's APIService. Its state lives in
 * memory, seeded from the classpath resource /backend/seed.json (a fresh copy per start), and every
 * answer is computed from that state and the request.
 *
 * Envelope of every answer (HTTP 200, except 404 for an unknown call):
 *   {"code": 0 | error, "message": "...", "data": ... | null, "csrf_token": "<fresh random value>"}
 * Every csrf_token issued is remembered; a POST whose X-CSRF-TOKEN header is not one of them gets 40300.
 * The `token` header is the session token from login/oneclick (or sessionFor); all calls except csrf,
 * login/oneclick, captcha, index, news and index/subjects need it (else 40100).
 *
 * State (data(), the seed's shape):
 *   ads[]      {id, type: chapter|package|webpage, img, url}
 *   frees[]    {id, title, img, pl_id}      temais[], hots[]  {id, title, img}
 *   subjects[] {id, name, img}              news[]  {title, link, description, image}  (in display order)
 *   users[]    {uid, phone, nick (may be null), avatar, credits, coins (strings), level {id},
 *               unread (int), is_rebate (0 qualified for cash-back, 1 not), invited_by (uid or null),
 *               task {count, credits} (strings),
 *               last_login (null or {day: yyyy-MM-dd, province, city, district, channel, device}; set by login),
 *               courses[] {title, img, subject (int), grade (int)},
 *               last_video (null or {position, video_title, chapter_id, video_id, ad {img, linkurl}}),
 *               orders[] {id (decimal string), title, price (string), status (1 unpaid, 2 paid,
 *                         3 cancelled, 4 refunded, 5 refunding), course_id}; newest = largest id,
 *               rebate {alipay_account, withdrawn (money string), records[] {phone, money, create_time}}}
 * Sessions (token -> uid), captcha codes (phone -> code) and issued CSRF values are kept outside data().
 * Requests are handled one at a time under a lock on data(); a test changing data() while requests may be
 * in flight can synchronize on it too.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE = 10;
    /** Calls that need no session token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "csrf", "login/oneclick", "captcha", "index", "news", "index/subjects"));
    private static final Set<String> CALLS = new HashSet<>(Arrays.asList(
            "GET csrf", "POST login/oneclick", "POST captcha", "POST rebate/qualification",
            "GET member/profile", "GET rebate/info", "GET rebate/records", "GET index", "GET news",
            "GET index/subjects", "GET video/last", "GET member/courses", "GET orders",
            "POST order/cancel", "POST order/delete", "POST order/repurchase", "POST order/refund/cancel"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject state;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> csrfIssued = ConcurrentHashMap.newKeySet();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();

    /** An error answer: envelope code and message. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(HttpServer http, ExecutorService pool, JsonObject state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    // ------------------------------------------------------------------ public API

    /** Binds 127.0.0.1:port (0 = a free port), loads a fresh copy of the seed and starts serving. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            final BackendServer server = new BackendServer(http, pool, loadSeed());
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live state (see the header comment for its shape). */
    public JsonObject data() {
        return state;
    }

    /** The last captcha code stored for a phone, or null. */
    public String captchaOf(String phone) {
        return captchas.get(phone);
    }

    /** Test helper: a session token for the user with this phone (no login credits, no login record), or null. */
    public String sessionFor(String phone) {
        synchronized (state) {
            JsonObject user = userBy("phone", phone);
            if (user == null) {
                return null;
            }
            String token = randomHex(16);
            sessions.put(token, str(user, "uid"));
            return token;
        }
    }

    /** Test helper: a fresh CSRF value the server will accept, as if it had come in an envelope. */
    public String issueCsrf() {
        String value = randomHex(16);
        csrfIssued.add(value);
        return value;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final BackendServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[backend] stand-in listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IOException("classpath resource /backend/seed.json not found");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int httpStatus = 200;
        JsonObject envelope = new JsonObject();
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String method = ex.getRequestMethod().toUpperCase();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = "POST".equals(method) ? parseForm(readBody(ex)) : Collections.<String, String>emptyMap();
            synchronized (state) {
                try {
                    JsonElement data = route(method, path, query, form, ex.getRequestHeaders());
                    envelope.addProperty("code", 0);
                    envelope.addProperty("message", "success");
                    envelope.add("data", data);
                } catch (ApiError e) {
                    if (e.code == 40400) {
                        httpStatus = 404;
                    }
                    envelope.addProperty("code", e.code);
                    envelope.addProperty("message", e.getMessage());
                    envelope.add("data", JsonNull.INSTANCE);
                }
                envelope.addProperty("csrf_token", issueCsrf());
                send(ex, httpStatus, GSON.toJson(envelope));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            envelope = new JsonObject();
            envelope.addProperty("code", 50000);
            envelope.addProperty("message", "服务器错误");
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("csrf_token", issueCsrf());
            send(ex, 500, GSON.toJson(envelope));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.flush();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    // ------------------------------------------------------------------ routing

    private JsonElement route(String method, String path, Map<String, String> q, Map<String, String> f, Headers headers) {
        String call = method + " " + path;
        if (!CALLS.contains(call)) {
            throw new ApiError(40400, "接口不存在");
        }
        if ("POST".equals(method)) {
            String csrf = headers.getFirst("X-CSRF-TOKEN");
            if (csrf == null || !csrfIssued.contains(csrf)) {
                throw new ApiError(40300, "请求已过期，请重试");
            }
        }
        JsonObject user = null;
        if (!OPEN.contains(path)) {
            String token = headers.getFirst("token");
            String uid = token == null ? null : sessions.get(token);
            user = uid == null ? null : userBy("uid", uid);
            if (user == null) {
                throw new ApiError(40100, "请先登录");
            }
        }
        switch (call) {
            case "GET csrf":
                return new JsonObject();
            case "POST login/oneclick":
                return login(f);
            case "POST captcha":
                return captcha(f.get("phone"));
            case "POST rebate/qualification":
                return qualify(user, f.get("phone"), f.get("code"));
            case "GET member/profile":
                return profile(user);
            case "GET rebate/info":
                return rebateInfo(user);
            case "GET rebate/records":
                return rebateRecords(user, intParam(q, "page", 1));
            case "GET index":
                return index();
            case "GET news":
                return news(intParam(q, "size", PAGE), intParam(q, "page", 1));
            case "GET index/subjects": {
                JsonObject data = new JsonObject();
                data.add("subject", state.getAsJsonArray("subjects").deepCopy());
                return data;
            }
            case "GET video/last":
                return lastVideo(user);
            case "GET member/courses":
                return courses(user, intParam(q, "subject", -1), intParam(q, "grade", -1));
            case "GET orders":
                return orders(user, intParam(q, "page", 1), intParam(q, "type", 0));
            default:
                return orderAction(user, path, f.get("id"));
        }
    }

    // ------------------------------------------------------------------ calls

    private JsonElement login(Map<String, String> f) {
        String carrierToken = f.get("token");
        if (carrierToken == null || carrierToken.trim().isEmpty()) {
            throw new ApiError(50002, "一键登录失败，请使用密码登录");
        }
        JsonObject user = userBy("phone", f.get("phone"));
        if (user == null) {
            throw new ApiError(50003, "该手机号尚未注册");
        }
        String today = LocalDate.now().toString();
        JsonObject last = obj(user, "last_login");
        int earned = last != null && today.equals(str(last, "day")) ? 0 : 5;
        if (earned > 0) {
            user.addProperty("credits", String.valueOf(intOf(str(user, "credits")) + earned));
        }
        JsonObject login = new JsonObject();
        login.addProperty("day", today);
        for (String key : new String[]{"province", "city", "district", "channel", "device"}) {
            login.addProperty(key, f.get(key));
        }
        user.add("last_login", login);
        String session = randomHex(16);
        sessions.put(session, str(user, "uid"));
        JsonObject data = new JsonObject();
        data.addProperty("token", session);
        data.addProperty("user_id", str(user, "uid"));
        data.addProperty("cridits", earned);
        return data;
    }

    private JsonElement captcha(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(40002, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[backend] SMS captcha for " + phone + ": " + code);
        return new JsonObject();
    }

    private JsonElement qualify(JsonObject user, String phone, String code) {
        String stored = phone == null ? null : captchas.get(phone);
        if (stored == null || !stored.equals(code)) {
            throw new ApiError(40001, "验证码错误");
        }
        String invitedBy = str(user, "invited_by");
        if (invitedBy == null || invitedBy.isEmpty()) {
            throw new ApiError(41000, "您还没有受邀记录，快去邀请好友吧");
        }
        user.addProperty("is_rebate", 0);
        captchas.remove(phone);
        return new JsonObject();
    }

    private JsonElement profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"uid", "nick", "phone", "avatar", "credits", "coins", "level", "unread", "is_rebate", "task"}) {
            JsonElement value = user.get(key);
            data.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
        return data;
    }

    private JsonElement rebateInfo(JsonObject user) {
        if (intOf(str(user, "is_rebate")) != 0) {
            throw new ApiError(41001, "尚未获得返现资格");
        }
        JsonObject rebate = rebateOf(user);
        JsonArray records = rebate.getAsJsonArray("records");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement r : records) {
            total = total.add(money(str(r.getAsJsonObject(), "money")));
        }
        BigDecimal balance = total.subtract(money(str(rebate, "withdrawn")));
        JsonObject data = new JsonObject();
        data.addProperty("phone", str(user, "phone"));
        data.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("total_money", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("invite_num", String.valueOf(records.size()));
        String alipay = str(rebate, "alipay_account");
        data.addProperty("alipay_account", alipay == null ? "" : alipay);
        return data;
    }

    private JsonElement rebateRecords(JsonObject user, int page) {
        List<JsonObject> records = objects(rebateOf(user).getAsJsonArray("records"));
        records.sort((a, b) -> String.valueOf(str(b, "create_time")).compareTo(String.valueOf(str(a, "create_time"))));
        JsonArray list = new JsonArray();
        for (JsonObject r : page(records, page, PAGE)) {
            list.add(copyOf(r, "phone", "money", "create_time"));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private JsonElement index() {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"ads", "frees", "temais", "hots"}) {
            JsonArray list = state.getAsJsonArray(key);
            data.add(key, list == null ? new JsonArray() : list.deepCopy());
        }
        return data;
    }

    private JsonElement news(int size, int page) {
        JsonArray list = new JsonArray();
        for (JsonObject item : page(objects(state.getAsJsonArray("news")), page, size <= 0 ? PAGE : size)) {
            list.add(item.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return data;
    }

    private JsonElement lastVideo(JsonObject user) {
        JsonObject video = obj(user, "last_video");
        JsonObject data = new JsonObject();
        if (video == null) {
            data.addProperty("have", 0);
            data.addProperty("position", 0);
            return data;
        }
        data.addProperty("have", 1);
        data.addProperty("position", intOf(str(video, "position")));
        data.addProperty("video_title", str(video, "video_title"));
        data.addProperty("chapter_id", intOf(str(video, "chapter_id")));
        data.addProperty("video_id", intOf(str(video, "video_id")));
        JsonObject ad = obj(video, "ad");
        data.add("ad", ad == null ? JsonNull.INSTANCE : ad.deepCopy());
        return data;
    }

    private JsonElement courses(JsonObject user, int subject, int grade) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(user.getAsJsonArray("courses"))) {
            if ((subject == -1 || intOf(str(c, "subject")) == subject) && (grade == -1 || intOf(str(c, "grade")) == grade)) {
                list.add(copyOf(c, "title", "img"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("course", list);
        return data;
    }

    private JsonElement orders(JsonObject user, int page, int type) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject o : objects(user.getAsJsonArray("orders"))) {
            if (type == 0 || intOf(str(o, "status")) == type) {
                chosen.add(o);
            }
        }
        chosen.sort((a, b) -> Long.compare(longOf(str(b, "id")), longOf(str(a, "id"))));
        JsonArray data = new JsonArray();
        for (JsonObject o : page(chosen, page, PAGE)) {
            JsonObject item = copyOf(o, "id", "title", "price");
            item.addProperty("status", intOf(str(o, "status")));
            data.add(item);
        }
        return data;
    }

    private JsonElement orderAction(JsonObject user, String path, String id) {
        JsonArray orders = user.getAsJsonArray("orders");
        JsonObject order = null;
        for (JsonObject o : objects(orders)) {
            if (id != null && id.equals(str(o, "id"))) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiError(42000, "订单不存在");
        }
        int status = intOf(str(order, "status"));
        switch (path) {
            case "order/cancel":
                if (status != 1) {
                    throw new ApiError(42001, "该订单无法取消");
                }
                order.addProperty("status", 3);
                return new JsonObject();
            case "order/delete":
                if (status != 3 && status != 4) {
                    throw new ApiError(42001, "该订单无法删除");
                }
                orders.remove(order);
                return new JsonObject();
            case "order/repurchase": {
                if (status != 3 && status != 4) {
                    throw new ApiError(42001, "该订单无法重新购买");
                }
                JsonObject fresh = order.deepCopy();
                fresh.addProperty("id", String.valueOf(nextOrderId()));
                fresh.addProperty("status", 1);
                orders.add(fresh);
                JsonObject data = new JsonObject();
                data.addProperty("id", str(fresh, "id"));
                return data;
            }
            default: // order/refund/cancel
                if (status != 5) {
                    throw new ApiError(42001, "该订单无法取消退款");
                }
                order.addProperty("status", 2);
                return new JsonObject();
        }
    }

    // ------------------------------------------------------------------ state helpers

    /** The user whose field (phone or uid) has the value, or null. */
    private JsonObject userBy(String field, String value) {
        for (JsonObject u : objects(state.getAsJsonArray("users"))) {
            if (value != null && value.equals(str(u, field))) {
                return u;
            }
        }
        return null;
    }

    /** A new object holding the given string fields of src. */
    private static JsonObject copyOf(JsonObject src, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            copy.addProperty(field, str(src, field));
        }
        return copy;
    }

    private static JsonObject rebateOf(JsonObject user) {
        JsonObject rebate = obj(user, "rebate");
        if (rebate == null) {
            rebate = new JsonObject();
            user.add("rebate", rebate);
        }
        if (!(rebate.get("records") instanceof JsonArray)) {
            rebate.add("records", new JsonArray());
        }
        return rebate;
    }

    private long nextOrderId() {
        long max = 10000;
        for (JsonObject u : objects(state.getAsJsonArray("users"))) {
            for (JsonObject o : objects(u.getAsJsonArray("orders"))) {
                max = Math.max(max, longOf(str(o, "id")));
            }
        }
        return max + 1;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e != null && e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** Page n (1-based) of the list, size items a page; empty past the end. */
    private static <T> List<T> page(List<T> list, int n, int size) {
        int from = (Math.max(n, 1) - 1) * size;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long longOf(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal money(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int intParam(Map<String, String> q, String key, int fallback) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(40000, "参数错误：" + key);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
