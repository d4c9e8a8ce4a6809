/*
 * Holds one scanned SDK device; the constructor stores it through setxDevice, so both paths write
 * the same field.
 */
package com.aldatix.app_base.eventbus_bean;

import cn.aldevia.sdk.v5.model.XDevice;

public class ScanDeviceEvent {
    public XDevice xDevice;

    public ScanDeviceEvent(XDevice xDevice) {
        setxDevice(xDevice);
    }

    public XDevice getxDevice() {
        return xDevice;
    }

    public void setxDevice(XDevice xDevice) {
        this.xDevice = xDevice;
    }
}
