package cn.aldevia.sdk.v5.listener;

import cn.aldevia.sdk.core.model.XLinkDeviceEvent;
import cn.aldevia.sdk.v5.model.XDevice;

import java.util.List;

/**
 * Receives the events a device reports, with where they came from (1 = local network).
 */
public interface XLinkDeviceEventListener {
    /**
     * fromWhere 1 means the events arrived over the local network.
     */
    void onDeviceEventNotify(XDevice device, List<XLinkDeviceEvent> events, int fromWhere);
}
