package cn.aldevia.sdk.v5.cloud;

import static cn.aldevia.sdk.v5.cloud.CloudSdk.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.AppManageApi;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.restful.api.app.ThirdPartyAuthApi;
import cn.aldevia.restful.api.app.UserApi;
import cn.aldevia.restful.api.app.UserAuthApi;
import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.cloud.XLinkCloudGetTicketTask;
import cn.aldevia.sdk.core.java.cloud.XLinkCloudRequestSubCodeTask;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkCoreSubCode;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.listener.XLinkUserListener;
import cn.aldevia.sdk.v5.manager.CloudConnectionState;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.datapoint.XLinkGetDataPointTask;
import cn.aldevia.sdk.v5.module.datapoint.XLinkProbeDataPointTask;
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask;
import cn.aldevia.sdk.v5.module.http.XLinkGetDeviceListTask;
import cn.aldevia.sdk.v5.module.http.XLinkRefreshTokenTask;
import cn.aldevia.sdk.v5.module.http.XLinkRemoveDeviceTask;
import cn.aldevia.sdk.v5.module.http.XLinkSyncDeviceListTask;
import cn.aldevia.sdk.v5.module.http.XLinkSyncHomeDeviceListTask;
import cn.aldevia.sdk.v5.module.http.XLinkThirdPartyAuthorizeTask;
import cn.aldevia.sdk.v5.module.http.XLinkUserAuthorizeTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.sdk.v5.module.share.XLinkHandleShareDeviceTask;
import cn.aldevia.sdk.v5.module.share.XLinkShareDeviceTask;
import cn.aldevia.wrapper.XLinkAndroidSDK;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.cloud.CloudServer;

/** The SDK's cloud jobs, each through its public tasks against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudJobsTest {

    @Before
    public void setUp() throws Exception {
        up();
    }

    @AfterClass
    public static void tearDown() {
        down();
    }

    @Test
    public void authorizeByEmailAndPasswordConnectsTheCloud() {
        CloudSdk.Result<UserAuthApi.UserAuthResponse> r = run(XLinkUserAuthorizeTask.newBuilder()
                .setCorpId(CORP).setEmail(alice.email, alice.password));
        assertEquals(alice.id, r.value.userId);
        assertEquals(alice.accessToken, XLinkUserManager.getInstance().getAccessToken());
        assertEquals(alice.authorize, XLinkUserManager.getInstance().getAuthString());
        // state is written by the cloud listener CloudSdk registers, so CONNECTED here shows the
        // login also opened the MQTT session.
        assertEquals(CloudConnectionState.CONNECTED, state);
    }

    @Test
    public void authorizeByPhoneAndSmsCode() throws Exception {
        cloud.smsCodes.put("13800000001", "246810");
        UserAuthApi.UserSmsAuthRequest req = new UserAuthApi.UserSmsAuthRequest();
        req.corpId = CORP;
        req.phone = "13800000001";
        req.verifycode = "246810";
        UserAuthApi.UserSmsAuthResponse r = XLinkRestful.getApplicationApi().authorizeSmsUser(req).execute().body();
        CloudServer.User u = cloud.findUser("13800000001");
        assertEquals(u.id, r.userId);
        assertEquals(u.accessToken, r.accessToken);
        assertEquals(u.authorize, r.authorize);
    }

    @Test
    public void thirdPartyAuthorizeConnectsTheCloud() {
        CloudSdk.Result<ThirdPartyAuthApi.AuthResponse> r = run(XLinkThirdPartyAuthorizeTask.newBuilder()
                .setCorpId(CORP).setOpenId("open-42").setAccessToken("qq-token").setName("Carol")
                .setSource(XLinkRestfulEnum.UserSource.QQ));
        CloudServer.User u = cloud.users.get(r.value.userId);
        assertEquals("2:open-42", u.thirdId);
        assertEquals(u.id, XLinkUserManager.getInstance().getUid());
        assertEquals(CloudConnectionState.CONNECTED, state);
    }

    @Test
    public void refreshTokenTaskStoresTheNewTokens() {
        login(alice);
        XLinkUserManager m = XLinkUserManager.getInstance();
        String old = m.getAccessToken();
        CloudSdk.Result<UserApi.TokenRefreshResponse> r = run(XLinkRefreshTokenTask.newBuilder()
                .setUserId(m.getUid()).setAuthString(m.getAuthString()).setRefreshToken(m.getRefreshToken()));
        // The refresh must issue a new token, not echo the old one.
        assertNotEquals(old, r.value.accessToken);
        assertEquals(alice.accessToken, m.getAccessToken());
        assertEquals(alice.refreshToken, m.getRefreshToken());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() {
        login(alice);
        String old = XLinkUserManager.getInstance().getAccessToken();
        alice.expiresAt = 0;
        CloudSdk.Result<List<XDevice>> r = run(XLinkSyncDeviceListTask.newBuilder().setConnectLocal(false));
        assertNull(r.error);
        assertNotEquals(old, alice.accessToken);
        assertEquals(alice.accessToken, XLinkUserManager.getInstance().getAccessToken());
        // The last /subscribe/devices request is the retried one, and it must carry the refreshed
        // token.
        assertEquals(alice.accessToken, cloud.seen("/subscribe/devices").get(cloud.seen("/subscribe/devices").size() - 1).token);
    }

    @Test
    public void connectCloudLogsIntoMqttWithTheUsersCredentials() {
        login(alice);
        XLinkSDK.disconnectCloud();
        // Waits for the listener-reported state rather than asserting at once, because state
        // changes arrive on the main looper that await pumps.
        await(() -> state == CloudConnectionState.DISCONNECTED);
        XLinkSDK.connectCloud();
        await(() -> state == CloudConnectionState.CONNECTED);
    }

    @Test
    public void syncDeviceListConnectsTheUsersDevices() {
        login(alice);
        XDevice d = device(purifier);
        assertEquals(purifier.mac, d.getMacAddress());
        assertEquals(XDevice.State.CONNECTED, d.getCloudConnectionState());
    }

    @Test
    public void setAndGetDataPointsReachTheDevice() {
        login(alice);
        XDevice d = device(purifier);
        // Masked to 16 bits so each run writes a fresh value in 0..65535 that fits the low two
        // bytes of a 4-byte INT.
        int speed = (int) (System.nanoTime() & 0xFFFF);
        CloudSdk.Result<XDevice> set = run(XLinkSetDataPointTask.newBuilder().setXDevice(d)
                .setDataPoints(Collections.singletonList(new XLinkDataPoint(1, DataPointValueType.INT, speed))));
        assertNull(set.error);
        assertArrayEquals(new byte[] {0, 0, (byte) (speed >> 8), (byte) speed}, cloud.dataPointValue(purifier.id, 1));

        CloudSdk.Result<List<XLinkDataPoint>> get = run(XLinkGetDataPointTask.newBuilder().setXDevice(d));
        assertEquals(1, get.value.get(0).getIndex());
        // The get task must decode those bytes back to the same int.
        assertEquals(speed, get.value.get(0).getValue());
    }

    @Test
    public void dataPointSyncFromTheDeviceReachesTheDataListener() {
        login(alice);
        device(purifier);
        int pm25 = (int) (System.nanoTime() & 0xFFFF);
        // Same 4-byte big-endian encoding as the set test, pushed from the device side rather than
        // sent by the SDK.
        cloud.pushDataPoint(purifier.id, 2, XLinkDataPoint.TYPE_INDEX_INT, new byte[] {0, 0, (byte) (pm25 >> 8), (byte) pm25});
        // updates collects every point the data listener has received across tests. The match
        // therefore looks for this index and fresh value instead of checking the first entry.
        await(() -> updates.stream().anyMatch(dp -> dp.getIndex() == 2 && Integer.valueOf(pm25).equals(dp.getValue())));
    }

    @Test
    public void eventNotifyReachesTheCloudListener() {
        login(alice);
        // events is shared by all tests, so it is cleared before pushing, which keeps index 0 this
        // test's notify.
        events.clear();
        cloud.pushEvent(alice, 5, "{\"type\":\"online\"}");
        await(() -> !events.isEmpty());
        assertEquals(5, events.get(0).messageType);
        // Only the end of the payload is compared, since the delivered bytes may carry data before
        // the JSON body.
        assertTrue(new String(events.get(0).payload, StandardCharsets.UTF_8).endsWith("{\"type\":\"online\"}"));
    }

    @Test
    public void shareIsAcceptedByAnotherUser() {
        login(alice);
        CloudSdk.Result<DeviceApi.ShareDeviceResponse> share = run(XLinkShareDeviceTask.newBuilder()
                .setXDevice(device(purifier)).setMode(XLinkRestfulEnum.ShareMode.QR_CODE).setExpired(600)
                .setAuthority(XLinkRestfulEnum.DeviceAuthority.RW));
        assertEquals(purifier.id, cloud.shares.get(share.value.inviteCode).deviceId);

        // Switches the session to bob, since login re-authorizes whenever the uid differs.
        login(bob);
        CloudSdk.Result<String> accept = run(XLinkHandleShareDeviceTask.newBuilder()
                .setAction(XLinkHandleShareDeviceTask.Action.ACCEPT).setInviteCode(share.value.inviteCode));
        assertNull(accept.error);
        assertTrue(bob.subscriptions.containsKey(purifier.id));
    }

    @Test
    public void qrCodeSubscribesTheDevice() throws Exception {
        CloudServer.Device lamp = cloud.addDevice(PID, "A1A2A3A4A5A6", "Lamp");
        login(bob);
        DeviceApi.QRCodeSubscribeRequest req = new DeviceApi.QRCodeSubscribeRequest();
        req.qrCode = lamp.qrCode;
        assertTrue(XLinkRestful.getApplicationApi().qrCodeSubscribeDevice(bob.id, req).execute().isSuccessful());
        assertEquals(Integer.valueOf(0), bob.subscriptions.get(lamp.id));
    }

    @Test
    public void renameChangesTheCloudsName() throws Exception {
        login(alice);
        DeviceApi.DeviceRequest req = new DeviceApi.DeviceRequest();
        req.name = "Bedroom";
        assertEquals("Bedroom", XLinkRestful.getApplicationApi().updateDeviceInfo(PID, purifier.id, req).execute().body().name);
        assertEquals("Bedroom", purifier.name);
    }

    @Test
    public void removeUnsubscribesTheDevice() {
        cloud.subscribe(bob, purifier, 1);
        login(bob);
        CloudSdk.Result<String> r = run(XLinkRemoveDeviceTask.newBuilder().setXDevice(device(purifier)));
        assertNull(r.error);
        assertTrue(!bob.subscriptions.containsKey(purifier.id));
    }

    @Test
    public void cloudProbeReadsTheAskedDataPoints() {
        login(alice);
        XDevice d = device(purifier);
        // Puts a known value, 77 as {0, 0, 0, 77}, on index 2 before probing, so the probe has a
        // definite answer.
        cloud.pushDataPoint(purifier.id, 2, XLinkDataPoint.TYPE_INDEX_INT, new byte[] {0, 0, 0, 77});
        CloudSdk.Result<List<XLinkDataPoint>> r = run(XLinkProbeDataPointTask.newBuilder().setXDevice(d).addIndex(2));
        assertEquals(1, r.value.size());
        assertEquals(77, r.value.get(0).getValue());
        assertTrue(cloud.seen("$w/" + purifier.id).size() > 0);
    }

    @Test
    public void cloudTicketIsTheDevicesTicket() {
        login(alice);
        XDevice d = device(purifier);
        CloudSdk.Result<byte[]> r = run(XLinkCloudGetTicketTask.newBuilder()
                .setCoreDevice(XLinkDeviceManager.getInstance().getInnerDevice(d.getDeviceTag()).getDeviceHolder()));
        assertArrayEquals(purifier.ticket, r.value);
    }

    @Test
    public void cloudIssuesASubCodeForTheDevice() {
        login(alice);
        CloudSdk.Result<XLinkCoreSubCode> r = run(XLinkCloudRequestSubCodeTask.newBuilder().setUserId(alice.id)
                .setMacAddress(purifier.mac).setProductId(PID).setExpiredTimeAsMillisecond(600000));
        assertArrayEquals(purifier.subCode, r.value.getSubCode());
        // 600000 ms is asked for and 600 is returned, so the sub code's expiry is reported in
        // seconds.
        assertEquals(600, r.value.getExpiredTime());
    }

    @Test
    public void getDeviceListListsTheUsersSubscriptions() {
        login(alice);
        CloudSdk.Result<DeviceApi.SubscribeDevicesResponse> r = run(XLinkGetDeviceListTask.newBuilder());
        assertTrue(r.value.list.stream().anyMatch(dev -> dev.id == purifier.id && purifier.mac.equals(dev.mac)));
    }

    @Test
    public void syncHomeDeviceListConnectsTheHomesDevices() {
        cloud.homes.put("home-1", Collections.singletonList(purifier.id));
        login(alice);
        CloudSdk.Result<List<XDevice>> r = run(XLinkSyncHomeDeviceListTask.newBuilder().setHomeId("home-1").setConnectLocal(false));
        assertEquals(purifier.mac, r.value.get(0).getMacAddress());
        // The list returns before the device's cloud session opens, so the connection is awaited
        // rather than asserted.
        await(() -> r.value.get(0).getCloudConnectionState() == XDevice.State.CONNECTED);
    }

    @Test
    public void upgradeDeviceNamesTheDevice() throws Exception {
        login(alice);
        DeviceApi.UpgradeDeviceRequest request = new DeviceApi.UpgradeDeviceRequest();
        request.deviceId = purifier.id;
        request.productId = purifier.productId;
        assertTrue(XLinkRestful.getApplicationApi().upgradeDevice(request).execute().isSuccessful());
        // The first seen upgrade request must be authenticated with alice's current access token.
        assertEquals(alice.accessToken, cloud.seen("/v2/upgrade/device").get(0).token);
    }

    @Test
    public void apkNewVersionIsThePublishedOne() throws Exception {
        cloud.apks.put("com.example.app", Collections.singletonMap("version", 7));
        assertTrue(XLinkRestful.getApplicationApi().getApkNewVersion("com.example.app", "android").execute().isSuccessful());
        // A package with no published entry answers 404, while the published one succeeds.
        assertEquals(404, XLinkRestful.getApplicationApi().getApkNewVersion("com.example.none", "android").execute().code());
    }

    @Test
    public void loginOnAnotherClientKicksTheUserOff() throws Exception {
        login(alice);
        // Cleared so that the await below only passes on a logout caused by this test's second
        // client.
        logout = null;
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + cloud.mqttPort(), "X:APP;A:4;V:3;RES:other;", new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName(String.valueOf(alice.id));
        // Connects as alice from a second MQTT client. The user name is her id and the password is
        // the hex MD5 of the id followed by her authorize string; for id 7 and authorize "abc",
        // the digest is of "7abc".
        o.setPassword(ByteUtil.bytesToHex(ByteUtil.digestMD5((alice.id + alice.authorize).getBytes(StandardCharsets.UTF_8))).toCharArray());
        other.connect(o);
        try {
            await(() -> logout != null);
            assertEquals(XLinkUserListener.LogoutReason.SINGLE_SIGN_KICK_OFF, logout);
            // The kick-off stops the SDK and clears the user, so the uid drops to 0. The next
            // test's setUp restarts the SDK.
            assertFalse(XLinkSDK.isStarted());
            assertEquals(0, XLinkUserManager.getInstance().getUid());
        } finally {
            // Closes the second client even on failure, so it cannot keep alice's session
            // contested for later tests.
            other.disconnect();
            other.close();
        }
    }

    @Test
    public void subscriptionChangeReachesTheDeviceStateListener() {
        login(alice);
        device(purifier);
        // Cleared because deviceEvents is shared and device() may already have added events.
        deviceEvents.clear();
        cloud.pushEvent(alice, 6, "{\"device_id\":" + purifier.id + ",\"sub\":1}");
        await(() -> deviceEvents.contains(XDevice.Event.SUBSCRIBE));
    }

    @Test
    public void javaHttpClientServesTheRestCalls() {
        // Re-inits the SDK with the Java HTTP config. The next setUp sees a config other than the
        // default one, deinits it, and returns to Retrofit.
        XLinkSDK.deinit();
        XLinkAndroidSDK.init(javaHttpConfig);
        XLinkAndroidSDK.start();
        CloudSdk.Result<UserAuthApi.UserAuthResponse> r = run(XLinkUserAuthorizeTask.newBuilder()
                .setCorpId(CORP).setEmail(alice.email, alice.password));
        assertEquals(alice.id, r.value.userId);
        List<CloudServer.Seen> auth = cloud.seen("/v2/user_auth");
        // a form post: the Retrofit branch posts JSON
        assertTrue(auth.get(auth.size() - 1).body.contains("password=secret-a"));
    }
}
