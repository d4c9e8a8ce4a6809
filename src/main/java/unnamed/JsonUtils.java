package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON a QQ result carries.
 */
public class JsonUtils {

    public static JSONObject toJsonObject(String json) throws JSONException {
        // Throws JSONException when the text is not a single JSON object.
        return new JSONObject(json);
    }
}
