package cn.aldevia.sdk.v5.module;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.v5.manager.XLinkSendDataPolicy;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.sdk.v5.util.DeviceHelper;

/**
 * A device operation that can go over the LAN (doLocal) or through the cloud (doCloud). execute
 * picks the path from the config's send policy and the device's connection states, then runs the
 * sub-task on the core's concurrent queue; the sub-task's listener sets this task's result.
 */
public abstract class XLinkSendPolicyTask<T> extends Task<T> {

    public XLinkSendPolicyTask(Builder builder) {
        super(builder);
    }

    /**
     * Returning null here fails the task as if the device were not connected.
     */
    public abstract Task doLocal(XLinkCoreDevice device);

    public abstract Task doCloud(XLinkCoreDevice device);

    public XDevice getDevice() {
        return ((Builder) getBuilder()).device;
    }

    /**
     * The policy of the SDK's config; AUTO when the SDK has no config.
     */
    public XLinkSendDataPolicy getSendDataPolicy() {
        XLinkConfig config = XLinkSDK.getConfig();
        return config != null ? config.getSendDataPolicy() : XLinkSendDataPolicy.AUTO;
    }

    /**
     * LOCAL_ONLY and CLOUD_ONLY use only their own link; CLOUD_FIRST takes the cloud when it is
     * connected, else the LAN; AUTO and LOCAL_FIRST take the LAN when it is connected, else the
     * cloud. With no usable link the task fails with 400401 (local) or 400402 (cloud).
     */
    @Override
    public void execute() {
        XDevice device = getDevice();
        if (device == null) {
            setError(new XLinkCoreException("device is null", 400602));
            return;
        }
        // Only CONNECTED counts; a link still CONNECTING is treated as unusable.
        boolean local = device.getLocalConnectionState() == XDevice.State.CONNECTED;
        boolean cloud = device.getCloudConnectionState() == XDevice.State.CONNECTED;
        Task task;
        switch (getSendDataPolicy()) {
            case LOCAL_ONLY:
                task = local ? doLocal(device) : null;
                break;
            case CLOUD_ONLY:
                task = cloud ? doCloud(device) : null;
                break;
            case CLOUD_FIRST:
                task = cloud ? doCloud(device) : local ? doLocal(device) : null;
                break;
            // AUTO and LOCAL_FIRST land here, as does any other policy value.
            default:
                task = local ? doLocal(device) : cloud ? doCloud(device) : null;
                break;
        }
        if (task == null) {
            // Only LOCAL_ONLY reports 400401; every other policy, AUTO and LOCAL_FIRST included,
            // reports 400402 even when the LAN was preferred.
            boolean localOnly = getSendDataPolicy() == XLinkSendDataPolicy.LOCAL_ONLY;
            setError(new XLinkCoreException("device is not connected", localOnly ? 400401 : 400402));
            return;
        }
        // A rejected submit fails this task at once with 400105, since no sub-task will ever set
        // its result.
        if (!XLinkCoreSDK.getInstance().submitTask(task, false)) {
            setError(new XLinkCoreException("core sdk is not started", 400105));
        }
    }

    public static abstract class Builder<T extends XLinkSendPolicyTask<V>, B extends Builder, V> extends Task.Builder<T, B, V> {
        public XDevice device;

        /**
         * The device manager's instance is used when it holds the device, since it carries what
         * was learned on the LAN (protocol, key exchange) that local operations need.
         */
        public B setXDevice(XDevice device) {
            this.device = DeviceHelper.getDeviceIfExistInDeviceMgr(device);
            return (B) this;
        }

        /**
         * Timeout of the whole operation, sub-task included.
         */
        public B setTotalTimeout(int timeout) {
            setTimeout(timeout);
            return (B) this;
        }
    }
}
