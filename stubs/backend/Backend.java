/*
 * Stand-in for the app's REST backend (the lesson, user and order service behind
 * sylanix.sdk.ApiRequests), which can't be had here. A small server on the JDK's HttpServer that
 * answers every ApiRequests call from the lesson data it ships (lessons.json beside this file) and
 * from what it records while it runs: QR logins by sign (a confirm call stands in for the phone),
 * tokens, device reports, punches that add up, plan start days and orders. Billing stands in too:
 * an order stays unpaid; only test code marks one paid (Order.status). The pictures, media files,
 * pages and APK its answers name are made and served by itself.
 * Start: java backend.Backend [baseUrl], default http://127.0.0.1:18321/ (the app's API_BASE_URL).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Runs an HTTP server on the JDK HttpServer whose single context sends every request through
 * handle, which serves generated 16x16 PNGs, WAV tones, a placeholder APK and small HTML pages
 * directly and passes all other paths to answer, wrapping the result in the string-data envelope
 * for the paths in NEW_ENVELOPE and the plain envelope otherwise. API calls run under the instance
 * lock after settle has granted SVIP days or lessons for orders that test code has marked PAID
 * since the last call, so a payment takes effect on the next request. Users, tokens, QR signs,
 * orders and device ids live only in memory and are shared between the HTTP handlers and the
 * synchronized test methods. A QR login needs three steps in order: login/qrcode registers a sign,
 * then confirmLogin or test-phone/confirm binds it to a new token, and only then does login/status
 * return the user. API errors come back as JSON with HTTP 200 and a numeric code, while unknown
 * pages give a plain-text 404.
 */
public class Backend {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18321/";

    /** Endpoints that answer in the new envelope {code, msg, data: "json text", url}. */
    private static final Set<String> NEW_ENVELOPE = Set.of("lesson/list", "lesson/detail", "lesson/play_url", "order/hws");
    private static final Set<String> QUALITIES = Set.of("FD", "LD", "SD", "HD");
    private static final int[] CATEGORIES = {0, 2, 3, 4};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final Map<Long, JsonObject> lessons = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> signs = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final List<String> devices = new ArrayList<>();
    private String lastSign;

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? args[0] : DEFAULT_BASE_URL);
        System.out.println("backend stand-in serving " + backend.base);
    }

    /** Starts a server on the host and port of baseUrl. */
    public static Backend start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort()), 0);
        Backend backend = new Backend(server, baseUrl);
        server.start();
        return backend;
    }

    /** Serves on a server made elsewhere, in place of what it served before. */
    public Backend(HttpServer server, String baseUrl) {
        this.server = server;
        this.base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        try (InputStream in = Backend.class.getResourceAsStream("lessons.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("lessons.json", e);
        }
        for (JsonElement element : data.getAsJsonArray("lessons")) {
            JsonObject lesson = element.getAsJsonObject();
            long parent = longOf(lesson, "parent_id");
            if (parent != 0) {
                lesson.add("lesson_category", lessons.get(parent).get("lesson_category"));
            }
            lessons.put(longOf(lesson, "id"), lesson);
        }
        try {
            server.removeContext("/");
        } catch (IllegalArgumentException nothingServedYet) {
            // a new server
        }
        server.createContext("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    // ---- Java API for tests ----

    /** The phone app confirms the login of a QR sign for the user of that nickname; gives the token. */
    public synchronized String confirmLogin(String sign, String nickname) {
        if (!signs.containsKey(sign)) {
            throw new ApiError(4004, "二维码已失效");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user(nickname));
        signs.put(sign, token);
        return token;
    }

    /** The sign of the latest QR code asked for (null before any). */
    public synchronized String lastSign() {
        return lastSign;
    }

    /** The account is blocked: its login ends with code 4007. */
    public synchronized void blockUser(String nickname) {
        user(nickname).blocked = true;
    }

    public synchronized Order order(long id) {
        return orders.get(id);
    }

    private synchronized Order order(String sn) {
        for (Order order : orders.values()) {
            if (order.sn.equals(sn)) {
                return order;
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The device ids reported so far. */
    public synchronized List<String> devices() {
        return new ArrayList<>(devices);
    }

    // ---- records ----

    public static class User {
        public final long id;
        public final String nickname;
        boolean blocked;
        long svipExpireAt;
        int energy;
        long practicedSeconds;
        int completed;
        final Set<Long> practised = new HashSet<>();
        final Set<Long> bought = new HashSet<>();
        final Map<Long, Long> planStart = new HashMap<>();
        final TreeSet<Long> punchDays = new TreeSet<>();

        User(long id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    public static class Order {
        public static final int NOT_PAID = 1, PAID = 4;
        public static final int SOURCE_COMPREHENSIVE = 10, SOURCE_SVIP = 11, SOURCE_PLAN = 12;
        public final long id;
        public final String sn;
        public final long userId;
        public final int sourceType;
        public final long sourceId;
        public final String payPath;
        public final String amount;
        /** Set by the pay platform; here nothing but test code sets it (to PAID). */
        public volatile int status = NOT_PAID;
        boolean settled;

        Order(long id, long userId, int sourceType, long sourceId, String payPath, String amount) {
            this.id = id;
            this.sn = "WK" + id;
            this.userId = userId;
            this.sourceType = sourceType;
            this.sourceId = sourceId;
            this.payPath = payPath;
            this.amount = amount;
        }
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            Map<String, String> p = params(exchange);
            if (path.startsWith("pic/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path));
            } else if (path.startsWith("media/") && path.endsWith(".wav")) {
                send(exchange, 200, "audio/wav", wav(path));
            } else if (path.equals("apk/waketv.apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", "stand-in APK".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("html/") || path.startsWith("pay/") || path.equals("login/scan")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path, p).getBytes(StandardCharsets.UTF_8));
            } else {
                String body;
                try {
                    synchronized (this) {
                        settle();
                        body = envelope(path, answer(path, p));
                    }
                } catch (ApiError e) {
                    body = error(path, e.code, e.getMessage());
                } catch (NumberFormatException e) {
                    body = error(path, 4001, "参数错误");
                } catch (RuntimeException e) {
                    body = error(path, 500, String.valueOf(e));
                }
                send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            send(exchange, 404, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> p) {
        switch (path) {
            case "tv/info":
                return appConfig();
            case "user/direct_login": {
                JsonArray both = new JsonArray();
                both.add(userInfo(user(p), p.get("tok")));
                both.add(appConfig());
                return both;
            }
            case "lesson/list": {
                int category = Integer.parseInt(param(p, "lessonCategory"));
                User user = tokens.get(p.get("tok"));
                JsonArray list = new JsonArray();
                for (JsonObject lesson : lessons.values()) {
                    if (longOf(lesson, "parent_id") == 0 && lesson.get("lesson_category").getAsInt() == category) {
                        list.add(lessonFor(lesson, user));
                    }
                }
                return object("lessonList", list);
            }
            case "lesson/detail": {
                JsonObject lesson = lesson(Long.parseLong(param(p, "lessonId")));
                User user = tokens.get(p.get("tok"));
                JsonArray subs = new JsonArray();
                for (JsonObject sub : subLessons(longOf(lesson, "id"))) {
                    subs.add(lessonFor(sub, user));
                }
                JsonObject detail = object("lesson", lessonFor(lesson, user));
                detail.add("lessonBList", subs);
                return detail;
            }
            case "lesson/play_url": {
                String videoId = param(p, "videoId");
                String quality = param(p, "definition");
                if (!QUALITIES.contains(quality)) {
                    throw new ApiError(4001, "不支持的清晰度");
                }
                JsonObject lesson = null;
                for (JsonObject candidate : lessons.values()) {
                    if (candidate.has("videoVO") && videoId.equals(candidate.getAsJsonObject("videoVO").getAsJsonObject("videoBase").get("videoId").getAsString())) {
                        lesson = candidate;
                    }
                }
                if (lesson == null) {
                    throw new ApiError(4004, "视频不存在");
                }
                checkCanPlay(lesson, tokens.get(p.get("tok")));
                return object("url", base + "media/video/" + videoId + "_" + quality + ".wav");
            }
            case "lesson/audio_url": {
                String filename = param(p, "filename");
                for (JsonObject lesson : lessons.values()) {
                    if (lesson.has("lesson_audio_filename") && filename.equals(lesson.get("lesson_audio_filename").getAsString())) {
                        checkCanPlay(lesson, tokens.get(p.get("tok")));
                        return object("url", base + "media/audio/" + filename);
                    }
                }
                throw new ApiError(4004, "音频不存在");
            }
            case "user/punch":
                return punch(user(p), lesson(Long.parseLong(param(p, "lessonId"))), Long.parseLong(param(p, "seconds")));
            case "lesson/train_start": {
                User user = user(p);
                JsonObject lesson = lesson(Long.parseLong(param(p, "lessonId")));
                if (longOf(lesson, "parent_id") != 0 || lesson.get("lesson_category").getAsInt() != 4) {
                    throw new ApiError(4001, "不是训练计划");
                }
                checkCanPlay(lesson, user);
                user.planStart.put(longOf(lesson, "id"), Long.parseLong(param(p, "startTime")));
                return new JsonObject();
            }
            case "svip/list": {
                JsonObject list = object("svipSales", data.get("svipSales"));
                list.addProperty("svipIntroPicUrl", base + data.get("svipIntroPicUrl").getAsString());
                list.addProperty("lessonBsAmount", String.valueOf(lessons.size() - topLessonCount()));
                list.add("notice", data.get("notice"));
                return list;
            }
            case "user/detail": {
                User user = user(p);
                JsonObject detail = userInfo(user, null);
                detail.remove("token");
                JsonObject home = object("notice", data.get("notice"));
                home.add("svipSales", data.get("svipSales"));
                detail.add("home", home);
                return detail;
            }
            case "user/logout":
                tokens.remove(p.get("tok"));
                return new JsonObject();
            case "order/create":
                return createOrder(user(p), param(p, "sourceType"), Long.parseLong(param(p, "sourceId")), param(p, "payPath"), param(p, "price"));
            case "order/hws": {
                User user = user(p);
                boolean lessonOrder = "4".equals(param(p, "orderType"));
                Order order = newOrder(user, lessonOrder ? "lesson" : "svip", Long.parseLong(param(p, "sourceId")), "15", param(p, "orderAmount"));
                JsonObject pay = object("requestId", order.sn);
                pay.addProperty("orderId", String.valueOf(order.id));
                pay.addProperty("productName", title(order));
                pay.addProperty("productDesc", title(order));
                pay.addProperty("amount", order.amount);
                pay.addProperty("sdkChannel", "hws");
                pay.addProperty("url", base + "pay/notify");
                pay.addProperty("channel", p.get("channel"));
                pay.addProperty("usernick", user.nickname);
                return pay;
            }
            case "order/status": {
                User user = user(p);
                Order order = orders.get(Long.parseLong(param(p, "orderId")));
                if (order == null || order.userId != user.id) {
                    throw new ApiError(4004, "订单不存在");
                }
                JsonObject status = object("order_status", order.status);
                status.addProperty("order_source_type", order.sourceType);
                JsonObject owner = object("user_id", user.id);
                owner.addProperty("is_svip", isSvip(user) ? 1 : 0);
                owner.addProperty("u_svip_expire_at", user.svipExpireAt);
                JsonObject answer = object("order", status);
                answer.add("user", owner);
                return answer;
            }
            case "device/record":
                devices.add(p.getOrDefault("deviceId", ""));
                return new JsonObject();
            case "login/qrcode": {
                String sign = param(p, "qr_sign");
                signs.putIfAbsent(sign, "");
                lastSign = sign;
                return object("qrcode", base + "login/scan?sign=" + sign);
            }
            case "login/status": {
                String token = signs.get(param(p, "qr_sign"));
                if (token == null) {
                    throw new ApiError(4004, "二维码已失效");
                }
                User user = tokens.get(token);
                if (user == null) {
                    return new JsonObject(); // not confirmed yet (or logged out since)
                }
                if (user.blocked) {
                    throw new ApiError(4007, "账号已被封禁");
                }
                return userInfo(user, token);
            }
            case "test-phone/confirm":
                confirmLogin(param(p, "sign"), param(p, "user"));
                return new JsonObject();
            default:
                throw new ApiError(404, "no such endpoint: " + path);
        }
    }

    // ---- users, lessons, orders ----

    private User user(String nickname) {
        return users.computeIfAbsent(nickname, name -> new User(10001 + users.size(), name));
    }

    /** The user of the request's token. */
    private User user(Map<String, String> p) {
        User user = tokens.get(p.get("tok"));
        if (user == null) {
            throw new ApiError(4009, "登录已过期，请重新登录");
        }
        return user;
    }

    private static boolean isSvip(User user) {
        return user.svipExpireAt > System.currentTimeMillis() / 1000;
    }

    private JsonObject userInfo(User user, String token) {
        JsonObject account = object("id", user.id);
        account.addProperty("wid", "W" + user.id);
        account.addProperty("nickname", user.nickname);
        account.addProperty("u_icon_url", base + "pic/avatar_" + user.id + ".png");
        account.addProperty("is_svip", isSvip(user) ? 1 : 0);
        account.addProperty("u_svip_expire_at", user.svipExpireAt);
        JsonObject detail = object("ud_energy_value", user.energy);
        detail.addProperty("ud_practiced_amount", user.practicedSeconds);
        detail.addProperty("un_participated_lesson_amount", topLessonCount() - user.practised.size());
        JsonObject info = object("token", token);
        info.add("user", account);
        info.add("user_detail", detail);
        return info;
    }

    private JsonObject appConfig() {
        return resolved(data.getAsJsonObject("app"));
    }

    private JsonObject lesson(long id) {
        JsonObject lesson = lessons.get(id);
        if (lesson == null) {
            throw new ApiError(4004, "课程不存在");
        }
        return lesson;
    }

    private JsonObject top(JsonObject lesson) {
        long parent = longOf(lesson, "parent_id");
        return parent == 0 ? lesson : lessons.get(parent);
    }

    private List<JsonObject> subLessons(long id) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject lesson : lessons.values()) {
            if (longOf(lesson, "parent_id") == id) {
                subs.add(lesson);
            }
        }
        return subs;
    }

    private int topLessonCount() {
        int count = 0;
        for (JsonObject lesson : lessons.values()) {
            count += longOf(lesson, "parent_id") == 0 ? 1 : 0;
        }
        return count;
    }

    /** Free, bought, or for SVIP members while the user is one. */
    private boolean canPlay(JsonObject lesson, User user) {
        JsonObject top = top(lesson);
        if (top.get("lesson_sale_price").getAsDouble() <= 0) {
            return true;
        }
        return user != null && (user.bought.contains(longOf(top, "id")) || (isSvip(user) && longOf(top, "lesson_for_vip") == 1));
    }

    private void checkCanPlay(JsonObject lesson, User user) {
        if (!canPlay(lesson, user)) {
            throw new ApiError(4030, "请先购买课程");
        }
    }

    /** The lesson as the given user (or nobody) sees it. */
    private JsonObject lessonFor(JsonObject lesson, User user) {
        JsonObject out = resolved(lesson);
        long topId = longOf(top(lesson), "id");
        out.addProperty("parent_id", longOf(lesson, "parent_id"));
        out.addProperty("canPlay", canPlay(lesson, user) ? 1 : 0);
        out.addProperty("u_lesson_training_plan_start_at", user == null ? 0 : user.planStart.getOrDefault(topId, 0L));
        if (longOf(lesson, "parent_id") == 0) {
            out.addProperty("lesson_cls_amount", subLessons(topId).size());
        }
        return out;
    }

    /** Watch time adds up: one energy per begun minute, in the lesson's category. */
    private JsonObject punch(User user, JsonObject lesson, long seconds) {
        JsonObject top = top(lesson);
        int category = top.get("lesson_category").getAsInt();
        int energy = (int) ((seconds + 59) / 60);
        user.energy += energy;
        user.practicedSeconds += seconds;
        user.practised.add(longOf(top, "id"));
        user.completed++;
        long today = LocalDate.now().toEpochDay();
        user.punchDays.add(today);
        int continuous = 0;
        while (user.punchDays.contains(today - continuous)) {
            continuous++;
        }
        JsonObject energyInfo = new JsonObject();
        for (int c : CATEGORIES) {
            energyInfo.addProperty(String.valueOf(c), c == category ? energy : 0);
        }
        JsonObject resp = object("ud_lastpunchclock_at", System.currentTimeMillis() / 1000);
        resp.addProperty("ud_punchclock_continuous", continuous);
        resp.addProperty("ud_practiced_amount", user.practicedSeconds);
        resp.addProperty("ud_energy_value", user.energy);
        resp.addProperty("u_lesson_completed_amount", user.completed);
        resp.addProperty("ud_punchclock_accumulated", user.punchDays.size());
        resp.add("lesson_category_energy_info", energyInfo);
        return resp;
    }

    private JsonObject sale(long id) {
        for (JsonElement sale : data.getAsJsonArray("svipSales")) {
            if (longOf(sale.getAsJsonObject(), "id") == id) {
                return sale.getAsJsonObject();
            }
        }
        throw new ApiError(4004, "SVIP套餐不存在");
    }

    private Order newOrder(User user, String sourceType, long sourceId, String payPath, String amount) {
        int type;
        if ("svip".equals(sourceType)) {
            sale(sourceId);
            type = Order.SOURCE_SVIP;
        } else {
            JsonObject lesson = lesson(sourceId);
            int category = lesson.get("lesson_category").getAsInt();
            if (longOf(lesson, "parent_id") != 0 || (category != 3 && category != 4)) {
                throw new ApiError(4001, "该课程不可购买");
            }
            type = category == 3 ? Order.SOURCE_COMPREHENSIVE : Order.SOURCE_PLAN;
        }
        new BigDecimal(amount); // a number, else 4001
        Order order = new Order(1001 + orders.size(), user.id, type, sourceId, payPath, amount);
        orders.put(order.id, order);
        return order;
    }

    private String title(Order order) {
        JsonObject source = order.sourceType == Order.SOURCE_SVIP ? sale(order.sourceId) : lesson(order.sourceId);
        return source.get(order.sourceType == Order.SOURCE_SVIP ? "svip_sale_title" : "lesson_name").getAsString();
    }

    /** PayOrderResp (PayOrderResp_Ali for pay path 9) with the prepay block of the pay path. */
    private JsonObject createOrder(User user, String sourceType, long sourceId, String payPath, String price) {
        if (!Set.of("5", "6", "9", "12").contains(payPath)) {
            throw new ApiError(4001, "不支持的支付方式");
        }
        Order order = newOrder(user, sourceType, sourceId, payPath, price);
        String payPage = base + "pay/" + order.sn;
        JsonObject head = object("id", order.id);
        head.addProperty("order_sn", order.sn);
        head.addProperty("order_amount", order.amount);
        head.addProperty("order_original_amount", order.amount);
        head.addProperty("order_expire_at", String.valueOf(System.currentTimeMillis() / 1000 + 1800));
        JsonObject answer = object("order", head);
        JsonObject prepay = new JsonObject();
        String fen = new BigDecimal(order.amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        switch (payPath) {
            case "6":
                prepay.addProperty("prepay_id", order.sn);
                prepay.addProperty("code_url", payPage);
                answer.add("wx_prepay_order", prepay);
                break;
            case "12":
                prepay.addProperty("custOrderId", order.sn);
                prepay.addProperty("productName", title(order));
                prepay.addProperty("orderDesc", title(order));
                prepay.addProperty("price", fen);
                prepay.addProperty("appId", "0");
                answer.add("xiaomitv_prepay_order", prepay);
                break;
            default: // 5 Alipay QR, 9 Aliyun TV store (its pay SDK takes the amount in fen)
                prepay.addProperty("qr_code", payPage);
                prepay.addProperty("subject", title(order));
                prepay.addProperty("notify_url", base + "pay/notify");
                prepay.addProperty("title", title(order));
                prepay.addProperty("amount", "9".equals(payPath) ? fen : order.amount);
                prepay.addProperty("notifyUrl", base + "pay/notify");
                answer.add("alipay_prepay_order", prepay);
        }
        return answer;
    }

    /** Grants what newly paid orders bought: SVIP days, or the lesson. */
    private void settle() {
        for (Order order : orders.values()) {
            if (order.status != Order.PAID || order.settled) {
                continue;
            }
            order.settled = true;
            for (User user : users.values()) {
                if (user.id != order.userId) {
                    continue;
                }
                if (order.sourceType == Order.SOURCE_SVIP) {
                    long from = Math.max(user.svipExpireAt, System.currentTimeMillis() / 1000);
                    user.svipExpireAt = from + 86400L * longOf(sale(order.sourceId), "svip_sale_basic_time");
                } else {
                    user.bought.add(order.sourceId);
                }
            }
        }
    }

    // ---- envelopes and params ----

    private String envelope(String path, JsonElement data) {
        JsonObject resp = object("code", 200);
        if (NEW_ENVELOPE.contains(path)) {
            resp.addProperty("msg", "");
            resp.addProperty("data", data.toString());
            resp.addProperty("url", "");
        } else {
            resp.addProperty("message", "");
            resp.add("data", data);
        }
        return resp.toString();
    }

    private String error(String path, int code, String message) {
        JsonObject resp = object("code", code);
        resp.addProperty(NEW_ENVELOPE.contains(path) ? "msg" : "message", message);
        return resp.toString();
    }

    private static String param(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(4001, "缺少参数 " + name);
        }
        return value;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JsonObject object(String name, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(name, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(name, (Number) value);
        } else {
            object.addProperty(name, (String) value);
        }
        return object;
    }

    private static long longOf(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsLong() : 0;
    }

    /** A copy whose relative *_url values point at this server. */
    private JsonObject resolved(JsonObject object) {
        JsonObject copy = object.deepCopy();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            if (field.getValue().isJsonObject()) {
                copy.add(field.getKey(), resolved(field.getValue().getAsJsonObject()));
            } else if (field.getKey().endsWith("_url") && !field.getValue().getAsString().startsWith("http")) {
                copy.addProperty(field.getKey(), base + field.getValue().getAsString());
            }
        }
        return copy;
    }

    // ---- served files ----

    private String page(String path, Map<String, String> p) {
        String text;
        if (path.equals("html/agreement.html")) {
            text = "用户协议";
        } else if (path.equals("html/privacyAgr.html")) {
            text = "隐私政策";
        } else if (path.equals("login/scan")) {
            text = "扫码登录: POST " + base + "test-phone/confirm?sign=" + p.get("sign") + "&user=NAME";
        } else if (path.startsWith("pay/") && order(path.substring(4)) != null) {
            text = "订单 " + path.substring(4) + (order(path.substring(4)).status == Order.PAID ? ": 已支付" : ": 待支付");
        } else {
            throw new ApiError(404, "no such page: " + path);
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h1>" + text + "</h1></body></html>";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16x16 PNG of one colour, taken from the name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < 16; x++) {
                raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(packed)) {
            deflate.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.writeInt(body.length);
        out.write(typeBytes);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /** Three seconds of a tone as 8 kHz 8-bit mono WAV; the pitch is taken from the name. */
    static byte[] wav(String name) {
        int rate = 8000, samples = 3 * rate;
        double pitch = 220 + (name.hashCode() & 0xff);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return wav.array();
    }
}
