/*
 * Handles the result of a cloud open-session task for one device, which it looks up by tag through
 * XLinkDeviceManager each time. On success it detaches itself from the device, reports a ping
 * success and may start a local connection. Most failures report a ping failure and mark the cloud
 * session closed.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;

public class CloudOpenSessionCallback extends TaskListenerAdapter<XLinkCoreDevice> {
    public static final String TAG = "CloudOpenSessionCallback";

    public String devTag;

    @Override
    public void onError(Task<XLinkCoreDevice> task, Throwable error) {
        XLinkCoreException exception = XLinkErrorCodeHelper.wrapXLinkCoreException(error);
        XLog.d(TAG, "device " + devTag + " open cloud session for connection fail:" + exception);
        // Error code 400203 is only logged, and the device's ping and cloud-session state are left
        // untouched. Every other code counts as a failed open.
        if (exception.getErrorCode() != 400203) {
            XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
            if(device != null) {
                XLinkDeviceManager.getInstance().onPingDeviceFail(device);
                XLinkDeviceManager.getInstance().updateCloudSession(devTag, false);
            }
        }
    }

    public void setDevTag(String devTag) {
        this.devTag = devTag;
    }

    @Override
    public void onComplete(Task<XLinkCoreDevice> task, XLinkCoreDevice result) {
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
        if(device != null) {
            XLog.d(TAG, "open cloud session success and changed to CONNECTED:" + devTag);
            // Detaches this callback from the device before the ping success is reported.
            device.releaseCloudOpenSessionCallback();
            XLinkDeviceManager.getInstance().onPingDeviceSuccess(device);
            // the cloud is up; also connect locally if that was requested and is not yet done
            if (device.isRequestLocalConnection() && !device.isLocalConnected()) {
                XLinkDeviceManager.getInstance().connectDeviceLocal(device.getDeviceTag());
            }
        }
    }
}
