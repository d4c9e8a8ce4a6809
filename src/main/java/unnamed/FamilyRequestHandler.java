/*
 * Handles named family requests: dispatch picks a branch by the request name, reads fields from
 * the incoming JSONObject, talks to the family service and returns a response string built by
 * ResponseUtil. The create, list, modify, delete and detail branches post JSON themselves through
 * the login listener's session, using its user id and timeout, fill a result object from the
 * parsed reply, and then reshape it into camel-case output keys. The endpoint and room branches
 * instead hand a built model to ApiUtil and, on success, write the new version and endpoint id
 * back into the caller's own JSON objects. The shared instance runs the detail lookup and keeps
 * the last family version after such changes. sendCommonRequest forwards a caller-built head and
 * body to a path, checking any target other than a slash-prefixed path against the base host and
 * port.
 */
package unnamed;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyBaseInfoListResult;
import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLManageRoomResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final class whose entry points are static; its only instance state is version, reached through
 * the static instance field.
 */
public final class FamilyRequestHandler {

    /**
     * Shared instance that dispatch uses for GetFamilyDetailInfo and that the endpoint and room
     * helpers write version into; it must be assigned before those paths run, or they throw a
     * NullPointerException.
     */
    public static FamilyRequestHandler instance;

    /**
     * Family version from the most recent successful endpoint or room change made here, copied
     * from the familyInfo object that is returned to the caller.
     */
    public String version;

    @SneakyThrows
    public static String dispatch(String name, JSONObject jsonObject) throws JSONException {
        if (name.equals("CreateFamily")) {
            // optString with a null fallback yields null for an absent key, which the checks below
            // use to leave that field out of the request entirely.
            String familyName = jsonObject.optString("name", null);
            String country = jsonObject.optString("country", null);
            String state = jsonObject.optString("province", null);
            String city = jsonObject.optString("city", null);
            BroadlinkLoginListener listener = AppContext.loginListener;
            BLFamilyInfoResult result = new BLFamilyInfoResult();
            // A listener without a user id ends the branch before any network call; a and b always
            // receive the same status value in every failure path here.
            if (listener.userId == null) {
                result.a = -3003;
                result.b = -3003;
                result.c = "not login";
            } else {
                try {
                    JSONObject request = new JSONObject();
                    request.put("userid", listener.userId);
                    // The family limit is always sent as 2, whatever the caller passes.
                    request.put("familylimit", 2);
                    if (familyName != null) {
                        request.put("name", familyName);
                    }
                    if (country != null) {
                        request.put("country", country);
                    }
                    if (state != null) {
                        request.put("province", state);
                    }
                    if (city != null) {
                        request.put("city", city);
                    }
                    // Posted with no extra headers; the session gives back the reply body as a
                    // string, and a null body is reported as -3006.
                    String response = listener.session.post(ApiUtil.baseUrl + "/ec4/v1/family/default", null,
                            request.toString(), listener.timeout);
                    if (response == null) {
                        result.a = -3006;
                        result.b = -3006;
                        result.c = "Server has no return data";
                    } else {
                        JSONObject responseJSONObject = new JSONObject(response);
                        // The reply's "error" value is copied into both a and b; optInt gives 0
                        // when the key is missing.
                        result.b = result.a = responseJSONObject.optInt("error");
                        result.c = responseJSONObject.optString("msg", null);
                        // Family and room details are read only when a() holds for the parsed
                        // status; otherwise the result carries just the status and message.
                        if (result.a()) {
                            ConfigRoot newFamilyInfo = new ConfigRoot();
                            newFamilyInfo.familyId = responseJSONObject.optString("familyid", null);
                            newFamilyInfo.name = responseJSONObject.optString("familyname", null);
                            newFamilyInfo.icon = responseJSONObject.optString("iconpath", null);
                            newFamilyInfo.version = responseJSONObject.optString("version", null);
                            result.d = newFamilyInfo;
                            JSONArray roomJSONArray = responseJSONObject.optJSONArray("roominfo");
                            for (int i = 0; i < roomJSONArray.length(); i++) {
                                JSONObject roomJSONObject = roomJSONArray.getJSONObject(i);
                                ItemEntry room = new ItemEntry();
                                // Each room keeps only its id, name and type; optInt gives 0 for a
                                // missing type.
                                room.roomId = roomJSONObject.optString("roomid", null);
                                room.name = roomJSONObject.optString("name", null);
                                room.type = roomJSONObject.optInt("type");
                                result.e.add(room);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                    // Any exception from building the request, posting or parsing replaces the
                    // status with -3001 and puts the exception's text in c.
                    result.a = -3001;
                    result.b = -3001;
                    result.c = e.toString();
                }
            }
            // Success output nests the family under "familyInfo" and the rooms under "roomList"
            // with camel-case keys, and fromResult receives the numeric status alongside the data.
            if (result.a()) {
                JSONObject familyInfoJSONObject = new JSONObject();
                JSONArray roomInfoJSONArray = new JSONArray();
                ConfigRoot familyInfo = result.d;
                familyInfoJSONObject.put("familyId", familyInfo.familyId);
                familyInfoJSONObject.put("name", familyInfo.name);
                familyInfoJSONObject.put("icon", familyInfo.icon);
                familyInfoJSONObject.put("version", familyInfo.version);
                familyInfoJSONObject.put("country", familyInfo.country);
                familyInfoJSONObject.put("province", familyInfo.province);
                familyInfoJSONObject.put("city", familyInfo.city);
                List<ItemEntry> roomInfoList = result.e;
                // With no rooms the empty array is still sent as roomList.
                if (!roomInfoList.isEmpty()) {
                    for (ItemEntry roomInfo : roomInfoList) {
                        JSONObject roomInfoJSONObject = new JSONObject();
                        roomInfoJSONObject.put("roomId", roomInfo.roomId);
                        roomInfoJSONObject.put("name", roomInfo.name);
                        roomInfoJSONObject.put("type", roomInfo.type);
                        roomInfoJSONArray.put(roomInfoJSONObject);
                    }
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("familyInfo", familyInfoJSONObject);
                data.put("roomList", roomInfoJSONArray);
                return ResponseUtil.fromResult(result.a, data);
            } else {
                // On failure only the status number goes back; the message held in c is not passed
                // on.
                return ResponseUtil.fromStatus(result.a);
            }
        } else if (name.equals("GetFamilyList")) {
            new BLFamilyBaseInfoListResult();
            BroadlinkLoginListener listener = AppContext.loginListener;
            BLFamilyBaseInfoListResult result = new BLFamilyBaseInfoListResult();
            if (listener.userId == null) {
                result.a = -3003;
                result.b = -3003;
                result.c = "not login";
            } else {
                try {
                    JSONObject request = new JSONObject();
                    request.put("userid", listener.userId);
                    // Only the user id is sent; the reply lists base information per family under
                    // "families".
                    String response = listener.session.post(ApiUtil.baseUrl + "/ec4/v1/user/getbasefamilylist", null,
                            request.toString(), listener.timeout);
                    if (response != null) {
                        JSONObject responseJSONObject = new JSONObject(response);
                        result.b = result.a = responseJSONObject.optInt("error");
                        result.c = responseJSONObject.optString("msg", null);
                        if (result.a()) {
                            JSONArray familyJSONArray = responseJSONObject.optJSONArray("families");
                            // A reply without a "families" array leaves the list empty instead of
                            // failing.
                            if (familyJSONArray != null) {
                                for (int i = 0; i < familyJSONArray.length(); i++) {
                                    JSONObject familyJSONObject = familyJSONArray.getJSONObject(i);
                                    FamilyBaseInfo familyBaseInfo = new FamilyBaseInfo();
                                    familyJSONObject.optInt("shareflag");
                                    familyJSONObject.optString("createuser", null);
                                    // A family entry without "familyinfo" is still added, keeping
                                    // whatever familyInfo the new FamilyBaseInfo starts with.
                                    JSONObject familyInfoJSONObject = familyJSONObject.optJSONObject("familyinfo");
                                    if (familyInfoJSONObject != null) {
                                        familyBaseInfo.familyInfo = new ConfigRoot(familyInfoJSONObject);
                                    }
                                    result.d.add(familyBaseInfo);
                                }
                            }
                        }
                    } else {
                        result.a = -3006;
                        result.b = -3006;
                        result.c = "Server has no return data";
                    }
                } catch (Exception e) {
                    e.toString();
                    result.a = -3001;
                    result.b = -3001;
                    result.c = e.toString();
                }
            }
            // Only the id, name and icon of each family reach the caller, collected under
            // "familyList".
            if (result.a()) {
                JSONArray jsonArray = new JSONArray();
                List<FamilyBaseInfo> familyBaseInfoList = result.d;
                if (!familyBaseInfoList.isEmpty()) {
                    for (FamilyBaseInfo familyBaseInfo : familyBaseInfoList) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("familyId", familyBaseInfo.familyInfo.familyId);
                        jsonObject1.put("name", familyBaseInfo.familyInfo.name);
                        jsonObject1.put("icon", familyBaseInfo.familyInfo.icon);
                        jsonArray.put(jsonObject1);
                    }
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("familyList", jsonArray);
                return ResponseUtil.fromResult(result.a, data);
            } else {
                return ResponseUtil.fromStatus(result.a);
            }
        } else if (name.equals("GetFamilyDetailInfo")) {
            // The detail lookup is an instance method, so it runs on the shared instance rather
            // than statically.
            return instance.getFamilyDetail(jsonObject);

        } else if (name.equals("ModifyFamilyInfo")) {
            // optString without a fallback returns an empty string for a missing key, so the
            // equals check is what rejects an absent familyId with -3002.
            String familyId = jsonObject.optString("familyId");
            if (familyId == null || familyId.equals("")) {
                return ResponseUtil.fromStatus(-3002);
            }
            // The remaining family fields come from the request through the ConfigRoot JSON
            // constructor, and the validated id is then set on top of whatever that constructor
            // read.
            ConfigRoot familyInfo = new ConfigRoot(jsonObject);
            familyInfo.familyId = familyId;
            BroadlinkLoginListener listener = AppContext.loginListener;
            BLFamilyInfoResult result = new BLFamilyInfoResult();
            if (listener.userId == null) {
                result.a = -3003;
                result.b = -3003;
                result.c = "not login";
            } else if (familyInfo.familyId == null) {
                result.a = -3002;
                result.b = -3002;
                result.c = "params input error";
            } else {
                try {
                    // A null from toJson is reported as -3002 with "family to json failed" before
                    // any network call is made.
                    JSONObject request = familyInfo.toJson();
                    if (request == null) {
                        result.a = -3002;
                        result.b = -3002;
                        result.c = "family to json failed";
                    } else {
                        // The user id is added to the serialised family, and the family id also
                        // travels as a "familyid" header.
                        request.put("userid", listener.userId);
                        HashMap<String, String> headMap = new HashMap<>(1);
                        headMap.put("familyid", familyInfo.familyId);
                        String response = listener.session.post(ApiUtil.baseUrl + "/ec4/v1/family/modifyinfo", headMap,
                                request.toString(), listener.timeout);
                        if (response != null) {
                            JSONObject responseJSONObject = new JSONObject(response);
                            result.b = result.a = responseJSONObject.optInt("error");
                            result.c = responseJSONObject.optString("msg", null);
                            if (result.a()) {
                                // On success the family that was sent is returned with the
                                // server's new version; no other field is taken from the reply.
                                familyInfo.version = responseJSONObject.optString("version", null);
                                result.d = familyInfo;
                            }
                        } else {
                            result.a = -3006;
                            result.b = -3006;
                            result.c = "Server has no return data";
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                    result.a = -3001;
                    result.b = -3001;
                    result.c = e.toString();
                }
            }
            // Unlike CreateFamily there is no room list here; the output carries only familyInfo
            // built from the modified family.
            if (result.a()) {
                JSONObject familyInfoJSONObject = new JSONObject();
                JSONArray roomInfoJSONArray = new JSONArray();
                ConfigRoot familyInfo2 = result.d;
                familyInfoJSONObject.put("familyId", familyInfo2.familyId);
                familyInfoJSONObject.put("name", familyInfo2.name);
                familyInfoJSONObject.put("icon", familyInfo2.icon);
                familyInfoJSONObject.put("version", familyInfo2.version);
                familyInfoJSONObject.put("country", familyInfo2.country);
                familyInfoJSONObject.put("province", familyInfo2.province);
                familyInfoJSONObject.put("city", familyInfo2.city);
                HashMap<String, Object> data = new HashMap<>();
                data.put("familyInfo", familyInfoJSONObject);
                return ResponseUtil.fromResult(result.a, data);
            } else {
                return ResponseUtil.fromStatus(result.a);
            }
        } else if (name.equals("DelFamily")) {
            // Both reads use optString without a fallback and so are never null; a missing version
            // goes out as an empty string, and only an empty familyId leads to -3002.
            String familyId = jsonObject.optString("familyId");
            String version = jsonObject.optString("version");
            if (familyId != null && version != null && !familyId.equals("")) {
                BroadlinkLoginListener listener = AppContext.loginListener;
                BLBaseResult result = new BLBaseResult();
                if (listener.userId == null) {
                    result.a = -3003;
                    result.b = -3003;
                    result.c = "not login";
                } else {
                    try {
                        JSONObject request = new JSONObject();
                        request.put("userid", listener.userId);
                        // The family id goes both in the body and as a "familyid" header.
                        request.put("familyid", familyId);
                        request.put("version", version);
                        HashMap<String, String> headMap = new HashMap<>(1);
                        headMap.put("familyid", familyId);
                        String response = listener.session.post(ApiUtil.baseUrl + "/ec4/v1/family/del", headMap,
                                request.toString(), listener.timeout);
                        if (response != null) {
                            JSONObject responseJSONObject = new JSONObject(response);
                            result.b = result.a = responseJSONObject.optInt("error");
                            result.c = responseJSONObject.optString("msg", null);
                        } else {
                            result.a = -3006;
                            result.b = -3006;
                            result.c = "Server has no return data";
                        }
                    } catch (Exception e) {
                        e.toString();
                        result.a = -3001;
                        result.b = -3001;
                        result.c = e.toString();
                    }
                }
                // The data map with the message is built whether or not the call worked, and
                // fromResult gets the status in both cases, so the only fromStatus path in this
                // branch is the -3002 for bad input.
                HashMap<String, Object> data = new HashMap<>();
                data.put("msg", result.c);
                return ResponseUtil.fromResult(result.a, data);
            } else {
                return ResponseUtil.fromStatus(-3002);

            }
        } else if (name.equals("DeleteEndpoint")) {
            // The endpoint and room names go to static helpers that validate nested familyInfo,
            // endPointInfo and roomInfo objects and then call ApiUtil.
            return deleteEndpoint(jsonObject);
        } else if (name.equals("UpdateEndpoint")) {
            return updateEndpoint(jsonObject);
        } else if (name.equals("UpdateEndpointLocation")) {
            return updateEndpointLocation(jsonObject);
        } else if (name.equals("AddEndpoint")) {
            return addEndpoint(jsonObject);
        } else if (name.equals("ManageRoom")) {
            return manageRoom(jsonObject);
        } else if (name.equals("FamilyCommonHttpRequest")) {
            return sendCommonRequest(jsonObject);
        }
        return ResponseUtil.fromStatus(-3007);
    }

    /**
     * Forwards a caller-built request: every key of head becomes a header with a string value and
     * body is sent as JSON text, through the same session and timeout as the other branches. A
     * missing head or body, or an empty urlPath, gives -3002. The session's reply string is
     * returned as is, without going through ResponseUtil, so a null reply comes back as null.
     */
    public static String sendCommonRequest(JSONObject jsonObject) throws JSONException {
        JSONObject head = jsonObject.optJSONObject("head");
        JSONObject body = jsonObject.optJSONObject("body");
        String urlPath = jsonObject.optString("urlPath", null);
        boolean flag = head == null
                || body == null
                || TextUtils.isEmpty(urlPath);
        if (flag) {
            return ResponseUtil.fromStatus(-3002);
        }
        HashMap<String, String> headMap = new HashMap<>();
        // Header values are turned into text with toString, so a number 5 becomes "5" and a nested
        // object becomes its JSON text.
        Iterator iterator = head.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            headMap.put(key, head.get(key).toString());
        }
        String json = body.toString();
        BroadlinkLoginListener listener = AppContext.loginListener;
        // relative paths are resolved against the service base url, absolute urls must address the service host
        boolean absolute = urlPath.startsWith("http://") || urlPath.startsWith("https://");
        String url = absolute
                ? urlPath : new StringBuilder().append(ApiUtil.baseUrl).append(urlPath).toString();
        // Example: urlPath "/ec4/x" becomes the base url followed by "/ec4/x" and is posted with
        // no host check, while "ec4/x" becomes the base url followed by "ec4/x" and still has to
        // resolve to the base host and port; an absolute url is always checked.
        if ((absolute || !urlPath.startsWith("/")) && !isServiceHost(url)) {
            return ResponseUtil.fromStatus(-3002);
        }
        // No login check is made here, unlike the inline branches; the listener's user id is not
        // added to the request.
        return listener.session.post(url, headMap, json, listener.timeout);
    }

    /**
     * True only when both urls parse, the target has a host, that host equals the base host
     * ignoring case, and the effective ports match. A URISyntaxException from either url returns
     * false; a null baseUrl becomes the text "null", which parses with no host, so no target
     * matches it.
     */
    private static boolean isServiceHost(String url) {
        try {
            URI target = new URI(url);
            URI base = new URI(String.valueOf(ApiUtil.baseUrl));
            return target.getHost() != null
                    && target.getHost().equalsIgnoreCase(base.getHost())
                    && effectivePort(target) == effectivePort(base);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Supplies the default port when the url gives none: 443 for https in any letter case, 80 for
     * every other scheme, including a missing one. So an https url without a port and one with
     * port 443 compare equal, while an http url without a port compares as 80.
     */
    private static int effectivePort(URI uri) {
        if (uri.getPort() != -1) {
            return uri.getPort();
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /**
     * Fetches one family's full information by posting a one-element familyid array, then turns
     * only the first returned family into output. The result holds familyInfo, a roomList when
     * rooms exist and an endPointList when modules exist, each listed endpoint paired with its
     * matching device record and an encrypted cookie. Status handling follows the same -3003,
     * -3006 and -3001 scheme as the inline branches of dispatch.
     */
    @SneakyThrows
    public final String getFamilyDetail(JSONObject jsonObject) throws JSONException {
        String familyId = jsonObject.optString("familyId");
        if (familyId == null || familyId.equals("")) {
            return ResponseUtil.fromStatus(-3002);
        }
        // The service takes a list of ids; a single-element array keeps that request shape while
        // asking for one family.
        String[] familyIds = {familyId};
        BroadlinkLoginListener listener = AppContext.loginListener;
        BLAllFamilyInfoResult result = new BLAllFamilyInfoResult();
        if (listener.userId == null) {
            result.a = -3003;
            result.b = -3003;
            result.c = "not login";
        } else {
            try {
                JSONObject request = new JSONObject();
                request.put("userid", listener.userId);
                List familyIdList = Arrays.asList(familyIds);
                request.put("familyid", new JSONArray(familyIdList));
                String response = listener.session.post(ApiUtil.baseUrl + "/ec4/v1/family/getallinfo", null,
                        request.toString(), listener.timeout);
                if (response != null) {
                    JSONObject responseJSONObject = new JSONObject(response);
                    result.b = result.a = responseJSONObject.optInt("error");
                    result.c = responseJSONObject.optString("msg", null);
                    if (result.a()) {
                        // Each family entry may carry rooms, modules, devices and sub devices; any
                        // missing array is skipped, and modules, devices and sub devices are
                        // stored in bundle.rules, bundle.inputs and bundle.outputs respectively.
                        JSONArray familyJSONArray = responseJSONObject.optJSONArray("familyallinfo");
                        if (familyJSONArray != null) {
                            for (int i = 0; i < familyJSONArray.length(); i++) {
                                JSONObject familyJSONObject = familyJSONArray.getJSONObject(i);
                                ModelBundle bundle = new ModelBundle();
                                familyJSONObject.optInt("shareflag");
                                familyJSONObject.optString("createuser", null);
                                JSONObject familyInfoJSONObject = familyJSONObject.optJSONObject("familyinfo");
                                if (familyInfoJSONObject != null) {
                                    bundle.root = new ConfigRoot(familyInfoJSONObject);
                                }
                                JSONArray roomJSONArray = familyJSONObject.optJSONArray("roominfo");
                                if (roomJSONArray != null) {
                                    for (int j = 0; j < roomJSONArray.length(); j++) {
                                        JSONObject roomJSONObject = roomJSONArray.getJSONObject(j);
                                        ItemEntry room = new ItemEntry(roomJSONObject);
                                        bundle.items.add(room);
                                    }
                                }
                                JSONArray moduleJSONArray = familyJSONObject.optJSONArray("moduleinfo");
                                if (moduleJSONArray != null) {
                                    for (int j = 0; j < moduleJSONArray.length(); j++) {
                                        JSONObject moduleJSONObject = moduleJSONArray.getJSONObject(j);
                                        EndPointInfo module = new EndPointInfo(moduleJSONObject);
                                        bundle.rules.add(module);
                                    }
                                }
                                JSONArray deviceJSONArray = familyJSONObject.optJSONArray("devinfo");
                                if (deviceJSONArray != null) {
                                    for (int j = 0; j < deviceJSONArray.length(); j++) {
                                        JSONObject deviceJSONObject = deviceJSONArray.getJSONObject(j);
                                        FamilyDeviceInfo device = new FamilyDeviceInfo(deviceJSONObject);
                                        bundle.inputs.add(device);
                                    }
                                }
                                JSONArray subDeviceJSONArray = familyJSONObject.optJSONArray("subdevinfo");
                                if (subDeviceJSONArray != null) {
                                    for (int j = 0; j < subDeviceJSONArray.length(); j++) {
                                        JSONObject subDeviceJSONObject = subDeviceJSONArray.getJSONObject(j);
                                        FamilyDeviceInfo subDevice = new FamilyDeviceInfo(subDeviceJSONObject);
                                        bundle.outputs.add(subDevice);
                                    }
                                }
                                result.familyInfos.add(bundle);
                            }
                        }
                    }
                } else {
                    result.a = -3006;
                    result.b = -3006;
                    result.c = "Server has no return data";
                }
            } catch (Exception e) {
                e.toString();
                result.a = -3001;
                result.b = -3001;
                result.c = e.toString();
            }
        }
        if (result.a()) {
            HashMap<String, Object> data = new HashMap<>();
            List<ModelBundle> modelBundleList = result.familyInfos;
            // Only the first bundle is converted; with an empty list the data map stays empty and
            // fromResult still receives the status.
            if (!modelBundleList.isEmpty()) {
                ModelBundle modelBundle = modelBundleList.get(0);
                JSONObject familyInfoJSONObject = new JSONObject();
                JSONArray roomInfoJSONArray = new JSONArray();
                familyInfoJSONObject.put("familyId", modelBundle.root.familyId);
                familyInfoJSONObject.put("name", modelBundle.root.name);
                familyInfoJSONObject.put("icon", modelBundle.root.icon);
                familyInfoJSONObject.put("version", modelBundle.root.version);
                familyInfoJSONObject.put("country", modelBundle.root.country);
                familyInfoJSONObject.put("province", modelBundle.root.province);
                familyInfoJSONObject.put("city", modelBundle.root.city);
                data.put("familyInfo", familyInfoJSONObject);
                // version is read from the output object rather than from the bundle.
                String version = familyInfoJSONObject.optString("version");
                List<ItemEntry> roomInfoList = modelBundle.items;
                if (!roomInfoList.isEmpty()) {
                    for (ItemEntry roomInfo : roomInfoList) {
                        JSONObject roomInfoJSONObject = new JSONObject();
                        roomInfoJSONObject.put("roomId", roomInfo.roomId);
                        roomInfoJSONObject.put("name", roomInfo.name);
                        roomInfoJSONObject.put("type", roomInfo.type);
                        roomInfoJSONArray.put(roomInfoJSONObject);
                    }
                    // roomList is only added when at least one room exists, so callers must cope
                    // with the key being absent.
                    data.put("roomList", roomInfoJSONArray);
                }
                List<EndPointInfo> endPointInfoList = modelBundle.rules;
                List<FamilyDeviceInfo> familyDeviceInfoList = modelBundle.inputs;
                List<FamilyDeviceInfo> subFamilyDeviceInfoList = modelBundle.outputs;
                // endPointList is added whenever modules exist, even if every module is skipped
                // below and the array ends up empty.
                if (!endPointInfoList.isEmpty()) {
                    JSONArray endPointInfoJSONArray = new JSONArray();
                    for (EndPointInfo endPointInfo : endPointInfoList) {
                        JSONObject endPointInfoJSONObject = new JSONObject();

                        int type = endPointInfo.type;
                        // Endpoints whose type ApiUtil.isSubDevice rejects are left out of the
                        // list entirely.
                        if (!ApiUtil.isSubDevice(type)) {
                            continue;
                        }
                        List<EndPointInfo.EndPointItem> endPointItemList = endPointInfo.devices;
                        // Only the first device item of an endpoint is used; an endpoint with no
                        // items is left out.
                        if (!endPointItemList.isEmpty()) {
                            EndPointInfo.EndPointItem endPointItem = endPointItemList.get(0);
                            String did = endPointItem.did;
                            String subDid = endPointItem.subDid;
                            String context = endPointItem.context;
                            // An empty subDid marks the item as pointing at a main device, looked
                            // up in the devinfo list; otherwise the subdevinfo list is searched.
                            List<FamilyDeviceInfo> candidateList;
                            if (TextUtils.isEmpty(subDid)) {
                                candidateList = familyDeviceInfoList;
                            } else {
                                candidateList = subFamilyDeviceInfoList;
                            }
                            // a main device matches by did, a sub device by gateway did and sub did
                            FamilyDeviceInfo familyDeviceInfo = null;
                            if (!candidateList.isEmpty()) {
                                for (FamilyDeviceInfo candidate : candidateList) {
                                    String did2 = candidate.did;
                                    String subDid2 = candidate.subDid;
                                    if (TextUtils.isEmpty(subDid)
                                            && did2.equals(did)) {
                                        familyDeviceInfo = candidate;
                                        break;
                                    } else if (!TextUtils.isEmpty(subDid)
                                            && did2.equals(did)
                                            && subDid2.equals(subDid)) {
                                        familyDeviceInfo = candidate;
                                        break;
                                    }
                                }
                            }
                            // Endpoints without a matching device record are dropped, so
                            // endPointList can be shorter than the module list.
                            if (familyDeviceInfo != null) {
                                JSONObject deviceInfoJSONObject = new JSONObject();
                                // The cookie packs the device's lock, type, password, id, key and
                                // extend into JSON; addEndpoint reads the same six keys back after
                                // ResponseUtil.decodeCookie.
                                JSONObject cookie = new JSONObject();
                                cookie.put("lock", familyDeviceInfo.lock);
                                cookie.put("type", familyDeviceInfo.type);
                                cookie.put("password", familyDeviceInfo.password);
                                cookie.put("id", familyDeviceInfo.id);
                                cookie.put("key", familyDeviceInfo.key);
                                cookie.put("extend",  familyDeviceInfo.extend);


                                // Sub devices report their own sub did as did and the gateway did
                                // as gatewayId; for a main device gatewayId is null, which
                                // org.json's put treats as removing the key, so it is absent.
                                // Example: item did G with subDid S gives did S and gatewayId G,
                                // which updateEndpoint and addEndpoint turn back into G and S.
                                deviceInfoJSONObject.put("did", TextUtils.isEmpty(subDid) ? did : subDid);
                                deviceInfoJSONObject.put("gatewayId", TextUtils.isEmpty(subDid) ? null : did);
                                deviceInfoJSONObject.put("pid", familyDeviceInfo.pid);
                                deviceInfoJSONObject.put("mac", familyDeviceInfo.mac);
                                deviceInfoJSONObject.put("name", familyDeviceInfo.name);
                                String cookieStr = cookie.toString();
                                // The cookie text is encrypted with ResponseUtil.key and
                                // ResponseUtil.iv, then passed through ApiUtil.encode, and the
                                // result is stored as a string.
                                cookieStr = ApiUtil.encrypt(ResponseUtil.key, ResponseUtil.iv, cookieStr);
                                cookieStr = ApiUtil.encode(cookieStr);
                                deviceInfoJSONObject.put("cookie", cookieStr);

                                endPointInfoJSONObject.put("endPointId", endPointInfo.endPointId);
                                endPointInfoJSONObject.put("roomId", endPointInfo.roomId);
                                endPointInfoJSONObject.put("icon", endPointInfo.icon);
                                endPointInfoJSONObject.put("name", endPointInfo.name);
                                endPointInfoJSONObject.put("order", endPointInfo.order);
                                endPointInfoJSONObject.put("type", type);
                                // Type 10 keeps its context on the endpoint itself, every other
                                // type on the device item; updateEndpoint and addEndpoint use the
                                // same split when writing endpoints back.
                                if (type == 10) {
                                    endPointInfoJSONObject.put("context", endPointInfo.context);
                                } else {
                                    endPointInfoJSONObject.put("context", context);
                                }
                                endPointInfoJSONObject.put("deviceInfo", deviceInfoJSONObject);
                                endPointInfoJSONArray.put(endPointInfoJSONObject);
                            }
                        }
                    }
                    data.put("endPointList", endPointInfoJSONArray);
                }
            }
            return ResponseUtil.fromResult(result.a, data);
        } else {
            return ResponseUtil.fromStatus(result.a);
        }
    }

    /**
     * Removes an endpoint by id through ApiUtil.deleteEndpoint, requiring a non-empty familyId and
     * version in familyInfo and endPointId in endPointInfo, otherwise -3002. On success the
     * caller's own familyInfo and endPointInfo objects are changed in place with the values from e
     * and d and returned under the same keys.
     */
    @SneakyThrows
    private static String deleteEndpoint(JSONObject request) throws JSONException {
        JSONObject familyInfo = request.optJSONObject("familyInfo");
        JSONObject endPointInfo = request.optJSONObject("endPointInfo");
        if (familyInfo == null || endPointInfo == null) {
            return ResponseUtil.fromStatus(-3002);
        }
        String familyId = familyInfo.optString("familyId");
        String familyVersion = familyInfo.optString("version");
        String endPointId = endPointInfo.optString("endPointId");
        if (TextUtils.isEmpty(familyId)
                || TextUtils.isEmpty(familyVersion)
                || TextUtils.isEmpty(endPointId)) {
            return ResponseUtil.fromStatus(-3002);
        }

        BLModuleControlResult blModuleControlResult = ApiUtil.deleteEndpoint(endPointId, familyId, familyVersion);
        if (blModuleControlResult.a()) {
            familyVersion = blModuleControlResult.e;
            familyInfo.put("version", familyVersion);
            endPointId = blModuleControlResult.d;
            endPointInfo.put("endPointId", endPointId);
            // instance.version is read back from familyInfo, so it always matches the version
            // returned to the caller.
            instance.version = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseUtil.fromResult(blModuleControlResult.a, data);
        } else {
            return ResponseUtil.fromStatus(blModuleControlResult.a);
        }
    }

    @SneakyThrows
    private static String updateEndpoint(JSONObject request) throws JSONException {
        JSONObject familyInfo = request.optJSONObject("familyInfo");
        JSONObject endPointInfo = request.optJSONObject("endPointInfo");
        if (familyInfo == null || endPointInfo == null) {
            return ResponseUtil.fromStatus(-3002);
        }
        String familyId = familyInfo.optString("familyId");
        String familyVersion = familyInfo.optString("version");
        String endPointId = endPointInfo.optString("endPointId");
        int type = endPointInfo.optInt("type");
        String name = endPointInfo.optString("name");
        String icon = endPointInfo.optString("icon");
        String context = endPointInfo.optString("context");
        String roomId = endPointInfo.optString("roomId");
        JSONObject deviceInfoJSONObject = endPointInfo.optJSONObject("deviceInfo");
        if (deviceInfoJSONObject == null
                || TextUtils.isEmpty(familyId)
                || TextUtils.isEmpty(roomId)
                || TextUtils.isEmpty(familyVersion)
                || TextUtils.isEmpty(endPointId)) {
            return ResponseUtil.fromStatus(-3002);
        }

        String deviceInfoDid = deviceInfoJSONObject.optString("did");
        String deviceInfoGatewayId = deviceInfoJSONObject.optString("gatewayId");
        if (TextUtils.isEmpty(deviceInfoDid)) {
            return ResponseUtil.fromStatus(-3002);
        }

        EndPointInfo endPointInfo2 = new EndPointInfo();
        endPointInfo2.familyId = familyId;
        endPointInfo2.roomId = roomId;
        endPointInfo2.endPointId = endPointId;
        endPointInfo2.icon = icon;
        endPointInfo2.name = name;
        // order and state are always reset to 0 rather than taken from the request.
        endPointInfo2.order = 0;
        endPointInfo2.state = 0;
        endPointInfo2.type = type;
        // flag is 1 for types ApiUtil.isSubDevice accepts and 0 for all others.
        endPointInfo2.flag = ApiUtil.isSubDevice(type) ? 1 : 0;

        if (type == 10) {
            endPointInfo2.context = context;
        }

        ArrayList<EndPointInfo.EndPointItem> endPointItemList = new ArrayList<>();
        EndPointInfo.EndPointItem endPointItem = new EndPointInfo.EndPointItem();
        // Reverses the detail output: with a gatewayId the item's did is the gateway and subDid
        // the device; without one did is the device and subDid is null. Example: did S with
        // gatewayId G gives item did G and subDid S.
        endPointItem.did = TextUtils.isEmpty(deviceInfoGatewayId) ? deviceInfoDid : deviceInfoGatewayId;
        endPointItem.subDid = TextUtils.isEmpty(deviceInfoGatewayId) ? null : deviceInfoDid;
        if (type != 10) {
            endPointItem.context = context;
        }
        endPointItemList.add(endPointItem);
        endPointInfo2.devices = endPointItemList;

        BLModuleControlResult blModuleControlResult = ApiUtil.updateEndpoint(endPointInfo2, familyId, familyVersion);
        if (blModuleControlResult.a()) {
            familyVersion = blModuleControlResult.e;
            familyInfo.put("version", familyVersion);
            endPointId = blModuleControlResult.d;
            endPointInfo.put("endPointId", endPointId);
            instance.version = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseUtil.fromResult(blModuleControlResult.a, data);
        } else {
            return ResponseUtil.fromStatus(blModuleControlResult.a);
        }
    }

    @SneakyThrows
    private static String updateEndpointLocation(JSONObject request) throws JSONException {
        JSONObject familyInfo = request.optJSONObject("familyInfo");
        JSONObject endPointInfo = request.optJSONObject("endPointInfo");
        JSONObject roomInfo = request.optJSONObject("roomInfo");
        if (familyInfo == null || endPointInfo == null || roomInfo == null) {
            return ResponseUtil.fromStatus(-3002);
        }

        String familyId = familyInfo.optString("familyId");
        String familyVersion = familyInfo.optString("version");
        String endPointId = endPointInfo.optString("endPointId");
        String roomId = roomInfo.optString("roomId");
        if (TextUtils.isEmpty(familyId)
                || TextUtils.isEmpty(familyVersion)
                || TextUtils.isEmpty(endPointId)
                || TextUtils.isEmpty(roomId)) {
            return ResponseUtil.fromStatus(-3002);
        }

        BLModuleControlResult blModuleControlResult = ApiUtil.updateEndpointLocation(endPointId, roomId, familyId, familyVersion);
        if (blModuleControlResult.a()) {
            familyVersion = blModuleControlResult.e;
            familyInfo.put("version", familyVersion);
            endPointId = blModuleControlResult.d;
            endPointInfo.put("endPointId", endPointId);
            instance.version = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseUtil.fromResult(blModuleControlResult.a, data);
        } else {
            return ResponseUtil.fromStatus(blModuleControlResult.a);
        }
    }

    @SneakyThrows
    private static String addEndpoint(JSONObject request) throws JSONException {
        JSONObject familyInfo = request.optJSONObject("familyInfo");
        JSONObject endPointInfo = request.optJSONObject("endPointInfo");
        JSONObject roomInfo = request.optJSONObject("roomInfo");
        if (familyInfo == null || endPointInfo == null || roomInfo == null) {
            return ResponseUtil.fromStatus(-3002);
        }

        String familyId = familyInfo.optString("familyId");
        String familyVersion = familyInfo.optString("version");
        if (TextUtils.isEmpty(familyId)
                || TextUtils.isEmpty(familyVersion)) {
            return ResponseUtil.fromStatus(-3002);
        }

        ConfigRoot familyInfo2 = new ConfigRoot();
        familyInfo2.familyId = familyId;
        familyInfo2.version = familyVersion;
        String roomId = roomInfo.optString("roomId");
        int type = endPointInfo.optInt("type");
        String name = endPointInfo.optString("name");
        String icon = endPointInfo.optString("icon");
        String context = endPointInfo.optString("context");
        JSONObject deviceInfoJSONObject = endPointInfo.optJSONObject("deviceInfo");
        String deviceInfoDid = deviceInfoJSONObject.optString("did");
        String deviceInfoPid = deviceInfoJSONObject.optString("pid");
        String deviceInfoGatewayId = deviceInfoJSONObject.optString("gatewayId");
        String deviceInfoMac = deviceInfoJSONObject.optString("mac");
        String deviceInfoName = deviceInfoJSONObject.optString("name");

        // Defaults used when the request carries no cookie: unlocked, type 0, password 0, id 0,
        // and null key and extend.
        boolean deviceInfoLock = false;
        int deviceInfoDevType = 0;
        long deviceInfoPassword = 0L;
        int deviceInfoId = 0;
        String deviceInfoKey = null;
        String deviceInfoExtend = null;

        String deviceCookie = deviceInfoJSONObject.optString("cookie");
        // A non-empty cookie is decoded by ResponseUtil.decodeCookie and parsed as JSON; keys
        // missing from it fall back to org.json defaults, so key and extend become empty strings
        // instead of null once any cookie is present.
        if (!TextUtils.isEmpty(deviceCookie)) {
            deviceCookie = ResponseUtil.decodeCookie(deviceCookie);
            JSONObject jsonObject = new JSONObject(deviceCookie);
            deviceInfoId = jsonObject.optInt("id");
            deviceInfoKey = jsonObject.optString("key");
            deviceInfoPassword = jsonObject.optLong("password");
            deviceInfoLock = jsonObject.optBoolean("lock");
            deviceInfoDevType = jsonObject.optInt("type");
            deviceInfoExtend = jsonObject.optString("extend");
        }

        EndPointInfo endPointInfo2 = new EndPointInfo();
        endPointInfo2.familyId = familyId;
        endPointInfo2.roomId = roomId;
        endPointInfo2.icon = icon;
        endPointInfo2.name = name;
        endPointInfo2.state = 0;
        endPointInfo2.type = type;
        // flag follows the same rule as in updateEndpoint: 1 for types ApiUtil.isSubDevice
        // accepts, else 0.
        endPointInfo2.flag = ApiUtil.isSubDevice(type) ? 1 : 0;
        if (type == 10) {
            endPointInfo2.context = context;
        }

        ArrayList<EndPointInfo.EndPointItem> endPointItemList = new ArrayList<>();
        EndPointInfo.EndPointItem endPointItem = new EndPointInfo.EndPointItem();
        endPointItem.did = TextUtils.isEmpty(deviceInfoGatewayId) ? deviceInfoDid : deviceInfoGatewayId;
        endPointItem.subDid = TextUtils.isEmpty(deviceInfoGatewayId) ? null : deviceInfoDid;
        if (type != 10) {
            endPointItem.context = context;
        }
        endPointItemList.add(endPointItem);
        endPointInfo2.devices = endPointItemList;

        FamilyDeviceInfo familyDeviceInfo = new FamilyDeviceInfo();
        // The device record is filled only for sub-device types that ApiUtil.isCloudType rejects;
        // for any other type a blank FamilyDeviceInfo is passed on.
        if (endPointInfo2.flag == 1 && !ApiUtil.isCloudType(type)) {
            familyDeviceInfo.familyId = familyId;
            familyDeviceInfo.roomId = roomId;
            familyDeviceInfo.did = TextUtils.isEmpty(deviceInfoGatewayId) ? deviceInfoDid : deviceInfoGatewayId;
            familyDeviceInfo.subDid = TextUtils.isEmpty(deviceInfoGatewayId) ? null : deviceInfoDid;
            familyDeviceInfo.mac = deviceInfoMac;
            // The password is read as a long but narrowed to int here, so only its low 32 bits are
            // kept.
            familyDeviceInfo.password = (int) deviceInfoPassword;
            familyDeviceInfo.pid = deviceInfoPid;
            familyDeviceInfo.name = deviceInfoName;
            familyDeviceInfo.type = deviceInfoDevType;
            familyDeviceInfo.lock = deviceInfoLock;
            familyDeviceInfo.key = deviceInfoKey;
            familyDeviceInfo.id = deviceInfoId;
            familyDeviceInfo.extend = deviceInfoExtend;
        }

        // without a gateway the device is passed as a main device, otherwise as a sub device
        FamilyDeviceInfo familyDeviceInfoZigbee = familyDeviceInfo;
        if (!TextUtils.isEmpty(deviceInfoGatewayId)) {
            familyDeviceInfoZigbee = null;
        }
        FamilyDeviceInfo familyDeviceInfoSubDev = familyDeviceInfo;
        if (TextUtils.isEmpty(deviceInfoGatewayId)) {
            familyDeviceInfoSubDev = null;
        }
        // familyDeviceInfo is always non-null, so exactly one of the last two arguments is set.
        BLModuleControlResult blModuleControlResult = ApiUtil.addEndpoint(endPointInfo2, familyInfo2, familyDeviceInfoZigbee, familyDeviceInfoSubDev);
        if (blModuleControlResult.a()) {
            familyVersion = blModuleControlResult.e;
            familyInfo.put("version", familyVersion);
            String endPointId = blModuleControlResult.d;
            endPointInfo.put("endPointId", endPointId);
            instance.version = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            data.put("endPointInfo", endPointInfo);
            return ResponseUtil.fromResult(blModuleControlResult.a, data);
        } else {
            return ResponseUtil.fromStatus(blModuleControlResult.a);
        }
    }

    @SneakyThrows
    private static String manageRoom(JSONObject request) throws JSONException {
        JSONObject familyInfo = request.optJSONObject("familyInfo");
        JSONObject roomInfo = request.optJSONObject("roomInfo");
        String action = request.optString("action", null);
        if (familyInfo == null || roomInfo == null || TextUtils.isEmpty(action)) {
            return ResponseUtil.fromStatus(-3002);
        }

        String familyId = familyInfo.optString("familyId");
        String familyVersion = familyInfo.optString("version");
        if (TextUtils.isEmpty(familyId)
                || TextUtils.isEmpty(familyVersion)) {
            return ResponseUtil.fromStatus(-3002);
        }

        ItemEntry itemEntry = new ItemEntry();
        // type defaults to 0 and name and roomId to null when absent, so a request may leave out
        // roomId.
        itemEntry.type = roomInfo.optInt("type");
        itemEntry.name = roomInfo.optString("name", null);
        itemEntry.roomId = roomInfo.optString("roomId", null);
        itemEntry.action = action;
        ArrayList<ItemEntry> arrayList = new ArrayList<>();
        arrayList.add(itemEntry);

        BLManageRoomResult blManageRoomResult = ApiUtil.manageRoom(familyId, familyVersion, arrayList);
        if (blManageRoomResult.a()) {
            familyVersion = blManageRoomResult.d;
            familyInfo.put("version", familyVersion);
            instance.version = familyInfo.optString("version");
            HashMap<String, Object> data = new HashMap<>();
            data.put("familyInfo", familyInfo);
            return ResponseUtil.fromResult(blManageRoomResult.a, data);
        } else {
            return ResponseUtil.fromStatus(blManageRoomResult.a);
        }
    }
}
