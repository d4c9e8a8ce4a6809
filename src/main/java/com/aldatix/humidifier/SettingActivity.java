/*
 * Loads the device row passed under "xDevice" and builds each setting control from its cached data
 * points. Point 10 drives the switch and point 11 both the clean-reminder marker and the wheel.
 * Every change goes through prompt(), which opens a confirm popup and hands the outcome to a
 * listener class that receives this activity. The share and upgrade buttons start cloud requests
 * whose results go to listener objects. setDataPoints lets those listeners write points back to
 * the device in one task.
 */
package com.aldatix.humidifier;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.datapoint.XLinkSetDataPointTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.sdk.v5.module.share.XLinkShareDeviceTask;

import com.aldatix.app_base.widget.CommonPopupView;
import com.aldatix.app_base.widget.wheelpicker.WheelBean;
import com.aldatix.app_base.widget.wheelpicker.WheelPicker;
import com.lxj.xpopup.XPopup;

import java.util.Arrays;

import unnamed.DeviceBean;
import unnamed.DeviceOperationCallback;
import unnamed.LoadingDialog;
import unnamed.SettingActivityPopupListener;
import unnamed.ShareDeviceListener;
import unnamed.StringResourceIds;
import unnamed.LifaairStringResourceIds;
import unnamed.SwitchOnConfirmListener;
import unnamed.UpgradeCallback;
import unnamed.HumidifierViewIds;
import unnamed.WheelSelectListener;

/**
 * The humidifier's settings, opened from its panel with the row ("xDevice"). Point 10 is a switch
 * (asked first), point 8 is set on a confirm, share makes a QR invite, the firmware upgrade is
 * asked of the cloud, the night timer opens NightSettingActivity (humidifier layout) and the auto
 * night light AlSettingActivity. The clean reminder (point 11: 0 off, else every 1 to 4 weeks) is
 * picked on a wheel and sent after a confirm.
 */
public class SettingActivity extends HumidifierBaseActivity {
    /**
     * Public, like the other fields, because the listener objects built with this activity receive
     * the activity itself.
     */
    public DeviceBean deviceBean;
    public XDevice xDevice;
    public LoadingDialog progressHelper;
    public TextView switchTextView;
    public Button shareDeviceBtn;
    /**
     * Point 11 as the row reported it, or a SHORT 0 placeholder when the row lacks it.
     */
    public XLinkDataPoint sysCleanRemindPoint;
    public TextView sysCleanRemindTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_hum);
        // The caller must put a DeviceBean under "xDevice"; without it deviceBean is null and the
        // next line throws.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("xDevice");
        xDevice = deviceBean.device;
        progressHelper = new LoadingDialog(this);
        TextView title = $(HumidifierViewIds.toolbar_title_tv);
        title.setText(StringResourceIds.setting);
        title.setTextColor(Color.WHITE);
        findViewById(HumidifierViewIds.tbv_rl_left).setOnClickListener(v -> finish());
        switchTextView = $(HumidifierViewIds.auto_setting_tv);
        XLinkDataPoint point10 = findPoint(10);
        // On only when point 10 exists and its value is Boolean TRUE; a missing point or any other
        // value shows off.
        switchTextView.setSelected(point10 != null && Boolean.TRUE.equals(point10.getValue()));
        switchTextView.setOnClickListener(v -> prompt(getString(StringResourceIds.setting),
                new SettingActivityPopupListener(this)));
        findViewById(HumidifierViewIds.filterResetTv).setOnClickListener(v -> prompt(
                getString(StringResourceIds.filter_reset_tip), new SwitchOnConfirmListener(this)));
        // The placeholder makes an unreported reminder read as 0, which shows the marker
        // unselected and the wheel on "close".
        sysCleanRemindPoint = findPoint(11) != null ? findPoint(11) : new XLinkDataPoint(11, DataPointValueType.SHORT, 0);
        // The value is read as a Number, so any numeric type (SHORT included) gives its int.
        int remind = ((Number) sysCleanRemindPoint.getValue()).intValue();
        sysCleanRemindTv = $(HumidifierViewIds.sys_clean_remaind_tv);
        sysCleanRemindTv.setSelected(remind != 0);
        WheelPicker wheel = $(HumidifierViewIds.notify_wheel);
        wheel.setData(Arrays.<Object>asList(
                new WheelBean(getString(LifaairStringResourceIds.close), 0),
                new WheelBean(getString(StringResourceIds.one_weekly_sys_notify), 1),
                new WheelBean(getString(StringResourceIds.two_weekly_sys_notify), 2),
                new WheelBean(getString(StringResourceIds.three_weekly_auto_notify), 3),
                new WheelBean(getString(StringResourceIds.four_weekly_auto_notify), 4)));
        // Wheel positions equal the reminder values because the list is built in order 0 to 4.
        // Reminder 3 selects position 3, the three-week entry.
        wheel.setSelectedItemPosition(remind);
        // Each selection opens a confirm that names the picked entry. The chosen WheelBean goes to
        // the listener, so nothing is sent before the confirm.
        wheel.setOnItemSelectedListener((data, position) -> prompt(
                getString(StringResourceIds.sys_clean_remind_context) + ": " + ((WheelBean) data).getName(),
                new WheelSelectListener(this, (WheelBean) data)));
        shareDeviceBtn = $(HumidifierViewIds.share_device_btn);
        shareDeviceBtn.setOnClickListener(v -> {
            // Disabled before the task starts, so a second tap cannot start another share while
            // one runs.
            shareDeviceBtn.setEnabled(false);
            // QR-code invite with read-write authority and an expiry of 7200. ShareDeviceListener
            // gets the result.
            XLinkSDK.startTask(XLinkShareDeviceTask.newBuilder()
                    .setXDevice(xDevice)
                    .setMode(XLinkRestfulEnum.ShareMode.QR_CODE)
                    .setExpired(7200)
                    .setAuthority(XLinkRestfulEnum.DeviceAuthority.RW)
                    .setListener(new ShareDeviceListener(this))
                    .build());
        });
        findViewById(HumidifierViewIds.firmware_upgrade_tv).setOnClickListener(v -> {
            DeviceApi.UpgradeDeviceRequest request = new DeviceApi.UpgradeDeviceRequest();
            request.deviceId = xDevice.getDeviceId();
            request.productId = xDevice.getProductId();
            // Asynchronous; UpgradeCallback receives the cloud's answer on enqueue's callback.
            XLinkRestful.getApplicationApi().upgradeDevice(request).enqueue(new UpgradeCallback(this));
        });
        findViewById(HumidifierViewIds.al_night_time_set_rlyt).setOnClickListener(v -> {
            Intent intent = new Intent(this, AlSettingActivity.class);
            // Passes the whole row under the same key this screen read, so the next screen loads
            // it the same way.
            intent.putExtra("xDevice", deviceBean);
            startActivity(intent);
        });
        findViewById(HumidifierViewIds.night_time_set_tv).setOnClickListener(v -> {
            Intent intent = new Intent(this, NightSettingActivity.class);
            intent.putExtra("xDevice", deviceBean);
            startActivity(intent);
        });
    }

    /**
     * Every confirm here carries the "setting" title; only the message and the listener vary.
     */
    private void prompt(String message, CommonPopupView.ItemClickListener listener) {
        CommonPopupView popupView = new CommonPopupView(this, getString(StringResourceIds.setting), message);
        popupView.setOnItemClickListener(listener);
        new XPopup.Builder(this).asCustom(popupView).show();
    }

    /**
     * Linear search that returns the first point with this index, or null when the row has no
     * points or lacks the index.
     */
    public XLinkDataPoint findPoint(int index) {
        if (deviceBean.dataPoints != null) {
            for (XLinkDataPoint point : deviceBean.dataPoints) {
                if (point.getIndex() == index) {
                    return point;
                }
            }
        }
        return null;
    }

    /** Writes points to the device; callback may be null. */
    public void setDataPoints(DeviceOperationCallback callback, XLinkDataPoint... points) {
        // All points go in a single task. The callback, which may be null, is wrapped in a
        // DeviceTaskListener.
        XLinkSDK.startTask(XLinkSetDataPointTask.newBuilder()
                .setXDevice(xDevice)
                .setDataPoints(Arrays.asList(points))
                .setListener(new DeviceTaskListener(callback))
                .build());
    }
}
