package cn.aldevia.sdk.core.java.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.encrypt.AesEncryptor;
import cn.aldevia.sdk.core.java.encrypt.EncryptManager;
import cn.aldevia.sdk.core.java.encrypt.SimpleDH;
import cn.aldevia.sdk.core.java.inner.LocalSession;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The key exchange and encryption rules a LAN device has to share with the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalSessionRulesTest {

    @AfterClass
    public static void stopSdk() {
        LanSdk.stop();
    }

    @Test
    public void simpleDhSessionAgreesWithTheDevicesSide() throws Exception {
        // DH type 0 selects SimpleDH; the session offers P, G and its public key G^a mod P
        assertEquals(SimpleDH.class, EncryptManager.getInstance().selectAlgorithm((byte) 0).getClass());
        LocalSession session = new LocalSession((short) 4, (byte) 0);
        BigInteger p = new BigInteger(session.getDHParamP());
        // P is a prime as wide as the 4-byte int allows, and the private key ranges over all of it
        assertTrue(p.bitLength() == 31 && p.isProbablePrime(50));
        assertTrue(new BigInteger(session.getAppSessionPriKey()).bitLength() > 10);
        BigInteger deviceSecret = BigInteger.valueOf(321);
        byte[] devicePub = ByteUtil.intToByte(BigInteger.valueOf(session.getDHParamG()).modPow(deviceSecret, p).intValue());

        session.setDevSessionPubKey(EncryptManager.getInstance().selectAlgorithm((byte) 0), devicePub);

        // (G^a)^b mod P, as 4 big-endian bytes, on both ends
        byte[] expected = ByteUtil.intToByte(new BigInteger(session.getAppSessionPubKey()).modPow(deviceSecret, p).intValue());
        assertArrayEquals(expected, session.getSessionSecretKey());
    }

    @Test
    public void payloadsAreAesCbcUnderTheMd5OfTheKeyWithTheFixedIv() throws Exception {
        LanSdk.start(); // the encryptor reads the running SDK's config
        byte[] key = {0, 0, 1, 7};
        byte[] data = "datapoint set".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteUtil.digestMD5(key), "AES"),
                new IvParameterSpec(ProtocolConstant.SESSION_LOCAL_ENCRYPTION_AES_IV));

        byte[] encrypted = new AesEncryptor().encrypt(data, key);

        assertArrayEquals(cipher.doFinal(data), encrypted);
        assertArrayEquals(data, new AesEncryptor().decrypt(encrypted, key));
    }
}
