// Stand-in for the Broadlink account and family cloud (not reachable here): an HTTP server on this
// machine that keeps accounts, families, rooms and endpoints in memory and answers the paths the
// SDK layer posts to (account login, family create/list/detail/modify/delete, endpoint add/update/
// move/delete, room changes). Every family change must name the family's current version and
// raises it by one.
package stubs.broadlink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadlinkCloud {

    /** One family: its info (familyId, name, icon, version, country, province, city) and contents. */
    public static class Family {
        public String owner;
        public JSONObject info;
        public int version = 1;
        public final List<JSONObject> rooms = new ArrayList<>();
        public final Map<String, JSONObject> endpoints = new LinkedHashMap<>();
        public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    }

    /** accountId -> userid, and the login sessions handed out. */
    public final Map<String, String> users = new HashMap<>();
    public final Map<String, Family> families = new LinkedHashMap<>();
    public HttpServer server;

    /** Starts on the given port of the loopback address (0 picks a free one); returns the base URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            synchronized (this) {
                reply = answer(exchange.getRequestURI().getPath(), request);
            }
        } catch (JSONException e) {
            reply = error(-3002, "param error");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(String path, JSONObject request) throws JSONException {
        if (path.equals("/account/oauth/login")) {
            String account = request.optString("accountId", "");
            if (account.isEmpty()) {
                return error(-3002, "param error");
            }
            String userId = users.get(account);
            if (userId == null) {
                userId = UUID.randomUUID().toString().replace("-", "");
                users.put(account, userId);
            }
            return ok().put("userid", userId).put("loginsession", UUID.randomUUID().toString());
        }
        String userId = request.optString("userid", "");
        if (!users.containsValue(userId)) {
            return error(-3003, "not login");
        }
        if (path.equals("/ec4/v1/family/default")) {
            Family family = new Family();
            family.owner = userId;
            String familyId = UUID.randomUUID().toString().replace("-", "");
            family.info = new JSONObject().put("familyId", familyId).put("name", request.optString("name", ""))
                    .put("icon", "").put("country", request.optString("country", ""))
                    .put("province", request.optString("province", "")).put("city", request.optString("city", ""));
            family.rooms.add(new JSONObject().put("roomId", UUID.randomUUID().toString().replace("-", ""))
                    .put("name", "Room").put("type", 0));
            families.put(familyId, family);
            JSONArray rooms = new JSONArray();
            for (JSONObject room : family.rooms) {
                rooms.put(new JSONObject().put("roomid", room.get("roomId")).put("name", room.get("name")).put("type", room.get("type")));
            }
            return ok().put("familyid", familyId).put("familyname", family.info.get("name")).put("iconpath", "")
                    .put("version", String.valueOf(family.version)).put("roominfo", rooms);
        }
        if (path.equals("/ec4/v1/user/getbasefamilylist")) {
            JSONArray list = new JSONArray();
            for (Family family : families.values()) {
                if (family.owner.equals(userId)) {
                    list.put(new JSONObject().put("familyinfo", info(family)));
                }
            }
            return ok().put("families", list);
        }
        if (path.equals("/ec4/v1/family/getallinfo")) {
            JSONArray ids = request.optJSONArray("familyid");
            JSONArray all = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                Family family = families.get(ids.optString(i));
                if (family == null || !family.owner.equals(userId)) {
                    continue;
                }
                JSONArray devices = new JSONArray();
                for (JSONObject device : family.devices.values()) {
                    devices.put(device);
                }
                all.put(new JSONObject().put("familyinfo", info(family)).put("roominfo", new JSONArray(family.rooms))
                        .put("moduleinfo", new JSONArray(family.endpoints.values())).put("devinfo", devices)
                        .put("subdevinfo", new JSONArray()));
            }
            return ok().put("familyallinfo", all);
        }
        // Every other path changes one family at its current version.
        String familyId = request.optString("familyid", request.optString("familyId", ""));
        Family family = families.get(familyId);
        if (family == null || !family.owner.equals(userId)) {
            return error(-3002, "family not found");
        }
        if (!String.valueOf(family.version).equals(request.optString("version"))) {
            return error(-3004, "family version error");
        }
        String endPointId = null;
        switch (path) {
            case "/ec4/v1/family/modifyinfo":
                for (String key : new String[]{"name", "icon", "country", "province", "city"}) {
                    if (request.has(key) && !request.isNull(key)) {
                        family.info.put(key, request.get(key));
                    }
                }
                break;
            case "/ec4/v1/family/del":
                families.remove(familyId);
                return ok();
            case "/ec4/v1/endpoint/add": {
                JSONObject endPoint = request.getJSONObject("endpoint");
                endPointId = UUID.randomUUID().toString().replace("-", "");
                endPoint.put("endPointId", endPointId);
                family.endpoints.put(endPointId, endPoint);
                JSONObject device = request.optJSONObject("devinfo");
                if (device != null) {
                    family.devices.put(device.optString("did"), device);
                }
                break;
            }
            case "/ec4/v1/endpoint/update": {
                JSONObject endPoint = request.getJSONObject("endpoint");
                endPointId = endPoint.optString("endPointId");
                if (!family.endpoints.containsKey(endPointId)) {
                    return error(-3002, "endpoint not found");
                }
                family.endpoints.put(endPointId, endPoint);
                break;
            }
            case "/ec4/v1/endpoint/location": {
                endPointId = request.optString("endPointId");
                JSONObject endPoint = family.endpoints.get(endPointId);
                if (endPoint == null) {
                    return error(-3002, "endpoint not found");
                }
                endPoint.put("roomId", request.optString("roomId"));
                break;
            }
            case "/ec4/v1/endpoint/del":
                endPointId = request.optString("endPointId");
                if (family.endpoints.remove(endPointId) == null) {
                    return error(-3002, "endpoint not found");
                }
                break;
            case "/ec4/v1/room/manage": {
                JSONArray rooms = request.optJSONArray("rooms");
                for (int i = 0; rooms != null && i < rooms.length(); i++) {
                    manageRoom(family, rooms.getJSONObject(i));
                }
                break;
            }
            default:
                return error(-3007, "unknown path");
        }
        family.version++;
        JSONObject reply = ok().put("version", String.valueOf(family.version));
        if (endPointId != null) {
            reply.put("endpointid", endPointId);
        }
        return reply;
    }

    static void manageRoom(Family family, JSONObject room) throws JSONException {
        String action = room.optString("action");
        if (action.equals("add")) {
            family.rooms.add(new JSONObject().put("roomId", UUID.randomUUID().toString().replace("-", ""))
                    .put("name", room.optString("name")).put("type", room.optInt("type")));
            return;
        }
        for (Iterator<JSONObject> it = family.rooms.iterator(); it.hasNext(); ) {
            JSONObject stored = it.next();
            if (stored.optString("roomId").equals(room.optString("roomId"))) {
                if (action.equals("del")) {
                    it.remove();
                } else {
                    stored.put("name", room.optString("name")).put("type", room.optInt("type"));
                }
                return;
            }
        }
    }

    static JSONObject info(Family family) throws JSONException {
        return new JSONObject(family.info.toString()).put("version", String.valueOf(family.version));
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", 0).put("msg", "ok");
    }

    static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("error", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
