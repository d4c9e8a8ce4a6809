/*
 * Holds one pairing record: a 16-bit pairing id and a signature, plus an optional handshake
 * session for key exchange. A record is built either from a local device key, which starts a
 * handshake session from that device's maximum key-exchange parameter length and DH type, or from
 * an id and signature already known. updateHandshakeSession later puts the device's public key and
 * session id into that session. Equality and hashing use only the signature bytes, and the hash is
 * cached until the signature is replaced.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.java.encrypt.DhAlgorithm;
import cn.aldevia.sdk.core.java.encrypt.EncryptManager;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

/**
 * Description: 配对信息数据单元
 */
public class PairingInfo implements PairingReadable{
    public short pairingId;
    public byte[] pairingSignature;
    /**
     * Cached signature hash, where 0 means not yet computed, so a signature whose hash really is 0
     * is recomputed on every call.
     */
    public int hashCache;
    public PairingHandshakeSession handshakeSession;

    /**
     * Creates the session only once; if the key has no known local device, handshakeSession stays
     * null and null is returned.
     */
    private SessionReadable initHandshakeSession(String localKey)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidParameterSpecException {
        if (handshakeSession == null) {
            XLinkCoreDevice coreDevice = XLinkInnerLocalDeviceManager.getInstance().get(localKey);
            if (coreDevice != null) {
                handshakeSession = new PairingHandshakeSession(coreDevice.getMaxKeyExchangeParamLength(),
                        (byte) coreDevice.getDHType());
            }
        }
        return handshakeSession;
    }

    public static PairingInfo create(String localKey)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidParameterSpecException {
        return new PairingInfo(localKey);
    }

    public static PairingInfo create(short pairingId, byte[] pairingSignature) {
        return new PairingInfo(pairingId, pairingSignature);
    }

    public PairingInfo(short pairingId, byte[] pairingSignature) {
        setPairingId(pairingId);
        setPairingSignature(pairingSignature);
    }

    public PairingInfo(String localKey)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidParameterSpecException {
        // The returned session is not kept here, since callers reach it through
        // getHandshakeSession; key-exchange setup errors from session creation propagate to the
        // caller.
        initHandshakeSession(localKey);
    }

    /**
     * Returns false without changes when no session was started or the device is no longer known;
     * otherwise picks the DH algorithm by the device's DH type before storing the device public
     * key and session id.
     */
    public boolean updateHandshakeSession(String localKey, String sessionId, byte[] devPubKey) {
        if (handshakeSession != null) {
            XLinkCoreDevice coreDevice = XLinkInnerLocalDeviceManager.getInstance().get(localKey);
            if (coreDevice != null) {
                DhAlgorithm algorithm = EncryptManager.getInstance().selectAlgorithm((byte) coreDevice.getDHType());
                handshakeSession.setDevSessionPubKey(algorithm, devPubKey);
                handshakeSession.setSessionId(sessionId);
                return true;
            }
        }
        return false;
    }

    @Override
    public SessionReadable getHandshakeSession() {
        return handshakeSession;
    }

    public PairingHandshakeSession getPairingHandshakeSession() {
        return handshakeSession;
    }

    @Override
    public short getPairingId() {
        return pairingId;
    }

    public void setPairingId(short pairingId) {
        this.pairingId = pairingId;
    }

    public void setPairingSignature(byte[] pairingSignature) {
        this.pairingSignature = pairingSignature;
        // Resets the cached hash so hashCode reflects the new bytes.
        this.hashCache = 0;
    }

    @Override
    public byte[] getPairingSignature() {
        // Never returns null; an unset signature reads as the shared empty array.
        return (pairingSignature == null) ? ByteUtil.EMPTY_BYTES : pairingSignature;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches only the exact PairingInfo class, and pairingId is ignored, so two records with
        // equal signatures compare equal.
        if (CommonUtil.isClassEquals(PairingInfo.class, obj)) {
            PairingInfo other = (PairingInfo) obj;
            return Arrays.equals(this.pairingSignature, other.pairingSignature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = Arrays.hashCode(pairingSignature);
        }
        return hashCache;
    }

    @Override
    public String toString() {
        return JsonBuilder.newJsonBuilder()
                .put("pairingId", pairingId)
                .putBytesToHex("pairingSignature", pairingSignature)
                .toString();
    }

    @Override
    public boolean isHandshakeSessionValid() {
        return handshakeSession != null && handshakeSession.isSessionValid();
    }

    @Override
    public boolean isPairingSessionValid() {
        // A pairing counts as established only when a non-empty signature is present.
        return !ByteUtil.isEmpty(pairingSignature);
    }

    @Override
    public JSONObject getPairingInfoJson(JSONObject json,
                                         String pairingIdKey,
                                         String pairingSignatureKey) {
        // Writes into the caller's object and returns that same object; the id becomes a decimal
        // string from ByteUtil.unshortToInt and the signature becomes hex.
        json.put(pairingIdKey, String.valueOf(ByteUtil.unshortToInt(pairingId)));
        json.put(pairingSignatureKey, ByteUtil.bytesToHex(pairingSignature));
        return json;
    }
}
