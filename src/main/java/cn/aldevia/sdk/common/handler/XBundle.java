package cn.aldevia.sdk.common.handler;

import cn.aldevia.sdk.common.json.JSONObject;

/**
 * Named values carried with a message. It travels as its JSON text: toString() writes it and
 * fromString() reads it back.
 */
public class XBundle {

    /**
     * The JSONObject passed in is shared, so later changes to it show in the bundle.
     */
    public final JSONObject mValues;

    public XBundle(JSONObject values) {
        mValues = values;
    }

    public Object get(String key) {
        // A missing key gives null; nested objects and arrays come back as this package's
        // wrappers.
        return mValues.opt(key);
    }

    /**
     * Null for null text (a message without a bundle).
     */
    public static XBundle fromString(String text) {
        // Malformed text throws the unchecked JSONException.
        return text != null ? new XBundle(new JSONObject(text)) : null;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
