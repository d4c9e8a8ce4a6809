/*
 * Drives the humidifier and disinfector screens end to end under Robolectric, against the
 * CloudServer and helpers statically imported from HumidifierCloud. Most tests start a tab with
 * tab(), which hosts the fragment in a bare FragmentActivity and waits until its single row has
 * data points. From there a test opens panels and settings with the bean or intent that the
 * previous screen produced. Device-side effects are read with value(device, point) and device
 * pushes are made with point(device, point, value). Checks that wait on the cloud or on a push go
 * through await, and several tests put names, subscriptions or points back at their end.
 */
package com.aldatix.humidifier;

import static com.aldatix.humidifier.HumidifierCloud.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.aldatix.app_base.BaseAplication;
import com.aldatix.humidifier.view.DashboardView;
import com.aldatix.smart_purifier.MainAppActivity;
import com.aldatix.smart_purifier.login.LoginActivity;
import stubs.cloud.CloudServer;
import com.aldatix.humidifier.view.EdifierFanView;
import com.aldatix.humidifier.view.EdifierFilterView;
import com.aldatix.humidifier.view.EdifierThermometerView;
import com.aldatix.humidifier.view.EdifierWaterLevel;
import unnamed.DeviceAdapter;
import unnamed.DeviceBean;
import unnamed.DisInfectFragment;
import unnamed.HumidifierFragment;
import unnamed.HumidifierViewIds;

/**
 * The humidifier and disinfector jobs from their tabs, with both devices on the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HumidifierJobsTest {

    @Before
    public void setUp() throws Exception {
        // up() runs before login(alice), so each test begins signed in as alice; tests that need
        // bob or carol sign in again themselves.
        up();
        login(alice);
    }

    /** Starts a tab in a host activity and waits until its row has data points. */
    private static <F extends Fragment> F tab(F fragment) {
        // The host activity is created and the fragment committed synchronously, so the fragment's
        // view exists when tab() starts polling.
        show(fragment);
        // The wait needs both conditions: the row can appear before its data points arrive, and
        // rowValue would then have nothing to show.
        await(() -> adapter(fragment).devices.size() == 1 && adapter(fragment).devices.get(0).dataPoints != null);
        return fragment;
    }

    /**
     * Each call builds a new host, so two tabs shown in one test live in separate activities.
     */
    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static DeviceAdapter adapter(Fragment f) {
        // Any fragment that is not a HumidifierFragment is cast to DisInfectFragment, so only
        // these two tab types work here; the two classes name their adapter field differently.
        return f instanceof HumidifierFragment ? ((HumidifierFragment) f).deviceAdapter : ((DisInfectFragment) f).adapter;
    }

    private static View row(Fragment f) {
        RecyclerView list = f.getView().findViewById(HumidifierViewIds.device_plv);
        // The RecyclerView lays out its children only after measure and layout, so without these
        // two calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Only the first child is returned; every test here expects exactly one row.
        return list.getChildAt(0);
    }

    private static String rowValue(Fragment f) {
        return ((TextView) row(f).findViewById(HumidifierViewIds.point_value_tv)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void disinfectorTabListsItsDeviceAndFollowsAPush() {
        DisInfectFragment f = tab(new DisInfectFragment());
        assertEquals(dis.id, f.adapter.devices.get(0).device.getDeviceId());
        // The row's displayed text must equal the point's current value as a string; for example,
        // if point 33 holds 35, the row reads "35".
        assertEquals(String.valueOf(value(dis, 33)), rowValue(f)); // PM10, the first of the row's points
        point(dis, 33, 57);
        // The push changes only the device's point; the row updating to "57" shows that the tab
        // listens for pushes.
        await(() -> "57".equals(rowValue(f)));
    }

    /** The humidifier tab drops the disinfector's pushes and still takes its own after them. */
    @Test
    public void humidifierTabSkipsTheOtherProductsEvents() {
        HumidifierFragment f = tab(new HumidifierFragment());
        assertEquals(hum.id, f.deviceAdapter.devices.get(0).device.getDeviceId());
        assertEquals(String.valueOf(value(hum, 31)), rowValue(f)); // humidity
        // The disinfector push comes first and the humidifier push second. The second push only
        // lands if the first one was dropped without blocking the queue.
        point(dis, 33, 99);
        point(hum, 31, 50);
        await(() -> "50".equals(rowValue(f)));
        // An empty pendingEvents after both pushes shows that the other product's event was not
        // left queued.
        assertTrue(f.pendingEvents.isEmpty());
    }

    private static DeviceBean bean(Fragment f) {
        return adapter(f).devices.get(0);
    }

    @Test
    public void disinfectorPanelControlsReachTheDevice() {
        // The bean comes from the live adapter, so the panel receives the same device and data
        // points that the list shows.
        DeviceBean bean = bean(tab(new DisInfectFragment()));
        DisinfectDetailActivity a = Robolectric.buildActivity(DisinfectDetailActivity.class,
                new Intent().putExtra("detailBean", bean)).setup().get();
        // "Hall" is the disinfector's cloud name; tests that rename it set it back to this value.
        assertEquals("Hall", ((TextView) a.findViewById(HumidifierViewIds.title_name_tv)).getText().toString());
        a.findViewById(HumidifierViewIds.childLock).performClick();
        // Child lock is point 3; the tap sets it to 1 on the device.
        await(() -> value(dis, 3) == 1);
        // auto is on (mode 1): a tap sends manual (2), and the panel shows what it sent
        a.findViewById(HumidifierViewIds.autoBt).performClick();
        await(() -> value(dis, 1) == 2);
        assertEquals(a.getString(unnamed.StringResourceIds.hand_model),
                ((TextView) a.findViewById(HumidifierViewIds.modelTv)).getText().toString());
        // power off asks first
        a.findViewById(HumidifierViewIds.turnOffBt).performClick();
        // R.id.tv_confirm is the confirm button of the shared confirmation dialog; power off is
        // sent only after it is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> value(dis, 0) == 0);
        // Power (point 0) is pushed back on, so later steps see the device running.
        point(dis, 0, true);
    }

    private static DisInfectSettingActivity settings(DeviceBean bean) {
        // Settings take the bean under "xDevice", while the panels use "detailBean".
        return Robolectric.buildActivity(DisInfectSettingActivity.class, new Intent().putExtra("xDevice", bean)).setup().get();
    }

    @Test
    public void settingsRenameAndFilterResetReachTheCloud() {
        DisInfectSettingActivity s = settings(bean(tab(new DisInfectFragment())));
        // The first filter reset is confirmed in a dialog and then sets point 5 to 1.
        s.findViewById(HumidifierViewIds.first_filter_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> value(dis, 5) == 1);

        s.findViewById(HumidifierViewIds.edit_name_iv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // the name length rule: over 40 UTF-8 bytes is refused before anything is sent
        ((EditText) d.findViewById(HumidifierViewIds.name_et)).setText("客厅客厅客厅客厅客厅客厅客厅");
        d.findViewById(HumidifierViewIds.comfirm_btn).performClick();
        // Only a toast is expected; the later wait on dis.name shows that nothing reached the
        // cloud for the long name.
        assertEquals(s.getString(unnamed.StringResourceIds.name_long), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(HumidifierViewIds.name_et)).setText("Living");
        d.findViewById(HumidifierViewIds.comfirm_btn).performClick();
        await(() -> "Living".equals(dis.name));
        // Puts back "Hall" for the panel title check in disinfectorPanelControlsReachTheDevice.
        dis.name = "Hall";
    }

    @Test
    public void shareByQrIsAcceptedByTheOtherUserAndDeleteFollowsTheList() {
        DisInfectFragment f = tab(new DisInfectFragment());
        DisInfectSettingActivity s = settings(bean(f));
        s.findViewById(HumidifierViewIds.share_device_btn).performClick();
        // The share button creates an invite on the cloud; the test finds it by device id because
        // other shares may already exist.
        await(() -> cloud.shares.values().stream().anyMatch(x -> x.deviceId == dis.id));
        // The invite code is read straight from the cloud record, then prefixed with "SQR:" below,
        // as the scanner would read it.
        String code = cloud.shares.values().stream().filter(x -> x.deviceId == dis.id).findFirst().get().inviteCode;
        // Both checks are needed: the dialog appears before its QR image view can be found.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.qrIv) != null);

        // the other user scans the invite: QRActivity hands the text back, the tab accepts it
        login(bob);
        // A new fragment and host are built for bob, rather than going through tab(), because bob
        // has no devices yet and tab() waits for one row.
        DisInfectFragment other = new DisInfectFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commitNow();
        ActivityController<QRActivity> qr = Robolectric.buildActivity(QRActivity.class,
                new Intent().putExtra("device_id", DIS)).setup();
        qr.get().onScanResult("SQR:" + code);
        // The scanner's result is handed to the fragment by hand with request code 3, the code the
        // tab uses for scans in this test and in subscribeByQr.
        other.onActivityResult(3, org.robolectric.Shadows.shadowOf(qr.get()).getResultCode(), org.robolectric.Shadows.shadowOf(qr.get()).getResultIntent());
        // bob's subscription shows that the tab sent the accept call; the row count then shows
        // that the list reloaded.
        await(() -> bob.subscriptions.containsKey(dis.id));
        await(() -> other.adapter.devices.size() == 1);

        // delete from alice's settings: result 2 drops the row
        login(alice);
        s.findViewById(HumidifierViewIds.delete_device_btn).performClick();
        // The delete prompt is a platform AlertDialog, unlike the custom confirm dialogs, so it is
        // reached through ShadowAlertDialog and its positive button.
        AlertDialog alert = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !alice.subscriptions.containsKey(dis.id));
        await(() -> s.isFinishing());
        // Result code 2 signals a deletion. The fragment is given request 2 and result 2 and must
        // then drop the row itself.
        assertEquals(2, org.robolectric.Shadows.shadowOf(s).getResultCode());
        f.onActivityResult(2, 2, org.robolectric.Shadows.shadowOf(s).getResultIntent());
        assertFalse(f.adapter.devices.stream().anyMatch(b -> b.device.getDeviceId() == dis.id));
        // Re-subscribes alice with the same third argument (0) that the other tests use to restore
        // her subscription.
        cloud.subscribe(alice, dis, 0);
    }

    @Test
    public void humidifierPanelShowsItsValuesSendsPowerAndFollowsPushes() {
        HumidifierFragment f = tab(new HumidifierFragment());
        DeviceBean bean = bean(f);
        // a tap on the row opens the panel with the row's bean
        rowValue(f);
        RecyclerView list = f.getView().findViewById(HumidifierViewIds.device_plv);
        list.getChildAt(0).performClick();
        Intent sent = org.robolectric.Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), sent.getComponent().getClassName());
        // on a phone the intent is parcelled on its way to the panel
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent open = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader the extras cannot rebuild DeviceBean when the panel reads
        // them.
        open.setExtrasClassLoader(DeviceBean.class.getClassLoader());
        DeviceDetailActivity a = Robolectric.buildActivity(DeviceDetailActivity.class, open).setup().get();
        DashboardView gauge = a.findViewById(HumidifierViewIds.dashboardView);
        EdifierWaterLevel tank = a.findViewById(HumidifierViewIds.decorationWaterLevel);
        EdifierThermometerView thermometer = a.findViewById(HumidifierViewIds.thermometerView);
        int humidity = value(hum, 31);
        assertEquals(humidity + "%", ((TextView) a.findViewById(HumidifierViewIds.decorationHumidity)).getText().toString());
        // The gauge takes humidity as a fraction: for example, 61 becomes 0.61f. The tank shows
        // 80, the water level point the other test also expects as 80%.
        await(() -> gauge.percent == humidity / 100f && tank.progress == 80);
        assertEquals(22, thermometer.progress);
        // Expected filter angle: 89 × 90 / 100 = 80.1, within 0.01.
        assertEquals(89f * 90 / 100, ((EdifierFilterView) a.findViewById(HumidifierViewIds.decorationFilter)).rotationAngle, 0.01f);
        // A speed of 2 while the device is on; the low water test expects 0 once the device
        // reports off.
        assertEquals(2f, ((EdifierFanView) a.findViewById(HumidifierViewIds.fanIV)).speed, 0f); // on: the fan turns
        assertFalse(thermometer.night || tank.night);
        a.findViewById(HumidifierViewIds.ecoBt).performClick();
        // Eco is point 6. The button is selected only after the device holds 1, so the wait is
        // done in two steps.
        await(() -> value(hum, 6) == 1);
        await(() -> a.findViewById(HumidifierViewIds.ecoBt).isSelected());
        // power (point 0): off, the device reports it and the panel reads off; then on again
        a.findViewById(HumidifierViewIds.turnOffBt).performClick();
        // One tap sends point 0 = 0, and the button deselects once that state is shown; the next
        // tap sends 1 and reselects it.
        await(() -> value(hum, 0) == 0 && !a.findViewById(HumidifierViewIds.turnOffBt).isSelected());
        assertEquals(a.getString(unnamed.StringResourceIds.equipment_shutdown), text(a, HumidifierViewIds.modelTv));
        a.findViewById(HumidifierViewIds.turnOffBt).performClick();
        await(() -> value(hum, 0) == 1 && a.findViewById(HumidifierViewIds.turnOffBt).isSelected());
        point(hum, 31, 61);
        // A pushed humidity of 61 must reach both the text ("61%") and the gauge (0.61f).
        await(() -> "61%".equals(((TextView) a.findViewById(HumidifierViewIds.decorationHumidity)).getText().toString())
                && gauge.percent == 0.61f);
        // night mode (3) is drawn by the thermometer and the tank
        point(hum, 1, 3);
        // Mode point 1 set to 3 is night; both the thermometer and the tank draw it.
        await(() -> thermometer.night && tank.night);
        assertEquals(a.getString(unnamed.StringResourceIds.night_model), ((TextView) a.findViewById(HumidifierViewIds.modelTv)).getText().toString());
        // Mode is pushed back to 1 (auto) for later steps.
        point(hum, 1, 1);
        assertNotNull(bean.dataPoints);
    }

    /** A tap on the tank shows its level; low water (5% or less) asks once to turn off, which reaches the device. */
    @Test
    public void humidifierPanelWaterLevelPopupsAndLowWaterTurnOff() {
        DeviceDetailActivity a = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent().putExtra("detailBean", bean(tab(new HumidifierFragment())))).setup().get();
        a.findViewById(HumidifierViewIds.decorationWaterLevel).performClick();
        // The popup reads the tip text followed by the tank level, 80 here, with a percent sign.
        assertEquals(a.getString(unnamed.StringResourceIds.cur_water_level_tip) + "80%",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.progress_tv)).getText().toString());
        // The level popup is dismissed first, so the next latest dialog check is not confused with
        // it.
        ShadowDialog.getLatestDialog().dismiss();
        // A level of 4 is within the 5%-or-less rule and raises the low water popup.
        point(hum, 33, 4);
        await(() -> a.lowWaterPopup != null && a.lowWaterPopup.isShow());
        Object first = a.lowWaterPopup;
        point(hum, 33, 3); // still low: no second popup
        await(() -> ((EdifierWaterLevel) a.findViewById(HumidifierViewIds.decorationWaterLevel)).progress == 3);
        // Identity, not equality: the same popup object must still be held after a second low
        // reading (3).
        assertTrue(first == a.lowWaterPopup);
        a.lowWaterPopup.findViewById(HumidifierViewIds.turnOffAtOnce).performClick();
        // Turn off at once sends point 0 = 0 and hides the popup.
        await(() -> value(hum, 0) == 0);
        assertFalse(a.lowWaterPopup.isShow());
        // the device reports off: the fan stops and the mode reads off
        await(() -> ((EdifierFanView) a.findViewById(HumidifierViewIds.fanIV)).speed == 0f);
        assertEquals(a.getString(unnamed.StringResourceIds.equipment_shutdown), ((TextView) a.findViewById(HumidifierViewIds.modelTv)).getText().toString());
        // Level and power are pushed back to 80 and on, the values the other humidifier tests
        // expect.
        point(hum, 33, 80);
        point(hum, 0, true);
    }

    @Test
    public void humidifierSettingsReachTheDevice() {
        DeviceBean bean = bean(tab(new HumidifierFragment()));
        DeviceDetailActivity panel = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent().putExtra("detailBean", bean)).setup().get();
        panel.findViewById(HumidifierViewIds.setting_iv).performClick();
        // Settings are opened from the intent the panel actually started, so the extras it carries
        // are exercised.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class,
                org.robolectric.Shadows.shadowOf(panel).getNextStartedActivity()).setup().get();
        s.findViewById(HumidifierViewIds.auto_setting_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming auto setting writes point 10 = 1; confirming filter reset writes point 8 = 1.
        await(() -> value(hum, 10) == 1);
        s.findViewById(HumidifierViewIds.filterResetTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> value(hum, 8) == 1);
        // the clean reminder: the wheel's pick (every 2 weeks), confirmed, goes to point 11
        View wheel = s.findViewById(HumidifierViewIds.notify_wheel);
        ((com.aldatix.app_base.widget.wheelpicker.WheelPicker) wheel).setSelectedItemPosition(2);
        // After the position is set in code, a touch down and up pair is dispatched, and a confirm
        // dialog is then expected.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> value(hum, 11) == 2 && s.sysCleanRemindTv.isSelected());
        int shares = cloud.shares.size();
        s.findViewById(HumidifierViewIds.share_device_btn).performClick();
        // Only growth by one is checked, since the cloud may already hold shares from earlier
        // steps.
        await(() -> cloud.shares.size() == shares + 1);
        await(() -> ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.qrIv) != null);
        // the firmware upgrade names this device to the cloud
        s.findViewById(HumidifierViewIds.firmware_upgrade_tv).performClick();
        await(() -> !cloud.seen("/v2/upgrade/device").isEmpty());
        // The request body must carry the humidifier's numeric id as JSON "device_id".
        assertTrue(cloud.seen("/v2/upgrade/device").get(0).body.contains("\"device_id\":" + hum.id));

        // the night timer with the humidifier's points: 12 on, 13 start hour, 14 end hour
        s.findViewById(HumidifierViewIds.night_time_set_tv).performClick();
        NightSettingActivity n = Robolectric.buildActivity(NightSettingActivity.class,
                org.robolectric.Shadows.shadowOf(s).getNextStartedActivity()).setup().get();
        // Confirming without moving the wheels writes start hour 0 to point 13 and an end hour of
        // 0 or more to point 14.
        n.findViewById(HumidifierViewIds.comfirm_btn).performClick();
        await(() -> value(hum, 13) == 0 && value(hum, 14) >= 0);

        // the auto night light: point 42, then its hours on 13 and 14 while it is on
        s.findViewById(HumidifierViewIds.al_night_time_set_rlyt).performClick();
        AlSettingActivity al = Robolectric.buildActivity(AlSettingActivity.class,
                org.robolectric.Shadows.shadowOf(s).getNextStartedActivity()).setup().get();
        al.findViewById(HumidifierViewIds.night_sw).performClick();
        await(() -> value(hum, 42) == 1);
        await(() -> ((com.aldatix.app_base.widget.SwitchView) al.findViewById(HumidifierViewIds.night_sw)).isOpened());
        // An end hour (6) earlier than the start hour (7) is set, and both are expected on the
        // device unchanged.
        al.setStartHour(7);
        al.setEndHour(6);
        // On this page the view with id share_device_btn acts as the save control.
        al.findViewById(HumidifierViewIds.share_device_btn).performClick();
        await(() -> value(hum, 13) == 7 && value(hum, 14) == 6);
    }

    /** The auto night light's save sends the stored hours its wheels show when none is picked. */
    @Test
    public void autoNightLightSaveKeepsTheStoredHours() {
        // Auto night light on, with hours 8 to 20, are set on the device before the page opens, so
        // the page shows them.
        point(hum, 42, true);
        point(hum, 13, 8);
        point(hum, 14, 20);
        DeviceBean bean = bean(tab(new HumidifierFragment()));
        AlSettingActivity al = Robolectric.buildActivity(AlSettingActivity.class,
                new Intent().putExtra("xDevice", bean)).setup().get();
        point(hum, 13, 1); // changed behind the page, so only its save brings the hours back
        point(hum, 14, 2);
        al.findViewById(HumidifierViewIds.share_device_btn).performClick();
        // Saving without touching the wheels must write back 8 and 20 over the 1 and 2 set behind
        // the page.
        await(() -> value(hum, 13) == 8 && value(hum, 14) == 20);
        // Turns the auto night light (point 42) back off.
        point(hum, 42, false);
    }

    /** The debug page: its button (android:onClick="startTest") logs the sample delays. */
    @Test
    public void testDelayPageRunsItsTest() {
        TestDelayTimeActivity t = Robolectric.buildActivity(TestDelayTimeActivity.class).setup().get();
        TextView status = t.findViewById(R.id.status_tv);
        ((android.view.ViewGroup) status.getParent()).getChildAt(1).performClick();
        assertEquals("进行中......", status.getText().toString());
    }

    /** Logged in, the add button opens the add menu; scanning opens QRActivity for this product. */
    @Test
    public void addMenuOpensTheScannerForTheTabsProduct() {
        HumidifierFragment f = tab(new HumidifierFragment());
        // Camera permission is granted first, so the scan entry starts QRActivity and not a
        // permission request.
        org.robolectric.Shadows.shadowOf(f.getActivity().getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        f.getView().findViewById(HumidifierViewIds.add_device_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.qr_add_device_tv).performClick();
        Intent scan = org.robolectric.Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(QRActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is told which product to accept through "device_id"; from the humidifier tab
        // that is HUM.
        assertEquals(HUM, scan.getStringExtra("device_id"));
    }

    /** J6: a long press opens the row's menu; rename reaches the cloud and the row, delete ends the subscription and drops the row. */
    @Test
    public void longPressMenuRenamesThenDeletesInEachTab() {
        renameThenDelete(tab(new HumidifierFragment()), hum);
        renameThenDelete(tab(new DisInfectFragment()), dis);
    }

    private static void renameThenDelete(Fragment f, CloudServer.Device d) {
        String name = d.name;
        // The long press opens the row menu; rename and delete are both entries in it.
        row(f).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.alter_name_tv).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(HumidifierViewIds.new_name_et)).setText(" Study ");
        rename.findViewById(HumidifierViewIds.comfirm_tv).performClick();
        // Both the cloud name and the row text must change; the row updates without reopening the
        // tab.
        await(() -> "Study".equals(d.name)
                && "Study".equals(((TextView) row(f).findViewById(HumidifierViewIds.device_name_tv)).getText().toString()));
        row(f).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.delete_device_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Delete needs a confirm; then alice's subscription ends and the adapter becomes empty.
        await(() -> !alice.subscriptions.containsKey(d.id) && adapter(f).devices.isEmpty());
        // Restores the name and the subscription, so the second tab in the same test starts from
        // the same state.
        d.name = name;
        cloud.subscribe(alice, d, 0);
    }

    /** J5: a device's own QR code (Base64 of its cloud code) subscribes the user, and the tab lists it. */
    @Test
    public void deviceQrCodeSubscribesFromEachTab() {
        subscribeByQr(new HumidifierFragment(), hum);
        subscribeByQr(new DisInfectFragment(), dis);
    }

    private static void subscribeByQr(Fragment f, CloudServer.Device d) {
        // The subscription is removed before the tab shows, so the list starts empty and the scan
        // is what brings the row back.
        alice.subscriptions.remove(d.id);
        show(f);
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, new Intent().putExtra("device_id", d.productId)).setup().get();
        // The device's qrCode bytes are Base64-encoded with NO_WRAP, so no line breaks end up
        // inside the scanned text.
        qr.onScanResult(android.util.Base64.encodeToString(d.qrCode.getBytes(), android.util.Base64.NO_WRAP));
        f.onActivityResult(3, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        // Success needs both: a cloud subscription and the tab's list showing one row.
        await(() -> alice.subscriptions.containsKey(d.id) && adapter(f).devices.size() == 1);
    }

    /** J3: logged out, a tab's add button opens the login (TO=1, request 4 or 5); its result 1, forwarded by the main screen, opens the add menu. */
    @Test
    public void addButtonLoggedOutGoesThroughLoginToTheAddMenu() {
        unnamed.AppUtils.putInt("tab", 1); // the humidifier page shown: both device tabs have their views
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        // Lets posted work from the main screen's setup run, so both tab fragments have views
        // before the add buttons are tapped.
        ShadowLooper.idleMainLooper();
        java.util.Locale.setDefault(java.util.Locale.US);
        for (Fragment tab : new Fragment[]{main.humidifierFragment, main.disinfectFragment}) {
            // Cleared before each tab, since the previous pass ends signed in.
            BaseAplication.loggedIn = false;
            tab.getView().findViewById(HumidifierViewIds.add_device_iv).performClick();
            ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), open.intent.getComponent().getClassName());
            // Request 4 comes from the humidifier tab and 5 from the disinfector tab; the main
            // screen receives the result and passes it on.
            assertEquals(tab == main.humidifierFragment ? 4 : 5, open.requestCode);
            assertEquals(1, open.intent.getIntExtra("TO", 0));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open.intent).setup().get();
            login.accountEt.setText(alice.email);
            login.mCodeEt.setText(alice.password);
            // The authorize control is tapped before the login button in both login flows here.
            login.findViewById(com.aldatix.smart_purifier.R.id.authorize_llyt).performClick();
            login.loginBtn.performClick();
            await(login::isFinishing);
            // The login result goes to the main screen, not to the tab, with the same intent that
            // was started, so the main screen can match the request code.
            shadowOf(main).receiveResult(open.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(HumidifierViewIds.qr_add_device_tv) != null);
            // The add menu is dismissed, so the next pass's latest dialog is its own.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** Logout stops the SDK; logging in as another user starts it again, and the tab lists that user's devices. */
    @Test
    public void logoutThenAnotherUsersLoginListsTheirDevices() {
        HumidifierFragment f = tab(new HumidifierFragment());
        // carol has her own humidifier, "Nursery", so a listed row proves the tab reloaded for the
        // new user and did not keep alice's device.
        CloudServer.User carol = cloud.addUser("carol@hum.example.com", null, "secret-c");
        CloudServer.Device hers = cloud.addDevice(HUM, "C1C2C3C4C5C6", "Nursery");
        cloud.subscribe(carol, hers, 0);
        com.aldatix.smart_purifier.MyFragment my = new com.aldatix.smart_purifier.MyFragment();
        show(my);
        my.logoutTv.performClick();
        // Each dialog step is followed by an idle main looper, so the next dialog is shown before
        // it is looked up.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.aldatix.smart_purifier.R.id.logout_item_tv).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The wait ends only once the SDK reports it has stopped.
        await(() -> !cn.aldevia.sdk.v5.module.main.XLinkSDK.isStarted());
        java.util.Locale.setDefault(java.util.Locale.US);
        // Login is opened directly with TO = -1, unlike the add flow's TO = 1; the same tab
        // fragment must then pick up carol's device.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("TO", -1)).setup().get();
        login.accountEt.setText(carol.email);
        login.mCodeEt.setText(carol.password);
        login.findViewById(com.aldatix.smart_purifier.R.id.authorize_llyt).performClick();
        login.loginBtn.performClick();
        // The device id check tells carol's "Nursery" apart from alice's humidifier, since both
        // rows are humidifiers.
        await(() -> f.deviceAdapter.devices.size() == 1 && bean(f).device.getDeviceId() == hers.id && bean(f).dataPoints != null);
    }

    /** A rename in the disinfector's settings travels back (result 1) through its panel to the list's row. */
    @Test
    public void renameInSettingsReachesThePanelAndTheList() {
        DisInfectFragment f = tab(new DisInfectFragment());
        row(f).performClick();
        Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
        DisinfectDetailActivity panel = Robolectric.buildActivity(DisinfectDetailActivity.class, open).setup().get();
        panel.findViewById(HumidifierViewIds.setting_iv).performClick();
        Intent toSettings = shadowOf(panel).getNextStartedActivity();
        DisInfectSettingActivity s = Robolectric.buildActivity(DisInfectSettingActivity.class, toSettings).setup().get();
        s.findViewById(HumidifierViewIds.edit_name_iv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(HumidifierViewIds.name_et)).setText("Study");
        d.findViewById(HumidifierViewIds.comfirm_btn).performClick();
        // getNameChanged turns true only after the rename went through, so leaving the page then
        // carries the change.
        await(s::getNameChanged);
        s.findViewById(HumidifierViewIds.tbv_rl_left).performClick();
        // The panel gets the settings result (result 1 for a rename) and updates its title before
        // passing a result of its own back.
        shadowOf(panel).receiveResult(toSettings, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("Study", text(panel, HumidifierViewIds.title_name_tv));
        panel.findViewById(HumidifierViewIds.back).performClick();
        // The list fragment's host receives the panel's result with the intent that opened the
        // panel, and the row name follows.
        shadowOf(f.getActivity()).receiveResult(open, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        assertEquals("Study", ((TextView) row(f).findViewById(HumidifierViewIds.device_name_tv)).getText().toString());
        dis.name = "Hall";
    }

    /** Offline: both panels close with a toast; back online, both lists fetch the points again. */
    @Test
    public void offlineClosesThePanelsAndReconnectRefetchesTheLists() {
        HumidifierFragment hf = tab(new HumidifierFragment());
        DisInfectFragment df = tab(new DisInfectFragment());
        DeviceDetailActivity hp = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent().putExtra("detailBean", bean(hf))).setup().get();
        DisinfectDetailActivity dp = Robolectric.buildActivity(DisinfectDetailActivity.class,
                new Intent().putExtra("detailBean", bean(df))).setup().get();
        cloud.setOnline(hum.id, false);
        cloud.setOnline(dis.id, false);
        // Taking both devices offline must close both panels; the last toast is the offline
        // message.
        await(() -> hp.isFinishing() && dp.isFinishing());
        assertEquals(hp.getString(unnamed.StringResourceIds.device_offline), ShadowToast.getTextOfLatestToast());
        // while the link is down the devices' values change without a push
        hum.dataPoints.get(31)[4] = 66;
        dis.dataPoints.get(33)[4] = 67;
        cloud.setOnline(hum.id, true);
        cloud.setOnline(dis.id, true);
        await(() -> "66".equals(rowValue(hf)) && "67".equals(rowValue(df)));
        // Humidity and PM10 are pushed back to 45 and 12.
        point(hum, 31, 45);
        point(dis, 33, 12);
    }

    /** The disinfector's settings: smart light (6), PM standard GB/AS (10) and its night timer (7 on, 8 start, 9 end). */
    @Test
    public void disinfectorSettingsLightStandardAndNightTimer() {
        DisInfectSettingActivity s = settings(bean(tab(new DisInfectFragment())));
        View light = s.findViewById(HumidifierViewIds.smartLightTv);
        // The light's starting state is read first, so the test works whether the smart light
        // starts on or off: a tap sends the opposite value.
        boolean lit = light.isSelected();
        light.performClick();
        await(() -> value(dis, 6) == (lit ? 0 : 1));
        assertEquals(!lit, light.isSelected());
        s.findViewById(HumidifierViewIds.gbcode_select_tv).performClick();
        await(() -> value(dis, 10) == 0);
        s.findViewById(HumidifierViewIds.ascode_select_tv).performClick();
        await(() -> value(dis, 10) == 1);
        // GB and AS are exclusive: after AS is chosen, only AS is selected, and point 10 holds 1.
        assertTrue(s.findViewById(HumidifierViewIds.ascode_select_tv).isSelected() && !s.findViewById(HumidifierViewIds.gbcode_select_tv).isSelected());

        s.findViewById(HumidifierViewIds.night_time_set_tv).performClick();
        NightSettingActivity n = Robolectric.buildActivity(NightSettingActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // The night switch is tapped only when it is closed, since a tap on an open switch would
        // turn the timer off.
        if (!((com.aldatix.app_base.widget.SwitchView) n.findViewById(HumidifierViewIds.night_sw)).isOpened()) {
            n.findViewById(HumidifierViewIds.night_sw).performClick();
        }
        await(() -> value(dis, 7) == 1);
        ((com.aldatix.app_base.widget.wheelpicker.WheelView<?>) n.findViewById(HumidifierViewIds.start_time_wv)).setSelectedItemPosition(22);
        ((com.aldatix.app_base.widget.wheelpicker.WheelView<?>) n.findViewById(HumidifierViewIds.end_time_wv)).setSelectedItemPosition(6);
        n.findViewById(HumidifierViewIds.comfirm_btn).performClick();
        await(() -> value(dis, 8) == 22 && value(dis, 9) == 6);
    }

    /** The disinfector's panel: fan speed by the seekbar (2), night and strong modes (1), the ionization dialog, a value swapped to the top and kept. */
    @Test
    public void disinfectorPanelFanModesIonizationAndTopValue() {
        // Point 38 is set to 2 before the panel opens; with it, the ionization tap shows the
        // open-circuit message.
        point(dis, 38, 2);
        DeviceBean bean = bean(tab(new DisInfectFragment()));
        DisinfectDetailActivity a = Robolectric.buildActivity(DisinfectDetailActivity.class,
                new Intent().putExtra("detailBean", bean)).setup().get();
        a.findViewById(HumidifierViewIds.windSpeedBt).performClick();
        // The seekbar is sized only after the speed button shows it and the looper runs; before
        // that its width could be 0.
        ShadowLooper.idleMainLooper();
        android.widget.SeekBar bar = a.findViewById(HumidifierViewIds.controlSeekbar);
        // The touch is placed 1 pixel inside the right end and at half height, so the bar moves to
        // a progress above 0.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(bar.getProgress() > 0);
        // The device's fan speed (point 2) must equal the bar's progress after the touch ends.
        await(() -> value(dis, 2) == bar.getProgress());

        a.findViewById(HumidifierViewIds.nightBt).performClick();
        await(() -> value(dis, 1) == 3);
        assertEquals(a.getString(unnamed.StringResourceIds.night_model), text(a, HumidifierViewIds.modelTv));
        a.findViewById(HumidifierViewIds.strongWindIv).performClick();
        await(() -> value(dis, 1) == 4);
        // Strong wind is mode 4; the mode is then pushed back to 1 (auto).
        assertEquals(a.getString(R.string.strong_wind), text(a, HumidifierViewIds.modelTv));
        point(dis, 1, 1);

        a.findViewById(HumidifierViewIds.ionization_frame_iv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.ionizationFrame_open_circuit), ((TextView) d.findViewById(HumidifierViewIds.content_tv)).getText().toString());
        d.findViewById(HumidifierViewIds.cancel_iv).performClick();
        // Point 38 goes back to 0 after the ionization dialog is closed.
        point(dis, 38, 0);

        RecyclerView params = a.findViewById(HumidifierViewIds.param_rv);
        params.measure(0, 0);
        params.layout(0, 0, 1000, 2000);
        // The second parameter row's name is read before the tap, which moves that value to the
        // top slot.
        String name = ((TextView) params.getChildAt(1).findViewById(HumidifierViewIds.item_content_tv)).getText().toString();
        params.getChildAt(1).performClick();
        assertEquals(name, text(a, HumidifierViewIds.valueName));
        // reopened, the panel shows the same point on top
        DisinfectDetailActivity again = Robolectric.buildActivity(DisinfectDetailActivity.class,
                new Intent().putExtra("detailBean", bean)).setup().get();
        // A new panel built from the same bean shows the same name on top, so the choice is kept
        // between openings.
        assertEquals(name, text(again, HumidifierViewIds.valueName));
    }
}
