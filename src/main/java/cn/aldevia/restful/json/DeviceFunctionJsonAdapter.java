/*
 * Gson adapters for device requests and responses. The share-request serializer writes snake_case
 * keys, and it leaves out the user and open-id fields for QR-code sharing. The snapshot and
 * virtual-device deserializers copy each known field only when its key is present. They then
 * collect the numeric data-point keys of the same object into a string map through
 * convertDataPointJson2Map.
 */
package cn.aldevia.restful.json;

import cn.aldevia.restful.HttpUtils;
import cn.aldevia.restful.Logger;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.DeviceApi;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DeviceFunctionJsonAdapter {

    /**
     * mode and authority must be non-null, since getValue is called on them unconditionally.
     */
    public static class ShareDeviceAdapter implements JsonSerializer<DeviceApi.ShareDeviceRequest> {
        @Override
        public JsonElement serialize(DeviceApi.ShareDeviceRequest request, Type type, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            if (null == request) {
                return json;
            }
            json.addProperty("device_id", request.deviceId);
            // QR-code shares name no recipient, so user_id, user, open_id and source are omitted.
            if (request.mode != XLinkRestfulEnum.ShareMode.QR_CODE) {
                json.addProperty("user_id", request.userId);
                json.addProperty("user", request.user);
                // An open id needs openIdSource to be set, because its value is written next to
                // the id.
                if (!HttpUtils.isEmpty(request.openId)) {
                    json.addProperty("open_id", request.openId);
                    json.addProperty("source", request.openIdSource.getValue());
                }
            }
            json.addProperty("expire", request.expire);
            json.addProperty("mode", request.mode.getValue());
            json.addProperty("authority", request.authority.getValue());
            json.addProperty("extend", request.extend);
            return json;
        }
    }

    public static class DeviceSnapshotAdapter implements JsonDeserializer<DeviceApi.DeviceSnapshotResponse.Snapshot> {

        public int pointCount;

        @Deprecated
        public DeviceSnapshotAdapter(int pointCount) {
            this.pointCount = pointCount;
        }

        public DeviceSnapshotAdapter() {
        }

        @Override
        public DeviceApi.DeviceSnapshotResponse.Snapshot deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            DeviceApi.DeviceSnapshotResponse.Snapshot snapshot = new DeviceApi.DeviceSnapshotResponse.Snapshot();
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("_id")) {
                snapshot.id = jsonObject.get("_id").getAsString();
            }
            if (jsonObject.has("device_id")) {
                snapshot.deviceId = jsonObject.get("device_id").getAsInt();
            }

            if (jsonObject.has("cm_id")) {
                snapshot.cmId = jsonObject.get("cm_id").getAsString();
            }
            if (jsonObject.has("ip")) {
                snapshot.ip = jsonObject.get("ip").getAsString();
            }
            if (jsonObject.has("online")) {
                snapshot.online = jsonObject.get("online").getAsBoolean();
            }
            if (jsonObject.has("last_online")) {
                snapshot.lastOnline = jsonObject.get("last_online").getAsString();
            }
            if (jsonObject.has("last_offline")) {
                snapshot.lastOffline = jsonObject.get("last_offline").getAsString();
            }
            if (jsonObject.has("last_update")) {
                snapshot.lastUpdate = jsonObject.get("last_update").getAsString();
            }
            if (jsonObject.has("snapshot_date")) {
                snapshot.snapshotDate = jsonObject.get("snapshot_date").getAsString();
            }
            // Data points sit at the top level beside the named fields, so the whole object is
            // scanned.
            snapshot.dataPoints = convertDataPointJson2Map(jsonObject);
            return snapshot;
        }
    }

    public static class ProductVDeviceAdapter implements JsonDeserializer<DeviceApi.ProductVDeviceResponse> {
        public int pointCount;

        @Deprecated
        public ProductVDeviceAdapter(int count) {
            pointCount = count;
        }

        public ProductVDeviceAdapter() {
        }

        @Override
        public DeviceApi.ProductVDeviceResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            DeviceApi.ProductVDeviceResponse response = new DeviceApi.ProductVDeviceResponse();
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("device_id")) {
                response.deviceId = jsonObject.get("device_id").getAsInt();
            }
            if (jsonObject.has("cm_id")) {
                response.cmId = jsonObject.get("cm_id").getAsString();
            }
            if (jsonObject.has("ip")) {
                response.ip = jsonObject.get("ip").getAsString();
            }
            if (jsonObject.has("online")) {
                response.online = jsonObject.get("online").getAsBoolean();
            }
            if (jsonObject.has("last_login")) {
                response.lastLogin = jsonObject.get("last_login").getAsString();
            }
            if (jsonObject.has("last_logout")) {
                response.lastLogout = jsonObject.get("last_logout").getAsString();
            }
            if (jsonObject.has("last_update")) {
                response.lastUpdate = jsonObject.get("last_update").getAsString();
            }
            if (jsonObject.has("online_count")) {
                response.onlineCount = jsonObject.get("online_count").getAsLong();
            }
            // Numeric keys of this response object become its data points, the same way as for
            // snapshots.
            response.dataPoints = convertDataPointJson2Map(jsonObject);
            return response;
        }
    }

    /**
     * Collects every key that is a data point index, such as "0" or "42", from the object as
     * strings; named fields are left out.
     */
    public static Map<String, String> convertDataPointJson2Map(JsonObject jsonDataPoints) {
        // A null object returns an empty map, never null. HashMap does not keep the JSON key
        // order.
        Map<String, String> dataPoints = new HashMap<String, String>();
        if (null != jsonDataPoints) {
            for (String pointId : jsonDataPoints.keySet()) {
                // Only all-digit keys qualify, so "-1" and "1a" are skipped along with named
                // fields.
                if (pointId.matches("\\d+")) {
                    JsonElement dpValue = jsonDataPoints.get(pointId);
                    // Objects, arrays and JSON null values are skipped without a log entry; only
                    // primitives are converted.
                    if (dpValue.isJsonPrimitive()) {
                        JsonPrimitive value = dpValue.getAsJsonPrimitive();
                        if (value.isBoolean()) {
                            dataPoints.put(pointId, String.valueOf(value.getAsBoolean()));
                        } else if (value.isNumber()) {
                            // For example, {"device_id":7,"0":true,"1":3.5,"2":"on","3":null}
                            // gives {"0":"true","1":"3.5","2":"on"}.
                            dataPoints.put(pointId, String.valueOf(value.getAsNumber()));
                        } else if (value.isString()) {
                            dataPoints.put(pointId, value.getAsString());
                        } else {
                            // 不接受其他值类型
                            Logger.d("convertDataPointJson2Map", "deserialize datapoint unknown value type: " + value);
                        }
                    }
                }
            }
        }
        return dataPoints;
    }

}
