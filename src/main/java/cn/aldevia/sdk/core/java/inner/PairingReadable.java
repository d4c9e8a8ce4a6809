package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.json.JSONObject;

/**
 * Read-only view of a device's pairing info: the pairing id and signature, and the handshake
 * session used to obtain them.
 */
public interface PairingReadable {
    /**
     * A short, so pairing ids range from -32768 to 32767.
     */
    short getPairingId();

    byte[] getPairingSignature();

    boolean isPairingSessionValid();

    SessionReadable getHandshakeSession();

    boolean isHandshakeSessionValid();

    /**
     * Writes the pairing id and signature into json under the given keys and returns json.
     */
    JSONObject getPairingInfoJson(JSONObject json, String pairingIdKey, String pairingSignatureKey);
}
