package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.core.model.XLinkCoreDevice;

/**
 * Told when a local client's device info is obtained or the client is lost; tag is the client's
 * address.
 */
public interface ClientDeviceListener {
    void onClientNotifyObtained(String tag, XLinkCoreDevice device);

    /**
     * tag is the same client address given to onClientNotifyObtained.
     */
    void onClientNotifyLost(String tag, XLinkCoreDevice device);
}
