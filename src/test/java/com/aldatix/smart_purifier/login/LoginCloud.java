package com.aldatix.smart_purifier.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.aldatix.smart_purifier.TestMainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The login tests' access to the cloud stand-in that TestMainApplication starts (the SMS code
 * request goes to the host the code spells out, https://api2.aldevia.cn, which MainScreenCloud
 * serves from the same cloud), and what they do for the host.
 */
final class LoginCloud {

    static CloudServer cloud() {
        return TestMainApplication.cloud;
    }

    /** Opens the login screen with the TO extra, in the mainland layout (zh_CN) or the abroad one. */
    static ActivityController<LoginActivity> login(int to, boolean china) {
        // The default locale picks the layout; each test sets it back to US afterwards.
        Locale.setDefault(china ? Locale.SIMPLIFIED_CHINESE : Locale.US);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("TO", to).putExtra("device_type", 2);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // Kept so that closeAll can destroy it after the test.
        opened.add(login);
        return login;
    }

    /** Login screens of the test; destroyed after it, so they leave the event bus (a WeChat answer reaches every one on it). */
    static final List<ActivityController<LoginActivity>> opened = new ArrayList<>();

    static void closeAll() {
        opened.forEach(ActivityController::destroy);
        opened.clear();
    }

    /** The provider's app is on the phone (the host's part: the package manager knows it). */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper (and its clock) until the condition holds, 10 s at most. */
    static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give 10 s of looper time, and at least as much real time through the
        // sleeps.
        for (int i = 0; i < 500; i++) {
            // Advances the looper clock too, so posts that are delayed, such as countdowns, run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            // Lets the background threads go on between rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
