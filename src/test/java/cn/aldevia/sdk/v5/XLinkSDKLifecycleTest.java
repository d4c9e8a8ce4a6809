/*
 * Inits and starts the SDK through XLinkAndroidSDK with every server on loopback, checks that the
 * SDK, core SDK, SDK task queue, MQTT manager and UDP server are up, catches one discovery
 * datagram, then stops the SDK. The socket opened at the top is the config's broadcast address, so
 * the discovery sent through the UDP server lands in it.
 */
package cn.aldevia.sdk.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.advertiser.XLinkAdvertiser;
import cn.aldevia.sdk.core.java.mqtt.XLinkMqttManager;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpServerManager;
import cn.aldevia.sdk.task.TaskQueueManager;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.wrapper.XLinkAndroidSDK;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** XLinkSDK.init, start and stop, with every host of the config on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XLinkSDKLifecycleTest {

    @Test
    public void startsItsPartsAndStopsThem() throws Exception {
        // Port 0 lets the OS pick a free port, which the config then uses as its broadcast port;
        // the 5 s timeout makes receive throw instead of blocking when nothing arrives.
        try (DatagramSocket lan = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            lan.setSoTimeout(5000);
            XLinkConfig config = XLinkConfig.newBuilder()
                    .setApiServer("http://127.0.0.1", 9)
                    .setCloudServer("127.0.0.1", 9)
                    .setEnableSSL(false)
                    .setBroadcastAddress("127.0.0.1", lan.getLocalPort())
                    .build();

            assertTrue(XLinkAndroidSDK.init(config));
            assertTrue(XLinkAndroidSDK.start());

            assertTrue(XLinkSDK.isStarted());
            assertTrue(XLinkCoreSDK.getInstance().isStarted());
            assertTrue(TaskQueueManager.getInstance().mQueueHashMap.containsKey("QUEUE_SDK_TASK_QUEUE"));
            assertTrue(XLinkMqttManager.getInstance().isStarted());
            // A non-null socket shows the UDP server opened its socket during start.
            assertTrue(XLinkUdpServerManager.getInstance().mServer.mSocket != null);

            // a discovery goes out through the UDP server to the configured broadcast address
            XLinkAdvertiser.getInstance().discoverDevice("AABBCCDDEEFF", "160fa2b2a4f9a601");
            DatagramPacket discover = new DatagramPacket(new byte[256], 256);
            lan.receive(discover);
            assertTrue(discover.getLength() > 0);
            // The datagram leaves from the UDP server's own port, 10000, which is the port devices
            // answer to.
            assertEquals(10000, discover.getPort());

            assertTrue(XLinkAndroidSDK.stop());
            assertFalse(XLinkSDK.isStarted());
            assertFalse(XLinkCoreSDK.getInstance().isStarted());
            assertFalse(XLinkMqttManager.getInstance().isStarted());
        }
    }
}
