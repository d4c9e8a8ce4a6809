/*
 * Runs the device manager's handler messages, dispatching on message id, with each case reading
 * shared state from the XLinkDeviceManager singleton. Pending state-changed devices go to the
 * state listeners. Network changes switch the manager between Wi-Fi available and unavailable.
 * Refresh requests either query all online states or apply a subscribed-device list. Pending
 * pairing tags are uploaded, subscription changes go to the listeners, and delayed connect or
 * cloud session messages act on one device tag. Every message, known or not, is reported as
 * handled by returning true.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;
import cn.aldevia.sdk.core.java.inner.PairingReadable;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.v5.base.XLinkEnvironmentNotifyHelper;
import cn.aldevia.sdk.v5.listener.XLinkDeviceStateListener;

import java.util.Iterator;
import java.util.List;

public class DeviceManagerMessageAction implements XMsgHandleAction {
    public static final String LOG_TAG = "DeviceMgrHandleActionImpl";
    @Override
    public boolean handleMessage(XHandlerable handler, XMessageable msg) {
        switch (msg.getMsgId()) {
            case XLinkDeviceManager.MSG_DEVICE_STATE_CHANGED: {
                // Holding the lock on pendingStateDevices while handling and clearing it keeps
                // devices added in between from being cleared without being handled.
                synchronized (XLinkDeviceManager.getInstance().pendingStateDevices) {
                    for (XLinkInnerDevice device : XLinkDeviceManager.getInstance().pendingStateDevices.values()) {
                        XLinkDeviceManager.getInstance().notifyDeviceStateListeners(device);
                    }
                    XLinkDeviceManager.getInstance().pendingStateDevices.clear();
                }
                break;
            }
            case XLinkDeviceManager.MSG_NETWORK_CHANGED:
                // Expects the boxed int network state that EnvironmentChangedListener posts with
                // this id. A missing or non-Integer payload is ignored.
                if (msg.getObj() != null && msg.getObj() instanceof Integer) {
                    int networkState = (Integer) msg.getObj();
                    boolean isAvailable = XLinkEnvironmentNotifyHelper.getInstance().isWifiAvailable(networkState);
                    XLog.d(LOG_TAG, "wifiAvailableState : " + isAvailable);
                    if (isAvailable) {
                        XLinkDeviceManager.getInstance().onWifiAvailable();
                    } else {
                        XLinkDeviceManager.getInstance().onWifiUnavailable();
                    }
                }
                break;
            case XLinkDeviceManager.MSG_REFRESH_ONLINE_STATE: {
                // Removes queued refresh requests so that a burst of refresh messages leads to one
                // refresh.
                handler.removeXMessages(XLinkDeviceManager.MSG_REFRESH_ONLINE_STATE);
                Object data = msg.getObj();
                // A null payload refreshes every device's online state. A list of
                // SubscribeDevicesResponse.Device items is applied as it is. Any other payload is
                // dropped without a refresh.
                if (data == null) {
                    XLog.d(LOG_TAG, "refresh all devices' online-state by http");
                    XLinkDeviceManager.getInstance().refreshDeviceOnlineState();
                }else if(data instanceof List && CommonUtil.getCollectionValueType(data) == DeviceApi.SubscribeDevicesResponse.Device.class){
                    XLog.d(LOG_TAG, "device online state changed and from subscribed device list," +
                            "needn't request subscribed device again");
                    //来自订阅设备列表的更新，不需要再请求一遍订阅设备列表
                    XLinkDeviceManager.getInstance().onDeviceListRefreshed((List<DeviceApi.SubscribeDevicesResponse.Device>) data);
                }
                break;
            }
            case XLinkDeviceManager.MSG_UPLOAD_PAIRING_INFO: {
                // 后台上传配对信息
                XLog.d(LOG_TAG, "try uploading pairing info on background");
                // The loop removes entries only through iterator.remove, so a tag can be dropped
                // while the set is being walked.
                synchronized (XLinkDeviceManager.getInstance().pairingDeviceTags) {
                    Iterator<String> iterator = XLinkDeviceManager.getInstance().pairingDeviceTags.iterator();
                    while (iterator.hasNext()) {
                        String deviceTag = iterator.next();
                        XLinkCoreDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
                        // A tag whose inner device is gone is removed from the pairing set. Tags
                        // whose device still exists stay in the set;
                        // PairingInfoUploadCallback.onSuccess removes them through
                        // removePairingDevice.
                        if (coreDevice != null) {
                            int deviceId = coreDevice.getDeviceId();
                            int uid = XLinkUserManager.getInstance().getUid();
                            PairingReadable reader =
                                    XLinkCoreDeviceManager.getInstance().getReadablePairingSession(coreDevice.getMacAddress());
                            // An upload starts only when a readable pairing session exists for the
                            // device's MAC and both the device id and the user id are positive.
                            // Otherwise the tag stays for a later pass. Each upload gets its own
                            // callback bound to that tag.
                            if (reader != null) {
                                if (deviceId > 0 && uid > 0) {
                                    XLinkHttpProxy.getInstance().setDeviceSubscribedInfo(uid, deviceId, reader).enqueue(new PairingInfoUploadCallback(deviceTag));
                                }
                            }
                        } else {//device has deleted
                            iterator.remove();
                        }
                    }
                }
                break;
            }
            case XLinkDeviceManager.MSG_SUBSCRIPTION_CHANGED: {
                // The message is dropped unless its payload is a DeviceChangeInfo and at least one
                // listener is registered.
                if (DeviceChangeInfo.class.isInstance(msg.getObj()) && XLinkDeviceManager.getInstance().deviceStateListeners.size() != 0) {
                    XLog.d(LOG_TAG, null, "notify device subscribed state changed:", msg.getObj());
                    DeviceChangeInfo changeInfo = (DeviceChangeInfo)msg.getObj();
                    //通知各监听者订阅状态变化
                    XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(changeInfo.deviceTag);
                    if (coreDevice != null) {
                        for (XLinkDeviceStateListener listener : XLinkDeviceManager.getInstance().deviceStateListeners) {
                            // getState turns a null state into UNSUBSCRIBE. For example, an
                            // online/offline entry that never merged a subscription entry reaches
                            // listeners as UNSUBSCRIBE.
                            listener.onDeviceChanged(coreDevice, changeInfo.getState());
                        }
                    }
                }
                break;
            }
            case XLinkDeviceManager.MSG_DELAYED_LOCAL_CONNECT: {
                // This case and the cloud session ones below expect a String device tag; any other
                // payload type throws ClassCastException.
                String deviceTag = (String)msg.getObj();
                XLinkDeviceManager.getInstance().handleLocalConnection(deviceTag, false);
                break;
            }
            case XLinkDeviceManager.MSG_OPEN_CLOUD_SESSION: {
                String deviceTag = (String)msg.getObj();
                // A device removed since the message was posted is skipped, and the same holds for
                // the close case below.
                XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
                if(coreDevice != null){
                    XLinkDeviceManager.getInstance().openCloudSession(coreDevice);
                }
                break;
            }
            case XLinkDeviceManager.MSG_CLOSE_CLOUD_SESSION: {
                String deviceTag = (String)msg.getObj();
                XLinkInnerDevice coreDevice = XLinkDeviceManager.getInstance().getInnerDevice(deviceTag);
                if (coreDevice != null) {
                    XLinkDeviceManager.getInstance().closeCloudSession(coreDevice);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }
}
