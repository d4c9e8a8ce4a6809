package com.aldatix.lifaair;

import stubs.cloud.CloudServer;

/**
 * The stand-alone app as its start runner and tests run it: before the app starts, its base
 * points the IoT SDK at the cloud stand-in on this machine (the main app's test base's).
 */
public class TestMyApplication extends MyApplication {
    /**
     * The same server as TestMainApplication.cloud. It is null until onCreate has run.
     */
    public static CloudServer cloud;

    @Override
    public void onCreate() {
        try {
            // ARouter loads its routes once per sandbox, at the first app start: the same cache
            // as the main app's, so the routes are there whichever app starts first
            com.aldatix.smart_purifier.TestMainApplication.seedRouteCache(this);
            // The main app's cloud stand-in: one per sandbox, also the update host of MainScreenCloud
            com.aldatix.smart_purifier.TestMainApplication.startCloud();
            cloud = com.aldatix.smart_purifier.TestMainApplication.cloud;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("xlink.api.url", "http://127.0.0.1");
        System.setProperty("xlink.api.port", String.valueOf(cloud.httpPort()));
        System.setProperty("xlink.cloud.host", "127.0.0.1");
        System.setProperty("xlink.cloud.port", String.valueOf(cloud.mqttPort()));
        System.setProperty("xlink.cloud.ssl", "false");
        System.setProperty("xlink.broadcast.host", "127.0.0.1");
        super.onCreate();
    }
}
