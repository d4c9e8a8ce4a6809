package com.aldatix.humidifier;

import cn.aldevia.restful.api.app.UserAuthApi;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.v5.cloud.CloudSdk;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.http.XLinkUserAuthorizeTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.smart_purifier.TestMainApplication;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;
import stubs.cloud.CloudServer;

/**
 * A humidifier and a disinfector of one user on the app's cloud stand-in (TestMainApplication's,
 * which the app's SDK start points at), added once per sandbox.
 */
final class HumidifierCloud {
    static final String HUM = "160042bbaf3603e9160042bbaf361201";
    static final String DIS = "160042bf2c3303e9160042bf2c33fc01";
    static CloudServer cloud;
    static CloudServer.User alice;
    static CloudServer.User bob;
    static CloudServer.Device hum;
    static CloudServer.Device dis;

    static synchronized void up() {
        if (cloud != TestMainApplication.cloud) {
            cloud = TestMainApplication.cloud;
            alice = cloud.addUser("alice@hum.example.com", null, "secret-a");
            bob = cloud.addUser("bob@hum.example.com", null, "secret-b");
            hum = cloud.addDevice(HUM, "A1A2A3A4A5A6", "Bedroom");
            dis = cloud.addDevice(DIS, "D1D2D3D4D5D6", "Hall");
            cloud.subscribe(alice, hum, 0);
            cloud.subscribe(alice, dis, 0);
            // Templates for these indexes only, each of length 1, on both products.
            for (int i : new int[]{0, 3, 5, 6, 42}) {
                cloud.addTemplate(DIS, i, "b" + i, 1);
                cloud.addTemplate(HUM, i, "b" + i, 1);
            }
            point(dis, 0, true);
            point(dis, 1, 1);
            point(dis, 3, false);
            point(dis, 33, 12);
            point(dis, 32, 8);
            point(dis, 36, 80);
            point(dis, 37, 70);
            point(hum, 0, true);
            point(hum, 1, 1);
            point(hum, 6, false);
            point(hum, 30, 22);
            point(hum, 31, 45);
            point(hum, 33, 80);
            point(hum, 38, 90);
        }
    }

    /** Sets a point on the device as the device would (BOOL or SHORT) and pushes it. */
    static void point(CloudServer.Device d, int index, Object value) {
        // BOOL goes as type 0 in one byte. Any other value goes as type 2 in two bytes, high byte
        // first: 300 becomes {0x01, 0x2C}.
        if (value instanceof Boolean) {
            cloud.pushDataPoint(d.id, index, 0, new byte[]{(byte) ((Boolean) value ? 1 : 0)});
        } else {
            int v = (Integer) value;
            cloud.pushDataPoint(d.id, index, 2, new byte[]{(byte) (v >> 8), (byte) v});
        }
    }

    /** The device's current point value as the cloud holds it: BOOL as 0/1, SHORT as a number. */
    static int value(CloudServer.Device d, int index) {
        byte[] v = cloud.dataPointValue(d.id, index);
        // -1 when the cloud holds no value. A one-byte value is returned as is. For two bytes the
        // low byte is masked to stay unsigned: {0x01, 0x2C} gives 300.
        return v == null ? -1 : v.length == 1 ? v[0] : ((v[0] << 8) | (v[1] & 0xff));
    }

    static void login(CloudServer.User u) {
        // what the app's login keeps: the user id the tabs subscribe and accept shares under
        unnamed.AppUtils.putInt("id", u.id);
        if (XLinkUserManager.getInstance().getUid() == u.id) {
            return;
        }
        // Another user's session is open, so the looper is run quiet before the switch.
        if (XLinkUserManager.getInstance().getUid() > 0) {
            quiet();
        }
        boolean[] done = new boolean[1];
        XLinkSDK.startTask(XLinkUserAuthorizeTask.newBuilder().setCorpId("corp-1").setEmail(u.email, u.password)
                .setListener(new XLinkTaskListener<UserAuthApi.UserAuthResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(XLinkCoreException e) {
                        throw new AssertionError("login failed", e);
                    }

                    @Override
                    public void onComplete(UserAuthApi.UserAuthResponse o) {
                        done[0] = true;
                    }
                }).build());
        await(() -> done[0]);
        // what the app's login sets: a registered (logged-in) session
        BaseAplication.loggedIn = true;
    }

    /**
     * Before a user switch: runs the main looper until the SDK has sent the cloud nothing for
     * 300 ms (5 s at most), so the fetches of tabs left registered by earlier tests (they fetch
     * points on each device event) end before the old session closes.
     */
    static void quiet() {
        long end = System.currentTimeMillis() + 5000;
        // -1 never matches a size, so the first pass always records the count and starts the 300
        // ms window.
        int seen = -1;
        long since = 0;
        while (System.currentTimeMillis() < end) {
            if (cloud.requests.size() != seen) {
                seen = cloud.requests.size();
                since = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - since >= 300) {
                return;
            }
            // The looper must keep running while waiting, or pending tab fetches would never be
            // sent.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void await(BooleanSupplier done) {
        CloudSdk.await(done);
    }
}
