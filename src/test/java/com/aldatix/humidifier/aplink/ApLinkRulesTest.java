/*
 * Checks the hotspot setup's message rules at three levels. The first test pins AESCrypt and
 * ApLinkServFind to AES in ECB mode with the shared key, by decrypting their output with a plain
 * JDK cipher. The second pins the JSON shape of a network request and when a parsed answer counts
 * as valid. The third runs StartSetNetActivity against a stub device that answers with a nonzero
 * result code, using joinHotspot and waitFor from ApLinkTestBase, and must stop the stub whatever
 * the outcome.
 */
package com.aldatix.humidifier.aplink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;


import com.aldatix.humidifier.aplink.v1.AESCrypt;
import com.aldatix.humidifier.aplink.v1.ApLinkNetPayload;
import com.aldatix.humidifier.aplink.v1.ApLinkNetRequest;
import com.aldatix.humidifier.aplink.v1.ApLinkNetResponse;
import com.aldatix.humidifier.aplink.v1.ApLinkServFind;
import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.aplink.ApLinkDevice;
import stubs.aplink.ApLinkFindServer;
import stubs.cloud.CloudServer;
import unnamed.StringResourceIds;
import unnamed.HumidifierViewIds;

/** The rules the hotspot setup rests on: the AES of its messages, their JSON, and a device that refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApLinkRulesTest extends ApLinkTestBase {

    @Test
    public void aesPadsToBlocksWithTheSharedKeyAndStripsThePadding() throws Exception {
        byte[] plain = "MAC=A1&ServKey=k".getBytes(StandardCharsets.UTF_8); // 16 bytes: a whole padding block follows
        byte[] crypt = AESCrypt.HFEncrypt(plain);
        assertEquals(32, crypt.length);
        // A JDK cipher without padding is the reference: it decrypts block by block and keeps
        // whatever pad bytes HFEncrypt added, so the test can look at them.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ApLinkServFind.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] padded = aes.doFinal(crypt);
        // The last of the 32 bytes is the pad value: 16 plain bytes, then 16 pad bytes each of
        // value 16 (PKCS#7).
        assertEquals(16, padded[31]);
        // HFDecrypt returns the still padded bytes, equal to the reference decryption; unPadding
        // is a separate step.
        assertArrayEquals(padded, AESCrypt.HFDecrypt(crypt));
        assertArrayEquals(plain, AESCrypt.unPadding(padded));
        // Three bytes get 13 pad bytes and fill one 16-byte block.
        assertEquals(16, AESCrypt.HFEncrypt(new byte[3]).length);
        assertNull(AESCrypt.HFDecrypt(new byte[5])); // not whole blocks

        // The query comes back as Base64 text; the MIME decoder tolerates line breaks, and the
        // reference cipher plus unPadding recover the plain query with its fields in the order
        // MAC, ServKey, Time.
        String query = ApLinkServFind.packHttpGetReq("A1", "key", "1700000000");
        assertEquals("MAC=A1&ServKey=key&Time=1700000000",
                new String(AESCrypt.unPadding(aes.doFinal(Base64.getMimeDecoder().decode(query))), StandardCharsets.UTF_8));
        // encrypt and decrypt round-trip a string.
        assertEquals("RC=0", ApLinkServFind.decrypt(ApLinkServFind.encrypt("RC=0")));
    }

    @Test
    public void messagesCarryIdAndPayloadAndAnAnswerCountsOnlyWithItsIdAndRcZero() {
        ApLinkNetPayload net = new ApLinkNetPayload();
        net.setMAC("A1");
        net.SSID = "home";
        net.PWD = "secret";
        ApLinkNetRequest request = new ApLinkNetRequest();
        request.setPayload(net);
        // MapSortField sorts the keys, so the expected text does not depend on field order; the
        // request puts command id 30003 under CID and the payload under PL.
        assertEquals("{\"CID\":30003,\"PL\":{\"MAC\":\"A1\",\"PWD\":\"secret\",\"SSID\":\"home\"}}",
                JSON.toJSONString(request, com.alibaba.fastjson.serializer.SerializerFeature.MapSortField));

        ApLinkNetResponse ok = JSON.parseObject("{\"CID\":30004,\"RC\":0,\"PL\":{\"MAC\":\"A1\"}}", ApLinkNetResponse.class);
        assertTrue(ok.isValid());
        assertEquals("A1", ok.getPayload().getMAC());
        // RC 0 with another CID (30002) is not valid.
        assertFalse(JSON.parseObject("{\"CID\":30002,\"RC\":0}", ApLinkNetResponse.class).isValid());
        // RC 2 with the right CID fails both checks.
        ApLinkNetResponse unsupported = JSON.parseObject("{\"CID\":30004,\"RC\":2}", ApLinkNetResponse.class);
        assertFalse(unsupported.isValid());
        assertFalse(unsupported.isSupported());
    }

    @Test
    public void aDeviceAnsweringAnErrorCodeGetsNoNetworkAndTheSetupOffersARetry() throws Exception {
        CloudServer cloud = new CloudServer();
        ApLinkFindServer find = new ApLinkFindServer();
        ApLinkDevice device = new ApLinkDevice("160042bbaf3603e9160042bbaf361201", "A0B1C2D3E4F5", cloud,
                cloud.addUser("u@example.com", null, "pw"), find);
        // The stub answers with result code 1, so the setup sees an error instead of success.
        device.resultCode = 1;
        try {
            // Joined before the activity starts, so the setup finds the stub on loopback.
            joinHotspot(device);
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartSetNetActivity.class)
                    .putExtra("ssid", "home").putExtra("psd", "secret").putExtra("set_net_type", 1);
            ActivityController<StartSetNetActivity> controller = Robolectric.buildActivity(StartSetNetActivity.class, intent).setup();
            StartSetNetActivity activity = controller.get();
            // The setup's steps reach the screen through the main looper, which waitFor keeps
            // running for up to 20 seconds.
            activity.findViewById(HumidifierViewIds.startBt).performClick();
            String failure = activity.getString(StringResourceIds.str_connet_failure);
            waitFor(() -> failure.equals(text(activity, HumidifierViewIds.status_tv)));

            assertEquals(failure, text(activity, HumidifierViewIds.status_tv));
            assertEquals(activity.getString(StringResourceIds.reset_net), text(activity, HumidifierViewIds.startBt));
            // The device saw only command 30001; the network request 30003 never went out after
            // the error, so the device has no SSID and the cloud no bound device.
            assertEquals(Arrays.asList(30001), device.received);
            assertNull(device.ssid);
            assertTrue(cloud.devices.isEmpty());
            // The screen stays open so the user can retry.
            assertFalse(activity.isFinishing());
        } finally {
            // Stopping the stub in finally frees its port and thread even when an assertion fails.
            device.stop();
        }
    }
}
