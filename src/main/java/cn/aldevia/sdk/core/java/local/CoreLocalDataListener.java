/*
 * Callbacks that receive parsed data points and device events, each tagged with the sending
 * session's client id.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.model.XLinkDeviceEvent;

import java.util.List;

public interface CoreLocalDataListener {
    void onHandleDataPointUpdate(String contextId, List<XLinkDataPoint> list);
    void onHandleDeviceEvent(String contextId, List<XLinkDeviceEvent> list);
}
