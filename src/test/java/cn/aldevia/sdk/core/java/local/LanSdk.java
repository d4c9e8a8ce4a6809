package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.core.java.inner.ClientInfoHelper;
import cn.aldevia.sdk.core.java.mqtt.BrokerClientListener;
import cn.aldevia.sdk.core.java.mqtt.LocalClientSession;
import cn.aldevia.sdk.core.java.mqtt.XLinkLocalMqttBroker;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.wrapper.XLinkAndroidSDK;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Starts the SDK once per sandbox with its broadcast address on the stand-in device's loopback host. */
final class LanSdk {
    static final String DEVICE_HOST = "127.0.0.2";
    static final List<XLinkDataPoint> synced = new CopyOnWriteArrayList<>();

    static XLinkConfig config;

    /**
     * The SDK fetches client info only for clients off this host; the stand-in device lives on
     * loopback, so the test does that step for it as the SDK does for a LAN address.
     */
    static final BrokerClientListener CLIENT_INFO_STEP = new BrokerClientListener() {
        @Override
        public void onClientConnected(LocalClientSession session) {
            if (session.getAddress().getIPaddress().isLoopbackAddress()) {
                ClientInfoHelper.getInstance().startTask(session.getAddress().getIpAddressInfo());
            }
        }

        @Override
        public void onClientDisconnected(LocalClientSession session) {
        }
    };

    /** Starts the SDK with this config unless it already runs with it; another test's SDK is deinited first. */
    static synchronized void start() {
        if (XLinkSDK.isStarted() && config != null && XLinkSDK.getConfig() == config) {
            return;
        }
        if (XLinkSDK.getConfig() != null) {
            XLinkSDK.deinit();
        }
        if (config == null) {
            config = XLinkConfig.newBuilder()
                    .setApiServer("http://127.0.0.1", 9)
                    .setCloudServer("127.0.0.1", 9)
                    .setEnableSSL(false)
                    .setBroadcastAddress(DEVICE_HOST, 10000)
                    .setDataListener((XDevice device, List<XLinkDataPoint> dps) -> synced.addAll(dps))
                    .build();
        }
        XLinkAndroidSDK.init(config);
        XLinkAndroidSDK.start();
        XLinkLocalMqttBroker.getInstance().removeClientListener(CLIENT_INFO_STEP);
        XLinkLocalMqttBroker.getInstance().addClientListener(CLIENT_INFO_STEP);
    }

    /** Leaves the sandbox without a running SDK, for the next test class to init its own. */
    static synchronized void stop() {
        if (XLinkSDK.getConfig() != null) {
            XLinkSDK.deinit();
        }
    }

    /** Runs the main looper (where task results and delayed state messages arrive) until the condition holds or 20 s pass. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private LanSdk() {
    }
}
