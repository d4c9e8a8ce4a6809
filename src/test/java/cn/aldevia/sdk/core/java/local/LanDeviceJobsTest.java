package cn.aldevia.sdk.core.java.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.listener.XLinkScanDeviceListener;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.connection.XLinkConnectDeviceTask;
import cn.aldevia.sdk.v5.module.connection.XLinkScanDeviceTask;
import cn.aldevia.sdk.v5.module.datapoint.XLinkGetDataPointTask;
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.lan.LanDevice;

/** The SDK's LAN jobs against a stand-in device on loopback, through the public tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanDeviceJobsTest {
    static final String PID = "160fa2b2a4f9a601";

    @Test
    public void scanFindsTheDevice() throws Exception {
        LanSdk.start();
        LanDevice device = new LanDevice("A1B2C3D4E5F6", PID, LanSdk.DEVICE_HOST, 10000);
        try {
            AtomicReference<XDevice> found = new AtomicReference<>();
            XLinkSDK.startTask(XLinkScanDeviceTask.newBuilder().setProductIds(PID).setTotalTimeout(15000)
                    .setScanDeviceListener(new XLinkScanDeviceListener() {
                        @Override
                        public void onScanResult(XDevice d) {
                            found.set(d);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(XLinkCoreException e) {
                        }

                        @Override
                        public void onComplete(Void v) {
                        }
                    }).build());
            assertTrue(LanSdk.await(() -> found.get() != null));
            assertEquals("A1B2C3D4E5F6", found.get().getMacAddress().toUpperCase());
        } finally {
            device.close();
        }
    }

    @Test
    public void connectOpensASessionThenSetGetAndSync() throws Exception {
        LanSdk.start();
        LanDevice device = new LanDevice("0A0B0C0D0E0F", PID, LanSdk.DEVICE_HOST, 10000);
        try {
            device.pairingId = 7;
            device.pairingKey = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
            device.dataPoints.put(1, new byte[]{1, 0, 1, 5});
            // a device from the cloud list carries the pairing the app made with it
            XLinkCoreDevice core = new XLinkCoreDevice().generateInstance(new JSONObject(
                    "{\"mac\":\"0A0B0C0D0E0F\",\"product_id\":\"" + PID + "\",\"pairing_id\":\"7\",\"pairing_key\":\"0102030405060708\"}"));
            XDevice xDevice = new XDevice(core);

            AtomicReference<Object> connected = new AtomicReference<>();
            XLinkSDK.startTask(XLinkConnectDeviceTask.newBuilder().setXDevice(xDevice).setConnectionFlags(1)
                    .setListener(listener(connected)).build());
            assertTrue(LanSdk.await(() -> connected.get() != null));
            assertTrue(String.valueOf(connected.get()), connected.get() instanceof XDevice);
            assertNotNull(device.sessionKey);
            assertTrue(CoreDeviceHelper.isSessionValid(xDevice.getDeviceTag()));

            AtomicReference<Object> set = new AtomicReference<>();
            XLinkDataPoint dp = new XLinkDataPoint(1, DataPointValueType.BYTE, (byte) 9);
            XLinkSDK.startTask(XLinkSetDataPointTask.newBuilder().setXDevice(xDevice)
                    .setDataPoints(Collections.singletonList(dp)).setListener(listener(set)).build());
            assertTrue(LanSdk.await(() -> set.get() != null));
            assertArrayEquals(new byte[]{1, 0, 1, 9}, device.dataPoints.get(1));

            AtomicReference<Object> got = new AtomicReference<>();
            XLinkSDK.startTask(XLinkGetDataPointTask.newBuilder().setXDevice(xDevice).setListener(listener(got)).build());
            assertTrue(LanSdk.await(() -> got.get() != null));
            assertEquals((byte) 9, ((List<XLinkDataPoint>) got.get()).get(0).getValue());

            device.dataPoints.put(1, new byte[]{1, 0, 1, 3});
            device.pushSync();
            assertTrue(LanSdk.await(() -> !LanSdk.synced.isEmpty()));
            assertEquals((byte) 3, LanSdk.synced.get(0).getValue());
        } finally {
            device.close();
        }
    }

    /** A listener that stores the result, or the error. */
    static <T> XLinkTaskListener<T> listener(AtomicReference<Object> out) {
        return new XLinkTaskListener<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(XLinkCoreException e) {
                out.set(e);
            }

            @Override
            public void onComplete(T t) {
                out.set(t);
            }
        };
    }
}
