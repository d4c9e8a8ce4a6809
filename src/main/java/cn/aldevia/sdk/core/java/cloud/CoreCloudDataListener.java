/*
 * Declares four callbacks that a receiver implements to be handed generic packets by topic, device
 * id and action, system events, per-device data point lists and event notifications.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.core.model.XLinkCoreEventNotify;
import cn.aldevia.sdk.core.model.XLinkCoreSysEvent;
import cn.aldevia.sdk.core.model.XLinkDataPoint;

import java.util.List;

public interface CoreCloudDataListener
{
    void onHandleCommonPacket(String topic, int deviceId, short action, Object model);

    void onHandleSysEvent(XLinkCoreSysEvent event);

    void onHandleDataPointUpdate(int deviceId, List<XLinkDataPoint> dataPoint);

    void onHandleEventNotify(XLinkCoreEventNotify event);
}
