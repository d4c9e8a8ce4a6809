package cn.aldevia.sdk.common.json;

/**
 * Unchecked, so building JSON needs no try blocks; thrown for malformed text and missing or
 * mistyped values read with the get methods.
 */
public class JSONException extends RuntimeException {

    /**
     * Keeps only the message; the org.json exception is not kept as the cause.
     */
    public JSONException(String message) {
        super(message);
    }
}
