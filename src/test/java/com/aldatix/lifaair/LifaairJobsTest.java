package com.aldatix.lifaair;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import cn.com.broadlink.networkapi.NetworkAPI;
import com.aldatix.app_base.BaseAplication;
import unnamed.BroadlinkSdk;
import unnamed.DeviceController2;
import unnamed.DeviceEventListener;
import unnamed.EasyConfigController;
import unnamed.NetworkManager;
import unnamed.SdkContext;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purifier jobs on the simulated purifier of the Broadlink stand-in. The app's own SDK start
 * is refused by the licence check, so each test starts the SDK layer itself, behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class LifaairJobsTest {
    static final NetworkAPI.Purifier device = NetworkAPI.Purifier.device;

    @Before
    public void startBehindLicence() {
        // No storage permission: the app's own SDK start stops before the SDK (-3009) whenever it runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone is on Wi-Fi (the list's receiver records that from the system's sticky broadcast).
        BaseAplication.networkAvailable = true;
        if (BroadlinkSdk.controller != null) {
            return;
        }
        DeviceController2 controller = new DeviceController2();
        controller.networkApi = new NetworkAPI();
        controller.deviceListener = new DeviceEventListener(EasyConfigController.getInstance());
        controller.running = true;
        controller.workThread = controller.new WorkThread();
        controller.workThread.start();
        BroadlinkSdk.controller = controller;
        SdkContext.networkManager = new NetworkManager(controller.networkApi, controller.deviceConfigTimeout);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        if (!done.getAsBoolean()) {
            new Throwable().printStackTrace(System.out);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listShowsThePurifierWithItsValue() throws Exception {
        await(() -> !EasyConfigController.getInstance().devices.isEmpty());
        unnamed.SdkCallHandler.getInstance().handleCommand("ScanDevices", null, r -> System.out.println("scan: " + r));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(ViewIds.device_plv);
        try { await(() -> list.getChildCount() > 0); } finally { System.out.println("rows: " + list.getChildCount() + " db: " + new com.google.gson.Gson().toJson(unnamed.SdkInitializer.getInstance(main).findAll(com.aldatix.app_base.init.lifaair.model.LetDevice.class))); }
        await(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(ViewIds.tv_value_item_add_new)).getText().length() > 0);
        View row = list.getChildAt(0);
        assertEquals(device.name, ((TextView) row.findViewById(ViewIds.tv_name_device_item_new)).getText().toString());
        System.out.println("row value: " + ((TextView) row.findViewById(ViewIds.tv_value_item_add_new)).getText());
    }
}
