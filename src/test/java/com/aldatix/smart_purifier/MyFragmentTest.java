/*
 * Tests the "My" fragment against the shared cloud from MainScreenCloud. Each test builds a bare
 * FragmentActivity, adds a new MyFragment to it through open, and drives clicks, reaching each
 * popup through the latest shown dialog. Logged-in tests call login first so the SDK already holds
 * a session when the fragment is created, while the fresh-user test clears BaseAplication.loggedIn
 * instead. Results are read from the intents the activity's shadow recorded and from the requests
 * and users the cloud keeps, with await driving the main looper while the asynchronous logout
 * finishes.
 */
package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aldatix.app_base.BaseAplication;
import com.aldatix.smart_purifier.login.LoginActivity;
import com.aldatix.smart_purifier.my.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import stubs.cloud.CloudServer;
import unnamed.AppUtils;
import unnamed.WxApiImpl;

/** The "My" page (J14): profile from the stored user, login for a fresh user, logout and account cancel. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends MainScreenCloud {

    /**
     * commitNow attaches the fragment synchronously, so its views exist on return; idling the main
     * looper then runs whatever it posted while being created, so the views show the stored state
     * before a test reads them.
     */
    private static MyFragment open(FragmentActivity activity) {
        MyFragment fragment = new MyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** Clicks the view with this id in the popup on top (XPopup shows each in its own dialog). */
    private static void clickInPopup(int id) {
        // Idling first lets the popup queued by the previous click actually show before
        // getLatestDialog is read; idling after runs the click's posted work, such as dismissing
        // this popup or showing the next.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void freshUserIsSentToLogin() {
        // Set explicitly so the fragment takes its logged-out branch.
        BaseAplication.loggedIn = false;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = open(activity);
        // Logged out, the logout row reads as the login title and the nickname is hidden rather
        // than gone.
        assertEquals(activity.getString(R.string.login_title), fragment.logoutTv.getText().toString());
        assertEquals(View.INVISIBLE, fragment.nicknameTv.getVisibility());
        fragment.getView().findViewById(R.id.feedback_item_rlyt).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing "TO" extra would fail here instead of passing
        // silently.
        assertEquals(2, login.getIntExtra("TO", 0));
    }

    @Test
    public void notifySwitchAsksThenOpensTheAppsNotificationSettings() throws Exception {
        // Logging in before the activity is built means the session exists when the fragment reads
        // it.
        login("switch@example.com");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = open(activity);
        // Logged in, the switch shows the system's permission; the user's touch asks to change it there.
        boolean on = fragment.notifySwitch.isChecked();
        // The switch is marked pressed before the click, as a finger would leave it, so the click
        // counts as the user's touch.
        fragment.notifySwitch.setPressed(true);
        fragment.notifySwitch.performClick();
        ShadowLooper.idleMainLooper();
        // The title depends on the switch's state before the click: checked asks to close,
        // unchecked asks to open.
        assertEquals(activity.getString(on ? R.string.apns_title_close : R.string.apns_title_open),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        clickInPopup(R.id.tv_confirm);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void loggedInUserSeesTheProfileAndLogsOut() throws Exception {
        CloudServer.User user = login("my@example.com");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The nickname is read from the "SP" preferences' "name" key; the refresh token is stored
        // so the logout can be checked to clear it to "" later on.
        activity.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("name", "Ann").commit();
        AppUtils.putString("refresh_token", "r1");
        MyFragment fragment = open(activity);
        assertEquals("Ann", fragment.nicknameTv.getText().toString());
        // The id line is "id:" followed by the user's id, e.g. id 7 shows "id:7".
        assertEquals("id:" + user.id, fragment.idTv.getText().toString());
        fragment.getView().findViewById(R.id.feedback_item_rlyt).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Runs the work posted by the feedback click before the logout flow starts.
        ShadowLooper.idleMainLooper();
        fragment.logoutTv.performClick();
        // The logout row opens a menu popup; its logout item opens a confirm popup, each its own
        // dialog.
        clickInPopup(R.id.logout_item_tv);
        clickInPopup(R.id.tv_confirm);
        // Logout finishes off the click; await idles the looper for up to 10 s until the flag
        // drops.
        assertTrue(await(() -> !BaseAplication.loggedIn));
        assertEquals(activity.getString(R.string.login_title), fragment.logoutTv.getText().toString());
        assertEquals("", AppUtils.getString("refresh_token"));
        // Logging out also calls the cloud's /unregister_alipush, stops the SDK and detaches the
        // fragment's wxApi.
        assertTrue(await(() -> !cloud.seen("/unregister_alipush").isEmpty()));
        assertFalse(XLinkSDK.isStarted());
        assertTrue(((WxApiImpl) fragment.wxApi).detached);
    }

    @Test
    public void accountCancelAsksTheCloudThenLogsOut() throws Exception {
        CloudServer.User user = login("cancel@example.com");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = open(activity);
        fragment.logoutTv.performClick();
        // Same menu as logout, but its account-cancel item; after confirming, the cloud no longer
        // holds the user and the app is logged out.
        clickInPopup(R.id.account_cancel_tv);
        clickInPopup(R.id.tv_confirm);
        assertTrue(await(() -> !BaseAplication.loggedIn));
        assertFalse(cloud.users.containsKey(user.id));
    }
}
