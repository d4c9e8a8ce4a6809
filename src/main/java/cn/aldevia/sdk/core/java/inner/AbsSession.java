/*
 * Holds one Diffie-Hellman session: the app key pair and DH parameters, the device's public key,
 * the derived session key and a session id, all read through SessionReadable. A session is built
 * either from existing keys or by generating fresh parameters and keys through EncryptManager. The
 * session key is derived only when setDevSessionPubKey receives a different device key. Equality
 * and hash code depend only on that session key. Getters return empty arrays instead of null and
 * copy the key arrays, except for the DH prime and the session key, which are returned as stored.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.java.encrypt.DhAlgorithm;
import cn.aldevia.sdk.core.java.encrypt.DhKeyPair;
import cn.aldevia.sdk.core.java.encrypt.DhParam;
import cn.aldevia.sdk.core.java.encrypt.DhRawParams;
import cn.aldevia.sdk.core.java.encrypt.EncryptManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

public abstract class AbsSession implements SessionReadable {

    public byte[] privateKey;
    public byte[] publicKey;
    public byte[] devPublicKey;
    public byte[] sessionKey;
    public String sessionId = "";

    public DhParam dhParam;

    /**
     * Memoised hash of sessionKey, where 0 means not yet computed; genSessionKey resets it
     * whenever the key changes, and a key whose real hash is 0 is simply recomputed on each call.
     */
    public int hashCache;

    public abstract String getName();

    public AbsSession(byte[] privateKey, byte[] publicKey, DhParam dhParam) {
        setKeys(privateKey, publicKey, dhParam);
    }

    private void setKeys(byte[] privateKey, byte[] publicKey, DhParam dhParam) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.dhParam = dhParam;
    }

    public AbsSession() {
    }

    /**
     * The key pair and the stored DhParam both come from the same dhRawParams, so P and G always
     * match the keys. The keys are kept in their encoded form; the short numBits widens to int for
     * generateParams.
     */
    public AbsSession(short numBits, byte algorithmType) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidParameterSpecException {
        EncryptManager encryptManager = EncryptManager.getInstance();
        DhAlgorithm dhAlgorithm = encryptManager.selectAlgorithm(algorithmType);
        DhRawParams dhRawParams = dhAlgorithm.generateParams(numBits);
        DhKeyPair keyPair = dhAlgorithm.generateKeyPair(dhRawParams);
        DhParam dhParam = dhAlgorithm.toDhParam(dhRawParams);
        setKeys(keyPair.privateKey.getEncoded(), keyPair.publicKey.getEncoded(), dhParam);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Once the class check passes, two sessions that both have a null session key compare
        // equal, because Arrays.equals treats two nulls as equal.
        if (!CommonUtil.isClassEquals(this.getClass(), other)) return false;
        AbsSession that = (AbsSession)other;
        return Arrays.equals(sessionKey, that.sessionKey);
    }

    @Override
    public byte[] getAppSessionPriKey() {
        return privateKey == null ? ByteUtil.EMPTY_BYTES : Arrays.copyOf(privateKey, privateKey.length);
    }

    @Override
    public byte[] getAppSessionPubKey() {
        return publicKey == null ? ByteUtil.EMPTY_BYTES : Arrays.copyOf(publicKey, publicKey.length);
    }

    @Override
    public byte getDHParamG() {
        // The return type is primitive, so a missing DhParam is reported as 0 instead of null.
        return dhParam != null ? dhParam.generatorG : 0;
    }

    @Override
    public byte[] getDHParamP() {
        if (dhParam != null && dhParam.primeP != null) {
            return dhParam.primeP;
        } else {
            return ByteUtil.EMPTY_BYTES;
        }
    }

    @Override
    public byte[] getDevSessionPubKey() {
        return devPublicKey == null ? ByteUtil.EMPTY_BYTES : Arrays.copyOf(devPublicKey, devPublicKey.length);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public byte[] getSessionSecretKey() {
        // Returns the stored array itself, not a copy, so callers must treat it as read-only;
        // changing it would desynchronise the cached hash.
        return sessionKey == null ? ByteUtil.EMPTY_BYTES : sessionKey;
    }

    @Override
    public int hashCode() {
        // Only genSessionKey clears hashCache, so any other code that assigns sessionKey must also
        // reset it to 0.
        if(hashCache == 0) {
            hashCache = Arrays.hashCode(sessionKey);
        }
        return hashCache;
    }

    @Override
    public boolean isSessionIdValid() {
        return !StringUtil.isEmpty(sessionId);
    }

    @Override
    public boolean isSessionValid() {
        // Needs both a non-empty session key and a non-empty session id; a derived key alone,
        // before setSessionId, still reports invalid.
        return !ByteUtil.isEmpty(sessionKey) && isSessionIdValid();
    }

    public void setDevSessionPubKey(DhAlgorithm dhAlgorithm, byte[] aDevPublicKey) {
        // Sending the same device key again does nothing, so the session key is only recomputed on
        // a real change. Passing null after a key was set stores null and makes genSessionKey
        // clear sessionKey.
        if (!Arrays.equals(devPublicKey, aDevPublicKey)) {
            XLog.d(getName(), "devSessionPubKey is update and sessionKey need to update too");
            devPublicKey = aDevPublicKey;
            genSessionKey(dhAlgorithm);
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Private and session keys appear only as *** (or an empty string when absent), so logging
        // a session never prints their bytes.
        return JsonBuilder
                .newJsonBuilder()
                .putBytesToHex("devSessionPubKey", devPublicKey)
                .put("appSessionPriKey", ByteUtil.isEmpty(privateKey) ? "" : "***")
                .putBytesToHex("appSessionPubKey", publicKey)
                .put("sessionId", sessionId)
                .put("sessionKey", ByteUtil.isEmpty(sessionKey) ? "" : "***")
                .putBytesToHex("DHParam-P",getDHParamP())
                .put("DHParam-G", getDHParamG())
                .toString();
    }

    /**
     * Derives sessionKey from the device public key, the app private key, P and the one-byte G
     * wrapped in an array. Any exception from computeSecret is logged and leaves sessionKey null,
     * so isSessionValid then reports false.
     */
    private void genSessionKey(DhAlgorithm dhAlgorithm) {
        // the session key can only be computed when the device public key, private key and DH params are all set
        if (devPublicKey == null || privateKey == null || dhParam == null) {
            sessionKey = null;
        } else {
            try {
                sessionKey = dhAlgorithm.computeSecret(devPublicKey, privateKey, dhParam.primeP, new byte[]{dhParam.generatorG});
                if (sessionKey == null) {
                    XLog.d(getName(), "weird,happened in [genSessionKey] params for generating key should not be null,maybe start open session in a wrong way");
                } else {
                    XLog.d(getName(), "generate session key success");
                }
            } catch (Exception e) {
                XLog.e(getName(), "generate session key fail:" + e.getMessage());
                sessionKey = null;
            }
        }
        // Reset on every path, including failure, so the next hashCode call hashes the new key, or
        // the null key.
        hashCache = 0;
    }

}
