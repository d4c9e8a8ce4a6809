/*
 * Robolectric tests that drive the app's screens against NetworkAPI.Purifier instances, whose
 * fields hold the device state the assertions check. Before each test, startBehindLicence builds
 * one BroadlinkDeviceController with a running work thread. It stores the controller in the static
 * BroadlinkSdk.controller, so later tests in the sandbox reuse it. purifierRow waits for discovery
 * and returns the device's list row. controlPage waits until the stored LetDevice holds decoded
 * status and opens the control page with it. Every asynchronous result is checked through await,
 * which polls while advancing the main looper.
 */
package com.aldatix.lifaair;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;
import com.aldatix.smart_purifier.MainScreenCloud;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import unnamed.LifaairStringResourceIds;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.com.broadlink.networkapi.NetworkAPI;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.lifaair.model.HistoryObj;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import stubs.broadlink.BroadlinkCloud;
import unnamed.AccountManager;
import unnamed.ApiUtil;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BroadlinkLoginListener;
import unnamed.BroadlinkSdk;
import unnamed.BroadlinkDeviceController;
import unnamed.DeviceEventListener;
import unnamed.DeviceListAdapter;
import unnamed.EasyConfigController;
import unnamed.HttpTransport;
import unnamed.NetworkManager;
import unnamed.PasswordStore;
import unnamed.SdkContext;
import unnamed.SdkInitializer;
import unnamed.ShareApi;
import unnamed.ShareImageObject;
import unnamed.ShareMessageRequest;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purifier jobs on the simulated purifier of the Broadlink stand-in. The app's own SDK start
 * is refused by the licence check, so each test starts the SDK layer itself, behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class LifaairJobsTest {

    /** Leaves the sandbox without the running IoT SDK the app's base started, for the next test class. */
    @AfterClass
    public static void stopSdk() {
        // The deinit runs only when a config is present.
        if (XLinkSDK.getConfig() != null) {
            XLinkSDK.deinit();
        }
    }
    /**
     * The purifier most tests use. Its state carries over from one test to the next, so tests
     * check it rather than assume it.
     */
    static final NetworkAPI.Purifier device = NetworkAPI.Purifier.device;

    @Before
    public void startBehindLicence() {
        // No storage permission: the app's own SDK start stops before the SDK (-3009) whenever it runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone is on Wi-Fi (the list's receiver records that from the system's sticky broadcast).
        BaseAplication.networkAvailable = true;
        // The controller is static and outlives a single test. Without this return, each test
        // would build another controller and start another work thread.
        if (BroadlinkSdk.controller != null) {
            return;
        }
        // Sets by hand the fields the SDK start would set: the NetworkAPI, the event listener that
        // feeds EasyConfigController, the running flag and the work thread.
        BroadlinkDeviceController controller = new BroadlinkDeviceController();
        controller.networkApi = new NetworkAPI();
        controller.deviceListener = new DeviceEventListener(EasyConfigController.getInstance());
        controller.running = true;
        controller.workThread = controller.new WorkThread();
        controller.workThread.start();
        // Stored only after the thread has started, so the check above only ever finds a
        // controller that is fully set up.
        BroadlinkSdk.controller = controller;
        // Shares the controller's NetworkAPI instance and its deviceConfigTimeout.
        SdkContext.networkManager = new NetworkManager(controller.networkApi, controller.deviceConfigTimeout);
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, and advances the main looper's clock by the same
     * step each time, so posted and delayed UI work runs. The final assertTrue fails the test if
     * the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the page's clock runs too
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stand-alone main screen with the purifier's row loaded from the device. */
    static View purifierRow() throws InterruptedException {
        // Discovery runs on the work thread, and a list screen opened before the first device
        // arrives would start empty.
        await(() -> !EasyConfigController.getInstance().devices.isEmpty());
        // setup runs create, start and resume, and visible attaches the window so the RecyclerView
        // lays out its rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(ViewIds.device_plv);
        // A one-element array lets the lambda hand the row out, because captured locals must be
        // effectively final.
        View[] found = new View[1];
        await(() -> {
            // The list may be longer than the screen: the user scrolls to the purifier.
            for (int i = 0; i < ((DeviceListAdapter) list.getAdapter()).getDevices().size(); i++) {
                if (((DeviceListAdapter) list.getAdapter()).getDevices().get(i).getMac().equals(device.mac)) {
                    list.scrollToPosition(i);
                }
            }
            // getChildAt sees only the rows currently laid out, which is why the list scrolls
            // first. A row counts only once its value text is filled, which means the device's
            // status has arrived.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (device.name.equals(((TextView) row.findViewById(ViewIds.tv_name_device_item_new)).getText().toString())
                        && ((TextView) row.findViewById(ViewIds.tv_value_item_add_new)).getText().length() > 0) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsThePurifierWithItsValue() throws Exception {
        View row = purifierRow();
        assertEquals(device.name, ((TextView) row.findViewById(ViewIds.tv_name_device_item_new)).getText().toString());
        // The row's focus value is the indoor PM2.5 the device reports.
        assertEquals(String.valueOf(device.pm25()), ((TextView) row.findViewById(ViewIds.tv_value_item_add_new)).getText().toString());
    }

    @Test
    public void unlockRefusesAWrongPasswordThenControlChangesTheDevice() throws Exception {
        View row = purifierRow();
        Activity main = (Activity) row.getContext();
        // Empties the queue of started intents, so the next one read below can only come from the
        // unlock dialog.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own start-up requests
        }
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(ViewIds.edit_dialog_pw);
        // A six-digit value that does not match the MAC is refused with a toast and starts
        // nothing.
        password.setText("000000");
        dialog.findViewById(ViewIds.ll_dialog_qr).performClick();
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The password is the MAC's last six hex digits, in any case.
        password.setText("C24E01");
        dialog.findViewById(ViewIds.ll_dialog_qr).performClick();
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(LIFAairControlActivity.class.getName(), control.getComponent().getClassName());
        // Unlocked, a long press offers rename.
        rename(row, "Bedroom");
        rename(row, device.name);

        // Built from the intent the dialog started, so the page controls the same device.
        LIFAairControlActivity page = Robolectric.buildActivity(LIFAairControlActivity.class, control).setup().visible().get();
        // The power state left by an earlier test is unknown, so the purifier is switched off
        // first and the next press is a known turn-on.
        if (device.open) {
            page.findViewById(ViewIds.ll_button_switch_new).performClick();
            await(() -> !device.open && text(page, ViewIds.tv_model_new).equals("Off"));
        }
        page.findViewById(ViewIds.ll_button_switch_new).performClick();
        // Each step waits for both the device's flags and the mode label the page redraws once the
        // new status comes back.
        await(() -> device.open && device.auto && text(page, ViewIds.tv_model_new).equals("Auto"));
        page.findViewById(ViewIds.ll_button_moon_new).performClick();
        await(() -> device.sleep && text(page, ViewIds.tv_model_new).equals("Night"));
        page.findViewById(ViewIds.ll_button_strong_new).performClick();
        // Strong mode clears sleep on the device, so the two modes never hold together.
        await(() -> device.strong && !device.sleep && text(page, ViewIds.tv_model_new).equals("Strong"));
        page.findViewById(ViewIds.ll_button_kangjun).performClick();
        await(() -> device.kangjun && page.findViewById(ViewIds.iv_button_kangjun).isSelected()
                && text(page, ViewIds.tv_model_new).equals("Antibacterial"));
        // Antibacterial toggles: a second press turns it off and deselects its icon.
        page.findViewById(ViewIds.ll_button_kangjun).performClick();
        await(() -> !device.kangjun && !page.findViewById(ViewIds.iv_button_kangjun).isSelected());
        page.findViewById(ViewIds.ll_button_auto_new).performClick();
        await(() -> device.auto && !device.strong && text(page, ViewIds.tv_model_new).equals("Auto"));
        // Fan speed: the manual bar sends its value when let go.
        SeekBar bar = page.findViewById(ViewIds.seekbar_control_new);
        // setProgress alone sends nothing. The test calls onStopTrackingTouch itself, as lifting a
        // finger would, and a manual speed takes the device out of auto mode.
        bar.setProgress(60);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> device.speed == 60 && !device.auto && text(page, ViewIds.tv_model_new).equals("Manual"));
    }

    /** The control page as the list opens it for the stored device, once its status is decoded. */
    static LIFAairControlActivity controlPage(NetworkAPI.Purifier simulated) throws InterruptedException {
        // purifierRow is called so that discovery has finished and its screen supplies the context
        // the store is opened with.
        SdkInitializer store = SdkInitializer.getInstance(purifierRow().getContext());
        LetDevice[] stored = new LetDevice[1];
        // The assignment inside the condition keeps the latest lookup. The record must exist and
        // also hold the status part that fits its type (fresh-air system info or air-cleaner data)
        // before the page can show values.
        await(() -> (stored[0] = (LetDevice) store.findFirst(LetDevice.class, "mac", simulated.mac)) != null
                && (simulated.freshAir() ? stored[0].getFreshAirSystemInfo() : stored[0].getAirCleaner()) != null);
        // Passes the same extras the list does, the name and the LetDevice itself, without
        // clicking through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LIFAairControlActivity.class)
                .putExtra("name", stored[0].getName()).putExtra("deviceInfo", stored[0]);
        return Robolectric.buildActivity(LIFAairControlActivity.class, intent).setup().visible().get();
    }

    /**
     * Expects the device to be unlocked already. The long-press menu's Rename entry is found and
     * clicked by its text.
     */
    static void rename(View row, String name) {
        row.performLongClick();
        // android.R.id.content is the dialog's content root, so the search stays inside the menu.
        ViewGroup buttons = ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content));
        clickText(buttons, "Rename");
        // The latest dialog is now the rename dialog, which uses the same edit-field and
        // confirm-button ids as the password dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.edit_dialog_pw)).setText(name);
        dialog.findViewById(ViewIds.ll_dialog_qr).performClick();
        // Rename is local: the store takes the name and the rows are built from it.
        LetDevice stored = (LetDevice) SdkInitializer.getInstance(row.getContext()).findFirst(LetDevice.class, "mac", device.mac);
        assertEquals(name, stored.getName());
    }

    /**
     * Depth-first search that stops at the first TextView whose text matches and returns
     * performClick's result, true only if a click listener ran. It returns false when nothing
     * matches.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void filterScreenShowsTheFilterPercentages() throws Exception {
        LIFAairControlActivity page = controlPage(device);
        page.findViewById(ViewIds.tv_lvxin_control_new).performClick();
        Intent filters = shadowOf(page).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(LIFAairLvXinActivity.class, filters).setup().get();
        // Each row's third child, index 2, holds the percentage text.
        ViewGroup rows = screen.findViewById(ViewIds.ll_big);
        // Rows: first filter, carbon, HEPA; the cleaner has no fourth, so that row hides.
        assertEquals(device.lvxinFirst + "%", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(2)).getText().toString());
        assertEquals(device.lvxinCarbon + "%", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(2)).getText().toString());
        assertEquals(device.lvxinHepa + "%", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(2)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(3).getVisibility());
    }

    @Test
    public void historyScreenDraws24HoursFromTheDevice() throws Exception {
        LIFAairControlActivity page = controlPage(device);
        page.findViewById(ViewIds.tv_history).performClick();
        Intent history = shadowOf(page).getNextStartedActivity();
        Activity_HistoryShow screen = Robolectric.buildActivity(Activity_HistoryShow.class, history).setup().visible().get();
        // The chart is complete once the list holds one entry per hour of the day.
        await(() -> screen.histogramView.historyList.size() == 24);
        // The status queries of this run left a record for the current hour.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        boolean found = false;
        // Matches on the hour and on the PM2.5 in column 0 of the device's history row for that
        // hour. found is OR-ed, so any matching entry passes.
        for (HistoryObj obj : screen.histogramView.historyList) {
            found |= obj.getTime() == hour && obj.pm25 == device.history[hour][0];
        }
        assertTrue(found);
    }

    @Test
    public void historyChartIsSharedToWeChat() throws Exception {
        LIFAairControlActivity page = controlPage(device);
        page.findViewById(ViewIds.tv_history).performClick();
        Activity_HistoryShow screen = Robolectric.buildActivity(Activity_HistoryShow.class,
                shadowOf(page).getNextStartedActivity()).setup().visible().get();
        screen.findViewById(ViewIds.iv_share).performClick();
        // Counted after the share popup opens and before the friend button is pressed, so exactly
        // one new message must come from that press.
        int before = ShareApi.sent.size();
        screen.sharePopup.getContentView().findViewById(ViewIds.ll_friend).performClick();
        // The chart goes to a WeChat chat (scene 0) as an image with its thumbnail.
        assertEquals(before + 1, ShareApi.sent.size());
        // before indexes the first message the press added.
        ShareMessageRequest request = ShareApi.sent.get(before);
        assertEquals(0, request.scene);
        assertTrue(((ShareImageObject) request.message.mediaObject).imageData.length > 0);
        assertTrue(request.message.thumbData.length > 0);
    }

    @Test
    public void advancedSettingsReachTheFreshAirDevice() throws Exception {
        // A second NetworkAPI.Purifier of the fresh-air type, with its own settings fields.
        NetworkAPI.Purifier fresh = NetworkAPI.Purifier.freshAir;
        LIFAairControlActivity page = controlPage(fresh);
        page.findViewById(ViewIds.superSetting).performClick();
        View settings = page.superSettingPopup.getContentView();
        // The bars show the device's settings; a let-go bar sends them all: (8 + 10) * 50 = 900 ppm.
        SeekBar target = settings.findViewById(ViewIds.seekbar_targetCo2);
        // Progress counts 50 ppm steps above 500: a target of 800 shows progress 800 / 50 - 10 =
        // 6.
        assertEquals(fresh.targetCo2 / 50 - 10, target.getProgress());
        target.setProgress(8);
        shadowOf(target).getOnSeekBarChangeListener().onStopTrackingTouch(target);
        // The settings are sent together, so the other two fields must read 800 and 8 once the
        // send lands.
        await(() -> fresh.targetCo2 == 900 && fresh.awaitCo2 == 800 && fresh.sleepTime == 8);
        RadioButton heaterOn = settings.findViewById(ViewIds.hotOnBT);
        // Sets the pressed state a real touch leaves, then fires the click.
        heaterOn.setPressed(true);
        heaterOn.performClick();
        await(() -> fresh.heater);
        // The unit's light is on (state bit 0x20): read as on, and switched off from here.
        RadioButton lightOff = settings.findViewById(ViewIds.lightOffBT);
        // The light is checked before any change, so the test covers reading the setting as well
        // as changing it.
        assertTrue(((RadioButton) settings.findViewById(ViewIds.lightOnBT)).isChecked());
        lightOff.setPressed(true);
        lightOff.performClick();
        await(() -> !fresh.light);
    }

    @Test
    public void freshAirRowShowsTheIndoorTemperatureUnderItsLabel() throws Exception {
        NetworkAPI.Purifier fresh = NetworkAPI.Purifier.freshAir;
        controlPage(fresh); // its status is decoded and stored
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(ViewIds.device_plv);
        String indoor = main.getString(LifaairStringResourceIds.tem_indoor);
        View[] row = new View[1];
        // Tapping the row's value steps through the values it can show, up to the indoor temperature.
        await(() -> {
            // Scrolls to the row and finds it again by name on each pass, because rows are rebound
            // as the list redraws.
            for (int i = 0; i < ((DeviceListAdapter) list.getAdapter()).getDevices().size(); i++) {
                if (((DeviceListAdapter) list.getAdapter()).getDevices().get(i).getMac().equals(fresh.mac)) {
                    list.scrollToPosition(i);
                }
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (fresh.name.equals(((TextView) list.getChildAt(i).findViewById(ViewIds.tv_name_device_item_new)).getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            // Stops once the label reads the indoor-temperature text. Otherwise it clicks the
            // value block once and checks again on the next poll, after the looper has redrawn the
            // row.
            if (row[0] == null || indoor.equals(((TextView) row[0].findViewById(ViewIds.tv_name_item_add_new)).getText().toString())) {
                return row[0] != null;
            }
            row[0].findViewById(ViewIds.ll_left_add_device_new).performClick();
            return false;
        });
        // The value shown under that label is the device's temp field.
        assertEquals(String.valueOf(fresh.temp), ((TextView) row[0].findViewById(ViewIds.tv_value_item_add_new)).getText().toString());
    }

    @Test
    public void wifiSetupAddsTheDeviceThatJoins() throws Exception {
        // Taken from purifierRow, so the list screen already shows discovered devices.
        MainActivity main = (MainActivity) purifierRow().getContext();
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on a Wi-Fi network, with location on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        main.findViewById(R.id.add_device_iv).performClick();
        Intent setup;
        // The add button may start other screens first. The loop skips them until it reaches
        // LIFAairConfigureWifi.
        do {
            setup = shadowOf(main).getNextStartedActivity();
        } while (!setup.getComponent().getClassName().equals(LIFAairConfigureWifi.class.getName()));
        LIFAairConfigureWifi page = Robolectric.buildActivity(LIFAairConfigureWifi.class, setup).setup().visible().get();
        assertTrue(text(page, ViewIds.tv_wifi_name_new).contains("HomeNet"));
        page.mWifiPw.setText("secret");
        page.findViewById(ViewIds.tv_next_config_new).performClick();
        page.findViewById(ViewIds.tv_next_config_new).performClick();
        await(() -> {
            // Advancing a full second per poll lets the page's delayed steps run within await's
            // 200 polls.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return page.isFinishing();
        });
        // A purifier joined the network it was given; the password is kept for that network.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The unit that joined is the last entry in NetworkAPI.lan.
        NetworkAPI.Purifier joined = NetworkAPI.lan.get(NetworkAPI.lan.size() - 1);
        assertEquals(page.wifiName, joined.ssid);
        assertEquals("secret", new PasswordStore(main).getPassword(page.wifiName));
        // Back on the list, the new purifier is listed.
        shadowOf(main).receiveResult(setup, Activity.RESULT_OK, null);
        RecyclerView list = main.findViewById(ViewIds.device_plv);
        await(() -> ((DeviceListAdapter) list.getAdapter()).getDevices().stream().anyMatch(d -> d.getMac().equals(joined.mac)));
    }

    @Test
    public void locationPickerSetsTheFamilysPlace() throws Exception {
        // start(0) returns the URL the cloud listens on, and the hosts below are pointed at it.
        BroadlinkCloud cloud = new BroadlinkCloud();
        String url = cloud.start(0);
        try {
            // Behind the licence: what the SDK start sets up for a licence that passes (hosts, login listener).
            AppUtils.oauthHost = ApiUtil.baseUrl = url;
            // The login listener sends through a new HttpTransport. It is registered both as the
            // app's listener and as the account manager's only listener.
            BroadlinkLoginListener login = new BroadlinkLoginListener();
            login.session = new HttpTransport();
            AppContext.loginListener = login;
            BroadlinkSdk.account = new AccountManager();
            BroadlinkSdk.account.listeners = new ArrayList<>(Collections.singletonList(login));
            // Cleared so the await below waits for this test's sign-in, not for a family an
            // earlier test left behind.
            BaseAplication.currentFamily = null;
            BaseAplication.defaultRoom = null;
            // The main screen's start signs in and makes the family.
            LIFAairControlActivity page = controlPage(device);
            await(() -> BaseAplication.defaultRoom != null);
            page.findViewById(ViewIds.iv_time).performClick();
            TimeChoiceActivity screen = Robolectric.buildActivity(TimeChoiceActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().visible().get();
            // The page adds the stored devices to the family and keeps its latest version.
            BroadlinkCloud.Family family = cloud.families.get(BaseAplication.currentFamily.get("familyId").getAsString());
            // The family must end up with at least as many endpoints as stored devices, the picker
            // must list more than one place, and the app's stored version must match the cloud
            // family's.
            int devices = SdkInitializer.getInstance(page).findAll(LetDevice.class).size();
            await(() -> family.endpoints.size() >= devices && screen.adapter.getItemCount() > 1
                    && BaseAplication.currentFamily.get("version").getAsString().equals(String.valueOf(family.version)));
            // A search that narrows the list to one place leaves a single row to click.
            screen.searchInput.setText("France");
            RecyclerView list = screen.findViewById(ViewIds.rv_list);
            await(() -> screen.adapter.getItemCount() == 1 && list.getChildCount() == 1);
            list.getChildAt(0).performClick();
            // Confirming the dialog the row opens sets the family's country code to FR and updates
            // the shown address.
            ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_ok).performClick();
            await(() -> family.info.optString("country").equals("FR") && text(screen, ViewIds.tv_address).endsWith("France"));
            // Once the page has closed, a refused add is not tried again.
            screen.finish();
            String familyId = BaseAplication.currentFamily.get("familyId").getAsString();
            // Locks on the cloud object while removing the family, so any later add for the
            // finished page is refused.
            synchronized (cloud) {
                cloud.families.remove(familyId);
            }
            int endpoints = family.endpoints.size();
            // addDevice is called directly on the finished screen. The two one-second sleeps leave
            // time for it to fail and, if it tried again, to find the family restored.
            screen.addDevice((LetDevice) SdkInitializer.getInstance(page).findAll(LetDevice.class).get(0));
            Thread.sleep(1000);
            synchronized (cloud) {
                cloud.families.put(familyId, family);
            }
            Thread.sleep(1000);
            // The endpoint count is unchanged, so no later attempt reached the restored family.
            assertEquals(endpoints, family.endpoints.size());
        } finally {
            // Cleared in every case so later tests do not get this test's listener, whose hosts
            // point at the cloud stopped on the next line.
            AppContext.loginListener = null;
            cloud.stop();
        }
    }

    /** Drains the screens the activity started and returns the last one of this class. */
    static Intent started(Activity activity, Class<?> screen) {
        // Reads until the queue is empty. Each matching intent replaces found, so the last match
        // is kept and all other intents are consumed. Intents without a component are skipped, and
        // the result is null when none match.
        Intent found = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            found = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : found;
        }
        return found;
    }

    @Test
    public void updateCheckOffersTheNewerVersionForDownload() throws Exception {
        // The update host (www.update-server.example, port 80 by the hosts file) is the cloud stand-in.
        new MainScreenCloud() { }.fixedPorts();
        // The update record the cloud returns: versionId 2, the version name 2.0 that the dialog
        // shows, and the download URL.
        Map<String, Object> update = new HashMap<>();
        update.put("versionId", "2");
        update.put("version", "2.0");
        update.put("url", "http://www.update-server.example/apk/LIFAair-2.0.apk");
        MainScreenCloud.cloud.appUpdate = update;
        // The finally clears the record, so later tests that open the main screen get no update
        // offer.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // The update check follows the permission request with code 0, which the test answers
            // with a grant by hand.
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(0, request.requestCode);
            main.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            // Clicking the 2.0 text must close the dialog and queue exactly one DownloadManager
            // request for the update URL.
            assertTrue(clickText(offer.getWindow().getDecorView(), "2.0"));
            assertTrue(!offer.isShowing());
            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertEquals(update.get("url"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        } finally {
            MainScreenCloud.cloud.appUpdate = null;
        }
    }

    @Test
    public void drawerIconOpensTheAboutPageWithTheVersion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(ViewIds.iv_open_drawer).performClick();
        // started consumes the main screen's other start-up intents and keeps only the about page.
        Intent intent = started(main, LIFAairAboutActivity.class);
        assertNotNull(intent);
        LIFAairAboutActivity about = Robolectric.buildActivity(LIFAairAboutActivity.class, intent).setup().get();
        // The text is the about_version string followed directly by the version name, 1.0.
        assertEquals(about.getString(LifaairStringResourceIds.about_version) + "1.0", text(about, ViewIds.tv_version_about));
    }

    @Test
    public void gdprPopupIsAskedUntilAccepted() throws Exception {
        // A fresh install in English.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("SP", Context.MODE_PRIVATE);
        // commit writes synchronously, so the cleared keys are gone before the activity reads the
        // prefs.
        sp.edit().remove("version").remove("GDPR").commit();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Posted work runs before the popup is checked.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = first.get().gdprPopup;
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(ViewIds.tv_ok).performClick();
        // Accepting both closes the popup and stores GDPR as true in the SP prefs.
        assertTrue(!popup.isShowing() && sp.getBoolean("GDPR", false));
        // The next start of the same version does not ask again.
        first.pause().stop().destroy();
        // A new activity on the same prefs: with GDPR stored, gdprPopup stays null.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertNull(next.gdprPopup);
    }

    @Test
    public void speedPickedFromTheListOfA0x62UnitReachesIt() throws Exception {
        NetworkAPI.Purifier pm10 = NetworkAPI.Purifier.pm10;
        LIFAairControlActivity page = controlPage(pm10);
        // Type 0x62 picks one of 4 steps from a list instead of the bar.
        assertEquals(View.VISIBLE, page.speedRecyclerView.getVisibility());
        assertEquals(View.GONE, page.findViewById(ViewIds.seekbar_control_new).getVisibility());
        // The step list fills asynchronously and holds four rows.
        await(() -> page.speedRecyclerView.getChildCount() == 4);
        // Picks a step other than the current one, 3 when the speed is 2 and 2 otherwise, so the
        // await sees a real change. The clicked row's index is the speed the device is expected to
        // get.
        int step = pm10.speed == 2 ? 3 : 2;
        page.speedRecyclerView.getChildAt(step).performClick();
        await(() -> pm10.speed == step && !pm10.auto);
    }
}
