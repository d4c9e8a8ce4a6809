package com.aldatix.humidifier;

import static com.aldatix.humidifier.HumidifierCloud.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.aldatix.humidifier.aplink.ApLinkTestBase;
import com.aldatix.humidifier.aplink.ApSetActivity;
import com.aldatix.humidifier.aplink.StartSetNetActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.aplink.ApLinkDevice;
import stubs.aplink.ApLinkFindServer;
import unnamed.HumidifierFragment;
import unnamed.StringResourceIds;
import unnamed.HumidifierViewIds;

/**
 * Adding a device over its hotspot from the humidifier tab's add menu. The app is the test
 * application, so ARouter knows the route to StartSetNetActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ApSetJobTest {

    @Before
    public void setUp() throws Exception {
        up();
        login(alice);
    }

    @Test
    public void addMenuSetsUpADeviceOverItsHotspotAndTheListShowsItAfterTheResync() throws Exception {
        ApLinkFindServer find = new ApLinkFindServer();
        find.start();
        ApLinkDevice device = new ApLinkDevice(HUM, "B1B2B3B4B5B6", cloud, alice, find);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HumidifierFragment tab = new HumidifierFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Waits until the tab's adapter lists exactly one device before the add flow begins.
            await(() -> tab.deviceAdapter.devices.size() == 1);
            // Location permissions are granted before the add menu is clicked, so the flow is not
            // stopped at a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            tab.getView().findViewById(HumidifierViewIds.add_device_iv).performClick();
            ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.add_device_tv).performClick();

            // The add item started ApSetActivity for a result. Its intent is taken from the shadow
            // and used to build the activity.
            Intent apSetIntent = shadowOf(host).getNextStartedActivityForResult().intent;
            ApSetActivity apSet = Robolectric.buildActivity(ApSetActivity.class, apSetIntent).setup().get();
            // ApSetActivity shows a guide dialog on setup, and the test checks it shows the first
            // operating step.
            Dialog guide = ShadowDialog.getLatestDialog();
            assertEquals(apSet.getString(StringResourceIds.operate_one),
                    ((TextView) guide.findViewById(HumidifierViewIds.operate_explain_tv)).getText().toString());
            guide.dismiss();
            ((EditText) apSet.findViewById(HumidifierViewIds.ssidEt)).setText("home");
            ((EditText) apSet.findViewById(HumidifierViewIds.set_net_psd_et)).setText("secret");
            apSet.findViewById(HumidifierViewIds.next_tv).performClick();
            await(() -> shadowOf(apSet).peekNextStartedActivityForResult() != null); // ARouter starts it from its thread pool

            Intent setNetIntent = shadowOf(apSet).getNextStartedActivityForResult().intent;
            // The device's hotspot must be joined before StartSetNetActivity is set up and
            // started.
            ApLinkTestBase.joinHotspot(device);
            StartSetNetActivity setNet = Robolectric.buildActivity(StartSetNetActivity.class, setNetIntent).setup().get();
            setNet.findViewById(HumidifierViewIds.startBt).performClick();
            await(setNet::isFinishing);
            // The device must have received exactly these four commands in this order, along with
            // the typed SSID and password.
            assertEquals(Arrays.asList(30001, 30003, 30005, 30007), device.received);
            assertEquals("home", device.ssid);
            assertEquals("secret", device.password);
            assertTrue(alice.subscriptions.containsKey(device.cloudDevice.id));
            // The find server's first query must begin with the device's MAC and its ServKey.
            assertTrue(find.queries.get(0).startsWith("MAC=B1B2B3B4B5B6&ServKey=" + device.servKey + "&"));

            // the results go back as the system hands them: to ApSetActivity, then to the tab
            shadowOf(apSet).receiveResult(setNetIntent, shadowOf(setNet).getResultCode(), null);
            assertTrue(apSet.isFinishing());
            shadowOf(host).receiveResult(apSetIntent, shadowOf(apSet).getResultCode(), null);
            // The tab's resync after the result adds the new device to its list.
            await(() -> tab.deviceAdapter.devices.size() == 2);
            assertTrue(tab.deviceAdapter.devices.stream().anyMatch(b -> "B1B2B3B4B5B6".equals(b.device.getMacAddress())));
        } finally {
            device.stop();
            find.stop();
            if (device.cloudDevice != null) {
                alice.subscriptions.remove(device.cloudDevice.id);
                cloud.devices.remove(device.cloudDevice.id);
            }
        }
    }
}
