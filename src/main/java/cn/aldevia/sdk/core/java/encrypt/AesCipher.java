/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. It uses the caller's
 * key bytes as they are and the fixed IV from ProtocolConstant in both directions. Each call
 * builds its own Cipher, so calls share no state.
 */
package cn.aldevia.sdk.core.java.encrypt;

import cn.aldevia.sdk.core.protocol.ProtocolConstant;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Output is the input padded up to the next 16-byte block, with a full extra block when the
     * input is already aligned: 20 bytes give 32, and 16 bytes also give 32. The key must be 16,
     * 24 or 32 bytes long.
     */
    public static byte[] encrypt(byte[] data, byte[] encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(encryptKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ProtocolConstant.SESSION_LOCAL_ENCRYPTION_AES_IV));
        return cipher.doFinal(data);
    }

    /**
     * Needs the same key and IV as encrypt; input whose length is not a multiple of 16 bytes makes
     * doFinal throw IllegalBlockSizeException.
     */
    public static byte[] decrypt(byte[] data, byte[] encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(encryptKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ProtocolConstant.SESSION_LOCAL_ENCRYPTION_AES_IV));
        return cipher.doFinal(data);
    }
}
