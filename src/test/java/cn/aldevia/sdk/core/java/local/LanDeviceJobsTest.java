/*
 * Drives each local job of the SDK against a LanDevice bound to LanSdk.DEVICE_HOST on port 10000,
 * always through the SDK's public tasks and calls: scan, connect, set, get, probe, sync, ticket,
 * upgrade events, sub code and pairing. Every test first calls newDevice, which starts the SDK
 * through LanSdk.start and gives the device a new mac. LanSdk.start reuses the SDK while it still
 * runs with its config. Most tests then call connected, which builds the XDevice with pairing id 7
 * and PAIRING_KEY and opens the session. Task outcomes arrive through listener in an
 * AtomicReference that holds either the result or the XLinkCoreException, and LanSdk.await pumps
 * the main looper until it is set.
 */
package cn.aldevia.sdk.core.java.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.EventPacket;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCorePairingResult;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.listener.XLinkScanDeviceListener;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.connection.XLinkConnectDeviceTask;
import cn.aldevia.sdk.v5.module.connection.XLinkScanDeviceTask;
import cn.aldevia.sdk.v5.module.datapoint.XLinkGetDataPointTask;
import cn.aldevia.sdk.v5.module.datapoint.XLinkProbeDataPointTask;
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.lan.LanDevice;

/** The SDK's LAN jobs against a stand-in device on loopback, each through its public call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanDeviceJobsTest {

    /**
     * Runs once after all tests of the class, so the SDK that newDevice started stays up between
     * tests and is deinited only when the class ends.
     */
    @AfterClass
    public static void stopSdk() {
        LanSdk.stop();
    }
    /**
     * The product id shared by every device here: it goes into the LanDevice, the JSON that builds
     * each XDevice, the scan filter and the device tag that closeDevice removes.
     */
    static final String PID = "160fa2b2a4f9a601";
    /**
     * The key pairedXDevice gives the device; the JSON's pairing_key "0102030405060708" is these
     * same eight bytes in hex, so both ends start from one key.
     */
    static final byte[] PAIRING_KEY = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Static, so it keeps counting across the test instances JUnit creates: the first device gets
     * mac 0A0B0C0D0E10, the next 0A0B0C0D0E11, and state the SDK holds by mac or device tag from
     * an earlier test is not met again.
     */
    static int nextMac = 0x10;

    /**
     * Set by newDevice; it stays null in a test that never calls it, which closeDevice checks for.
     */
    LanDevice device;

    /** Forgets the device in the SDK, so it stops searching for it, and closes it. */
    @After
    public void closeDevice() {
        if (device != null) {
            // Builds the tag as [mac:PID], e.g. [0A0B0C0D0E10:160fa2b2a4f9a601] for the first
            // device, the same mac and product id the XDevice was built from.
            XLinkDeviceManager.getInstance().removeDeviceByDevTag("[" + device.mac + ":" + PID + "]");
            device.close();
        }
    }

    /** A new stand-in device with its own mac and data point 1 = 5 (byte). */
    LanDevice newDevice() throws Exception {
        // A no-op while the SDK already runs with LanSdk's config, so only the first test of the
        // class pays for init and start.
        LanSdk.start();
        // The device listens on this run's own loopback host at port 10000, where the config sends
        // broadcasts; %02X turns 0x10 into "10".
        device = new LanDevice(String.format("0A0B0C0D0E%02X", nextMac++), PID, LanSdk.DEVICE_HOST, 10000);
        // A data point record: index 1, then the two bytes 0x0001 for a byte type with one value
        // byte, then the value 5; after a set, tests expect {1, 0, 1, 9} in this map.
        device.dataPoints.put(1, new byte[]{1, 0, 1, 5});
        // The ticket the device hands out; ticketComesFromTheDevice reads it back, and pairing
        // succeeds only with these bytes.
        device.ticket = new byte[]{9, 8, 7, 6};
        return device;
    }

    /** The device as the cloud's device list gives it: with the pairing id and key. */
    XDevice pairedXDevice() {
        // The device side must hold the same id and key as the JSON below, or it refuses the
        // handshake; connectLocalToADeviceThatRefusesThePairingDropsIt changes the id afterwards
        // to get that refusal.
        device.pairingId = 7;
        device.pairingKey = PAIRING_KEY;
        return new XDevice(new XLinkCoreDevice().generateInstance(new JSONObject("{\"mac\":\"" + device.mac
                + "\",\"product_id\":\"" + PID + "\",\"pairing_id\":\"7\",\"pairing_key\":\"0102030405060708\"}")));
    }

    /** Connects locally through XLinkConnectDeviceTask and returns what the task gave. */
    Object connect(XDevice xDevice) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // The outcome is an XDevice on success or an XLinkCoreException; connect ignores await's
        // answer, so after its 20 s it returns null and the caller's assert shows that.
        XLinkSDK.startTask(XLinkConnectDeviceTask.newBuilder().setXDevice(xDevice).setConnectionFlags(1)
                .setListener(listener(out)).build());
        LanSdk.await(() -> out.get() != null);
        return out.get();
    }

    XDevice connected() throws Exception {
        XDevice xDevice = pairedXDevice();
        // The connect outcome serves only as the assert message, so a failed connect shows its
        // exception; what is checked is that the SDK holds a valid session for the tag.
        assertTrue(String.valueOf(connect(xDevice)), CoreDeviceHelper.isSessionValid(xDevice.getDeviceTag()));
        return xDevice;
    }

    /** Runs a task and returns its result or error. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static Object run(cn.aldevia.sdk.task.Task.Builder builder) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        builder.setListener(listener(out));
        XLinkSDK.startTask((cn.aldevia.sdk.task.Task) builder.build());
        assertTrue(LanSdk.await(() -> out.get() != null));
        return out.get();
    }

    @Test
    public void scanFindsTheDevice() throws Exception {
        newDevice();
        AtomicReference<XDevice> found = new AtomicReference<>();
        // Filters on this product id and gives up after 15 s; onScanResult keeps only the device
        // with this test's mac and ignores results for any other device.
        XLinkScanDeviceTask scan = XLinkScanDeviceTask.newBuilder().setProductIds(PID).setTotalTimeout(15000)
                .setScanDeviceListener(new XLinkScanDeviceListener() {
                    @Override
                    public void onScanResult(XDevice d) {
                        if (d.getMacAddress().equals(device.mac)) {
                            found.set(d);
                        }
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
                }).build();
        XLinkSDK.startTask(scan);
        assertTrue(LanSdk.await(() -> found.get() != null));
        // Stopped by hand so the scan does not keep running into later tests for the rest of its
        // 15 s.
        XLinkSDK.stopTask(scan);
        assertEquals(PID, found.get().getProductId());
    }

    @Test
    public void connectOpensAnEncryptedSession() throws Exception {
        newDevice();
        XDevice xDevice = pairedXDevice();
        Object result = connect(xDevice);
        assertTrue(String.valueOf(result), result instanceof XDevice);
        assertEquals(XDevice.State.CONNECTED, xDevice.getLocalConnectionState());
        // both ends hold the same DH secret, and the device's session id names the session
        assertArrayEquals(device.sessionKey, CoreDeviceHelper.getSessionKey(xDevice.getDeviceTag()));
        // The device keeps its session id as bytes, while the SDK reports it as a lower-case hex
        // string, so the device's bytes are converted before the comparison.
        assertEquals(cn.aldevia.sdk.common.ByteUtil.bytesToHex(device.sessionId).toLowerCase(),
                CoreDeviceHelper.getSessionId(xDevice.getDeviceTag()));
    }

    @Test
    public void connectLocalToADeviceThatRefusesThePairingDropsIt() throws Exception {
        newDevice();
        XDevice xDevice = pairedXDevice();
        // Set after pairedXDevice, so the XDevice still offers id 7 from the JSON while the device
        // now expects 8.
        device.pairingId = 8; // the device was paired again since
        XLinkSDK.connectLocal(xDevice);
        // Waiting for the handshake to reach the device keeps the check from passing before the
        // SDK even tried, since a fresh mac has no pairing session at the start.
        assertTrue(LanSdk.await(() -> device.received.contains("session/handshake")
                && !CoreDeviceHelper.isPairingSessionValid(device.mac)));
        assertFalse(CoreDeviceHelper.isSessionValid(xDevice.getDeviceTag()));
        // The device never derived a session key, so no session came up on its side either.
        assertTrue(device.sessionKey == null);
    }

    @Test
    public void setChangesTheDeviceValueAndGetReadsItBack() throws Exception {
        newDevice();
        XDevice xDevice = connected();
        Object set = run(XLinkSetDataPointTask.newBuilder().setXDevice(xDevice)
                .setDataPoints(Collections.singletonList(new XLinkDataPoint(1, DataPointValueType.BYTE, (byte) 9))));
        assertTrue(String.valueOf(set), set instanceof XDevice);
        assertArrayEquals(new byte[]{1, 0, 1, 9}, device.dataPoints.get(1));

        // Reads every data point; index 1 is the only one, so it is the first in the list.
        Object got = run(XLinkGetDataPointTask.newBuilder().setXDevice(xDevice));
        assertEquals((byte) 9, ((List<XLinkDataPoint>) got).get(0).getValue());
    }

    @Test
    public void probeReadsTheAskedDataPoints() throws Exception {
        newDevice();
        // Added before connecting, so the device holds points 1 and 2; the probe asks for 2 alone
        // and gets one record back, not both.
        device.dataPoints.put(2, new byte[]{2, 0, 1, 6});
        XDevice xDevice = connected();
        Object probed = run(XLinkProbeDataPointTask.newBuilder().setXDevice(xDevice).addIndex(2));
        List<XLinkDataPoint> dps = (List<XLinkDataPoint>) probed;
        assertEquals(1, dps.size());
        assertEquals(2, dps.get(0).getIndex());
        assertEquals((byte) 6, dps.get(0).getValue());
    }

    @Test
    public void syncReachesTheDataListener() throws Exception {
        newDevice();
        connected();
        // The data listener in LanSdk's config appends for every test that shares the SDK, so
        // earlier syncs are cleared first.
        LanSdk.synced.clear();
        device.dataPoints.put(1, new byte[]{1, 0, 1, 3});
        // The device sends its points unasked, carrying the new value 3 for point 1.
        device.pushSync();
        assertTrue(LanSdk.await(() -> !LanSdk.synced.isEmpty()));
        assertEquals((byte) 3, LanSdk.synced.get(0).getValue());
    }

    @Test
    public void ticketComesFromTheDevice() throws Exception {
        newDevice();
        XDevice xDevice = connected();
        // The local ticket and upgrade tasks take the core device, which XLinkCoreDeviceManager
        // holds under the same tag as the XDevice.
        XLinkCoreDevice core = XLinkCoreDeviceManager.getInstance().getCoreDeviceByDeviceTag(xDevice.getDeviceTag());
        Object ticket = run(XLinkLocalGetTicketTask.newBuilder().setCoreDevice(core));
        // The bytes {9, 8, 7, 6} set in newDevice come back unchanged.
        assertArrayEquals(device.ticket, (byte[]) ticket);
    }

    @Test
    public void upgradeTriggerAndResultReachTheDeviceAsAppEvents() throws Exception {
        newDevice();
        XDevice xDevice = connected();
        XLinkCoreDevice core = XLinkCoreDeviceManager.getInstance().getCoreDeviceByDeviceTag(xDevice.getDeviceTag());
        // Both tasks report true once they have sent; the device may record the events later,
        // hence the wait for both.
        assertEquals(true, run(XLinkLocalSendTriggerUpgradeTask.newBuilder().setFirmwareType((byte) 2).setCoreDevice(core)));
        assertEquals(true, run(XLinkLocalSendUpgradeTaskResultTask.newBuilder().setCode((byte) 0).setCoreDevice(core)));
        assertTrue(LanSdk.await(() -> device.appEvents.size() == 2));
        // Events are kept in arrival order, trigger first: its packet type is 1 and its first
        // value byte carries the firmware type 2, while the result's packet type is 2.
        EventPacket trigger = ModelActionManager.parseBytes(EventPacket.class, device.appEvents.get(0));
        EventPacket result = ModelActionManager.parseBytes(EventPacket.class, device.appEvents.get(1));
        assertEquals(1, trigger.events.get(0).packetType);
        assertEquals(2, trigger.events.get(0).packetValue[0]);
        assertEquals(2, result.events.get(0).packetType);
    }

    @Test
    public void subCodeReachesTheDeviceOverUdp() throws Exception {
        newDevice();
        // No connect happens first: the sub code goes by UDP straight to the device's host, and
        // the device keeps the bytes it got.
        Object sent = run(XLinkLocalSendSubCodeTask.newBuilder().setTargetIp(LanSdk.DEVICE_HOST).setSubCode(new byte[]{4, 4, 4}));
        assertEquals(true, sent);
        assertArrayEquals(new byte[]{4, 4, 4}, device.subCode);
    }

    @Test
    public void pairingWithTheDeviceTicketGivesTheDevicePairingKey() throws Exception {
        newDevice();
        // With the device's own ticket, the pairing signature equals the key the device set while
        // pairing, and the SDK's pairing session for the mac takes the device's pairing id.
        Object result = pair(device.ticket);
        assertTrue(String.valueOf(result), result instanceof XLinkCorePairingResult);
        assertArrayEquals(device.pairingKey, ((XLinkCorePairingResult) result).getPairingSignature());
        assertTrue(CoreDeviceHelper.isPairingSessionValid(device.mac));
        assertEquals(device.pairingId, CoreDeviceHelper.getPairingSessionId(device.mac));
    }

    @Test
    public void pairingWithAnotherTicketFails() throws Exception {
        newDevice();
        // A ticket the device did not issue: the task ends in an exception, the SDK keeps no
        // pairing session for the mac and the device sets no key.
        Object result = pair(new byte[]{1, 1, 1, 1});
        assertTrue(String.valueOf(result), result instanceof XLinkCoreException);
        assertFalse(CoreDeviceHelper.isPairingSessionValid(device.mac));
        assertTrue(device.pairingKey == null);
    }

    /**
     * Lets the SDK reach an unpaired device (client info obtained), then pairs through operation 2
     * as XLinkDeviceManager.startPairing does with a cloud ticket.
     */
    Object pair(byte[] ticket) throws Exception {
        // No pairing id or key in the JSON, so the XDevice starts unpaired.
        XDevice xDevice = new XDevice(new XLinkCoreDevice().generateInstance(new JSONObject(
                "{\"mac\":\"" + device.mac + "\",\"product_id\":\"" + PID + "\"}")));
        XLinkSDK.connectLocal(xDevice);
        // Waits for the core device to count as connected before operation 2 is asked to pair it.
        assertTrue(LanSdk.await(() -> XLinkCoreDeviceManager.getInstance().isCoreDeviceConnected(xDevice.getDeviceTag())));
        AtomicReference<Object> out = new AtomicReference<>();
        // The ticket goes in as the KEY_TICKET param, and the listener then gets an
        // XLinkCorePairingResult or an XLinkCoreException.
        XLinkCoreSDK.getInstance().getOperationHandler().handleOperationRequest(2, OperationRequest.obtain()
                .setXLinkCoreDevice(XLinkCoreDeviceManager.getInstance().getCoreDeviceByDeviceTag(xDevice.getDeviceTag()))
                .putParam("KEY_TICKET", ticket)
                .setTaskListener(listener(out)));
        assertTrue(LanSdk.await(() -> out.get() != null));
        return out.get();
    }

    /** A listener that stores the result, or the error. */
    static <T> XLinkTaskListener<T> listener(AtomicReference<Object> out) {
        // A completion with a null value leaves the reference empty, so await would wait its full
        // time as if nothing had come.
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
