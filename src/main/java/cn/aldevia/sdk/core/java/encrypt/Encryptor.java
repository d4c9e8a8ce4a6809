/*
 * Declares symmetric encryption and decryption of byte arrays under a caller-supplied key. The JCE
 * checked exceptions pass through unchanged, so callers decide how to handle a bad key or corrupt
 * input.
 */
package cn.aldevia.sdk.core.java.encrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface Encryptor {

    /**
     * AesEncryptor, one implementation, returns the input array itself when encryptKey is null.
     */
    byte[] encrypt(final byte[] data, final byte[] encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    byte[] decrypt(final byte[] data, final byte[] encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
