package com.aldatix.smart_purifier;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarFile;

import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import com.aldatix.app_base.BaseAplication;
import stubs.cloud.CloudServer;

/**
 * The app as tests and the start runner run it (Robolectric picks this class over MainApplication
 * by its name). Before the app starts it does the host's part the JVM can't: it writes ARouter's
 * route cache (on a device ARouter scans the app's dex for its route classes) and points the SDK
 * at the cloud stand-in on this machine. Each app start is a new process: the SDK, its user and
 * the login flag, which the sandbox keeps from the test before, start afresh.
 */
public class TestMainApplication extends MainApplication {
    static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    /** The cloud stand-in, started once per sandbox on free loopback ports. */
    public static CloudServer cloud;

    @Override
    public void onCreate() {
        try {
            // Both happen before super.onCreate, since the app start reads the route cache and the
            // SDK settings.
            seedRouteCache(this);
            startCloud();
        } catch (Exception e) {
            // If either fails, the app start fails, and with it every test of the sandbox.
            throw new IllegalStateException(e);
        }
        // The sandbox keeps static SDK state from the test before, so it is torn down for this new
        // start.
        if (XLinkSDK.isInitialized()) {
            XLinkSDK.deinit();
        }
        XLinkUserManager.getInstance().cleanBeforeLogout();
        BaseAplication.loggedIn = false;
        super.onCreate();
    }

    public static synchronized void startCloud() throws Exception {
        // Only once per sandbox: later app starts reuse the running server, and the properties set
        // below still hold.
        if (cloud != null) {
            return;
        }
        cloud = new CloudServer();
        // Port 0 for both lets the system pick free HTTP and MQTT ports.
        cloud.start(0, 0);
        int broadcastPort;
        // A free UDP port is found by binding and then closing a socket. It stays free only until
        // something else takes it.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            broadcastPort = s.getLocalPort();
        }
        System.setProperty("xlink.api.url", "http://127.0.0.1");
        System.setProperty("xlink.api.port", String.valueOf(cloud.httpPort()));
        System.setProperty("xlink.cloud.host", "127.0.0.1");
        System.setProperty("xlink.cloud.port", String.valueOf(cloud.mqttPort()));
        // The connection to the local MQTT port is plain, not TLS.
        System.setProperty("xlink.cloud.ssl", "false");
        System.setProperty("xlink.broadcast.host", "127.0.0.1");
        System.setProperty("xlink.broadcast.port", String.valueOf(broadcastPort));
    }

    /**
     * Writes ARouter's cache (SP_AROUTER_CACHE) as it would after a dex scan, for the installed
     * version, so ARouter.init loads the route classes from it (never call ARouter.openDebug(): in
     * debug mode it rescans and ignores the cache).
     */
    public static void seedRouteCache(Context context) throws Exception {
        Set<String> names = new HashSet<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        Enumeration<URL> urls = TestMainApplication.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            // A directory entry of the classpath holds compiled classes as files, and a jar entry
            // holds them as archive entries.
            if (url.getProtocol().equals("file")) {
                File[] files = new File(url.toURI()).listFiles();
                // listFiles gives null when the path is not a readable directory, so that entry
                // adds nothing.
                for (File f : files == null ? new File[0] : files) {
                    if (f.getName().endsWith(".class")) {
                        names.add(ROUTES_PACKAGE + "." + f.getName().replace(".class", ""));
                    }
                }
            } else if (url.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    jar.stream().map(e -> e.getName())
                            .filter(n -> n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0)
                            .forEach(n -> names.add(n.replace(".class", "").replace('/', '.')));
                }
            }
        }
        // The cache counts only for the installed version, so its name and code come from the
        // package manager.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // commit writes synchronously, before the app start goes on to read the cache.
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }
}
