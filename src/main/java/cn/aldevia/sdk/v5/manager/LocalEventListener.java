/*
 * Data-point updates are passed to XLinkDataPointManager.updateDataPoints. Device events are
 * passed, with the device's holder, to the event listener from the SDK config. Neither callback
 * uses the session id, and both pass the same constant 1 as their final argument.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.java.mqtt.LocalDeviceEventListener;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.model.XLinkDeviceEvent;
import cn.aldevia.sdk.v5.module.main.XLinkConfig;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import java.util.Collection;
import java.util.List;

/**
 * Forwards local data-point updates and device events for known inner devices, looked up by their
 * device tag.
 */
public class LocalEventListener implements LocalDeviceEventListener {
    public static final String LOG_TAG = "LocalEventListenerImpl";
    @Override
    public void onDataPointUpdateLocal(String sessionId, String deviceTag, Collection<XLinkDataPoint> dataPointCollection) {
        XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
        if(coreDevice != null){
            XLog.d(LOG_TAG, "device local dps update:" + deviceTag);
            XLinkDataPointManager.getInstance().updateDataPoints(coreDevice, 1, dataPointCollection);
        }
    }

    @Override
    public void onDeviceEventNotify(String sessionId, String deviceTag, List<XLinkDeviceEvent> eventList) {
        XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
        XLinkConfig config = XLinkSDK.getConfig();
        // A missing device, SDK config or config event listener each drop the event list silently,
        // with no log line.
        if(coreDevice != null && config != null && config.getEventListener() != null){
            config.getEventListener().onDeviceEventNotify(coreDevice.getDeviceHolder(), eventList, 1);
        }
    }
}
