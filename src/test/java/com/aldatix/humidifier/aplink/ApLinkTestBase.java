package com.aldatix.humidifier.aplink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;


import java.util.function.BooleanSupplier;

import stubs.aplink.ApLinkDevice;

/** What the aplink tests share: the phone on the device's hotspot, and waiting on the setup thread. */
public abstract class ApLinkTestBase {

    /**
     * Does the phone's part: it is on the device's hotspot, whose gateway (the device) is this
     * machine, and the device listens on the stand-in's port.
     */
    public static void joinHotspot(ApLinkDevice device) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, as DhcpInfo holds it (low byte first)
        WifiManager wifi = (WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The setup code finds the device's port through this property, so it must be set before
        // the setup thread reads it.
        System.setProperty("aplink.device.port", String.valueOf(device.port()));
    }

    /** Runs the main looper until done holds (the setup thread posts its steps there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows at most 20 s. A timeout does not fail the test here, so the caller must check the
        // condition itself.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs steps posted after the final check, including the one that made done
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view with this id must be a TextView. A missing view gives a NullPointerException.
     */
    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
