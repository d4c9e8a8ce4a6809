package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.json.JSONObject;

/**
 * Pairing counterpart of SessionActionInterceptor: reads and updates the pairing info of a device.
 */
public interface PairingSessionActionInterceptor {
    PairingReadable getReadablePairingSession(String key);

    /**
     * pairingId is a short, so the stored pairing id is limited to 16 bits.
     */
    boolean updateHandshakeSession(String localKey, String key, String sessionId, byte[] devPubKey);

    boolean updatePairingSession(String key, short pairingId, byte[] pairingSignature);

    void deletePairingSession(String key);

    /**
     * Writes every device's pairing info into result, one entry per key.
     */
    void getPairInfoJson(JSONObject result);
}
