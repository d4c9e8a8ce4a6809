/*
 * Finishes closing a device's local session for the tag set before the task runs. Whether the
 * close succeeds or fails, a device still in the manager is set to DISCONNECTED from a local
 * source. handleLocalConnection is then run again for its tag. A device no longer in the manager
 * makes both results no-ops.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.model.StateSource;
import cn.aldevia.sdk.core.model.XLinkCoreOpenLocalSessionResult;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.model.XDevice;

public class LocalCloseSessionCallback extends TaskListenerAdapter<XLinkCoreOpenLocalSessionResult> {
    public static final String LOG_TAG = "LocalCloseSessionCallback";
    public String deviceTag;

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    @Override
    public void onError(Task<XLinkCoreOpenLocalSessionResult> task, Throwable throwable) {

        XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
        if(coreDevice != null){
            XLog.d(LOG_TAG, "device " + deviceTag + " close session for connection fail");

            XLinkDeviceManager.getInstance()
                    .changInnerDevState(coreDevice, XDevice.State.DISCONNECTED, StateSource.LOCAL);

            XLinkDeviceManager.getInstance().handleLocalConnection(deviceTag, false);
        }
    }

    @Override
    public void onComplete(Task<XLinkCoreOpenLocalSessionResult> task, XLinkCoreOpenLocalSessionResult result) {
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
        if(device != null){
            XLog.d(LOG_TAG, "close local session success and changed to DISCONNECTED:" + device.getDeviceTag());
            // Only success releases this callback from the device; after a failure the device
            // keeps holding it.
            device.releaseLocalCloseSessionCallback();
            XLinkDeviceManager.getInstance()
                    .changInnerDevState(device, XDevice.State.DISCONNECTED, StateSource.LOCAL);
            XLinkDeviceManager.getInstance().handleLocalConnection(deviceTag, false);
        }
    }
}
