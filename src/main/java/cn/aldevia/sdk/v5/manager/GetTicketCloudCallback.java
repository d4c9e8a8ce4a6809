/*
 * Receives the result of fetching a cloud ticket for one device, identified by the tag given to
 * setDevTag before the task runs. On success, the ticket is stored on the inner device, this
 * callback is released from it, and pairing starts. On failure, the device is marked DISCONNECTED
 * from a local source and a local connect is scheduled after 5000 ms. If the device is no longer
 * in the manager, either result is ignored.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.model.StateSource;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.model.XDevice;

public class GetTicketCloudCallback extends TaskListenerAdapter<byte[]> {
    public static final String LOG_TAG = "GetTicketCloudCallback";
    public String deviceTag;

    public void setDevTag(String devTag) {
        this.deviceTag = devTag;
    }

    @Override
    public void onError(Task<byte[]> task, Throwable error) {
        // The error is wrapped before the device check, only for the log line.
        XLinkCoreException e = XLinkErrorCodeHelper.wrapXLinkCoreException(error);
        XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
        if (coreDevice == null) {
            return;
        }
        XLog.d(LOG_TAG, deviceTag + " get cloud ticket for connection fail:" + e);
        XLinkDeviceManager.getInstance().changInnerDevState(coreDevice, XDevice.State.DISCONNECTED, StateSource.LOCAL);
        XLinkDeviceManager.getInstance().sendDelayedLocalConnect(deviceTag, 5000);
    }

    @Override
    public void onComplete(Task<byte[]> task, byte[] mTicketForPairing) {
        XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
        if(coreDevice == null){
            return;
        }
        XLog.d(LOG_TAG, null, coreDevice.getDeviceTag(), " get ticket cloud success try pairing:", ByteUtil.bytesToHex(mTicketForPairing));
        // The ticket is stored on the device before startPairing is called, so it is already in
        // place when pairing begins.
        coreDevice.mTicketForPairing = mTicketForPairing;
        coreDevice.releaseGetTicketCloudCallback();
        XLinkDeviceManager.getInstance().startPairing(coreDevice);
    }
}
