package com.aldatix.humidifier.aplink.v1;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the APLINK messages and of the find server's requests, with the shared key
 * ApLinkServFind.aesKey. The cipher itself pads nothing: HFEncrypt pads the plain text to whole
 * blocks (PKCS#7: n bytes of value n), HFDecrypt returns the padded text and unPadding strips it.
 */
public class AESCrypt
{
    /**
     * The cipher adds no padding, so doFinal must be given whole 16-byte blocks; HFEncrypt pads to
     * them.
     */
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    /**
     * @return the cipher text, or null when the cipher fails
     */
    public static byte[] HFEncrypt(byte[] plain)
    {
        // Pad is always 1 to 16, never 0: 20 bytes get 12 bytes of value 12 (32 in all), and 32
        // bytes get a full extra block of 16.
        int pad = 16 - plain.length % 16;
        byte[] padded = Arrays.copyOf(plain, plain.length + pad);
        Arrays.fill(padded, plain.length, padded.length, (byte) pad);
        return crypt(Cipher.ENCRYPT_MODE, padded);
    }

    /**
     * @return the padded plain text, or null when the cipher fails (e.g. not whole blocks)
     */
    public static byte[] HFDecrypt(byte[] crypt)
    {
        return crypt(Cipher.DECRYPT_MODE, crypt);
    }

    /**
     * Drops the padding HFEncrypt added; the last byte tells how many bytes it is.
     */
    public static byte[] unPadding(byte[] padded)
    {
        // The mask reads the last byte as 0-255, not as a signed value.
        int pad = padded[padded.length - 1] & 0xff;
        return Arrays.copyOf(padded, padded.length - pad);
    }

    private static byte[] crypt(int mode, byte[] data)
    {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES takes a key of 16, 24 or 32 bytes; any other length makes init throw, and crypt
            // returns null.
            cipher.init(mode, new SecretKeySpec(ApLinkServFind.aesKey.getBytes("utf-8"), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
