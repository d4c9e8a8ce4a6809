package com.aldatix.smart_purifier;

import com.aldatix.app_base.BaseAplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.sdk.v5.manager.XLinkUser;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import stubs.cloud.CloudServer;
import unnamed.AppUtils;

/**
 * The main-screen tests' part of the cloud stand-in (TestMainApplication's): it also listens on port 80
 * (the update host) and with TLS on 443 (api2.aldevia.cn, the feedback plugin). The names are pointed at
 * 127.0.0.1 by the run's hosts file, the certificate is trusted by its trust store (pom.xml).
 */
public abstract class MainScreenCloud {
    /**
     * The same instance as TestMainApplication.cloud once fixedPorts has run. It marks that ports
     * 80 and 443 are open on that server.
     */
    public static CloudServer cloud;

    /**
     * ButterKnife ignores a click until its re-enable message has run on the main looper; a test that
     * ends right after a click leaves the flag closed in the sandbox (its looper is cleared between
     * tests), so the next test's first click would be lost: it is opened again here.
     */
    @Before
    public void clickGuardOpen() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Before
    public void fixedPorts() throws Exception {
        // Ports are opened once per server. A second listen on a port it already holds would fail
        // to bind and wait out the whole retry loop.
        if (cloud == TestMainApplication.cloud) {
            return;
        }
        cloud = TestMainApplication.cloud;
        listen(80, null);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("src/test/resources/tls/stand-in.p12")) {
            // The key store and the key in it use the same password.
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only the server side is set up: key managers for its certificate, defaults for trust and
        // randomness.
        ssl.init(kmf.getKeyManagers(), null, null);
        listen(443, ssl);
    }

    /** Fixed ports may be held for a while by another test run on this machine: waits for them (2 min at most). */
    private static void listen(int port, SSLContext ssl) throws Exception {
        // 240 retries 500 ms apart make the 2 minutes; the 241st failure is thrown.
        for (int i = 0; ; i++) {
            try {
                cloud.listen(port, ssl);
                return;
            } catch (java.net.BindException e) {
                if (i == 240) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Logs the user in at the cloud and hands the session to the SDK, as the login screen does. */
    public static CloudServer.User login(String email) throws Exception {
        // The password given here is the one sent in the login body below; they must stay equal.
        CloudServer.User u = cloud.addUser(email, null, "secret1");
        // JSON built by concatenation, so the email must need no escaping.
        String body = "{\"email\":\"" + email + "\",\"password\":\"secret1\",\"corp_id\":\"c\"}";
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(cloud.baseUrl() + "/v2/user_auth")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute()) {
            JsonObject auth = new Gson().fromJson(r.body().string(), JsonObject.class);
            XLinkUser user = new XLinkUser();
            user.setAccessToken(auth.get("access_token").getAsString());
            user.setRefreshToken(auth.get("refresh_token").getAsString());
            user.setAuthString(auth.get("authorize").getAsString());
            user.setExpiredTime(auth.get("expire_in").getAsInt());
            user.setUid(u.id);
            XLinkUserManager.getInstance().setUser(user);
        }
        // Stored as the app's login does. MyFragment shows it as "id:<id>".
        AppUtils.putInt("id", u.id);
        BaseAplication.loggedIn = true;
        // Connects after the session is set, so the SDK uses this user's token.
        XLinkSDK.connectCloud();
        return u;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // 200 rounds with 50 ms sleeps: 10 s plus the time the looper takes. Each round runs the
        // main looper, so posted callbacks are delivered before the check.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
