package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.v5.model.XDevice;

/**
 * Lets a config replace how XLinkDeviceManager reads device states and handles local connections;
 * the default is XLinkCoreDeviceManageInterceptor.
 */
public interface DeviceManageInterceptor {
    /**
     * The returned state replaces the manager's own reading of the local link.
     */
    XDevice.State interceptDeviceLocalState(XLinkInnerDevice deviceInternal);

    XDevice.State interceptDeviceCloudState(XLinkInnerDevice deviceInternal);

    /**
     * True takes the local connection of this device over: handleDeviceLocalStateChanged then
     * runs instead of the manager's default handling.
     */
    boolean interceptLocalConnection(String deviceTag);

    /**
     * Runs only for devices whose interceptLocalConnection returned true.
     */
    boolean handleDeviceLocalStateChanged(XLinkInnerDevice deviceInternal, boolean connect);

    void connectedDevice(String deviceTag);

    void disconnectedDevice(String deviceTag);

    void removeDevice(String deviceTag);

    void release();
}
