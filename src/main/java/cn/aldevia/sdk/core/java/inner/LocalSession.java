/*
 * Session that carries an id, a key and a network protocol type. One constructor wraps an existing
 * id and key; the other passes a parameter length and type to AbsSession, which may throw the
 * listed crypto exceptions.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.ByteUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

public final class LocalSession extends AbsSession {

    public byte networkProtocolType;

    public LocalSession(String sessionId, byte[] sessionKey) {
        setSessionId(sessionId);
        setSessionKey(sessionKey);
    }

    public LocalSession(short paramLength, byte eDType) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidParameterSpecException {
        super(paramLength, eDType);
    }

    public byte getNetworkProtocolType() {
        return networkProtocolType;
    }

    public void setNetworkProtocolType(byte networkProtocolType) {
        this.networkProtocolType = networkProtocolType;
    }

    /**
     * A null key is stored as ByteUtil.EMPTY_BYTES, so the field is never null after this call.
     */
    public void setSessionKey(byte[] sessionKey) {
        if (sessionKey == null) {
            this.sessionKey = ByteUtil.EMPTY_BYTES;
        } else {
            this.sessionKey = sessionKey;
        }
    }

    @Override
    public String getName() {
        return "LocalSession";
    }
}
