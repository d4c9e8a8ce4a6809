/*
 * Drives StartPageAppActivity through its start-up branches: first start with consent and storage
 * permission, automatic login from a stored refresh token, no network, and denied storage. Each
 * test presets AppUtils flags and the shadow application's permissions, builds the page, and feeds
 * system answers back by calling onRequestPermissionsResult or onActivityResult itself, since no
 * system screen runs. awaitStart then waits for the MainAppActivity intent that the off-UI-thread
 * flow starts, and some tests build the main screen with it and check it does not finish at once.
 */
package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.aldatix.app_base.BaseAplication;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.cloud.CloudServer;
import unnamed.AppUtils;
import unnamed.PermissionHelper;

/** The app's start: consent, storage permission, network check and automatic login, up to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPageAppActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * granted pairs these permissions with a two-entry result array, both entries set to one
     * value.
     */
    final String[] storage = PermissionHelper.STORAGE_PERMISSIONS;

    @Test
    public void firstStartAsksConsentAndStorageThenOpensTheMainScreen() {
        StartPageAppActivity page = Robolectric.buildActivity(StartPageAppActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The consent text ends with the privacy-policy link text.
        assertTrue(((TextView) consent.findViewById(R.id.detail_tv)).getText().toString().endsWith(app.getString(R.string.privacy_policy)));

        consent.findViewById(R.id.comfirm_tv).performClick();
        assertFalse(consent.isShowing());
        // Confirming stores first_per_apply_state as false (read with default true), which is how
        // later tests skip the consent popup.
        assertFalse(AppUtils.getBoolean("first_per_apply_state", true));
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Request code 1 is the code the tests pass back into onRequestPermissionsResult.
        assertEquals(1, request.requestCode);

        // Granting in the shadow too keeps later permission checks consistent with the result
        // reported next.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(1, request.requestedPermissions, granted(PackageManager.PERMISSION_GRANTED));
        Intent main = awaitStart(page);
        assertFalse(BaseAplication.loggedIn);
        assertFalse(Robolectric.buildActivity(MainAppActivity.class, main).setup().get().isFinishing());
    }

    @Test
    public void storedRefreshTokenLogsTheUserInOnTheNextStart() {
        CloudServer cloud = TestMainApplication.cloud;
        // The cloud user gets the authorize and refresh values the app stores next, as an earlier
        // login would have left them.
        CloudServer.User user = cloud.addUser("start@example.com", null, "secret");
        user.authorize = "authorize-start";
        user.refreshToken = "refresh-start";
        AppUtils.putBoolean("first_per_apply_state", false);
        AppUtils.putString("refresh_token", user.refreshToken);
        AppUtils.putInt("id", user.id);
        AppUtils.putString("authorize", user.authorize);
        shadowOf(app).grantPermissions(storage);

        StartPageAppActivity page = Robolectric.buildActivity(StartPageAppActivity.class).setup().get();
        Intent main = awaitStart(page);
        assertTrue(BaseAplication.loggedIn);
        // The refresh request must carry the stored token; afterwards the stored token is the
        // user's token from the cloud.
        assertTrue(cloud.seen("/v2/user/token/refresh").stream().anyMatch(s -> s.body.contains("refresh-start")));
        assertEquals(user.refreshToken, AppUtils.getString("refresh_token"));
        // await fails the test after 20 s, so this also checks the SDK connected with the user's
        // id as token.
        await(() -> cloud.seen("CONNECT").stream().anyMatch(s -> String.valueOf(user.id).equals(s.token)));
        assertFalse(Robolectric.buildActivity(MainAppActivity.class, main).setup().get().isFinishing());
    }

    @Test
    public void offlineShowsTheNetworkErrorPopupAndGoesOnOnceOnline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Removing both network types makes the page find no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        AppUtils.putBoolean("first_per_apply_state", false);
        shadowOf(app).grantPermissions(storage);

        StartPageAppActivity page = Robolectric.buildActivity(StartPageAppActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.text_not_network), ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        popup.findViewById(R.id.tv_confirm).performClick();
        // Confirming the popup opens the wireless settings for a result; startedForResult skips
        // earlier for-result launches such as the permission request.
        ShadowActivity.IntentForResult settings = startedForResult(page, Settings.ACTION_WIRELESS_SETTINGS);

        // A connected network is put back before the return, so the page's recheck passes.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, cm.getActiveNetworkInfo());
        page.onActivityResult(settings.requestCode, 0, null);
        awaitStart(page);
    }

    @Test
    public void deniedStorageLeadsToTheAppsSettingsPage() {
        AppUtils.putBoolean("first_per_apply_state", false);
        StartPageAppActivity page = Robolectric.buildActivity(StartPageAppActivity.class).setup().get();
        // Answered with a denial without granting first, the page shows an AlertDialog whose
        // positive button opens this app's details settings.
        page.onRequestPermissionsResult(1, storage, granted(PackageManager.PERMISSION_DENIED));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = startedForResult(page, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        shadowOf(app).grantPermissions(storage);
        // Granting and then returning with the same request code lets the start carry on.
        page.onActivityResult(settings.requestCode, 0, null);
        awaitStart(page);
    }

    int[] granted(int result) {
        // Two entries, one for each permission passed alongside it.
        return new int[] {result, result};
    }

    /** The screen this page opened for a result with the given action (system screens such as the permission request come first). */
    static ShadowActivity.IntentForResult startedForResult(StartPageAppActivity page, String action) {
        ShadowActivity.IntentForResult started;
        // Each pass consumes one for-result launch; non-matching ones are dropped, so they can't
        // be read again.
        do {
            started = shadowOf(page).getNextStartedActivityForResult();
        } while (!action.equals(started.intent.getAction()));
        return started;
    }

    /** The start-up flow runs off the UI thread; the main screen's intent arrives when it is done. */
    static Intent awaitStart(StartPageAppActivity page) {
        // One-element array so the lambda can hand the intent out.
        Intent[] main = new Intent[1];
        await(() -> {
            // Every pass drains all started intents, keeping the MainAppActivity one and dropping
            // the rest.
            for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MainAppActivity.class.getName())) {
                    main[0] = i;
                }
            }
            return main[0] != null;
        });
        return main[0];
    }

    static void await(BooleanSupplier done) {
        // Deadline 20 s in 20 ms steps, about 1000 passes at most; each pass idles the main looper
        // so callbacks posted by the background flow run.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
