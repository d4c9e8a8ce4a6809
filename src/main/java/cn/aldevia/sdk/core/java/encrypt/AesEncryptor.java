/*
 * Implements Encryptor by passing ByteUtil.digestMD5 of the supplied key to AesCipher, so the raw
 * key is never used directly as the AES key. A null key makes both directions a pass-through. When
 * gateway debug is enabled in the core SDK config, each call logs its input and output as hex.
 */
package cn.aldevia.sdk.core.java.encrypt;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreSDK;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AesEncryptor implements Encryptor {

    public static final String TAG = "Encryptor";

    @Override
    public byte[] encrypt(byte[] data, byte[] encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // With a null key the caller gets back the very same array it passed in, not a copy and
        // not an encrypted form.
        if(encryptKey != null) {
            byte[] realKey = ByteUtil.digestMD5(encryptKey);
            byte[] encryptedData = AesCipher.encrypt(data, realKey);
            // The debug flag is read on every call, so changing the config affects the next call;
            // the log line pairs the plaintext with its ciphertext.
            if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableGatewayDebug()) {
                XLog.d(TAG, null, ByteUtil.bytesToHex(data), " encrypt as ", ByteUtil.bytesToHex(encryptedData));
            }
            return encryptedData;
        } else {
            return data;
        }
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] encryptKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is derived exactly as in encrypt, so a round trip only works when both sides
        // start from the same raw key bytes.
        if(encryptKey != null) {
            byte[] realKey = ByteUtil.digestMD5(encryptKey);
            byte[] decryptedData = AesCipher.decrypt(data, realKey);
            if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableGatewayDebug()) {
                XLog.d(TAG, null, ByteUtil.bytesToHex(data), " decrypt as ", ByteUtil.bytesToHex(decryptedData));
            }
            return decryptedData;
        } else {
            return data;
        }
    }
}
