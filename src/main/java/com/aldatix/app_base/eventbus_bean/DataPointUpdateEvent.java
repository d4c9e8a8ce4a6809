/*
 * Holder pairing a device MAC string with a list of SDK data points; the public fields, getters
 * and setters all read and write the same two values.
 */
package com.aldatix.app_base.eventbus_bean;

import cn.aldevia.sdk.core.model.XLinkDataPoint;

import java.util.List;

public class DataPointUpdateEvent {
    /**
     * The literal text "null" here is always overwritten, since the only constructor assigns mac;
     * passing null stores a real null.
     */
    public String mac = "null";
    public List<XLinkDataPoint> points;

    public DataPointUpdateEvent(String mac, List<XLinkDataPoint> points) {
        this.mac = mac;
        this.points = points;
    }

    public String getMac() {
        return mac;
    }

    public List<XLinkDataPoint> getPoints() {
        return points;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPoints(List<XLinkDataPoint> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "DataPointUpdateEvent{" +
                "mac='" + mac + '\'' +
                ", points=" + points +
                '}';
    }
}
