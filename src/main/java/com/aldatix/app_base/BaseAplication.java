package com.aldatix.app_base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import java.util.LinkedList;

import cn.aldevia.restful.XLinkApiConfig;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.wrapper.XLinkAndroidSDK;
import unnamed.ApplicationListener;
import unnamed.ManagerHolder;
import unnamed.NetworkMonitor;

/**
 * The Application both apps extend. It starts what every screen relies on (the network monitor,
 * the IoT SDK with one listener for all its callbacks, the router) and holds the process-wide
 * state the screens share.
 */
public class BaseAplication extends Application {
    public static BaseAplication instance;
    public static Context context;
    /** Whether a user is logged in; screens offer login while it is false. */
    public static boolean loggedIn;
    /** Written by the device tabs and the My page (0, 1 or 2). */
    public static int sdkVersionCode;
    public static boolean networkAvailable;
    /** Whether the purifier control page shows manual fan speed rather than auto. */
    public static boolean manualWindMode;
    /** The current family of the purifier module, with its location (country, province, city). */
    public static JsonObject currentFamily;
    /** The family's first room, which new purifiers are added to. */
    public static JsonObject defaultRoom;

    public LinkedList<Activity> activityStack = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set before anything below is started, so code started here can read
        // them.
        instance = this;
        context = getApplicationContext();

        // The monitor needs the context before it registers its receiver.
        NetworkMonitor monitor = ManagerHolder.INSTANCE.monitor;
        monitor.context = context;
        monitor.registerReceiver();

        // One object receives the data, user, cloud, device state and event callbacks.
        ApplicationListener listener = new ApplicationListener(this);
        XLinkConfig.Builder builder = XLinkConfig.newBuilder()
                .setLogConfig(XLinkAndroidSDK.defaultLogConfig(this))
                .setDataListener(listener)
                .setUserListener(listener)
                .setXLinkCloudListener(listener)
                .setDeviceStateListener(listener)
                .setEventListener(listener)
                // The panels redraw only from the devices' reports, so a report equal to one of the last
                // 15 s (a setting switched back) must reach them too.
                .setIsNotifyAllUpdateEvent(true);
        // The cloud's REST and MQTT servers and the LAN broadcast address; a run points them elsewhere (at
        // this machine) with these system properties.
        builder.setApiServer(System.getProperty("xlink.api.url", XLinkApiConfig.DEFAULT_SERVER_URL),
                Integer.getInteger("xlink.api.port", XLinkApiConfig.DEFAULT_SERVER_PORT));
        // The cloud server and SSL are changed only when a host is given; the port then defaults
        // to 1884 and SSL to on. Integer.getInteger falls back to its default when the property is
        // missing or not a number.
        if (System.getProperty("xlink.cloud.host") != null) {
            builder.setCloudServer(System.getProperty("xlink.cloud.host"), Integer.getInteger("xlink.cloud.port", 1884))
                    .setEnableSSL(Boolean.parseBoolean(System.getProperty("xlink.cloud.ssl", "true")));
        }
        // The broadcast port defaults to 10000 when only the host is given.
        if (System.getProperty("xlink.broadcast.host") != null) {
            builder.setBroadcastAddress(System.getProperty("xlink.broadcast.host"),
                    Integer.getInteger("xlink.broadcast.port", 10000));
        }
        // Every setting must be on the builder before build; init must come before start.
        XLinkAndroidSDK.init(builder.build());
        XLinkAndroidSDK.start();

        ARouter.init(this);
    }
}
