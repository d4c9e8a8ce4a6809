package cn.aldevia.sdk.common.json;

import java.util.Iterator;

/**
 * The org.json object API with unchecked exceptions, backed by org.json. Nested objects and arrays
 * come back wrapped around the same data, so changes through them show in the parent.
 */
public class JSONObject {

    public final org.json.JSONObject json;

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    public JSONObject(String text) {
        try {
            // Null text ends up as JSONException too, the same as malformed text.
            json = new org.json.JSONObject(text);
        } catch (org.json.JSONException | NullPointerException e) {
            // String.valueOf because getMessage may be null.
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    public JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * Arrays, collections and maps are stored as JSON arrays and objects; a null value removes the
     * name, as in org.json.
     */
    public JSONObject put(String name, Object value) {
        try {
            // A wrapper is stored as its org.json value, so the two keep sharing data.
            json.put(name, unwrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    public boolean has(String name) {
        return json.has(name);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public Object opt(String name) {
        return wrap(json.opt(name));
    }

    public String optString(String name) {
        // "" for a missing name, as in org.json; use has to tell missing from empty.
        return json.optString(name);
    }

    public int optInt(String name) {
        // 0 for a missing or non-numeric value.
        return json.optInt(name);
    }

    public long optLong(String name) {
        return json.optLong(name);
    }

    public boolean optBoolean(String name) {
        return json.optBoolean(name);
    }

    public JSONObject optJSONObject(String name) {
        org.json.JSONObject value = json.optJSONObject(name);
        // Null when the name is missing or its value is not an object.
        return value != null ? new JSONObject(value) : null;
    }

    public int getInt(String name) {
        try {
            // Throws when the name is missing or the value cannot be read as an int.
            return json.getInt(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public String getString(String name) {
        try {
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject getJSONObject(String name) {
        try {
            return new JSONObject(json.getJSONObject(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    /**
     * Turns a value into what org.json stores; objects org.json does not know are kept and written
     * with their toString().
     */
    static Object unwrap(Object value) {
        // Null passes through, so put with null removes the name.
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).array;
        }
        // org.json.JSONObject.wrap returns null for values it cannot convert; those are kept as
        // they are.
        Object wrapped = org.json.JSONObject.wrap(value);
        return wrapped != null ? wrapped : value;
    }
}
