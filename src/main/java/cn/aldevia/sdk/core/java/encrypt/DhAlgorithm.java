/*
 * Defines the Diffie-Hellman contract: generating parameters, turning them into a key pair,
 * packing them into a DhParam, and computing a shared secret. The two type codes are what
 * EncryptManager.selectAlgorithm switches on.
 */
package cn.aldevia.sdk.core.java.encrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

public interface DhAlgorithm {

    /**
     * Any value other than these two also selects the simple implementation in
     * EncryptManager.selectAlgorithm.
     */
    byte SIMPLE_DH_TYPE = 0;
    byte DH_TYPE = 1;

    DhKeyPair generateKeyPair(byte g, byte[] p) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException;
    
    DhParam toDhParam(DhRawParams dhRawParams);

    DhKeyPair generateKeyPair(DhRawParams dhRawParams) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException;

    DhRawParams generateParams(int numBits) throws NoSuchAlgorithmException, InvalidParameterSpecException;

    byte[] computeSecret(byte[] publicKey, byte[] privateKey, byte[] p, byte[] g) throws NoSuchMethodException;
}
