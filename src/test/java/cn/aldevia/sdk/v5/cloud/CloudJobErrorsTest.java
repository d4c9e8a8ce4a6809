/*
 * Checks what the SDK does when cloud calls fail: a wrong password, a dead refresh token, an
 * expired token that cannot be refreshed, and a set on an offline device. up runs before every
 * test, and down runs once after the class. Tests reach the users, devices and cloud through
 * CloudSdk's statics, and run returns a Result whose error carries the code the cloud answered
 * with.
 */
package cn.aldevia.sdk.v5.cloud;

import static cn.aldevia.sdk.v5.cloud.CloudSdk.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.listener.XLinkUserListener;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask;
import cn.aldevia.sdk.v5.module.http.XLinkRefreshTokenTask;
import cn.aldevia.sdk.v5.module.http.XLinkUserAuthorizeTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import java.util.Collections;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The error paths the cloud jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudJobErrorsTest {

    @Before
    public void setUp() throws Exception {
        up();
    }

    @AfterClass
    public static void tearDown() {
        down();
    }

    @Test
    public void wrongPasswordFailsAndClearsTheSession() {
        // Logs in first, so there is a uid and a token for the failed authorize to clear.
        login(alice);
        CloudSdk.Result<?> r = run(XLinkUserAuthorizeTask.newBuilder().setCorpId(CORP).setEmail(alice.email, "wrong"));
        assertEquals(4001007, r.error.getErrorCode());
        assertEquals(0, XLinkUserManager.getInstance().getUid());
        assertEquals("", XLinkUserManager.getInstance().getAccessToken());
    }

    @Test
    public void refreshWithADeadRefreshTokenFails() {
        CloudSdk.Result<?> r = run(XLinkRefreshTokenTask.newBuilder()
                .setUserId(alice.id).setAuthString("auth").setRefreshToken("dead"));
        assertEquals(4001010, r.error.getErrorCode());
    }

    @Test
    public void expiredTokenWithADeadRefreshTokenLogsTheUserOut() throws Exception {
        login(alice);
        // expiresAt 0 makes the token count as expired, and replacing the refresh token leaves the
        // SDK holding a dead one; logout is reset so only this test's logout is seen.
        alice.expiresAt = 0;
        alice.refreshToken = "replaced";
        logout = null;
        // A plain REST call through XLinkRestful is enough: with the refresh refused it answers
        // 403, logs the user out and also stops the SDK.
        assertEquals(403, XLinkRestful.getApplicationApi().getSubscribeDeviceList(alice.id, 0).execute().code());
        assertEquals(XLinkUserListener.LogoutReason.TOKEN_EXPIRED, logout);
        assertEquals(0, XLinkUserManager.getInstance().getUid());
        assertFalse(XLinkSDK.isStarted());
    }

    @Test
    public void setOnAnOfflineDeviceFailsAndLeavesItAlone() {
        login(alice);
        XDevice d = device(purifier);
        // Read before going offline, so the failed set can be shown to change nothing.
        byte[] before = cloud.dataPointValue(purifier.id, 1);
        cloud.setOnline(purifier.id, false);
        try {
            // Waits until the SDK sees the device offline in the cloud, so the set runs against a
            // device it knows is disconnected.
            await(() -> d.getCloudConnectionState() == XDevice.State.DISCONNECTED);
            CloudSdk.Result<XDevice> r = run(XLinkSetDataPointTask.newBuilder().setXDevice(d)
                    .setDataPoints(Collections.singletonList(new XLinkDataPoint(1, DataPointValueType.INT, 9))));
            assertEquals(400402, r.error.getErrorCode());
            assertArrayEquals(before, cloud.dataPointValue(purifier.id, 1));
        } finally {
            // Restored in finally, so a failed assertion does not leave the purifier offline for
            // the tests that follow.
            cloud.setOnline(purifier.id, true);
        }
    }
}
