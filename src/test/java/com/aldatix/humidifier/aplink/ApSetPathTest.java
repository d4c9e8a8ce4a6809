package com.aldatix.humidifier.aplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.aplink.ApLinkDevice;
import stubs.aplink.ApLinkFindServer;
import stubs.cloud.CloudServer;
import unnamed.ViewIds3;

/** The setup over the device's hotspot, from the start of the setup to the device on the user's account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApSetPathTest extends ApLinkTestBase {

    @Test
    public void theDeviceGetsTheNetworkRestartsAndIsFoundOnTheUsersAccount() throws Exception {
        CloudServer cloud = new CloudServer();
        CloudServer.User user = cloud.addUser("u@example.com", null, "pw");
        ApLinkFindServer find = new ApLinkFindServer();
        find.start();
        ApLinkDevice device = new ApLinkDevice("160042bbaf3603e9160042bbaf361201", "A0B1C2D3E4F5", cloud, user, find);
        try {
            joinHotspot(device);
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartSetNetActivity.class)
                    .putExtra("ssid", "home").putExtra("psd", "secret").putExtra("set_net_type", 1);
            StartSetNetActivity activity = Robolectric.buildActivity(StartSetNetActivity.class, intent).setup().get();
            assertEquals("home", text(activity, ViewIds3.cur_wifi_tv));
            activity.findViewById(ViewIds3.startBt).performClick();
            waitFor(activity::isFinishing);

            assertEquals(Arrays.asList(30001, 30003, 30005, 30007), device.received);
            assertEquals("home", device.ssid);
            assertEquals("secret", device.password);
            assertTrue(user.subscriptions.containsKey(device.cloudDevice.id));
            assertTrue(find.queries.get(0).startsWith("MAC=A0B1C2D3E4F5&ServKey=" + device.servKey + "&Time="));
            assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        } finally {
            device.stop();
            find.stop();
        }
    }
}
