/*
 * Connects one device over local, cloud or both links, and completes with that device once the
 * requested links report CONNECTED. The Builder holds the device and a flag word, and execute
 * passes them to connect, which either finishes at once or asks XLinkDeviceManager to connect.
 * onStart registers the inner listener. Each CONNECTED state change for the same device tag reruns
 * connect, so the check repeats until it passes or the task ends, and onStop unregisters the
 * listener.
 */
package cn.aldevia.sdk.v5.module.connection;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.task.XLinkTask;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.v5.listener.XLinkDeviceStateListener;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.util.DeviceHelper;

public class XLinkConnectDeviceTask extends XLinkTask<XDevice> {

    public static final String TAG = "XLinkConnectDeviceTask";

    /**
     * Sentinel meaning the flags are taken from the device manager when connect runs, not from the
     * caller.
     */
    public static final int FLAGS_AUTO = -1;

    public final DeviceStateListenerImpl deviceStateListener = new DeviceStateListenerImpl();

    public static Task.Builder getTaskBuilder(XLinkConnectDeviceTask task) {
        return task.getBuilder();
    }

    @Override
    public void execute() {
        Builder builder = (Builder)getBuilder();
        connect(Builder.getConnectionFlags(builder), Builder.getDevice(builder));
    }

    @Override
    public void onStart(Task<XDevice> task) {
        super.onStart(task);
        // A missing device is reported as an error here, but the state listener is still added
        // below, and onStop removes it either way.
        if (Builder.getDevice((Builder)getBuilder()) == null) {
            setError(new XLinkCoreException(400405));
        }
        XLinkDeviceManager.getInstance().addDeviceStateListener(deviceStateListener);
    }

    @Override
    public void onStop(Task<XDevice> task, Result<XDevice> result) {
        XLinkDeviceManager.getInstance().removeDeviceStateListener(deviceStateListener);
    }

    public static void dispatchConnect(XLinkConnectDeviceTask task, int connectionFlags, XDevice device) {
        task.connect(connectionFlags, device);
    }

    private void connect(int connectionFlags, XDevice device) {
        int flags = connectionFlags;
        // With FLAGS_AUTO, the flags the manager holds for this device tag are reused; an unknown
        // device gets 12, which sets bits 4 and 8 and so asks for both local and cloud.
        if (flags == FLAGS_AUTO) {
            if (XLinkDeviceManager.getInstance().containsKey(device.getDeviceTag())) {
                flags = XLinkDeviceManager.getInstance().getDeviceConnectionFlag(device.getDeviceTag());
            } else {
                flags = 12;
            }
        }

        // bits 4 and 1 request a local connection, bits 8 and 2 a cloud connection
        boolean localRequested = (flags & 4) > 0
                || (flags & 1) > 0;
        boolean cloudRequested = (flags & 8) > 0
                || (flags & 2) > 0;
        XLog.d(TAG, null, device.getDeviceTag(), " requests to connect with localRequested=", localRequested, ",cloudRequested=", cloudRequested);
        // Example: flags 5 sets bits 4 and 1, so only local is requested and the task ends as soon
        // as the local state is CONNECTED; flags 0 requests neither and falls through to the
        // overall connection state.
        if (localRequested && cloudRequested) {
            if (device.getCloudConnectionState() == XDevice.State.CONNECTED
                    && device.getLocalConnectionState() == XDevice.State.CONNECTED) {
                setResult(device);
                return;
            }
        } else if (localRequested) {
            if (device.getLocalConnectionState() == XDevice.State.CONNECTED) {
                setResult(device);
                return;
            }
        } else if (cloudRequested) {
            if (device.getCloudConnectionState() == XDevice.State.CONNECTED) {
                setResult(device);
                return;
            }
        } else {
            if (device.getConnectionState() == XDevice.State.CONNECTED) {
                setResult(device);
                return;
            }
        }
        // When the device is not yet in the wanted state, the request is sent with the resolved
        // flags, never FLAGS_AUTO. If both links are wanted and only one comes up, the listener
        // reruns connect, which fails the check and sends the request again.
        XLinkDeviceManager.getInstance().connectDevice(device, flags);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private XLinkConnectDeviceTask(Builder builder) {
        super(builder);
    }

    public class DeviceStateListenerImpl implements XLinkDeviceStateListener {
        private DeviceStateListenerImpl() {
        }

        @Override
        public void onDeviceChanged(XDevice device, XDevice.Event event) {

        }

        @Override
        public void onDeviceStateChanged(XDevice device, XDevice.State state) {
            Builder builder = (Builder)XLinkConnectDeviceTask.this.getBuilder();
            // Matching is by device tag, so events for other devices and any state other than
            // CONNECTED are ignored.
            if (Builder.getDevice(builder).getDeviceTag().equals(device.getDeviceTag()) && state == XDevice.State.CONNECTED) {
                dispatchConnect(XLinkConnectDeviceTask.this, Builder.getConnectionFlags(builder), Builder.getDevice(builder));
            }
        }
    }

    public static class Builder extends Task.Builder<XLinkConnectDeviceTask, Builder, XDevice> {
        public int connectionFlags = FLAGS_AUTO;
        public XDevice device;

        public Builder() {
            // Default timeout of 30 seconds, given in milliseconds.
            setTimeout(30 * 1000);
        }

        public Builder setConnectionFlags(int connectionFlags) {
            this.connectionFlags = connectionFlags;
            return this;
        }

        public Builder setXDevice(XDevice device) {
            this.device = DeviceHelper.getDeviceIfExistInDeviceMgr(device);
            return this;
        }

        public static XDevice getDevice(Builder builder) {
            return builder.device;
        }

        public static int getConnectionFlags(Builder builder) {
            return builder.connectionFlags;
        }

        @Override
        public XLinkConnectDeviceTask build() {
            return new XLinkConnectDeviceTask(this);
        }
    }
}
