/*
 * Handshake session used for pairing. It is built either from given random bytes, a public key and
 * DH parameters, or generated from a parameter length and type, which can throw the listed crypto
 * exceptions.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.core.java.encrypt.DhParam;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

public final class PairingHandshakeSession extends AbsSession {

    public PairingHandshakeSession(byte[] randomBytes, byte[] publicKeyBytes, DhParam DHParam) {
        super(randomBytes, publicKeyBytes, DHParam);
    }

    public PairingHandshakeSession(short eLen, byte eDType) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidParameterSpecException {
        super(eLen, eDType);
    }

    @Override
    public String getName() {
        return "PairingHandshakeSession";
    }
}
