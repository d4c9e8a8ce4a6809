package cn.aldevia.sdk.core.java.inner;

/**
 * Default mapping: each device has its own local client, stored under its own tag, so the client
 * goes when its device disconnects.
 */
public class XLinkCoreDeviceClientInterceptor implements DeviceClientInterceptor {

    @Override
    public String interceptDeviceTag(String deviceTag) {
        // Identity mapping, so no two devices ever share a client.
        return deviceTag;
    }

    @Override
    public boolean isClientShouldDisconnect(String deviceTag, String clientAddr) {
        // Always true, so a client never outlives a disconnect of its device.
        return true;
    }
}
