/*
 * Converts a family device record to and from org.json objects, field for field under the same
 * keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A device as the family cloud keeps it, with the secrets of its cookie. */
public class FamilyDeviceInfo {
    public String familyId;
    public String roomId;
    public String did;
    public String subDid;
    public String mac;
    public int password;
    public String pid;
    public String name;
    public int type;
    public boolean lock;
    public String key;
    public int id;
    public String extend;

    public FamilyDeviceInfo() {
    }

    /**
     * Uses only opt getters, so it never throws: missing strings give null, missing ints 0, and a
     * missing lock false.
     */
    public FamilyDeviceInfo(JSONObject json) {
        familyId = json.optString("familyId", null);
        roomId = json.optString("roomId", null);
        did = json.optString("did", null);
        subDid = json.optString("subDid", null);
        mac = json.optString("mac", null);
        password = json.optInt("password");
        pid = json.optString("pid", null);
        name = json.optString("name", null);
        type = json.optInt("type");
        lock = json.optBoolean("lock");
        key = json.optString("key", null);
        id = json.optInt("id");
        extend = json.optString("extend", null);
    }

    /**
     * Null strings are omitted by put, while password, type, lock and id are always written, so a
     * record parsed without them comes back as 0 or false.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("familyId", familyId);
        json.put("roomId", roomId);
        json.put("did", did);
        json.put("subDid", subDid);
        json.put("mac", mac);
        json.put("password", password);
        json.put("pid", pid);
        json.put("name", name);
        json.put("type", type);
        json.put("lock", lock);
        json.put("key", key);
        json.put("id", id);
        json.put("extend", extend);
        return json;
    }
}
