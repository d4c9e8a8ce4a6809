// Test-time stand-in for the IoT cloud's REST API: a JDK HttpServer answering the paths the SDK's
// Retrofit interfaces, XLinkHttpProxy and the app call, from the state in CloudServer. Errors use the
// platform's body {"error":{"msg":"...","code":N}} with HTTP status N / 10000 (4001007 -> 400).
package stubs.cloud;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Routes are a method, a path pattern and whether an Access-Token is needed. A token route finds
 * the user by token (missing 4031002, unknown 4031003, expired 4031021), and a {user_id} in the
 * path must be that user.
 */
class CloudRest {
    private final CloudServer cloud;
    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private String scheme;

    /** A platform error; the HTTP status is the code's first three digits. */
    static class Err extends Exception {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path groups, query, JSON body (form posts become a JSON object) and its user. */
    static class Req {
        Matcher path;
        Map<String, String> query = new HashMap<>();
        String raw;
        String token;
        JsonObject body = new JsonObject();
        CloudServer.User user;

        int id(int group) {
            return Integer.parseInt(path.group(group));
        }

        String str(String field) {
            JsonElement e = body.get(field);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    interface Handler {
        Object handle(Req r) throws Err;
    }

    static class Route {
        String method;
        Pattern pattern;
        boolean auth;
        Handler handler;
    }

    CloudRest(CloudServer cloud) {
        this.cloud = cloud;
        userRoutes();
        deviceRoutes();
        pluginRoutes();
        appRoutes();
    }

    void start(int port, SSLContext ssl) throws IOException {
        InetSocketAddress addr = new InetSocketAddress("127.0.0.1", port);
        if (ssl != null) {
            HttpsServer https = HttpsServer.create(addr, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = https;
            scheme = "https";
        } else {
            server = HttpServer.create(addr, 0);
            scheme = "http";
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-rest");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    int port() {
        return server.getAddress().getPort();
    }

    String baseUrl() {
        return scheme + "://127.0.0.1:" + port();
    }

    private void route(String method, String pattern, boolean auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile(pattern);
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Req req = new Req();
        try (InputStream in = ex.getRequestBody()) {
            req.raw = new String(readAll(in), StandardCharsets.UTF_8);
        }
        String token = ex.getRequestHeaders().getFirst("Access-Token");
        CloudServer.Seen seen = new CloudServer.Seen();
        seen.method = method;
        seen.path = ex.getRequestURI().toString();
        seen.body = req.raw;
        seen.token = token;
        cloud.requests.add(seen);
        req.token = token;

        int status = 200;
        Object result;
        try {
            req.query = parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                for (Map.Entry<String, String> e : parseForm(req.raw).entrySet()) {
                    req.body.addProperty(e.getKey(), e.getValue());
                }
            } else if (req.raw.startsWith("{")) {
                req.body = JsonParser.parseString(req.raw).getAsJsonObject();
            }
            Route found = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(method) && m.matches()) {
                    found = r;
                    req.path = m;
                    break;
                }
            }
            if (found == null) {
                throw new Err(4041001, "URL not found");
            }
            if (found.auth) {
                req.user = userByToken(token);
                if (found.pattern.pattern().startsWith("/v2/user/(\\d+)") && req.id(1) != req.user.id) {
                    throw new Err(4031001, "invalid access");
                }
            }
            result = found.handler.handle(req);
        } catch (Err | RuntimeException e) {
            // A request the handlers cannot read (missing or malformed field) is a field error.
            int code = e instanceof Err ? ((Err) e).code : 4001001;
            status = code / 10000;
            JsonObject error = new JsonObject();
            error.addProperty("msg", e instanceof Err ? e.getMessage() : e.toString());
            error.addProperty("code", code);
            JsonObject wrapper = new JsonObject();
            wrapper.add("error", error);
            result = wrapper;
        }
        byte[] out;
        if (result instanceof byte[]) {
            out = (byte[]) result;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            out = (result == null ? "" : result instanceof String ? (String) result : gson.toJson(result))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private CloudServer.User userByToken(String token) throws Err {
        if (token == null || token.isEmpty()) {
            throw new Err(4031002, "need Access-Token");
        }
        for (CloudServer.User u : cloud.users.values()) {
            if (token.equals(u.accessToken)) {
                if (System.currentTimeMillis() > u.expiresAt) {
                    throw new Err(4031021, "Access-Token expired");
                }
                return u;
            }
        }
        throw new Err(4031003, "invalid Access-Token");
    }

    // ---- users and tokens ----

    private void userRoutes() {
        route("POST", "/v2/user_auth", false, r -> {
            String account = r.str("email") != null && !r.str("email").isEmpty() ? r.str("email") : r.str("phone");
            CloudServer.User u = cloud.findUser(account);
            if (u == null) {
                throw new Err(4041011, "user not exists");
            }
            if (u.password == null || !u.password.equals(r.str("password"))) {
                throw new Err(4001007, "password error");
            }
            return login(u);
        });
        route("POST", "/v2/user_auth_sms/captcha", false, r -> {
            String answer = cloud.randomDigits(4);
            cloud.captchas.put(r.str("phone"), answer);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("url", baseUrl() + "/v2/captcha/" + r.str("phone") + ".png");
            return out;
        });
        route("GET", "/v2/captcha/(.+)\\.png", false, r -> captchaImage(cloud.captchas.get(r.path.group(1))));
        route("POST", "/v2/user_auth_sms/verifycode", false, r -> {
            String phone = r.str("phone");
            String answer = cloud.captchas.get(phone);
            // a repeat request while a code is still pending needs a picture captcha first
            if (answer == null && cloud.smsCodes.containsKey(phone)) {
                throw new Err(4001154, "captcha required");
            }
            if (answer != null && !answer.equals(r.str("captcha"))) {
                throw new Err(4001156, "captcha error");
            }
            cloud.captchas.remove(phone);
            cloud.smsCodes.put(phone, cloud.randomDigits(6));
            return null;
        });
        route("POST", "/v2/user_auth_sms", false, r -> {
            String phone = r.str("phone");
            String code = cloud.smsCodes.get(phone);
            if (code == null) {
                throw new Err(4001003, "phone verifycode not exists");
            }
            if (!code.equals(r.str("verifycode"))) {
                throw new Err(4001004, "phone verifycode error");
            }
            cloud.smsCodes.remove(phone);
            CloudServer.User u = cloud.findUser(phone);
            if (u == null) {
                u = cloud.addUser(null, phone, null);
                u.phoneZone = r.str("phone_zone");
                u.corpId = r.str("corp_id");
            }
            return login(u);
        });
        Handler third = r -> {
            String thirdId = r.str("source") + ":" + r.str("open_id");
            CloudServer.User u = null;
            for (CloudServer.User x : cloud.users.values()) {
                if (thirdId.equals(x.thirdId)) {
                    u = x;
                }
            }
            if (u == null) {
                u = cloud.addUser(null, null, null);
                u.thirdId = thirdId;
                u.nickname = r.str("name");
                u.corpId = r.str("corp_id");
            }
            return login(u);
        };
        route("POST", "/v2/user_auth_third", false, third);
        route("POST", "/v2/user_auth_third_abroad", false, third);
        route("POST", "/v2/user_email_register", false, r -> {
            String email = r.str("email");
            if (email == null || r.str("password") == null) {
                throw new Err(4001002, "email and password must not be null");
            }
            if (cloud.findUser(email) != null) {
                throw new Err(4001006, "email exists");
            }
            CloudServer.User u = cloud.addUser(email, null, r.str("password"));
            if (r.str("nickname") != null) {
                u.nickname = r.str("nickname");
            }
            u.corpId = r.str("corp_id");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("email", u.email);
            out.put("nickname", u.nickname);
            return out;
        });
        route("POST", "/v2/user/password/forgot", false, r -> {
            if (cloud.findUser(r.str("email")) == null) {
                throw new Err(4041011, "user not exists");
            }
            return null;
        });
        route("POST", "/v2/user/token/refresh", false, r -> {
            for (CloudServer.User u : cloud.users.values()) {
                if (u.refreshToken != null && u.refreshToken.equals(r.str("refresh_token"))) {
                    cloud.issueTokens(u);
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("access_token", u.accessToken);
                    out.put("refresh_token", u.refreshToken);
                    out.put("expire_in", String.valueOf(cloud.tokenTtlSeconds));
                    return out;
                }
            }
            throw new Err(4001010, "refresh token invalid");
        });
        route("GET", "/v2/user/(\\d+)", true, r -> {
            CloudServer.User u = r.user;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", u.id);
            out.put("account", u.email != null ? u.email : u.phone);
            out.put("email", u.email);
            out.put("phone", u.phone);
            out.put("nickname", u.nickname);
            out.put("passwd_inited", u.password != null);
            out.put("is_vaild", true);
            out.put("corp_id", u.corpId);
            return out;
        });
        route("GET", "/v2/user/(\\d+)/property", true, r -> r.user.property);
        route("POST", "/v2/user/(\\d+)/property", true, r -> {
            r.user.property = r.raw;
            return null;
        });
        route("POST", "/v2/user/(\\d+)/register_alipush", true, r -> null);
        route("POST", "/v2/user/(\\d+)/unregister_alipush", true, r -> null);
        route("GET", "/v2/apk/latest", false, r -> {
            Map<String, Object> apk = cloud.apks.get(String.valueOf(r.query.get("package_name")));
            if (apk == null) {
                throw new Err(4041020, "APP not exists");
            }
            return apk;
        });
    }

    private Map<String, Object> login(CloudServer.User u) {
        cloud.issueTokens(u);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("access_token", u.accessToken);
        out.put("refresh_token", u.refreshToken);
        out.put("authorize", u.authorize);
        out.put("user_id", u.id);
        out.put("expire_in", cloud.tokenTtlSeconds);
        return out;
    }

    private static byte[] captchaImage(String answer) throws Err {
        if (answer == null) {
            throw new Err(4041017, "captcha not exists");
        }
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(answer, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- devices, subscriptions and shares ----

    private void deviceRoutes() {
        route("GET", "/v2/user/(\\d+)/subscribe/devices", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Integer id : r.user.subscriptions.keySet()) {
                list.add(deviceJson(cloud.devices.get(id), r.user));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        });
        route("POST", "/v2/user/(\\d+)/subscribe/infos", true, r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("device_list")) {
                list.add(subscribeInfo(r.user, e.getAsInt()));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        });
        route("GET", "/v2/user/(\\d+)/subscribe/info/(\\d+)", true, r -> subscribeInfo(r.user, r.id(2)));
        route("POST", "/v2/user/(\\d+)/subscribe/info/(\\d+)", true, r -> {
            subscribed(r.user, r.id(2));
            JsonObject info = infoOf(r.user, r.id(2));
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                info.add(e.getKey(), e.getValue());
            }
            r.user.subscribeInfos.put(r.id(2), info.toString());
            return subscribeInfo(r.user, r.id(2));
        });
        route("DELETE", "/v2/user/(\\d+)/subscribe/info/(\\d+)", true, r -> {
            subscribed(r.user, r.id(2));
            JsonObject info = infoOf(r.user, r.id(2));
            for (JsonElement key : JsonParser.parseString(r.raw).getAsJsonArray()) {
                info.remove(key.getAsString());
            }
            r.user.subscribeInfos.put(r.id(2), info.toString());
            return null;
        });
        route("POST", "/v2/user/(\\d+)/unsubscribe", true, r -> {
            int id = Integer.parseInt(r.str("device_id"));
            subscribed(r.user, id);
            r.user.subscriptions.remove(id);
            r.user.subscribeInfos.remove(id);
            return null;
        });
        route("POST", "/v2/user/(\\d+)/qrcode_subscribe", true, r -> {
            String code = r.str("qrcode");
            for (CloudServer.Device d : cloud.devices.values()) {
                if (d.qrCode.equals(code)) {
                    if (r.user.subscriptions.containsKey(d.id)) {
                        throw new Err(4001033, "user has subscribed the device");
                    }
                    r.user.subscriptions.put(d.id, hasOwner(d.id) ? 1 : 0);
                    return deviceJson(d, r.user);
                }
            }
            throw new Err(4041008, "device not exists");
        });
        route("GET", "/v2/home/([^/]+)/devices", true, r -> {
            List<Integer> ids = cloud.homes.get(r.path.group(1));
            if (ids == null) {
                throw new Err(4041051, "home not exists");
            }
            List<Object> list = new ArrayList<>();
            for (Integer id : ids) {
                list.add(deviceJson(cloud.devices.get(id), r.user));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        });
        route("POST", "/v2/upgrade/device", true, r -> {
            // names the device to upgrade: a subscribed device of the product
            CloudServer.Device d = cloud.devices.get(Integer.parseInt(r.str("device_id")));
            subscribed(r.user, d.id);
            if (!d.productId.equals(r.str("product_id"))) {
                throw new Err(4041008, "device not exists");
            }
            return null;
        });
        route("GET", "/v2/product/([^/]+)/datapoints", true, r -> {
            List<Object> list = new ArrayList<>();
            for (CloudServer.DataPointMeta m : cloud.templates.getOrDefault(r.path.group(1), new ArrayList<>())) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("index", m.index);
                item.put("type", m.type);
                item.put("id", r.path.group(1) + "-" + m.index);
                item.put("name", m.name);
                item.put("field_name", m.name);
                item.put("description", m.description);
                item.put("is_read", true);
                item.put("is_write", true);
                item.put("source", 0);
                list.add(item);
            }
            return list;
        });
        route("GET", "/v2/product/([^/]+)/device/(\\d+)", true, r -> deviceJson(device(r), r.user));
        route("PUT", "/v2/product/([^/]+)/device/(\\d+)", true, r -> {
            CloudServer.Device d = device(r);
            subscribed(r.user, d.id);
            if (r.str("name") != null) {
                d.name = r.str("name");
            }
            if (r.str("sn") != null) {
                d.sn = r.str("sn");
            }
            return deviceJson(d, r.user);
        });
        route("POST", "/v2/share/device", true, r -> {
            int id = r.body.get("device_id").getAsInt();
            subscribed(r.user, id);
            CloudServer.Share s = new CloudServer.Share();
            s.inviteCode = cloud.randomHex(8);
            s.deviceId = id;
            s.fromUid = r.user.id;
            s.toAccount = r.str("user");
            s.mode = r.str("mode");
            s.authority = r.str("authority");
            int expire = r.body.has("expire") ? r.body.get("expire").getAsInt() : 0;
            s.expireAt = expire > 0 ? System.currentTimeMillis() + expire * 1000L : Long.MAX_VALUE;
            cloud.shares.put(s.inviteCode, s);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("invite_code", s.inviteCode);
            return out;
        });
        route("POST", "/v2/share/device/accept", true, r -> {
            CloudServer.Share s = cloud.shares.get(String.valueOf(r.str("invite_code")));
            if (s == null) {
                throw new Err(4041018, "share not exists");
            }
            if (s.state.equals("accept")) {
                throw new Err(4031009, "share accepted");
            }
            if (s.state.equals("cancel")) {
                throw new Err(4031008, "share canceled");
            }
            if (!s.state.equals("pending") || System.currentTimeMillis() > s.expireAt) {
                throw new Err(4031012, "share invalid");
            }
            s.state = "accept";
            r.user.subscriptions.putIfAbsent(s.deviceId, 1);
            return null;
        });
    }

    private CloudServer.Device device(Req r) throws Err {
        CloudServer.Device d = cloud.devices.get(r.id(2));
        if (d == null || !d.productId.equals(r.path.group(1))) {
            throw new Err(4041008, "device not exists");
        }
        return d;
    }

    private static void subscribed(CloudServer.User u, int deviceId) throws Err {
        if (!u.subscriptions.containsKey(deviceId)) {
            throw new Err(4031010, "user not subscribe device");
        }
    }

    private boolean hasOwner(int deviceId) {
        for (CloudServer.User u : cloud.users.values()) {
            if (Integer.valueOf(0).equals(u.subscriptions.get(deviceId))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject infoOf(CloudServer.User u, int deviceId) {
        String s = u.subscribeInfos.get(deviceId);
        return s == null ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    private static Map<String, Object> subscribeInfo(CloudServer.User u, int deviceId) throws Err {
        subscribed(u, deviceId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("device_id", String.valueOf(deviceId));
        out.put("info", infoOf(u, deviceId));
        return out;
    }

    /** A device as the subscription list gives it (field names of SubscribeDevicesResponse.Device). */
    private static Map<String, Object> deviceJson(CloudServer.Device d, CloudServer.User u) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", d.id);
        out.put("mac", d.mac);
        out.put("product_id", d.productId);
        out.put("name", d.name);
        out.put("sn", d.sn);
        out.put("firmware_version", d.firmwareVersion);
        out.put("is_active", true);
        out.put("is_online", d.online);
        Integer role = u.subscriptions.get(d.id);
        out.put("role", role == null ? JsonNull.INSTANCE : role);
        out.put("authority", "RW");
        out.put("source", 1);
        out.put("is_gateway_device", false);
        return out;
    }

    // ---- plugins: token, feedback ----

    private void pluginRoutes() {
        route("POST", "/v2/plugin/apply_token", true, r -> {
            String token = cloud.randomHex(24);
            cloud.pluginTokens.put(token, r.user.id);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("access_token", token);
            out.put("expire_in", cloud.tokenTtlSeconds);
            return out;
        });
        route("POST", "/module/feedback/([^/]+)/api/feedback/save", false, r -> {
            Map<String, Object> fb = fields(r);
            fb.put("_id", cloud.randomHex(12));
            fb.put("user_id", String.valueOf(pluginUser(r)));
            cloud.feedbacks.add(fb);
            return fb;
        });
        route("POST", "/module/feedback/([^/]+)/api/feedback_record/save", false, r -> {
            int uid = pluginUser(r);
            Map<String, Object> rec = fields(r);
            boolean known = false;
            for (Map<String, Object> fb : cloud.feedbacks) {
                known |= fb.get("_id").equals(rec.get("feedback_id"));
            }
            if (!known) {
                throw new Err(4041017, "feedback not exists");
            }
            rec.put("_id", cloud.randomHex(12));
            rec.put("user_id", String.valueOf(uid));
            rec.put("source", 1);
            cloud.feedbackRecords.add(rec);
            return rec;
        });
        route("POST", "/module/feedback/([^/]+)/api/feedback_record/list", false, r -> {
            String uid = String.valueOf(pluginUser(r));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> rec : cloud.feedbackRecords) {
                if (uid.equals(rec.get("user_id"))) {
                    list.add(0, rec);
                }
            }
            int limit = r.body.has("limit") ? r.body.get("limit").getAsInt() : list.size();
            list = list.subList(0, Math.min(limit, list.size()));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("count", list.size());
            out.put("list", list);
            return out;
        });
    }

    // ---- the app's own hosts: update check, APK files; account cancel ----

    private void appRoutes() {
        route("GET", "/api/update/", false, r -> {
            if (cloud.appUpdate == null) {
                throw new Err(4041020, "no update");
            }
            return cloud.appUpdate;
        });
        route("GET", "/apk/(.+)", false, r -> {
            byte[] file = cloud.files.get(r.path.group(1));
            if (file == null) {
                throw new Err(4041001, "file not found");
            }
            return file;
        });
        route("DELETE", "/v2/user-cancelled", true, r -> {
            cloud.users.remove(r.user.id);
            return null;
        });
    }

    private int pluginUser(Req r) throws Err {
        Integer uid = r.token == null ? null : cloud.pluginTokens.get(r.token);
        if (uid == null) {
            throw new Err(4031003, "invalid Access-Token");
        }
        return uid;
    }

    private Map<String, Object> fields(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : gson.fromJson(e.getValue(), Object.class));
        }
        if (!m.containsKey("create_time")) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            m.put("create_time", f.format(new Date()));
        }
        return m;
    }

    // ---- helpers ----

    private static Map<String, String> parseForm(String s) {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
