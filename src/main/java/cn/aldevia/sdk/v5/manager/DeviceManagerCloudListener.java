/*
 * Reacts to cloud connection and event callbacks on behalf of the device manager singleton. A
 * cloud disconnect closes the cloud session of each inner device in the store, and a reconnect
 * asks for every device's online state to be refreshed. Event notifications are parsed by message
 * type. Online/offline changes and subscription changes become DeviceChangeInfo entries queued on
 * the manager. Info, prop and subscription events are also pushed straight to the registered
 * device state listeners, after the core SDK maps the device id to a tag.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.data.TraversalAction;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.model.XLinkCoreEventNotify;
import cn.aldevia.sdk.v5.listener.XLinkCloudListener;
import cn.aldevia.sdk.v5.listener.XLinkDeviceStateListener;
import cn.aldevia.sdk.v5.model.EventNotify;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.notify.EventNotifyHelper;

public class DeviceManagerCloudListener implements XLinkCloudListener {
    public static final String LOG_TAG = "DeviceMgrCloudListenerImpl";
    @Override
    public void onCloudStateChanged(CloudConnectionState state) {
        XLog.d(LOG_TAG, "onCloudStateChanged: " + state);
        switch (state) {
            case DISCONNECTED:
                //云端断开后关闭所有内部设备的云端会话
                XLinkDeviceManager.getInstance().devices.traverseAllMap(new TraversalAction<String, XDevice>() {
                    @Override
                    public boolean doAction(String key, XDevice value) {
                        // Only XLinkInnerDevice instances get their cloud session closed; other
                        // XDevice values in the map are skipped.
                        if (XLinkInnerDevice.class.isInstance(value)) {
                            XLinkDeviceManager.getInstance().closeCloudSession((XLinkInnerDevice)value);
                        }
                        return false;
                    }
                });
                break;
            case CONNECTED:
                //重新上线后刷新所有设备的在线状态
                XLinkDeviceManager.getInstance().refreshAllDeviceOnlineState(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventNotify(EventNotify notify) {
        // Both values keep their defaults for message types, or property types, that need no
        // direct listener call. A null updateState or a zero deviceId skips the notification block
        // at the end.
        XDevice.Event updateState = null;
        int deviceId = 0;
        if (notify.messageType == XLinkCoreEventNotify.MSG_TYPE_DEVICE_PROP_CHANGE) {
            EventNotifyHelper.DevicePropChangeNotify propChangeNotify =
                    EventNotifyHelper.parseDevicePropChangeNotify(notify.payload);
            if (propChangeNotify != null) {
                // Online and offline changes go only through the manager's subscription-change
                // queue. updateState stays null here, so no listener is called directly for them.
                if (propChangeNotify.type.equals("online")
                        || propChangeNotify.type.equals("offline")) {
                    DeviceChangeInfo changeInfo = DeviceChangeInfo.fromPropChange(propChangeNotify);
                    XLinkDeviceManager.getInstance().enqueueSubscriptionChange(changeInfo);
                } else if (propChangeNotify.type.equals("info") ||
                        propChangeNotify.type.equals("prop")) {
                    //这两种类型的事件只需要通知各个监听者
                    updateState = propChangeNotify.type.equals("info") ?
                            XDevice.Event.INFO : XDevice.Event.PROPERTY;
                    deviceId = propChangeNotify.device_id;
                }
            }
        } else if (notify.messageType == XLinkCoreEventNotify.MSG_TYPE_SUBSCRIPTION_CHANGE) {
            EventNotifyHelper.SubscriptionChangeNotify changeNotify =
                    EventNotifyHelper.parseSubscriptionChangeNotify(notify.payload);
            if (changeNotify != null) {
                DeviceChangeInfo changeInfo = DeviceChangeInfo.fromSubscriptionChange(changeNotify);
                XLog.d(LOG_TAG, null, "receive a subscription changed:", changeNotify);
                XLinkDeviceManager.getInstance().enqueueSubscriptionChange(changeInfo);
                // Any sub other than 0 is reported to listeners as SUBSCRIBE.
                // fromSubscriptionChange, by contrast, maps only 1 and 0. For example, sub = 2
                // gives SUBSCRIBE here, while the queued entry keeps a null state that its
                // getState reports as UNSUBSCRIBE.
                updateState = changeNotify.sub == 0 ? XDevice.Event.UNSUBSCRIBE : XDevice.Event.SUBSCRIBE;
                deviceId = changeNotify.device_id;
            }
        }

        if (updateState != null) {
            if (deviceId != 0) {
                String deviceTag = XLinkCoreSDK.getInstance().getDeviceTagByDeviceId(deviceId);
                XDevice device = XLinkDeviceManager.getInstance().getDevice(deviceTag);
                // A device id whose tag does not resolve to a stored device gets no notification.
                if(device != null) {
                    // With no listeners the method returns early. This is the last step, so
                    // nothing else is skipped.
                    if (XLinkDeviceManager.getInstance().deviceStateListeners.size() == 0)
                        return;
                    //遍历设备状态变更监听者并逐个通知
                    for (XLinkDeviceStateListener listener : XLinkDeviceManager.getInstance().deviceStateListeners) {
                        listener.onDeviceChanged(device, updateState);
                    }
                }
            }
        }
    }
}
