package com.aldatix.lifaair;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.com.broadlink.networkapi.NetworkAPI;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.lifaair.model.HistoryObj;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import unnamed.BroadlinkSdk;
import unnamed.DeviceController2;
import unnamed.DeviceEventListener;
import unnamed.EasyConfigController;
import unnamed.NetworkManager;
import unnamed.SdkContext;
import unnamed.SdkInitializer;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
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
        if (XLinkSDK.getConfig() != null) {
            XLinkSDK.deinit();
        }
    }
    static final NetworkAPI.Purifier device = NetworkAPI.Purifier.device;

    @Before
    public void startBehindLicence() {
        // No storage permission: the app's own SDK start stops before the SDK (-3009) whenever it runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone is on Wi-Fi (the list's receiver records that from the system's sticky broadcast).
        BaseAplication.networkAvailable = true;
        if (BroadlinkSdk.controller != null) {
            return;
        }
        DeviceController2 controller = new DeviceController2();
        controller.networkApi = new NetworkAPI();
        controller.deviceListener = new DeviceEventListener(EasyConfigController.getInstance());
        controller.running = true;
        controller.workThread = controller.new WorkThread();
        controller.workThread.start();
        BroadlinkSdk.controller = controller;
        SdkContext.networkManager = new NetworkManager(controller.networkApi, controller.deviceConfigTimeout);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stand-alone main screen with the purifier's row loaded from the device. */
    static View purifierRow() throws InterruptedException {
        await(() -> !EasyConfigController.getInstance().devices.isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(ViewIds.device_plv);
        await(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(ViewIds.tv_value_item_add_new)).getText().length() > 0);
        return list.getChildAt(0);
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
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own start-up requests
        }
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(ViewIds.edit_dialog_pw);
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

        LIFAairControlActivity page = Robolectric.buildActivity(LIFAairControlActivity.class, control).setup().visible().get();
        if (device.open) {
            page.findViewById(ViewIds.ll_button_switch_new).performClick();
            await(() -> !device.open && text(page, ViewIds.tv_model_new).equals("Off"));
        }
        page.findViewById(ViewIds.ll_button_switch_new).performClick();
        await(() -> device.open && device.auto && text(page, ViewIds.tv_model_new).equals("Auto"));
        page.findViewById(ViewIds.ll_button_moon_new).performClick();
        await(() -> device.sleep && text(page, ViewIds.tv_model_new).equals("Night"));
        page.findViewById(ViewIds.ll_button_strong_new).performClick();
        await(() -> device.strong && !device.sleep && text(page, ViewIds.tv_model_new).equals("Strong"));
        page.findViewById(ViewIds.ll_button_kangjun).performClick();
        await(() -> device.kangjun && page.findViewById(ViewIds.iv_button_kangjun).isSelected()
                && text(page, ViewIds.tv_model_new).equals("Antibacterial"));
        page.findViewById(ViewIds.ll_button_kangjun).performClick();
        await(() -> !device.kangjun && !page.findViewById(ViewIds.iv_button_kangjun).isSelected());
        page.findViewById(ViewIds.ll_button_auto_new).performClick();
        await(() -> device.auto && !device.strong && text(page, ViewIds.tv_model_new).equals("Auto"));
        // Fan speed: the manual bar sends its value when let go.
        SeekBar bar = page.findViewById(ViewIds.seekbar_control_new);
        bar.setProgress(60);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> device.speed == 60 && !device.auto && text(page, ViewIds.tv_model_new).equals("Manual"));
    }

    /** The control page as the list opens it for the stored purifier. */
    static LIFAairControlActivity controlPage() throws InterruptedException {
        View row = purifierRow();
        LetDevice stored = (LetDevice) SdkInitializer.getInstance(row.getContext()).findFirst(LetDevice.class, "mac", device.mac);
        Intent intent = new Intent(row.getContext(), LIFAairControlActivity.class)
                .putExtra("name", stored.getName()).putExtra("deviceInfo", stored);
        return Robolectric.buildActivity(LIFAairControlActivity.class, intent).setup().visible().get();
    }

    static void rename(View row, String name) {
        row.performLongClick();
        ViewGroup buttons = ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content));
        clickText(buttons, "Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.edit_dialog_pw)).setText(name);
        dialog.findViewById(ViewIds.ll_dialog_qr).performClick();
        // Rename is local: the store takes the name and the rows are built from it.
        LetDevice stored = (LetDevice) SdkInitializer.getInstance(row.getContext()).findFirst(LetDevice.class, "mac", device.mac);
        assertEquals(name, stored.getName());
    }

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
        LIFAairControlActivity page = controlPage();
        page.findViewById(ViewIds.tv_lvxin_control_new).performClick();
        Intent filters = shadowOf(page).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(LIFAairLvXinActivity.class, filters).setup().get();
        ViewGroup rows = screen.findViewById(ViewIds.ll_big);
        // Rows: first filter, carbon, HEPA; the cleaner has no fourth, so that row hides.
        assertEquals(device.lvxinFirst + "%", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(2)).getText().toString());
        assertEquals(device.lvxinCarbon + "%", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(2)).getText().toString());
        assertEquals(device.lvxinHepa + "%", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(2)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(3).getVisibility());
    }

    @Test
    public void historyScreenDraws24HoursFromTheDevice() throws Exception {
        LIFAairControlActivity page = controlPage();
        page.findViewById(ViewIds.tv_history).performClick();
        Intent history = shadowOf(page).getNextStartedActivity();
        Activity_HistoryShow screen = Robolectric.buildActivity(Activity_HistoryShow.class, history).setup().visible().get();
        await(() -> screen.histogramView.historyList.size() == 24);
        // The status queries of this run left a record for the current hour.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        boolean found = false;
        for (HistoryObj obj : screen.histogramView.historyList) {
            found |= obj.getTime() == hour && obj.pm25 == device.history[hour][0];
        }
        assertTrue(found);
    }
}
