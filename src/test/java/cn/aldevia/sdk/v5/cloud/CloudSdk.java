package cn.aldevia.sdk.v5.cloud;

import static org.junit.Assert.fail;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.v5.listener.XLinkCloudListener;
import cn.aldevia.sdk.v5.listener.XLinkDeviceStateListener;
import cn.aldevia.sdk.v5.listener.XLinkTaskListener;
import cn.aldevia.sdk.v5.listener.XLinkUserListener;
import cn.aldevia.sdk.v5.manager.CloudConnectionState;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.EventNotify;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.http.XLinkSyncDeviceListTask;
import cn.aldevia.sdk.v5.module.http.XLinkUserAuthorizeTask;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.wrapper.XLinkAndroidSDK;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;
import stubs.cloud.CloudServer;

/**
 * The cloud stand-in and the SDK started on it, as the SDK's own API starts it, shared by the tests
 * of a class (the SDK is a singleton for the whole sandbox). down() deinits the SDK so classes that
 * init it with another config run in any order.
 */
public final class CloudSdk {
    static final String CORP = "corp-1";
    static final String PID = "160fa2b2a4f9a601";
    static CloudServer cloud;
    static CloudServer.User alice;
    static CloudServer.User bob;
    static CloudServer.Device purifier;
    static XLinkConfig config;
    /** The same setup with the SDK's plain Java HTTP client (XLinkHttpProxy's other path) instead of Retrofit. */
    static XLinkConfig javaHttpConfig;
    static volatile CloudConnectionState state;
    static volatile XLinkUserListener.LogoutReason logout;
    static final List<EventNotify> events = new CopyOnWriteArrayList<>();
    static final List<XLinkDataPoint> updates = new CopyOnWriteArrayList<>();
    static final List<XDevice.Event> deviceEvents = new CopyOnWriteArrayList<>();

    static synchronized void up() throws Exception {
        if (cloud == null) {
            cloud = new CloudServer();
            cloud.start(0, 0);
            alice = cloud.addUser("alice@example.com", null, "secret-a");
            bob = cloud.addUser("bob@example.com", null, "secret-b");
            purifier = cloud.addDevice(PID, "AABBCCDDEEFF", "Purifier");
            cloud.addTemplate(PID, 1, "speed", 4);
            cloud.addTemplate(PID, 2, "pm25", 4);
            cloud.subscribe(alice, purifier, 0);
            config = builder().build();
            javaHttpConfig = builder().setIsUseJavaHttp(true).build();
        }
        if (XLinkSDK.isInitialized() && XLinkSDK.getConfig() != config) {
            XLinkSDK.deinit();
            // the config's user still holds an earlier login, stale by now: start would check its
            // token, and the reauthorization that follows stops the SDK under a later test's login
            XLinkUserManager.getInstance().setUser(config.getXLinkUser());
            XLinkUserManager.getInstance().cleanBeforeLogout();
        }
        XLinkAndroidSDK.init(config);
        XLinkAndroidSDK.start();
    }

    private static XLinkConfig.Builder builder() {
        return XLinkConfig.newBuilder()
                .setApiServer("http://127.0.0.1", cloud.httpPort())
                .setCloudServer("127.0.0.1", cloud.mqttPort())
                .setEnableSSL(false)
                .setBroadcastAddress("127.0.0.1", 9)
                .setUserListener(reason -> logout = reason)
                .setDataListener((device, dps) -> updates.addAll(dps))
                .setDeviceStateListener(new XLinkDeviceStateListener() {
                    @Override
                    public void onDeviceStateChanged(XDevice device, XDevice.State s) {
                    }

                    @Override
                    public void onDeviceChanged(XDevice device, XDevice.Event event) {
                        deviceEvents.add(event);
                    }
                })
                .setXLinkCloudListener(new XLinkCloudListener() {
                    @Override
                    public void onCloudStateChanged(CloudConnectionState s) {
                        state = s;
                    }

                    @Override
                    public void onEventNotify(EventNotify notify) {
                        events.add(notify);
                    }
                });
    }

    static synchronized void down() {
        XLinkSDK.deinit();
        cloud.stop();
        cloud = null;
        state = null;
    }

    /** Logs the user in by email and password unless the session is already theirs and connected. */
    static void login(CloudServer.User u) {
        if (XLinkUserManager.getInstance().getUid() != u.id || state != CloudConnectionState.CONNECTED) {
            Result<?> r = run(XLinkUserAuthorizeTask.newBuilder().setCorpId(CORP).setEmail(u.email, u.password));
            if (r.error != null) {
                throw new AssertionError("login failed", r.error);
            }
        }
    }

    /**
     * Syncs the logged-in user's list and waits until the device's cloud session is open and the
     * online-state refresh the sync schedules has run.
     */
    static XDevice device(CloudServer.Device d) {
        Result<List<XDevice>> r = run(XLinkSyncDeviceListTask.newBuilder().setConnectLocal(false));
        for (XDevice x : r.value) {
            if (x.getDeviceId() == d.id) {
                await(() -> x.getCloudConnectionState() == XDevice.State.CONNECTED);
                ShadowLooper.idleMainLooper(XLinkDeviceManager.REFRESH_DELAY_MS, TimeUnit.MILLISECONDS);
                return x;
            }
        }
        throw new AssertionError("not synced: " + d.id);
    }

    /** The outcome of a task run by XLinkSDK.startTask. */
    static final class Result<T> {
        volatile boolean done;
        T value;
        XLinkCoreException error;
    }

    static <V> Result<V> run(Task.Builder<?, ?, V> builder) {
        Result<V> r = new Result<>();
        builder.setListener(new XLinkTaskListener<V>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(XLinkCoreException e) {
                r.error = e;
                r.done = true;
            }

            @Override
            public void onComplete(V v) {
                r.value = v;
                r.done = true;
            }
        });
        XLinkSDK.startTask(builder.build());
        await(() -> r.done);
        return r;
    }

    /**
     * Runs the main looper (where the SDK delivers callbacks and runs its delayed device-manager
     * messages), its clock moving with real time, until done or 20 s have passed.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
