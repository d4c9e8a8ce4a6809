package cn.aldevia.sdk.common;

import cn.aldevia.sdk.common.json.JSONObject;

import com.google.gson.Gson;

/**
 * Chained builder for the JSON the models persist and print.
 */
public class JsonBuilder {

    /**
     * Gson is thread-safe, so one shared instance serves every caller.
     */
    public static final Gson GSON = new Gson();

    public final JSONObject mJson = new JSONObject();

    public static JsonBuilder newJsonBuilder() {
        return new JsonBuilder();
    }

    /**
     * JSON text of any object by its fields, for logging results such as REST responses.
     */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public JsonBuilder put(String key, Object value) {
        mJson.put(key, value);
        return this;
    }

    public JsonBuilder putBytesToHex(String key, byte[] value) {
        // A null array is stored as "".
        mJson.put(key, ByteUtil.bytesToHex(value));
        return this;
    }

    public JSONObject toJsonObj() {
        // Returns the builder's own object, not a copy; later puts show up in it.
        return mJson;
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
