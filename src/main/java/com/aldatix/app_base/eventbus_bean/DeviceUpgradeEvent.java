/*
 * Carries a device MAC and a raw byte array; the array is stored and returned by reference, not
 * copied.
 */
package com.aldatix.app_base.eventbus_bean;

// 升级用事件
public class DeviceUpgradeEvent {
    public String mac;
    public byte[] value;

    public DeviceUpgradeEvent(String mac, byte[] value) {
        this.mac = mac;
        this.value = value;
    }

    public String getMac() {
        return mac;
    }

    public byte[] getValue() {
        return value;
    }
}
