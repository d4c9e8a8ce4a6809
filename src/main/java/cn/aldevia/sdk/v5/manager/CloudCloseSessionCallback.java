/*
 * Handles the result of a cloud close-session task for one device, which it finds again by tag in
 * XLinkDeviceManager on each callback. On success it detaches itself from the device, reports a
 * ping failure and marks the cloud session closed. On failure it only marks the session closed.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;

public class CloudCloseSessionCallback extends TaskListenerAdapter<XLinkCoreDevice> {
    public static final String TAG = "CloudCloseSessionCallback";

    public String devTag;

    public void setDevTag(String devTag) {
        this.devTag = devTag;
    }

    @Override
    public void onComplete(Task<XLinkCoreDevice> task, XLinkCoreDevice result) {
        // Nothing happens if the manager no longer knows a device with this tag.
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
        if(device != null) {
            XLog.d(TAG, "close cloud session success and changed to DISCONNECTED:" + devTag);
            device.releaseCloudCloseSessionCallback();
            XLinkDeviceManager.getInstance().onPingDeviceFail(device);
            XLinkDeviceManager.getInstance().updateCloudSession(devTag, false);
        }
    }

    @Override
    public void onError(Task<XLinkCoreDevice> task, Throwable error) {
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
        if(device != null) {
            XLinkDeviceManager.getInstance().updateCloudSession(devTag, false);
        }
    }
}
