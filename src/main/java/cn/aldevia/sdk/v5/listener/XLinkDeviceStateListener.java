package cn.aldevia.sdk.v5.listener;

import cn.aldevia.sdk.v5.model.XDevice;

/**
 * Told when a managed device's connection state or its cloud record (subscription, info,
 * properties) changes.
 */
public interface XLinkDeviceStateListener {
    void onDeviceStateChanged(XDevice device, XDevice.State state);

    /**
     * Cloud record changes arrive here, connection changes in onDeviceStateChanged.
     */
    void onDeviceChanged(XDevice device, XDevice.Event event);
}
