/*
 * Syncs the cloud device list into the device manager. execute checks the user id and enqueues the
 * subscribed-devices request; the HTTP callback sends success to connectDevices, an error to
 * setError and a cancel to this task's cancel. connectDevices turns each response entry into an
 * XDevice, asks the manager to connect it, requests its product's data point meta info, then
 * refreshes online states from the raw list and sets the result. connectLocal is fixed when the
 * task is built, from a builder that defaults it from the SDK config.
 */
package cn.aldevia.sdk.v5.module.http;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.http.HttpRunnable;
import cn.aldevia.sdk.common.http.SimpleHttpCallback;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.task.XLinkTask;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.v5.manager.XLinkDataPointManager;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.manager.XLinkHttpProxy;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.sdk.v5.util.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步用户订阅的设备列表: fetches the logged-in user's subscribed devices, hands each to the
 * device manager to connect (cloud, plus LAN when connectLocal) and completes with the devices.
 * The subscribed list also refreshes the manager's online states, so it is not fetched twice.
 */
public class XLinkSyncDeviceListTask extends XLinkTask<List<XDevice>> {
    public static final String TAG = "XLinkSyncDeviceListTask";
    /**
     * Copied from the builder; connectDevices uses it to choose the connect level.
     */
    public boolean connectLocal;

    private XLinkSyncDeviceListTask(Builder builder) {
        super(builder);
        connectLocal = builder.connectLocal;
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void execute() {
        int userId = XLinkUserManager.getInstance().getUid();
        // A uid of zero or below fails the task with 400602 before any network request.
        if (userId <= 0) {
            setError(new XLinkCoreException("invalid userId:" + userId, 400602));
            return;
        }
        // The request runs asynchronously: execute returns with the task still pending, and the
        // callback later sets its result or error.
        XLinkHttpProxy.getInstance().getSubseribedDevices(userId, 0, DeviceHelper.gatewayFieldKeys).enqueue(new SimpleHttpCallback<DeviceApi.SubscribeDevicesResponse>() {
            @Override
            public void onSuccess(DeviceApi.SubscribeDevicesResponse response) {
                // A null response or a null list becomes an empty list, so the task completes with
                // no devices instead of failing.
                connectDevices(response != null && response.list != null
                        ? response.list : new ArrayList<DeviceApi.SubscribeDevicesResponse.Device>());
            }

            @Override
            public void onError(int code, Throwable ex) {
                // Only the exception is used; it is wrapped into an XLinkCoreException for the
                // task's error.
                setError(XLinkErrorCodeHelper.wrapXLinkCoreException(ex));
            }

            @Override
            public void onCancel(HttpRunnable<DeviceApi.SubscribeDevicesResponse> runnable) {
                // Cancelling the HTTP call also cancels this task, so it does not stay pending.
                XLinkSyncDeviceListTask.this.cancel();
            }
        });
    }

    private void connectDevices(List<DeviceApi.SubscribeDevicesResponse.Device> deviceList) {
        List<XDevice> devices = new ArrayList<>();
        // With connectLocal true the level is 3, otherwise 2; according to the class comment, the
        // higher level adds the LAN to the cloud connection.
        int connectLevel = connectLocal ? 3 : 2;
        for (DeviceApi.SubscribeDevicesResponse.Device source : deviceList) {
            XDevice device = DeviceHelper.parseSubscribeDevice(source);
            // An entry that parseSubscribeDevice returns null for is neither in the result nor
            // connected, but it still reaches refreshAllDeviceOnlineState, which takes the raw
            // list.
            if (device == null) {
                continue;
            }
            devices.add(device);
            XLinkDeviceManager.getInstance().connectDevice(device, connectLevel);
            // The meta info is requested with a null callback, one request for each parsed device.
            XLinkDataPointManager.getInstance().getDataPointMetaInfo(device.getProductId(), null);
        }
        // This runs after the loop, so the devices just handed to connectDevice are already with
        // the manager when their online states are refreshed.
        XLinkDeviceManager.getInstance().refreshAllDeviceOnlineState(deviceList);
        setResult(devices);
    }

    public static class Builder extends Task.Builder<XLinkSyncDeviceListTask, Builder, List<XDevice>> {
        public boolean connectLocal;

        public Builder() {
            // The whole sync, HTTP request included, times out after 30000 ms by default.
            setTimeout(30000);
            // Without an SDK config, local connection defaults to off.
            connectLocal = XLinkSDK.getConfig() != null && XLinkSDK.getConfig().isEnableLocalNetworkAutoConnection();
        }

        public Builder setConnectLocal(boolean connectLocal) {
            this.connectLocal = connectLocal;
            return this;
        }

        @Override
        public XLinkSyncDeviceListTask build() {
            return new XLinkSyncDeviceListTask(this);
        }
    }
}
