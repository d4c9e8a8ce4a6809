/*
 * Pairs an SDK device with a value of the device's State type, exposed through public fields and
 * accessors.
 */
package com.aldatix.app_base.eventbus_bean;

import cn.aldevia.sdk.v5.model.XDevice;

public class UpdateListEvent {
    public XDevice.State state;
    public XDevice xDevice;

    public UpdateListEvent(XDevice.State state, XDevice xDevice) {
        this.state = state;
        this.xDevice = xDevice;
    }

    public XDevice.State getState() {
        return state;
    }

    public void setState(XDevice.State state) {
        this.state = state;
    }

    public XDevice getxDevice() {
        return xDevice;
    }

    public void setxDevice(XDevice xDevice) {
        this.xDevice = xDevice;
    }

    /**
     * Leaves state and xDevice null until the setters fill them.
     */
    public UpdateListEvent() {
    }
}
