package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.model.XLinkDeviceEvent;

import java.util.Collection;
import java.util.List;

/**
 * Receives data points and events a LAN device pushed over its session.
 */
public interface LocalDeviceEventListener {
    /**
     * sessionId is the local session the push arrived on; deviceTag the device it came from.
     */
    void onDataPointUpdateLocal(String sessionId, String deviceTag, Collection<XLinkDataPoint> dataPoints);

    void onDeviceEventNotify(String sessionId, String deviceTag, List<XLinkDeviceEvent> events);
}
