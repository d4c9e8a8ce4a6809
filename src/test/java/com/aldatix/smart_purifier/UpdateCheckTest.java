/*
 * Tests UpdateChecker against the update record the cloud publishes through publish, collecting
 * each path handed to the checker's callback in a list. A published version the app does not take
 * as newer delivers a single null path. With a newer version and a one-byte file, the checker is
 * released right after check; the test waits until the cloud sees the download, then leaves time
 * and a looper pass for a late delivery, and expects none.
 */
package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppUtils;
import unnamed.FileDownloader;
import unnamed.UpdateChecker;

/**
 * The update check of the main screen (J5) when nothing is to be installed: no newer version, a released check
 * (the download handed to the installer is MainAppActivityTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends MainScreenCloud {

    private static void publish(String versionId, String version) {
        Map<String, Object> update = new HashMap<>();
        update.put("versionId", versionId);
        update.put("version", version);
        update.put("url", "http://www.vendor.example/apk/app-" + version + ".apk");
        // The cloud returns this map as its update answer; the apk name in the url is the key
        // under which files holds the download.
        cloud.appUpdate = update;
    }

    @Test
    public void noNewerVersionGivesNothingAndAReleasedCheckDeliversNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        publish("1", "1.0");
        List<Object> results = new ArrayList<>();
        new UpdateChecker<String>(new FileDownloader(app), (task, path) -> results.add(path), app, "MainActivity", true).check();
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(null, results.get(0));

        publish("3", "3.0");
        cloud.files.put("app-3.0.apk", new byte[]{1});
        List<Object> late = new ArrayList<>();
        UpdateChecker<String> checker = new UpdateChecker<>(new FileDownloader(app), (task, path) -> late.add(path), app, "MainActivity", true);
        checker.check();
        // Released immediately, while the check is still running in the background.
        AppUtils.releaseChecker(checker, "MainActivity");
        assertTrue(await(() -> !cloud.seen("/apk/app-3.0.apk").isEmpty()));
        // The pause and looper pass give a late callback the chance to land, so the empty list
        // means it was held back.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(late.isEmpty());
    }
}
