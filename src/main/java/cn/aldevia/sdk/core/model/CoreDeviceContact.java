/*
 * Defines the shape of a device model in two halves: a reader interface with getters for identity,
 * activation, versions, role, subscription and gateway fields, and a writer interface generic in T
 * so that each setter can return the implementing device type.
 */
package cn.aldevia.sdk.core.model;

/**
 * The device fields a model exposes, split into a read side and a chained write side.
 */
public interface CoreDeviceContact {

    /**
     * Boolean fields use is-prefixed getters (isActive, isOnline, isGatewayDevice), and the writer
     * pairs them with setIs-prefixed setters.
     */
    interface XLinkDeviceReader {
        String getProductId();
        String getMacAddress();
        /**
         * The device tag can only be read through these interfaces: the writer has no setter for
         * it.
         */
        String getDeviceTag();
        /**
         * The device id is an int, unlike the string tag, and the writer sets it through
         * setDeviceId.
         */
        int getDeviceId();
        String getDeviceName();
        boolean isActive();
        String getActiveDate();
        boolean isOnline();
        String getLastLogin();
        String getActiveCode();
        String getAuthorizeCode();
        String getMcuMod();
        String getMcuVersion();
        String getFirmwareMod();
        String getFirmwareVersion();
        int getRole();
        String getAuthority();
        String getSN();
        int getSubscriptionSource();
        String getSubscribedDate();
        String getSoftInitDate();
        boolean isGatewayDevice();
        int getGatewayId();
    }

    /**
     * Setters return the device so calls can be chained.
     */
    interface XLinkDeviceWriter<T> {
        /**
         * Apart from the device tag, each field the reader exposes has a setter here.
         */
        T setProductId(String productId);
        T setMacAddress(String macAddress);
        T setDeviceId(int deviceId);
        T setDeviceName(String deviceName);
        T setIsActive(boolean active);
        T setActiveDate(String activeDate);
        T setIsOnline(boolean online);
        T setLastLogin(String lastLogin);
        T setActiveCode(String activeCode);
        T setAuthorizeCode(String authorizeCode);
        T setMcuMod(String mcuMod);
        T setMcuVersion(String mcuVersion);
        T setFirmwareMod(String firmwareMod);
        T setFirmwareVersion(String firmwareVersion);
        T setRole(int role);
        T setAuthority(String authority);
        T setSN(String sn);
        T setSubscriptionSource(int subscriptionSource);
        T setSubscribedDate(String subscribedDate);
        T setSoftIniDate(String softInitDate);
        T setIsGatewayDevice(boolean isGatewayDevice);
        T setGatewayId(int gatewayId);
    }
}
