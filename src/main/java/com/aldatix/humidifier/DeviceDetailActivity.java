/*
 * The humidifier's control screen, built from the device row passed in the intent. It draws every
 * view from a cached list of data points in refreshViews. The buttons send point writes through an
 * SDK task. Each DataPointUpdateEvent for this device's MAC is merged into the cache and triggers
 * a redraw. dataPoints and deviceBean.dataPoints are the same list, so the merged values stay on
 * the row. The activity registers with EventBus in onCreate and unregisters in onDestroy. An
 * offline event for this device closes the screen. A rename or removal made in settings is passed
 * back to the caller.
 */
package com.aldatix.humidifier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import com.aldatix.app_base.eventbus_bean.DataPointUpdateEvent;
import com.aldatix.app_base.eventbus_bean.UpdateListEvent;
import com.aldatix.humidifier.view.DashboardView;
import com.aldatix.humidifier.view.EdifierFanView;
import com.aldatix.humidifier.view.EdifierFilterView;
import com.aldatix.humidifier.view.EdifierThermometerView;
import com.aldatix.humidifier.view.EdifierWaterLevel;
import com.aldatix.humidifier.view.LowWaterLevelPopupView;
import com.aldatix.humidifier.view.WaterLevelPopupView;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import unnamed.AppUtils;
import unnamed.DeviceBean;
import unnamed.DeviceDetailCallback;
import unnamed.DeviceOperationCallback;
import unnamed.StringResourceIds;
import unnamed.HumidifierViewIds;

/**
 * The humidifier's control panel, opened from the list with the row ("detailBean"). It shows power
 * (point 0, the fan turns while on), mode (1, 3 = night, which the thermometer and water level
 * draw), ES mode (6), temperature (30, thermometer), humidity (31, gauge), water level (33, tank;
 * a tap shows its popup, low water asks to turn off) and filter life (38, dial), sends power and
 * ES mode, and follows what the device pushes. Back returns result 1 (new_name, device_id) after
 * a rename and passes the settings' result 2 (removed) on.
 */
public class DeviceDetailActivity extends HumidifierBaseActivity {
    public static final String TAG = "DeviceDetailActivity";
    /**
     * The row from the intent. The whole object is handed on to the settings screen.
     */
    public DeviceBean deviceBean;
    public XDevice xDevice;
    /**
     * Holds the same list object as deviceBean.dataPoints, and it is updated in place by
     * onDataPointUpdateEvent.
     */
    public List<XLinkDataPoint> dataPoints;
    /**
     * The name shown when the screen opened. goBack compares the current title with it to decide
     * whether to report a rename.
     */
    public String preName;
    /** Whether the last refresh showed low water, so its popup opens once per low spell. */
    public boolean lowWater;
    /**
     * Kept in a field so the popup's own button can dismiss it.
     */
    public LowWaterLevelPopupView lowWaterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // The extra is required: without it deviceBean is null and the next line throws.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("detailBean");
        xDevice = deviceBean.device;
        dataPoints = deviceBean.dataPoints;
        // An empty device name falls back to the localised humidifier string, which is then also
        // the baseline for goBack.
        preName = TextUtils.isEmpty(xDevice.getDeviceName())
                ? getString(StringResourceIds.lifaair_humidifier) : xDevice.getDeviceName();
        this.<TextView>$(HumidifierViewIds.title_name_tv).setText(preName);
        findViewById(HumidifierViewIds.back).setOnClickListener(v -> goBack());
        // Sends the opposite of the button's selected state, which refreshViews sets from point 0.
        // E.g. while the button shows on, a tap writes false.
        findViewById(HumidifierViewIds.turnOffBt).setOnClickListener(v ->
                setDataPoints(new DeviceDetailCallback(this),
                        new XLinkDataPoint(0, DataPointValueType.BOOL, !v.isSelected())));
        findViewById(HumidifierViewIds.ecoBt).setOnClickListener(v ->
                setDataPoints(new DeviceDetailCallback(this),
                        new XLinkDataPoint(6, DataPointValueType.BOOL, !v.isSelected())));
        findViewById(HumidifierViewIds.setting_iv).setOnClickListener(v -> {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("xDevice", deviceBean);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1);
        });
        findViewById(HumidifierViewIds.decorationWaterLevel).setOnClickListener(v -> {
            WaterLevelPopupView popup = new WaterLevelPopupView(this);
            // Read from the cache at tap time. A level never reported opens the popup at 0.
            popup.setCurWaterLevel(intValue(findPoint(33)));
            new XPopup.Builder(this).asCustom(popup).show();
        });
        // Registered before the first refresh, so pushes from then on update the panel.
        EventBus.getDefault().register(this);
        refreshViews();
    }

    /** Writes points to the device; the panel changes when the device reports them back. */
    public void setDataPoints(DeviceOperationCallback callback, XLinkDataPoint... points) {
        // All given points go in one task, and the result is reported through the callback wrapped
        // in DeviceTaskListener.
        XLinkSDK.startTask(XLinkSetDataPointTask.newBuilder()
                .setXDevice(xDevice)
                .setDataPoints(java.util.Arrays.asList(points))
                .setListener(new DeviceTaskListener(callback))
                .build());
    }

    /**
     * Returns the first point with that index, or null when the cache is missing or has no such
     * point.
     */
    public XLinkDataPoint findPoint(int index) {
        if (dataPoints != null) {
            for (XLinkDataPoint point : dataPoints) {
                if (point.getIndex() == index) {
                    return point;
                }
            }
        }
        return null;
    }

    /** Shows the cached points; a point the device has not reported leaves its view as it was. */
    public void refreshViews() {
        XLinkDataPoint power = findPoint(0);
        // A power point not yet reported counts as on, so the panel starts as on, with the fan at
        // speed 2.
        boolean on = power == null || Boolean.TRUE.equals(power.getValue());
        this.<ImageView>$(HumidifierViewIds.turnOffBt).setSelected(on);
        XLinkDataPoint eco = findPoint(6);
        this.<ImageView>$(HumidifierViewIds.ecoBt).setSelected(eco != null && Boolean.TRUE.equals(eco.getValue()));
        XLinkDataPoint mode = findPoint(1);
        // The mode is compared as text, so a value of 3 matches whether it arrives as a number or
        // a string. Night applies only while powered on.
        boolean night = on && mode != null && "3".equals(String.valueOf(mode.getValue()));
        this.<TextView>$(HumidifierViewIds.modelTv).setText(!on ? getString(StringResourceIds.equipment_shutdown)
                : night ? getString(StringResourceIds.night_model) : getString(StringResourceIds.auto_mode));
        this.<EdifierFanView>$(HumidifierViewIds.fanIV).setSpeed(on ? 2 : 0);
        XLinkDataPoint humidity = findPoint(31);
        // "=" stands in until humidity is reported. The gauge keeps its old value in that case.
        this.<TextView>$(HumidifierViewIds.decorationHumidity).setText(humidity == null ? "=" : humidity.getValue() + "%");
        if (humidity != null) {
            this.<DashboardView>$(HumidifierViewIds.dashboardView).setPercent(intValue(humidity));
        }
        EdifierThermometerView thermometer = $(HumidifierViewIds.thermometerView);
        thermometer.setNight(night);
        if (findPoint(30) != null) {
            thermometer.setProgress(intValue(findPoint(30)));
        }
        EdifierWaterLevel waterLevel = $(HumidifierViewIds.decorationWaterLevel);
        waterLevel.setNight(night);
        XLinkDataPoint level = findPoint(33);
        if (level != null) {
            waterLevel.animateToProgress(intValue(level), false);
        }
        if (findPoint(38) != null) {
            this.<EdifierFilterView>$(HumidifierViewIds.decorationFilter).setProgress(intValue(findPoint(38)));
        }
        // Low means powered on with a known level of 5 or less; e.g. a level of 5 is low and 6 is
        // not.
        boolean low = on && level != null && intValue(level) <= 5;
        // The popup opens only when low begins. Since lowWater is updated on every refresh, a
        // refill or power-off re-arms it.
        if (low && !lowWater) {
            // Confirming turns the humidifier off. The second action is null.
            lowWaterPopup = new LowWaterLevelPopupView(this, v -> {
                lowWaterPopup.dismiss();
                setDataPoints(new DeviceDetailCallback(this), new XLinkDataPoint(0, DataPointValueType.BOOL, false));
            }, null);
            new XPopup.Builder(this).asCustom(lowWaterPopup).show();
        }
        lowWater = low;
    }

    private static int intValue(XLinkDataPoint point) {
        // A missing point gives 0. A value that is not a Number throws ClassCastException.
        return point == null ? 0 : ((Number) point.getValue()).intValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataPointUpdateEvent(DataPointUpdateEvent event) {
        // Ignores pushes for other devices, matched by MAC address.
        if (event == null || !TextUtils.equals(event.getMac(), xDevice.getMacAddress())) {
            return;
        }
        // Creates the cache on first push and stores it on the row too, so both keep referring to
        // one list.
        if (dataPoints == null) {
            dataPoints = new java.util.ArrayList<>();
            deviceBean.dataPoints = dataPoints;
        }
        for (XLinkDataPoint point : event.getPoints()) {
            XLinkDataPoint old = findPoint(point.getIndex());
            if (old != null) {
                // A known index is replaced in place, keeping list order. New indexes are
                // appended.
                dataPoints.set(dataPoints.indexOf(old), point);
            } else {
                dataPoints.add(point);
            }
        }
        refreshViews();
    }

    /** The device went offline: the panel closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateListEvent(UpdateListEvent event) {
        // Only a disconnect of this same device, matched by MAC, closes the screen. Other states
        // and devices are ignored.
        if (event != null && event.getState() == XDevice.State.DISCONNECTED && event.getxDevice() != null
                && TextUtils.equals(event.getxDevice().getMacAddress(), xDevice.getMacAddress())) {
            AppUtils.showToast(this, getString(StringResourceIds.device_offline));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from settings is a rename. Only the device and title change, and preName stays
        // as it was, so goBack will report the new name.
        if (requestCode == 1 && resultCode == 1) {
            String name = data.getStringExtra("new_name");
            xDevice.setDeviceName(name);
            this.<TextView>$(HumidifierViewIds.title_name_tv).setText(name);
        } else if (requestCode == 1 && resultCode == 2) {
            // Result 2 is forwarded with the same intent, and this screen closes.
            setResult(2, data);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back button, so a rename is reported
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Result 1 with the new name when it changed, like the disinfector's panel. */
    public void goBack() {
        String name = this.<TextView>$(HumidifierViewIds.title_name_tv).getText().toString();
        // E.g. a title renamed from preName in settings sets result 1. An unchanged title finishes
        // with no result set.
        if (!TextUtils.equals(preName, name)) {
            Intent intent = new Intent();
            intent.putExtra("new_name", name);
            intent.putExtra("device_id", xDevice.getDeviceId());
            setResult(1, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
