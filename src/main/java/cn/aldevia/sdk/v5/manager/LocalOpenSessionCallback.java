/*
 * Reacts to the end of a task that opens a local session for the device named by devTag, and moves
 * that device's local state in XLinkDeviceManager. The callback keeps no device reference and
 * looks the device up by tag in each callback, so setDevTag has to be called before the task
 * finishes.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.model.StateSource;
import cn.aldevia.sdk.core.model.XLinkCoreOpenLocalSessionResult;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.model.XDevice;

/**
 * Callback for opening a local session: success makes the device locally CONNECTED, failure
 * DISCONNECTED with a new local connect 5000 ms later. A device removed meanwhile is ignored.
 */
public class LocalOpenSessionCallback extends TaskListenerAdapter<XLinkCoreOpenLocalSessionResult> {
    public static final String LOG_TAG = "LocalOpenSessionCallback";
    /**
     * Public and mutable; it is read only when a callback fires, not when the callback is created.
     */
    public String devTag;

    public void setDevTag(String devTag) {
        this.devTag = devTag;
    }

    @Override
    public void onError(Task<XLinkCoreOpenLocalSessionResult> task, Throwable error) {
        // The fresh lookup is what makes a device the manager has dropped fall through the null
        // check with no state change and no retry.
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
        if (device != null) {
            XLog.d(LOG_TAG, "device " + devTag + " open local session fail:" + error);
            XLinkDeviceManager.getInstance().changInnerDevState(device, XDevice.State.DISCONNECTED, StateSource.LOCAL);
            // The retry is scheduled by tag, so the manager repeats the attempt later without this
            // callback.
            XLinkDeviceManager.getInstance().sendDelayedLocalConnect(devTag, 5000);
        }
    }

    @Override
    public void onComplete(Task<XLinkCoreOpenLocalSessionResult> task, XLinkCoreOpenLocalSessionResult result) {
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
        if (device != null) {
            XLog.d(LOG_TAG, "open local session success and changed to CONNECTED:" + devTag);
            // The device drops its hold on this callback before the CONNECTED change is made.
            device.releaseLocalOpenSessionCallback();
            XLinkDeviceManager.getInstance().changInnerDevState(device, XDevice.State.CONNECTED, StateSource.LOCAL);
        }
    }
}
