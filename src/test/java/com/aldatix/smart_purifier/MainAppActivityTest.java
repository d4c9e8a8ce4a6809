package com.aldatix.smart_purifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.eventbus_bean.NotificationEvent;
import com.aldatix.smart_purifier.login.LoginActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppUtils;

/**
 * The main screen (J3-J6): tabs from the routes present with "my" last, the privacy popup or, in a
 * Chinese locale, the shop tab, a device tab while logged out, the update popup handing the APK to
 * the installer, a cloud message as a system notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAppActivityTest extends MainScreenCloud {

    @Test
    public void freshUserGetsTabsPrivacyPopupAndLoginForADeviceTab() {
        // Logged out, a device tab leads to login instead of a device page.
        BaseAplication.loggedIn = false;
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // One tab per fragment, whatever routes are present.
        assertEquals(activity.fragments.size(), activity.mTabLayout.getTabCount());
        assertTrue(activity.fragments.get(activity.fragments.size() - 1) instanceof MyFragment);
        // The privacy popup is the latest dialog; its OK button stores the acceptance.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppUtils.getBoolean("confer_privacy_state", false));
        activity.mTabLayout.getTabAt(1).select();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default 0 differs from the expected -1, so a missing TO extra fails the check.
        assertEquals(-1, login.getIntExtra("TO", 0));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleGetsTheShopTabBeforeMy() {
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.shop), ((TextView) activity.mTabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_tab_text)).getText().toString());
        // Tab 3 starts ShopActivity instead of switching pages; tab 4 then shows MyFragment, so
        // the shop tab sits just before "my".
        activity.mTabLayout.getTabAt(3).view.performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.mTabLayout.getTabAt(4).view.performClick();
        assertTrue(activity.fragments.get(activity.viewPager.getCurrentItem()) instanceof MyFragment);
    }

    @Test
    public void newerVersionIsOfferedAndHandedToTheInstaller() throws Exception {
        Map<String, Object> update = new HashMap<>();
        update.put("versionId", "5");
        update.put("version", "5.0");
        update.put("url", "http://www.vendor.example/apk/app-5.0.apk");
        // The APK bytes are served under the file name at the end of the update URL.
        cloud.files.put("app-5.0.apk", "apk".getBytes());
        cloud.appUpdate = update;
        // Accepted beforehand, so no privacy popup comes first.
        AppUtils.putBoolean("confer_privacy_state", true);
        // The host's part: the system lists the main screen on top of the running task.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainAppActivity.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        // The update popup appears only after the update check has run, so the test waits for the
        // field to be set.
        assertTrue(await(() -> activity.updatePopup != null));
        activity.updatePopup.findViewById(R.id.sure).performClick();
        // Clicking sure hands the APK to the system installer as an ACTION_VIEW intent with the
        // APK MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        cloud.appUpdate = null;
    }

    @Test
    public void cloudMessageBecomesASystemNotification() {
        AppUtils.putBoolean("confer_privacy_state", true);
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        // Idling the main looper after the post lets the notification be built before it is read.
        EventBus.getDefault().post(new NotificationEvent("Filter", "Change the filter"));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
        assertEquals("Filter", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
    }
}
