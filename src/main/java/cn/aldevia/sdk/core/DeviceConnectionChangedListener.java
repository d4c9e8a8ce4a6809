package cn.aldevia.sdk.core;

import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCoreLocalConnectionState;

/**
 * Told by XLinkCoreSDK when a device's local client connects or is lost.
 */
public interface DeviceConnectionChangedListener {
    void onDeviceConnectionStateChanged(XLinkCoreLocalConnectionState state, XLinkCoreDevice device);
}
