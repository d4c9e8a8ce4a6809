/*
 * Sends endpoint and room changes to the family host and fills a platform result object. Each
 * public call builds its JSON body and sends it through post. post adds the user, family and
 * version, sends the request, and copies the error code, message and, on success, endpoint id and
 * version into the result. Failures never throw. A missing login gives -3003, an empty reply
 * -3006, and any exception -3001.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.result.family.BLManageRoomResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;

/**
 * Endpoint and room requests of the family cloud. Each change names the family version it was
 * made on; the cloud answers with the new version (and the endpoint id).
 */
public final class ApiUtil {

    /** The family host, set by BroadlinkSdk.init. */
    public static String baseUrl;

    /** Endpoint types below 10 stand for a device; 10 and up are cloud-only (scenes, contexts). */
    public static boolean isSubDevice(int type) {
        // For example, type 3 counts as a device, and type 10 counts as cloud-only.
        return type < 10;
    }

    public static boolean isCloudType(int type) {
        return type >= 10;
    }

    /** AES-128/CBC of the text; the cipher bytes are carried in a Latin-1 string until encode. */
    public static String encrypt(byte[] key, byte[] iv, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // Latin-1 maps each byte to exactly one char, so encode's getBytes gets back the exact
            // cipher bytes. UTF-8 would change them.
            return new String(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            // A bad key or IV length shows up here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of the bytes a Latin-1 string carries. */
    public static String encode(String bytes) {
        // NO_WRAP keeps the Base64 output on one line, with no line breaks.
        return Base64.encodeToString(bytes.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
    }

    public static BLModuleControlResult addEndpoint(EndPointInfo endPoint, ConfigRoot family, FamilyDeviceInfo device, FamilyDeviceInfo subDevice) {
        BLModuleControlResult result = new BLModuleControlResult();
        try {
            JSONObject request = new JSONObject();
            request.put("endpoint", endPoint.toJson());
            // devinfo and subdevinfo are sent only when they are given.
            if (device != null) {
                request.put("devinfo", device.toJson());
            }
            if (subDevice != null) {
                request.put("subdevinfo", subDevice.toJson());
            }
            // The change is sent with the family's version held in the ConfigRoot.
            post("/ec4/v1/endpoint/add", family.familyId, family.version, request, result);
        } catch (Exception e) {
            // A JSON or network exception becomes error -3001, with the exception's text as the
            // message.
            fail(result, e);
        }
        return result;
    }

    public static BLModuleControlResult updateEndpoint(EndPointInfo endPoint, String familyId, String version) {
        BLModuleControlResult result = new BLModuleControlResult();
        try {
            post("/ec4/v1/endpoint/update", familyId, version, new JSONObject().put("endpoint", endPoint.toJson()), result);
        } catch (Exception e) {
            fail(result, e);
        }
        return result;
    }

    public static BLModuleControlResult updateEndpointLocation(String endPointId, String roomId, String familyId, String version) {
        BLModuleControlResult result = new BLModuleControlResult();
        try {
            post("/ec4/v1/endpoint/location", familyId, version,
                    new JSONObject().put("endPointId", endPointId).put("roomId", roomId), result);
        } catch (Exception e) {
            fail(result, e);
        }
        return result;
    }

    public static BLModuleControlResult deleteEndpoint(String endPointId, String familyId, String version) {
        BLModuleControlResult result = new BLModuleControlResult();
        try {
            post("/ec4/v1/endpoint/del", familyId, version, new JSONObject().put("endPointId", endPointId), result);
        } catch (Exception e) {
            fail(result, e);
        }
        return result;
    }

    public static BLManageRoomResult manageRoom(String familyId, String version, List<ItemEntry> rooms) {
        BLManageRoomResult result = new BLManageRoomResult();
        try {
            JSONArray list = new JSONArray();
            for (ItemEntry room : rooms) {
                list.put(room.toJson());
            }
            JSONObject reply = post("/ec4/v1/room/manage", familyId, version, new JSONObject().put("rooms", list), result);
            // The new room version is taken only when a reply came and result.a() holds.
            if (reply != null && result.a()) {
                result.d = reply.optString("version", null);
            }
        } catch (Exception e) {
            fail(result, e);
        }
        return result;
    }

    /** Sends the request for the family at its version and fills status, message, endpoint id and version. */
    static JSONObject post(String path, String familyId, String version, JSONObject request, BLBaseResult result) throws Exception {
        BroadlinkLoginListener listener = AppContext.loginListener;
        // If no one is logged in, the request is never sent.
        if (listener == null || listener.userId == null) {
            result.b = result.a = -3003;
            result.c = "not login";
            return null;
        }
        // This adds fields to the caller's request object. The family id also goes in a header.
        request.put("userid", listener.userId);
        request.put("familyid", familyId);
        request.put("version", version);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("familyid", familyId);
        String response = listener.session.post(baseUrl + path, headers, request.toString(), listener.timeout);
        if (response == null) {
            result.b = result.a = -3006;
            result.c = "Server has no return data";
            return null;
        }
        JSONObject reply = new JSONObject(response);
        // A reply without "error" gives 0. The message is null when "msg" is missing.
        result.b = result.a = reply.optInt("error");
        result.c = reply.optString("msg", null);
        // For example, a reply of {"error":0,"endpointid":"e1","version":"5"} sets d to "e1" and e
        // to "5", provided result.a() holds.
        if (result instanceof BLModuleControlResult && result.a()) {
            ((BLModuleControlResult) result).d = reply.optString("endpointid", null);
            ((BLModuleControlResult) result).e = reply.optString("version", null);
        }
        return reply;
    }

    static void fail(BLBaseResult result, Exception e) {
        result.b = result.a = -3001;
        result.c = e.toString();
    }
}
