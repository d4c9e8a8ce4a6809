package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.core.model.XLinkCoreEventNotify;
import cn.aldevia.sdk.core.model.XLinkCoreSysEvent;
import cn.aldevia.sdk.core.model.XLinkDataPoint;

import java.util.List;

public interface CoreEventListener {
    void onEventNotify(XLinkCoreEventNotify eventNotify);

    void onSysEvent(XLinkCoreSysEvent event);

    /**
     * deviceId, deviceTag and dataPoints are handed over as they are, with no checks here.
     */
    void onDataPointUpdateCloud(int deviceId, String deviceTag, List<XLinkDataPoint> dataPoints);
}
