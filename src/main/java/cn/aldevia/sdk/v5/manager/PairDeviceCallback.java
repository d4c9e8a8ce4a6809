package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.model.StateSource;
import cn.aldevia.sdk.core.model.XLinkCorePairingResult;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.model.XDevice;

/**
 * Callback for pairing with the cloud ticket: on success the new pairing info is queued for
 * upload to the cloud and the local session is opened with it; on failure the device goes
 * DISCONNECTED and a local connect is tried again 5000 ms later.
 */
public class PairDeviceCallback extends TaskListenerAdapter<XLinkCorePairingResult> {
    public static final String LOG_TAG = "PairDeviceCallback";
    public String devTag;

    public void setDevTag(String devTag) {
        this.devTag = devTag;
    }

    @Override
    public void onError(Task<XLinkCorePairingResult> task, Throwable error) {
        // Looked up by tag at callback time; a device removed during pairing is ignored.
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
        if (device != null) {
            XLog.d(LOG_TAG, "device " + devTag + " pairing fail:" + error);
            // The device stays DISCONNECTED until the local connect sent 5000 ms later starts.
            XLinkDeviceManager.getInstance().changInnerDevState(device, XDevice.State.DISCONNECTED, StateSource.LOCAL);
            XLinkDeviceManager.getInstance().sendDelayedLocalConnect(devTag, 5000);
        }
    }

    @Override
    public void onComplete(Task<XLinkCorePairingResult> task, XLinkCorePairingResult result) {
        XLinkInnerDevice device = XLinkDeviceManager.getInstance().getInnerDevice(devTag);
        if (device != null) {
            XLog.d(LOG_TAG, "pairing success and open local session:" + devTag);
            device.releasePairDeviceCallback();
            // The ticket is cleared only on success; a failed pairing keeps it.
            device.mTicketForPairing = null;
            // Queued before the session is opened, so the upload happens whether or not the
            // session then succeeds.
            XLinkDeviceManager.getInstance().uploadDevicesPairingInfo(devTag);
            XLinkDeviceManager.getInstance().localOpenSession(device);
        }
    }
}
