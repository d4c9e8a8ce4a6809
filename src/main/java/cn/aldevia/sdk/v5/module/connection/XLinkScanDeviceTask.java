/*
 * Scans for devices whose product id is in a given list and reports each match to the task
 * listener until the task times out. With protocol version 6 or higher, onStart pauses the
 * advertiser's own discovery for the timeout, registers a UDP handler that turns device notify
 * packets into CONNECTED events, and registers the pids with the advertiser at the retry interval;
 * onStop undoes these steps. In every version the task listens to core SDK connection changes, and
 * execute asks known low-version devices of these pids to refresh their info. Both paths end in
 * coreListener, which filters by pid and hands matches to handleDevice for MAC deduplication and
 * delivery.
 */
package cn.aldevia.sdk.v5.module.connection;

import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.data.TraversalAction;
import cn.aldevia.sdk.core.DeviceConnectionChangedListener;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.advertiser.DeviceNotifyHandler;
import cn.aldevia.sdk.core.advertiser.XLinkAdvertiser;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.model.local.TlvDeviceNotify;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpDataListener;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpServerManager;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCoreLocalConnectionState;
import cn.aldevia.sdk.core.protocol.ProtocolManager;
import cn.aldevia.sdk.core.task.XLinkTask;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.v5.listener.XLinkScanDeviceListener;
import cn.aldevia.sdk.v5.model.XDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class XLinkScanDeviceTask extends XLinkTask<Void> {

    public static final String TAG = "XLinkScanDeviceTask";

    public List<String> productIds;

    public int retryInterval;

    public boolean filterDevices;

    /**
     * MACs already delivered during this task; checked only when filterDevices is true, but filled
     * in either case.
     */
    public HashSet<String> seenMacs;

    public DeviceConnectionChangedListener coreListener;

    public XLinkUdpDataListener discoveryHandler;

    public static List getProductIds(XLinkScanDeviceTask task) {
        return task.productIds;
    }

    public static DeviceConnectionChangedListener getCoreListener(XLinkScanDeviceTask task) {
        return task.coreListener;
    }

    @Override
    public void onStart(Task<Void> task) {
        super.onStart(task);
        // An empty or missing pid list fails the task before any listener or pid is registered.
        if (CommonUtil.isEmpty(productIds)){
            setError(new XLinkCoreException("pid list is empty", 400602));
            return;
        }
        XLog.d(TAG, "start scanning product: " + Arrays.toString(productIds.toArray()));
        if (ProtocolManager.getInstance().getProtocolVersion() >= 6){
            // The pause lasts the task timeout, and onStop calls continueDiscoverDevices when the
            // task stops.
            XLinkAdvertiser.getInstance().pauseDiscoverDevices(getTimeout());
            this.discoveryHandler = new DeviceDiscoveryHandler();
            XLinkUdpServerManager.getInstance().addUdpDataListener(discoveryHandler);
            XLinkAdvertiser.getInstance().addScanDevicePids(retryInterval, productIds);
        }
        XLinkCoreSDK.getInstance().addCoreSDKListener(coreListener);
    }

    public class DeviceDiscoveryHandler extends DeviceNotifyHandler {

        public DeviceDiscoveryHandler() {
            super(null, null);
        }

        @Override
        public boolean onDeviceNotify(String host, String gatewayId, String devKey, int signalStrength, TlvDeviceNotify deviceNotify) {
            // Builds a device holding only the MAC, product id and protocol version from the
            // notify packet, then feeds it to coreListener as CONNECTED. UDP discoveries therefore
            // go through the same pid check and deduplication as core SDK events.
            XLinkCoreDevice device = new XLinkCoreDevice();
            device.setMac(deviceNotify.deviceNotify.mac);
            // A missing pid passes through StringUtil.getStringEmptyDefault before it is compared
            // with productIds.
            device.setProductId(StringUtil.getStringEmptyDefault(deviceNotify.deviceNotify.pid));
            device.setProtocolVersion(deviceNotify.protocolVersion);
            coreListener.onDeviceConnectionStateChanged(XLinkCoreLocalConnectionState.CONNECTED, device);
            return true;
        }
    }

    @Override
    public void onStop(Task<Void> task, Result<Void> result) {
        super.onStop(task, result);
        // Cleanup mirrors the version-6 branch of onStart, removing the same handler and the same
        // pids with the same retry interval.
        if (ProtocolManager.getInstance().getProtocolVersion() >= 6) {
            XLinkUdpServerManager.getInstance().removeUdpDataListener(discoveryHandler);
            XLinkAdvertiser.getInstance().removeScanDevicePids(retryInterval, productIds);
            XLinkAdvertiser.getInstance().continueDiscoverDevices();
        }
        XLinkCoreSDK.getInstance().removeCoreSDKListener(coreListener);
    }

    @Override
    public void execute() {
        refreshLowVersionDevices();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private XLinkScanDeviceTask(Builder builder) {
        super(builder);
        // Values are read once from the builder, so later builder setters do not affect this task,
        // though productIds is the same list object the builder holds.
        this.productIds = Builder.getProductIds(builder);
        this.retryInterval = Builder.getRetryInterval(builder);
        this.filterDevices = Builder.isFilterDevices(builder);
        this.seenMacs = new HashSet<>();
        this.coreListener = new CoreListenerHandler();
        setTaskName(TAG);
    }

    /**
     * 检查已连接的设备，协议版本小于发现协议版本的，尝试重新获取设备信息
     */
    private void refreshLowVersionDevices() {
        XLinkCoreDeviceManager.getInstance().traverseAllValues(new TraversalAction<String, XLinkCoreDevice>() {
            @Override
            public boolean doAction(String deviceTag, XLinkCoreDevice device) {
                // Only devices already held by the core device manager whose pid is wanted and
                // whose protocol version is below 6 are refreshed; for example, a version-5 device
                // of a listed pid is refreshed and a version-6 one is not.
                if (productIds.contains(device.getProductId())) {
                    if (device.getProtocolVersion() < 6) {
                        XLog.d(TAG, "device protocol version is lower than version-6, load connected device and try get device info again to make sure device already connected " + deviceTag);
                        XLinkCoreDeviceManager.getInstance().refreshDeviceInfo(deviceTag);
                    }
                }
                return false;
            }
        });
    }

    private void handleDevice(XLinkCoreDevice device) {
        String mac = device.getMacAddress();
        // With filtering on, a second report for a MAC already delivered is dropped. With
        // filtering off every report is delivered, and the MAC is still recorded.
        if (filterDevices && seenMacs.contains(mac)) {
            return;
        }
        seenMacs.add(mac);
        XDevice xDevice = new XDevice(device);
        XLog.d(TAG, "got device scan by pid: " + xDevice);
        // Results go only to a listener of type XLinkScanDeviceListener; a listener of any other
        // type gets no scan results from here.
        if (getTaskListener() != null && getTaskListener() instanceof XLinkScanDeviceListener) {
            XLinkScanDeviceListener listener = (XLinkScanDeviceListener)getTaskListener();
            listener.handleScanResult(xDevice);
        }
    }

    public class CoreListenerHandler implements DeviceConnectionChangedListener {
        private CoreListenerHandler() {
        }

        @Override
        public void onDeviceConnectionStateChanged(XLinkCoreLocalConnectionState state, XLinkCoreDevice device) {
            XLog.d(TAG, "onDeviceConnectionStateChanged() called with: state = [" + state + "], device = [" + device.getMacAddress() + "], pid = [" + device.getProductId() + "]");
            // Disconnect events and devices with unlisted pids are only logged.
            if (state == XLinkCoreLocalConnectionState.CONNECTED && productIds.contains(device.getProductId())) {
                dispatchDevice(XLinkScanDeviceTask.this, device);
            }else{
                XLog.d(TAG, "onDeviceConnectionStateChanged: device [" + device.getMacAddress() + "] not match. request pids = " + Arrays.toString(productIds.toArray()));
            }
        }
    }

    public static final class Builder extends Task.Builder<XLinkScanDeviceTask, Builder, Void> {
        public List<String> productIds;
        public int retryInterval;
        public boolean filterDevices;

        private Builder() {
            this.productIds = new ArrayList<>();
            // Defaults are an empty pid list, a 3000 ms retry interval, filtering on and a
            // 45-second timeout.
            this.retryInterval = 3000;
            setFilterDevices(true);
            setTimeout(45 * 1000);
        }

        public Builder setScanDeviceListener(XLinkScanDeviceListener listener) {
            return super.setListener(listener);
        }

        public Builder setProductIds(List<String> productIds) {
            // A null list empties the current pid list rather than replacing it, so onStart then
            // fails with the empty-pid error; a non-null list is stored as given, not copied.
            if (productIds == null) {
                this.productIds.clear();
            } else {
                this.productIds = productIds;
            }
            return this;
        }

        public Builder setProductIds(String ... productIds) {
            if (productIds == null) {
                this.productIds.clear();
            } else {
                // Arrays.asList gives a fixed-size list backed by the passed array.
                this.productIds = Arrays.asList(productIds);
            }
            return this;
        }

        public Builder setRetryInterval(int retryInterval) {
            // Values under 1000 ms are ignored; for example, 500 leaves the interval at its
            // previous value, which is 3000 by default.
            if (retryInterval >= 1000) {
                this.retryInterval = retryInterval;
            }
            return this;
        }

        /**
         * same as {@link #setTimeout(int)}(ms)
         * @param totalTimeout total timeout of the scan
         * @return {@link Builder}
         */
        public Builder setTotalTimeout(int totalTimeout) {
            return setTimeout(totalTimeout);
        }

        /**
         * if filterDevices == true, the same device already found wouldn't find again
         */
        public Builder setFilterDevices(boolean filterDevices) {
            this.filterDevices = filterDevices;
            return this;
        }

        public static List<String> getProductIds(Builder builder) {
            return builder.productIds;
        }

        public static int getRetryInterval(Builder builder) {
            return builder.retryInterval;
        }

        public static boolean isFilterDevices(Builder builder) {
            return builder.filterDevices;
        }

        @Override
        public XLinkScanDeviceTask build() {
            return new XLinkScanDeviceTask(this);
        }
    }

    /**
     * Static bridge that lets the inner listener reach the private handleDevice.
     */
    public static void dispatchDevice(XLinkScanDeviceTask task, XLinkCoreDevice device) {
        task.handleDevice(device);
    }
}
