package cn.aldevia.sdk.common.json;

import java.util.Collection;

/**
 * The org.json array API with unchecked exceptions, backed by org.json.
 */
public class JSONArray {

    /**
     * Shared, not copied: the parent JSONObject and this wrapper see the same data.
     */
    public final org.json.JSONArray array;

    public JSONArray() {
        this(new org.json.JSONArray());
    }

    public JSONArray(Collection<?> collection) {
        this(new org.json.JSONArray(collection));
    }

    public JSONArray(org.json.JSONArray array) {
        this.array = array;
    }

    public JSONArray put(Object value) {
        // Wrappers are unwrapped so the nested org.json value is stored, not its text.
        array.put(JSONObject.unwrap(value));
        return this;
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
