// Test-time stand-in for the IoT cloud (REST API + MQTT broker + the devices behind it). Not the
// vendor's server: a small in-memory model that answers from what it is sent. Tests and the app's
// start runner create one, call start(), and read its state through the public fields and methods.
package stubs.cloud;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

/**
 * The cloud's whole state and the entry point: users and their tokens, devices with their data
 * points, subscriptions, shares, SMS codes and feedback. CloudRest serves it over HTTP and
 * CloudBroker over MQTT, so a device listed by REST is the one the broker answers for.
 */
public class CloudServer {

    /** A cloud account. Tokens are issued at login; expiresAt is in epoch milliseconds. */
    public static class User {
        public int id;
        public String email;
        public String phone;
        public String phoneZone;
        public String password;
        public String nickname;
        public String corpId;
        /** Third-party identity ("source:openId"), null for a plain account. */
        public String thirdId;
        public String authorize;
        public String accessToken;
        public String refreshToken;
        public volatile long expiresAt;
        public String property = "{}";
        /** deviceId -> role (0 admin/owner, 1 user) of this user's subscriptions. */
        public final Map<Integer, Integer> subscriptions = new ConcurrentHashMap<>();
        /** deviceId -> the subscription's info document (JSON), e.g. {"pairing":{"id":..,"key":..}}. */
        public final Map<Integer, String> subscribeInfos = new ConcurrentHashMap<>();
    }

    /** A device behind the broker. dataPoints holds raw records: index(1) + type/len(2) + value. */
    public static class Device {
        public int id;
        public String productId;
        public String mac;
        public String name;
        public String sn;
        public String qrCode;
        public int firmwareVersion = 1;
        public volatile boolean online = true;
        /** The ticket the device gives for pairing, as the cloud hands it out on request. */
        public byte[] ticket;
        /** The last sub code the cloud issued for the device. */
        public volatile byte[] subCode;
        public final Map<Integer, byte[]> dataPoints = new ConcurrentSkipListMap<>();
    }

    /** One entry of a product's data point template, as GET /v2/product/{pid}/datapoints lists it. */
    public static class DataPointMeta {
        public int index;
        public String name;
        /** Template type number as the REST API sends it (the SDK's DataPointType value). */
        public int type;
        public String description = "";
    }

    /** A device share made by fromUid; state is "pending", "accept", "deny" or "cancel". */
    public static class Share {
        public String inviteCode;
        public int deviceId;
        public int fromUid;
        public String toAccount;
        public String mode;
        public String authority;
        public long expireAt;
        public volatile String state = "pending";
    }

    /** One request as it reached the cloud (REST or MQTT), for tests to check. */
    public static class Seen {
        public String method;
        public String path;
        public String body;
        public String token;

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<Integer, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, List<DataPointMeta>> templates = new ConcurrentHashMap<>();
    public final Map<String, Share> shares = new ConcurrentHashMap<>();
    /** home id -> ids of the devices in that home. */
    public final Map<String, List<Integer>> homes = new ConcurrentHashMap<>();
    /** phone -> SMS code last sent to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** phone -> picture captcha answer last issued for it. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Feedback threads and their records, as the feedback plugin stores them. */
    public final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> feedbackRecords = new CopyOnWriteArrayList<>();
    /** plugin access token -> user id. */
    public final Map<String, Integer> pluginTokens = new ConcurrentHashMap<>();
    /** package name -> latest app version the update check reports (version code, name, url). */
    public final Map<String, Map<String, Object>> apks = new ConcurrentHashMap<>();
    /** The update host's answer (versionId, version, url); null: no update published. */
    public volatile Map<String, Object> appUpdate;
    /** Files served under /apk/{name}, e.g. an update's APK. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Seen> requests = new CopyOnWriteArrayList<>();
    /** Lifetime of issued access tokens in seconds. */
    public volatile int tokenTtlSeconds = 7200;

    final AtomicInteger nextUserId = new AtomicInteger(1000);
    final AtomicInteger nextDeviceId = new AtomicInteger(2000);
    private final SecureRandom random = new SecureRandom();
    private final List<CloudRest> rests = new ArrayList<>();
    private CloudBroker broker;

    /** Starts HTTP and MQTT on loopback; port 0 picks a free port. */
    public void start(int httpPort, int mqttPort) throws IOException {
        start(httpPort, mqttPort, null);
    }

    /** As start(int, int), but serves HTTPS with the given context when it is not null. */
    public synchronized void start(int httpPort, int mqttPort, SSLContext ssl) throws IOException {
        broker = new CloudBroker(this);
        broker.start(mqttPort);
        listen(httpPort, ssl);
    }

    /**
     * Serves the same API on one more port (e.g. HTTPS on 443 for URLs the app spells out) and
     * returns the bound port. The first listener gives baseUrl().
     */
    public synchronized int listen(int port, SSLContext ssl) throws IOException {
        CloudRest r = new CloudRest(this);
        r.start(port, ssl);
        rests.add(r);
        return r.port();
    }

    public synchronized void stop() {
        for (CloudRest r : rests) {
            r.stop();
        }
        rests.clear();
        if (broker != null) {
            broker.stop();
            broker = null;
        }
    }

    /** e.g. "http://127.0.0.1:18080", without a trailing slash. */
    public String baseUrl() {
        return rests.get(0).baseUrl();
    }

    public int httpPort() {
        return rests.get(0).port();
    }

    public int mqttPort() {
        return broker.port();
    }

    public User addUser(String email, String phone, String password) {
        User u = new User();
        u.id = nextUserId.incrementAndGet();
        u.email = email;
        u.phone = phone;
        u.password = password;
        u.nickname = email != null ? email : phone;
        users.put(u.id, u);
        return u;
    }

    public Device addDevice(String productId, String mac, String name) {
        Device d = new Device();
        d.id = nextDeviceId.incrementAndGet();
        d.productId = productId;
        d.mac = mac;
        d.name = name;
        d.sn = mac;
        d.qrCode = randomHex(8);
        d.ticket = new byte[4];
        random.nextBytes(d.ticket);
        devices.put(d.id, d);
        return d;
    }

    public DataPointMeta addTemplate(String productId, int index, String name, int type) {
        DataPointMeta m = new DataPointMeta();
        m.index = index;
        m.name = name;
        m.type = type;
        templates.computeIfAbsent(productId, k -> new CopyOnWriteArrayList<>()).add(m);
        return m;
    }

    /** Subscribes the user to the device; role 0 makes the user its owner. */
    public void subscribe(User u, Device d, int role) {
        u.subscriptions.put(d.id, role);
    }

    public User findUser(String account) {
        for (User u : users.values()) {
            if (account != null && (account.equals(u.email) || account.equals(u.phone))) {
                return u;
            }
        }
        return null;
    }

    /** Sets a data point on the device as the device itself would, and pushes the sync packet. */
    public void pushDataPoint(int deviceId, int index, int typeIndex, byte[] value) {
        Device d = devices.get(deviceId);
        byte[] rec = new byte[3 + value.length];
        rec[0] = (byte) index;
        int info = (typeIndex << 12) | value.length;
        rec[1] = (byte) (info >> 8);
        rec[2] = (byte) info;
        System.arraycopy(value, 0, rec, 3, value.length);
        d.dataPoints.put(index, rec);
        broker.pushSync(d);
    }

    /** Changes the device's online state and pushes a state packet ($y) about it. */
    public void setOnline(int deviceId, boolean online) {
        Device d = devices.get(deviceId);
        d.online = online;
        broker.pushState(d);
    }

    /** Pushes an event notify from the server to the user's app, e.g. msgType 5 with a JSON text. */
    public void pushEvent(User u, int msgType, String json) {
        broker.pushEvent(u, (short) msgType, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The data point's value bytes, or null when the device has no such point. */
    public byte[] dataPointValue(int deviceId, int index) {
        byte[] rec = devices.get(deviceId).dataPoints.get(index);
        if (rec == null) {
            return null;
        }
        byte[] v = new byte[rec.length - 3];
        System.arraycopy(rec, 3, v, 0, v.length);
        return v;
    }

    /** The requests seen so far whose path contains the given text (MQTT ones have method "MQTT"). */
    public List<Seen> seen(String pathPart) {
        List<Seen> out = new ArrayList<>();
        for (Seen s : requests) {
            if (s.path.contains(pathPart)) {
                out.add(s);
            }
        }
        return out;
    }

    /** Issues fresh tokens and authorize string for a login. */
    void issueTokens(User u) {
        if (u.authorize == null) {
            u.authorize = randomHex(16);
        }
        u.accessToken = randomHex(24);
        u.refreshToken = randomHex(24);
        u.expiresAt = System.currentTimeMillis() + tokenTtlSeconds * 1000L;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    static String md5Hex(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
