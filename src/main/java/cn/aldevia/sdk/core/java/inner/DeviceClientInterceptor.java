package cn.aldevia.sdk.core.java.inner;

/**
 * Decides how a device tag maps to its local client and whether that client is dropped when the
 * device disconnects.
 */
public interface DeviceClientInterceptor {
    /**
     * Returns the tag under which the device's client address is stored.
     */
    String interceptDeviceTag(String deviceTag);

    /**
     * True drops the client at clientAddr when the device disconnects.
     */
    boolean isClientShouldDisconnect(String deviceTag, String clientAddr);
}
