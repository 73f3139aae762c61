/*
 * Stand-in for the app's backend, which can't be had here: an HTTP server (the JDK's com.sun.net.httpserver
 * and Gson) answering the app's APIService calls from state kept in memory, seeded from the classpath
 * resource /backend/seed.json. start(port) runs it in process (tests, the start command); main runs it alone.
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

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE = 10;
    /** Calls that need no session token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "csrf", "login/oneclick", "captcha", "index", "news", "index/subjects"));

    private final HttpServer http;
    private final JsonObject state;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> csrfIssued = ConcurrentHashMap.newKeySet();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();

    /** An error answer: envelope code and message. */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(HttpServer http, JsonObject state) {
        this.http = http;
        this.state = state;
    }

    // ------------------------------------------------------------------ public API

    /** Binds 127.0.0.1:port (0 = a free port), loads a fresh copy of the seed and starts serving. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final BackendServer server = new BackendServer(http, loadSeed());
            http.createContext("/", server::handle);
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
    }

    /** The live state, shaped as seed.json. */
    public JsonObject data() {
        return state;
    }

    /** The last captcha code stored for a phone, or null. */
    public String captchaOf(String phone) {
        return captchas.get(phone);
    }

    /** Test helper: a session token for the user with this phone (no login credits, no login record). */
    public String sessionFor(String phone) {
        synchronized (state) {
            return newSession(userBy("phone", phone));
        }
    }

    /** Test helper: a fresh CSRF value the server will accept, as if it had come in an envelope. */
    public String issueCsrf() {
        String value = randomHex(16);
        csrfIssued.add(value);
        return value;
    }

    public static void main(String[] args) {
        System.out.println("[backend] stand-in listening on " + start(Integer.parseInt(args[0])).baseUrl());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static JsonObject loadSeed() throws IOException {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Answers {"code": 0 or an error, "message", "data" or null, "csrf_token": a fresh value}. */
    private void handle(HttpExchange ex) throws IOException {
        JsonObject envelope = new JsonObject();
        String path = ex.getRequestURI().getPath().substring(1);
        String method = ex.getRequestMethod();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        Map<String, String> form = "POST".equals(method) ? parseForm(readBody(ex)) : Collections.<String, String>emptyMap();
        synchronized (state) {
            try {
                JsonElement data = route(method, path, query, form, ex.getRequestHeaders());
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "success");
                envelope.add("data", data);
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("message", e.getMessage());
                envelope.add("data", JsonNull.INSTANCE);
            }
            envelope.addProperty("csrf_token", issueCsrf());
            byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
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
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    // ------------------------------------------------------------------ routing

    private JsonElement route(String method, String path, Map<String, String> q, Map<String, String> f, Headers headers) {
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
        switch (path) {
            case "csrf":
                return new JsonObject();
            case "login/oneclick":
                return login(f);
            case "captcha":
                return captcha(f.get("phone"));
            case "rebate/qualification":
                return qualify(user, f.get("phone"), f.get("code"));
            case "member/profile":
                return profile(user);
            case "rebate/info":
                return rebateInfo(user);
            case "rebate/records":
                return rebateRecords(user, intParam(q, "page"));
            case "index":
                return index();
            case "news":
                return news(intParam(q, "size"), intParam(q, "page"));
            case "index/subjects": {
                JsonObject data = new JsonObject();
                data.add("subject", state.getAsJsonArray("subjects").deepCopy());
                return data;
            }
            case "video/last":
                return lastVideo(user);
            case "member/courses": {
                JsonObject data = new JsonObject();
                data.add("course", user.getAsJsonArray("courses").deepCopy());
                return data;
            }
            case "orders":
                return orders(user, intParam(q, "page"), intParam(q, "type"));
            default:
                return orderAction(user, path, f.get("id"));
        }
    }

    // ------------------------------------------------------------------ calls

    private JsonElement login(Map<String, String> f) {
        if (f.get("token").isEmpty()) {
            throw new ApiError(50002, "一键登录失败，请使用密码登录");
        }
        JsonObject user = userBy("phone", f.get("phone"));
        if (user == null) {
            throw new ApiError(50003, "该手机号尚未注册");
        }
        String today = LocalDate.now().toString();
        int earned = today.equals(str(user, "last_login")) ? 0 : 5;
        user.addProperty("credits", String.valueOf(user.get("credits").getAsInt() + earned));
        user.addProperty("last_login", today);
        JsonObject data = new JsonObject();
        data.addProperty("token", newSession(user));
        data.addProperty("user_id", str(user, "uid"));
        data.addProperty("cridits", earned);
        return data;
    }

    private JsonElement captcha(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(40002, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[backend] SMS captcha for " + phone + ": " + code);
        return new JsonObject();
    }

    private JsonElement qualify(JsonObject user, String phone, String code) {
        if (!code.equals(captchas.get(phone))) {
            throw new ApiError(40001, "验证码错误");
        }
        if (str(user, "invited_by") == null) {
            throw new ApiError(41000, "您还没有受邀记录，快去邀请好友吧");
        }
        user.addProperty("is_rebate", 0);
        captchas.remove(phone);
        return new JsonObject();
    }

    private JsonElement profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"uid", "nick", "phone", "avatar", "credits", "coins", "level", "unread", "is_rebate", "task"}) {
            data.add(key, user.get(key).deepCopy());
        }
        return data;
    }

    private JsonElement rebateInfo(JsonObject user) {
        if (user.get("is_rebate").getAsInt() != 0) {
            throw new ApiError(41001, "尚未获得返现资格");
        }
        JsonObject rebate = user.getAsJsonObject("rebate");
        JsonArray records = rebate.getAsJsonArray("records");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement r : records) {
            total = total.add(new BigDecimal(str(r.getAsJsonObject(), "money")));
        }
        BigDecimal balance = total.subtract(new BigDecimal(str(rebate, "withdrawn")));
        JsonObject data = new JsonObject();
        data.addProperty("phone", str(user, "phone"));
        data.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("total_money", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.addProperty("invite_num", String.valueOf(records.size()));
        data.addProperty("alipay_account", str(rebate, "alipay_account"));
        return data;
    }

    private JsonElement rebateRecords(JsonObject user, int page) {
        List<JsonObject> records = objects(user.getAsJsonObject("rebate").getAsJsonArray("records"));
        records.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        JsonObject data = new JsonObject();
        data.add("list", page(records, page, PAGE));
        return data;
    }

    private JsonElement index() {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"ads", "frees", "temais", "hots"}) {
            data.add(key, state.get(key).deepCopy());
        }
        return data;
    }

    private JsonElement news(int size, int page) {
        JsonObject data = new JsonObject();
        data.add("data", page(objects(state.getAsJsonArray("news")), page, size));
        return data;
    }

    private JsonElement lastVideo(JsonObject user) {
        JsonElement video = user.get("last_video");
        JsonObject data = video.isJsonNull() ? new JsonObject() : video.getAsJsonObject().deepCopy();
        data.addProperty("have", video.isJsonNull() ? 0 : 1);
        return data;
    }

    private JsonElement orders(JsonObject user, int page, int type) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject o : objects(user.getAsJsonArray("orders"))) {
            if (type == 0 || o.get("status").getAsInt() == type) {
                chosen.add(o);
            }
        }
        chosen.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        return page(chosen, page, PAGE);
    }

    private JsonElement orderAction(JsonObject user, String path, String id) {
        JsonArray orders = user.getAsJsonArray("orders");
        JsonObject order = null;
        for (JsonObject o : objects(orders)) {
            if (id.equals(str(o, "id"))) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiError(42000, "订单不存在");
        }
        int status = order.get("status").getAsInt();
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
            if (str(u, field).equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** A new session token for the user. */
    private String newSession(JsonObject user) {
        String token = randomHex(16);
        sessions.put(token, str(user, "uid"));
        return token;
    }

    private long nextOrderId() {
        long max = 10000;
        for (JsonObject u : objects(state.getAsJsonArray("users"))) {
            for (JsonObject o : objects(u.getAsJsonArray("orders"))) {
                max = Math.max(max, Long.parseLong(str(o, "id")));
            }
        }
        return max + 1;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Copies of page n (1-based) of the list, size items a page; empty past the end. */
    private static JsonArray page(List<JsonObject> list, int n, int size) {
        JsonArray copies = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(list.size(), n * size); i++) {
            copies.add(list.get(i).deepCopy());
        }
        return copies;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int intParam(Map<String, String> q, String key) {
        return Integer.parseInt(q.get(key));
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
