package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A room of a family; action says what a room request does with it (e.g. "add", "del"). */
public class ItemEntry {
    public String roomId;
    public String name;
    public int type;
    public String action;

    public ItemEntry() {
    }

    /**
     * action is not read back, so a parsed entry has a null action.
     */
    public ItemEntry(JSONObject json) {
        roomId = json.optString("roomId", null);
        name = json.optString("name", null);
        type = json.optInt("type");
    }

    /**
     * JSONObject.put drops null values, so a null roomId, name or action is left out of the
     * output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("roomId", roomId);
        json.put("name", name);
        json.put("type", type);
        json.put("action", action);
        return json;
    }
}
