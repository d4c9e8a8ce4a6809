/*
 * Supplies device states and connection hooks to the device manager. Local state comes straight
 * from the inner device. Cloud state is forced to DISCONNECTED while the cloud connection is down.
 * A null device reads as DISCONNECTED in both cases. The connection and lifecycle hooks do
 * nothing.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.v5.model.XDevice;

public class XLinkCoreDeviceManageInterceptor implements DeviceManageInterceptor {

    public static final String TAG = "XLinkCoreDeviceManageInterceptor";

    @Override
    public XDevice.State interceptDeviceLocalState(XLinkInnerDevice deviceInternal) {
        return deviceInternal != null ? deviceInternal.getLocalState() : XDevice.State.DISCONNECTED;
    }

    @Override
    public XDevice.State interceptDeviceCloudState(XLinkInnerDevice deviceInternal) {
        // The cloud link check comes first, so the device's own cloud state is never read while
        // the link is down.
        if (!XLinkCloudConnectionManager.getInstance().isCloudConnected()) {
            return XDevice.State.DISCONNECTED;
        } else {
            return deviceInternal != null ? deviceInternal.getCloudState() : XDevice.State.DISCONNECTED;
        }
    }

    @Override
    public boolean interceptLocalConnection(String deviceTag) {
        // Returns false for every tag, so no local connection is intercepted here.
        return false;
    }

    @Override
    public boolean handleDeviceLocalStateChanged(XLinkInnerDevice deviceInternal, boolean disconnectedNowToReconnecting) {
        // Returns false for every state change, whatever the reconnect flag says.
        return false;
    }

    @Override
    public void connectedDevice(String deviceTag) {

    }

    @Override
    public void disconnectedDevice(String deviceTag) {
    }

    @Override
    public void removeDevice(String deviceTag) {
    }

    @Override
    public void release() {

    }
}
