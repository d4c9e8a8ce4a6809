/*
 * Holds one family as plain string fields and converts it to and from org.json objects using the
 * same seven key names.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A family of the Broadlink cloud: id, name, icon, version and its place. */
public class ConfigRoot {
    public String familyId;
    public String name;
    public String icon;
    public String version;
    public String country;
    public String province;
    public String city;

    public ConfigRoot() {
    }

    /**
     * Each key absent from the JSON leaves its field null rather than an empty string.
     */
    public ConfigRoot(JSONObject json) {
        familyId = json.optString("familyId", null);
        name = json.optString("name", null);
        icon = json.optString("icon", null);
        version = json.optString("version", null);
        country = json.optString("country", null);
        province = json.optString("province", null);
        city = json.optString("city", null);
    }

    /**
     * org.json's put removes a key whose value is null, so null fields are left out of the output
     * and read back as null again.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("familyId", familyId);
        json.put("name", name);
        json.put("icon", icon);
        json.put("version", version);
        json.put("country", country);
        json.put("province", province);
        json.put("city", city);
        return json;
    }
}
