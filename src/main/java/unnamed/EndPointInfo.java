/*
 * Maps a family endpoint and its list of device references to and from org.json objects with
 * matching key names. Absent strings become null and absent numbers become 0.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An endpoint of a family (a device placed in a room). flag 1 marks a device endpoint, whose
 * device is named in devices.
 */
public class EndPointInfo {
    public String endPointId;
    public String familyId;
    public String roomId;
    public String icon;
    public String name;
    public int order;
    public int state;
    public int type;
    public int flag;
    public String context;
    /**
     * Starts empty, so an endpoint parsed without a "devices" array has an empty list, not null.
     */
    public List<EndPointItem> devices = new ArrayList<>();

    /** The device (or gateway and sub-device) behind an endpoint. */
    public static class EndPointItem {
        public String did;
        public String subDid;
        public String context;
    }

    public EndPointInfo() {
    }

    /**
     * Only getJSONObject can throw here: a "devices" element that is not an object raises
     * JSONException.
     */
    public EndPointInfo(JSONObject json) throws JSONException {
        endPointId = json.optString("endPointId", null);
        familyId = json.optString("familyId", null);
        roomId = json.optString("roomId", null);
        icon = json.optString("icon", null);
        name = json.optString("name", null);
        order = json.optInt("order");
        state = json.optInt("state");
        type = json.optInt("type");
        flag = json.optInt("flag");
        context = json.optString("context", null);
        JSONArray items = json.optJSONArray("devices");
        // The null check in the loop condition lets a missing or non-array "devices" value skip
        // the loop.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            EndPointItem device = new EndPointItem();
            device.did = item.optString("did", null);
            device.subDid = item.optString("subDid", null);
            device.context = item.optString("context", null);
            devices.add(device);
        }
    }

    /**
     * Null string fields are dropped by org.json's put, but the four ints and the "devices" array
     * are always written, even when the array is empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("endPointId", endPointId);
        json.put("familyId", familyId);
        json.put("roomId", roomId);
        json.put("icon", icon);
        json.put("name", name);
        json.put("order", order);
        json.put("state", state);
        json.put("type", type);
        json.put("flag", flag);
        json.put("context", context);
        JSONArray items = new JSONArray();
        for (EndPointItem device : devices) {
            // Null did, subDid or context values are likewise omitted from each item object.
            items.put(new JSONObject().put("did", device.did).put("subDid", device.subDid).put("context", device.context));
        }
        json.put("devices", items);
        return json;
    }
}
