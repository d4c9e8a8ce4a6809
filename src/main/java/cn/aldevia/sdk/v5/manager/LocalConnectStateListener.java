/*
 * Applies local connection state changes from the core SDK to the matching inner device. The core
 * device's data is merged into the inner device's holder before either state branch runs.
 * CONNECTED then runs handleLocalConnection for the tag, and DISCONNECTED disconnects the inner
 * device locally. Any other state only merges, and a device unknown to the manager is ignored
 * entirely.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.DeviceConnectionChangedListener;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCoreLocalConnectionState;

public class LocalConnectStateListener implements DeviceConnectionChangedListener {
    public static final String LOG_TAG = "LocalConnectStateImp";
    @Override
    public void onDeviceConnectionStateChanged(XLinkCoreLocalConnectionState state, XLinkCoreDevice xDevice) {
        String deviceTag = xDevice.getDeviceTag();
        XLinkInnerDevice innerDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
        if (innerDevice != null) {
            XLog.d(LOG_TAG, "device client info obtained:" + deviceTag + ",state=" + state);
            // The merge happens for every state, including those that trigger no connect or
            // disconnect.
            innerDevice.getDeviceHolder().mergeWithCoreDevice(xDevice);
            if (state == XLinkCoreLocalConnectionState.CONNECTED) {
                XLog.d(LOG_TAG, "device client handle local state changed to CONNECTED and try to connect device");
                XLinkDeviceManager.getInstance().handleLocalConnection(deviceTag, false);
            } else if (state == XLinkCoreLocalConnectionState.DISCONNECTED) {
                XLog.d(LOG_TAG, "device client state changed to DISCONNECTED and try to disconnect device");
                XLinkDeviceManager.getInstance().disconnectLocalDevice(innerDevice);
            }
        }
    }
}
