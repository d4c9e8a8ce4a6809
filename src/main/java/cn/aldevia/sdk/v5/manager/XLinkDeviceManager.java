/*
 * Keeps the SDK's in-memory set of devices, keyed by device tag and wrapped as XLinkInnerDevice,
 * and drives each device's local and cloud sessions by sending operation requests to the core SDK
 * with per-device callbacks. It is a lazily created singleton: init must run first to create the
 * handler, the interceptor and the listeners on the UDP, cloud, core, local MQTT and environment
 * managers, and deinit undoes that and clears every device session. State changes are gathered in
 * a tag-keyed map and announced through one delayed handler message, so a burst of changes reaches
 * listeners once. Cloud online state is refreshed by fetching the subscribed device list and
 * merging it into stored devices. Subscription changes are queued by device id and settled after
 * such a refresh.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.data.Filterable;
import cn.aldevia.sdk.common.data.OnDataChangedListener;
import cn.aldevia.sdk.common.data.TraversalAction;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.core.DeviceConnectionChangedListener;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.mqtt.LocalDeviceEventListener;
import cn.aldevia.sdk.core.java.mqtt.LocalMQTTClientManager;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpServerManager;
import cn.aldevia.sdk.core.model.StateSource;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.base.XLinkEnvironmentNotifyHelper;
import cn.aldevia.sdk.v5.listener.XLinkCloudListener;
import cn.aldevia.sdk.v5.listener.XLinkDeviceStateListener;
import cn.aldevia.sdk.v5.listener.XLinkEnvironmentChangedListener;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.http.XLinkGetDeviceListTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;
import cn.aldevia.sdk.v5.util.DeviceHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Most connection methods synchronize on the instance, while pendingStateDevices,
 * pendingSubscriptions and pairingDeviceTags are each guarded by synchronizing on the collection
 * itself, so code touching those maps must take their own lock.
 */
public class XLinkDeviceManager {

    public static final String TAG = "XLinkDeviceManager";
    //在线/离线状态也不能过于频繁的更新
    public static final int STATE_NOTIFY_DELAY_MS = 38;
    //刷新设备状态延迟0.5秒
    public static final int REFRESH_DELAY_MS = 500;
    public static final int RESERVED_DELAY_MS = 5000;
    //刷新在线、离线状态失败,3秒后重试
    public static final int RETRY_DELAY_MS = 3000;

    /**
     * Bits of refreshFlags; while FLAG_REFRESH_BUSY is set, refreshDeviceOnlineState returns at
     * once, and the task callbacks clear both bits when the request ends.
     */
    public static final int FLAG_REFRESH_ONLINE = 1;
    public static final int FLAG_REFRESH_BUSY = 2;

    /**
     * Message codes posted to the handler built in init; several senders check hasXMessage or
     * remove the pending message first, so repeated requests collapse into one delivery.
     */
    public static final int MSG_UPLOAD_PAIRING_INFO = 105;
    public static final int MSG_DEVICE_STATE_CHANGED = 101;
    public static final int MSG_REFRESH_ONLINE_STATE = 103;
    public static final int MSG_NETWORK_CHANGED = 102;
    public static final int MSG_OPEN_CLOUD_SESSION = 203;
    public static final int MSG_CLOSE_CLOUD_SESSION = 204;
    public static final int MSG_SUBSCRIPTION_CHANGED = 106;
    public static final int MSG_DELAYED_LOCAL_CONNECT = 300;

    /**
     * Store keyed by device tag; values are expected to be XLinkInnerDevice, and getInnerDevice
     * logs and returns null for any other type.
     */
    public final InnerDeviceStore devices;
    /**
     * Copy-on-write set, so notifyDeviceStateListeners can iterate while listeners are added or
     * removed from other threads.
     */
    public final Set<XLinkDeviceStateListener> deviceStateListeners;
    /**
     * Devices whose state changed since the last MSG_DEVICE_STATE_CHANGED; keyed by tag, so
     * several changes to one device within the delay leave a single entry.
     */
    public final HashMap<String, XLinkInnerDevice> pendingStateDevices;
    /**
     * Tags waiting for the pairing upload message; a HashSet, so adding a tag twice keeps one
     * entry.
     */
    public final Set<String> pairingDeviceTags;

    public XHandlerable handler;
    public DeviceManageInterceptor interceptor;
    public DeviceManagerDiscoveryHandler udpDataListener;
    public DeviceConnectionChangedListener coreSdkListener;
    public LocalDeviceEventListener localEventListener;
    public XLinkEnvironmentChangedListener environmentListener;
    public XLinkCloudListener cloudListener;
    public OnDataChangedListener<String, XDevice> dataListener;
    /**
     * Per-tag listeners, dropped when a device is disconnected locally or its session is cleared.
     */
    public final Map<String, XLinkDeviceStateListener> deviceStateListenerMap;
    /**
     * Pending change info keyed by device id; a second change for the same id replaces the first
     * and merges it in, and the map is drained by onDeviceListRefreshed.
     */
    public final Map<Integer, DeviceChangeInfo> pendingSubscriptions;
    /**
     * Bitmask of FLAG_REFRESH_ONLINE and FLAG_REFRESH_BUSY, read and written through the static
     * accessors from task callbacks.
     */
    public int refreshFlags;

    /**
     * Holder idiom: the instance is built when LazyHolder is first initialized, and the JVM runs
     * that class initialization only once.
     */
    public static XLinkDeviceManager getInstance() {
        return LazyHolder.get();
    }

    public static class LazyHolder {
        public static final XLinkDeviceManager INSTANCE = new XLinkDeviceManager();

        public static XLinkDeviceManager get() {
            return INSTANCE;
        }
    }

    /**
     * Only the containers are created here; handler, interceptor and every listener stay null
     * until init, so methods that check handler != null do nothing before init.
     */
    private XLinkDeviceManager() {
        devices = new InnerDeviceStore();
        pairingDeviceTags = new HashSet<>();
        deviceStateListeners = new CopyOnWriteArraySet<>();
        pendingStateDevices = new HashMap<>();
        deviceStateListenerMap = new ConcurrentHashMap<>();
        pendingSubscriptions = new HashMap<>(32);
        refreshFlags = 0;
    }

    /**
     * The handler and its message action are set up before any listener is registered, so events
     * that arrive right after registration can already post messages; EnvironmentChangedListener
     * receives that handler directly.
     */
    public synchronized void init(XLooperable looper) {
        interceptor = XLinkSDK.getConfig().getInterpcetorProvider().createDeviceManageInterceptor();

        handler = XLinkHandlerHelper.getInstance().getHandlerable(looper);
        handler.setXHandleMsgAction(new DeviceManagerMessageAction());
        XLinkHandlerHelper.getInstance().prepareLooperable(handler, handler.getXLooper());

        dataListener = new DeviceManagerDataListener(this);
        cloudListener = new DeviceManagerCloudListener();
        coreSdkListener = new LocalConnectStateListener();
        localEventListener = new LocalEventListener();
        environmentListener = new EnvironmentChangedListener(handler);
        udpDataListener = new DeviceManagerDiscoveryHandler();

        // Listeners are registered on the manager's own store and on five external managers;
        // deinit removes each of them.
        devices.registerDataChangedListener(dataListener);
        XLinkUdpServerManager.getInstance().addUdpDataListener(udpDataListener);
        XLinkCloudConnectionManager.getInstance().addCloudListener(cloudListener);
        XLinkCoreSDK.getInstance().addCoreSDKListener(coreSdkListener);
        LocalMQTTClientManager.getInstance().addLocalEventListener(localEventListener);
        XLinkEnvironmentNotifyHelper.getInstance().addEnvironmentChangedListener(environmentListener);
    }

    /**
     * Listeners are removed first so no new events arrive while devices are torn down; then every
     * session is cleared, all maps emptied, the interceptor released and the handler released and
     * set to null, after which methods guarded by handler != null do nothing.
     */
    public synchronized void deinit() {
        XLog.d(TAG, "cleaning XLinkDeviceManager...");
        XLinkEnvironmentNotifyHelper.getInstance().removeEnvironmentChangedListener(environmentListener);
        devices.unregisterDataChangedListener(dataListener);
        XLinkCloudConnectionManager.getInstance().removeCloudListener(cloudListener);
        LocalMQTTClientManager.getInstance().removeLocalEventListener(localEventListener);
        XLinkUdpServerManager.getInstance().removeUdpDataListener(udpDataListener);
        XLinkCoreSDK.getInstance().removeCoreSDKListener(coreSdkListener);
        dataListener = null;
        cloudListener = null;
        coreSdkListener = null;
        localEventListener = null;
        environmentListener = null;
        udpDataListener = null;
        // Must run before the store is cleared, because it walks the stored devices to close their
        // sessions.
        clearAllDeviceSessions();
        devices.clear();
        devices.clear();
        deviceStateListenerMap.clear();
        deviceStateListeners.clear();
        pendingSubscriptions.clear();
        pendingStateDevices.clear();
        // With a null interceptor, the state getters report DISCONNECTED and connection handling
        // falls back to the default path.
        if (interceptor != null) {
            interceptor.release();
            interceptor = null;
        }
        handler.releaseXHandler();
        handler = null;
    }

    /**
     * Applies clearDeviceSession to every stored XLinkInnerDevice; entries of other types are
     * skipped.
     */
    private void clearAllDeviceSessions() {
        devices.traverseAllMap(new TraversalAction<String, XDevice>() {
            @Override
            public boolean doAction(String key, XDevice value) {
                if (XLinkInnerDevice.class.isInstance(value)) {
                    clearDeviceSession((XLinkInnerDevice) value);
                }
                return false;
            }
        });
    }

    /**
     * Flags are zeroed before disconnectLocalDevice, which chooses between rescanning and
     * cancelling from isRequestLocalConnection; the cloud close follows, and finally the core
     * caches for the pairing info (by MAC) and the session (by tag) are deleted.
     */
    private void clearDeviceSession(XLinkInnerDevice device) {
        XLog.d(TAG, new StringBuilder()
                .append("disconnect device and remove all device status:")
                .append(device.getDeviceTag())
                .toString());
        deviceStateListenerMap.remove(device.getDeviceTag());
        removePairingDevice(device.getDeviceTag());
        device.setConnectionFlags(0);
        disconnectLocalDevice(device);
        closeCloudSession(device);
        //清理绑定的配网信息缓存数据
        XLinkCoreDeviceManager.getInstance().deletePairingSession(device.getMacAddress());
        //清理session缓存
        XLinkCoreDeviceManager.getInstance().deleteSession(device.getDeviceTag());
    }

    /**
     * Observers share the store the manager itself listens to, so they see the same put and remove
     * events.
     */
    public void registerDataObserver(OnDataChangedListener<String, XDevice> listener) {
        devices.registerDataChangedListener(listener);
    }

    @SuppressWarnings("unused")
    public void unregisterDataObserver(OnDataChangedListener<String, XDevice> listener) {
        devices.unregisterDataChangedListener(listener);
    }

    //add new device or remove old device
    public synchronized boolean connectDevice(String deviceTag, int newFlags) {
        // Works only on devices already stored: flags are set, then the XDevice overload is called
        // with the stored inner device itself; an unknown tag returns false and nothing is
        // created.
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            innerDevice.setConnectionFlags(newFlags);
            return connectDevice(innerDevice, newFlags);
        }
        return false;
    }

    //add new device or remove old device
    public synchronized boolean connectDevice(XDevice device, int newFlags) {
        // Returns true for any non-null device, whether or not a connection attempt was started.
        boolean result = false;
        if (device != null) {
            // Bits 1 or 4 ask for local and bits 2 or 8 for cloud; for example newFlags 5 gives
            // local only, 10 cloud only, 3 both, and 0 neither, which leads only to a state
            // notification.
            boolean connectLocal = (newFlags & 1) > 0
                    || (newFlags & 4) > 0;
            boolean connectCloud = (newFlags & 2) > 0
                    || (newFlags & 8) > 0;

            // A new device is wrapped and stored; an existing entry is merged with the passed
            // device only when cloud is requested, so a local-only call keeps the stored data
            // unchanged.
            XLinkInnerDevice innerDevice = getInnerDevice(device.getDeviceTag());
            if (innerDevice == null) {
                innerDevice = new XLinkInnerDevice(device);
                devices.put(device.getDeviceTag(), innerDevice);
            } else {
                if (connectCloud) {
                    innerDevice.innerMergeXDevice(device);
                }
            }
            // The local state is seeded from whether the core layer still holds a valid session
            // for the tag, so a re-added device with a live session reports CONNECTED at once.
            boolean sessionValid = CoreDeviceHelper.isSessionValid(device.getDeviceTag());
            innerDevice.setLocalState(sessionValid ? XDevice.State.CONNECTED : XDevice.State.DISCONNECTED);
            // The flags replace the previous ones rather than being ORed in.
            innerDevice.setConnectionFlags(newFlags);

            boolean runningTask = false;
            if (connectLocal) {
                runningTask = true;
                connectDeviceLocal(innerDevice.getDeviceTag());
            }
            if (connectCloud) {
                runningTask = true;
                connectDeviceCloud(innerDevice.getDeviceTag());
            }
            // With no connection started, a notification is still queued so listeners see the
            // seeded local state.
            if (!runningTask) {
                notifyDeviceStateChangedBySendMsg(innerDevice);
            }
            result = true;
        }
        return result;
    }

    /**
     * The boolean result of handleLocalConnection is not passed on.
     */
    public synchronized void connectDeviceLocal(String deviceTag) {
        handleLocalConnection(deviceTag, true);
    }

    /**
     * The boolean result of updateCloudSession is not passed on.
     */
    public synchronized void connectDeviceCloud(String deviceTag) {
        updateCloudSession(deviceTag, true);
    }

    /**
     * The local flag is removed before disconnectLocalDevice so that call sees local connection as
     * no longer requested; returns false for an unknown tag.
     */
    public synchronized boolean disconnectDeviceLocal(String deviceTag) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            innerDevice.removeConnectionFlags(XLinkInnerDevice.FLAG_CONNECT_LOCAL);
            XLog.d(TAG, "disconnectDeviceLocal: " + deviceTag);
            deviceStateListenerMap.remove(deviceTag);
            disconnectLocalDevice(innerDevice);
            return true;
        }
        return false;
    }

    /**
     * With the cloud flag removed, updateCloudSession(false) closes the cloud session if it is
     * open and otherwise does nothing.
     */
    public synchronized boolean disconnectDeviceCloud(String deviceTag) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            innerDevice.removeConnectionFlags(XLinkInnerDevice.FLAG_CONNECT_CLOUD);
            XLog.d(TAG, "disconnectDeviceCloud: " + deviceTag);
            updateCloudSession(deviceTag, false);
            return true;
        }
        return false;
    }

    /**
     * Linear scan returning the first device whose MAC equals the argument exactly; a null MAC or
     * no match gives null.
     */
    public XDevice getDeviceFromMacAddress(final String macAddr) {
        XDevice device = null;
        if (macAddr != null) {
            device = devices.filterFirstValueByValue(new Filterable<XDevice>() {
                @Override
                public boolean isMatch(XDevice value) {
                    return value != null && macAddr.equals(value.getMacAddress());
                }
            });
        }
        return device;
    }

    /**
     * Returns only XLinkInnerDevice matches; other stored types yield null.
     */
    public XDevice getDeviceFromDeviceId(int deviceId) {
        return findDeviceByDeviceId(deviceId);
    }

    public XDevice getDevice(String deviceTag) {
        return devices.get(deviceTag);
    }

    /**
     * An unknown tag gives 0, the same value as a device with no flags.
     */
    public int getDeviceConnectionFlag(String deviceTag) {
        int flag = 0;
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            flag = innerDevice.getConnectionFlags();
        }
        return flag;
    }

    public void addDeviceStateListener(XLinkDeviceStateListener listener) {
        if (listener != null) {
            deviceStateListeners.add(listener);
        }
    }

    public void removeDeviceStateListener(XLinkDeviceStateListener listener) {
        if (listener != null) {
            deviceStateListeners.remove(listener);
        }
    }

    public boolean isDeviceCloudConnected(String deviceTag) {
        return getDeviceCloudState(deviceTag) == XDevice.State.CONNECTED;
    }

    public boolean isDeviceLocalConnected(String deviceTag) {
        return getDeviceLocalState(deviceTag) == XDevice.State.CONNECTED;
    }

    public boolean isDeviceConnected(String deviceTag) {
        return getDeviceConnectedState(deviceTag) == XDevice.State.CONNECTED;
    }

    /**
     * True only when the tag is stored and the core manager reports no client connection for it.
     */
    public boolean isDeviceNeedScan(String deviceTag) {
        XLinkInnerDevice innerDevice = getInstance().getInnerDevice(deviceTag);
        boolean clientConnected = XLinkCoreDeviceManager.getInstance().isDeviceClientConnected(deviceTag);
        return innerDevice != null && !clientConnected;
    }

    /**
     * The interceptor decides the reported cloud state and receives null for an unknown tag;
     * without an interceptor the answer is DISCONNECTED.
     */
    public XDevice.State getDeviceCloudState(String deviceTag) {
        if (interceptor == null) {
            return XDevice.State.DISCONNECTED;
        }
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        return interceptor.interceptDeviceCloudState(innerDevice);
    }

    public XDevice.State getDeviceLocalState(String deviceTag) {
        if (interceptor == null) {
            return XDevice.State.DISCONNECTED;
        }
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        return interceptor.interceptDeviceLocalState(innerDevice);
    }

    /**
     * An unknown tag is DISCONNECTED; otherwise the interceptor's local and cloud states are
     * combined by DeviceHelper.mergeDeviceState.
     */
    public XDevice.State getDeviceConnectedState(String deviceTag) {
        XDevice.State result = XDevice.State.DISCONNECTED;
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            XDevice.State localState = getDeviceLocalState(deviceTag);
            XDevice.State cloudState = getDeviceCloudState(deviceTag);
            result = DeviceHelper.mergeDeviceState(localState, cloudState);
        }
        return result;
    }

    /**
     * Returns the device's tag even when no device with that tag was stored.
     */
    public String removeDevice(XDevice device) {
        String deviceTag = null;
        if (device != null) {
            deviceTag = device.getDeviceTag();
            removeDeviceByDevTag(deviceTag);
        }
        return deviceTag;
    }

    public void removeDevices(Collection<String> collection) {
        if (collection != null) {
            for (String key : collection) {
                removeDeviceByDevTag(key);
            }
        }
    }

    /**
     * Sessions are closed before the store entry is removed, so data listeners see the removal
     * only after cleanup; the removed device is returned, or null when the tag is unknown or not
     * an inner device.
     */
    public XDevice removeDeviceByDevTag(String deviceTag) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            clearDeviceSession(innerDevice);
            devices.removeByKey(deviceTag);
            XLog.d(TAG, "already remove device " + deviceTag);
        }
        return innerDevice;
    }

    /**
     * A device id of 0 cannot key pendingSubscriptions, so a full refresh is scheduled instead;
     * otherwise a property-change entry is queued, and that queueing schedules a refresh if none
     * is pending.
     */
    public void refreshSingleDeviceOnlineState(String deviceTag) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            if (innerDevice.getDeviceId() == 0) {
                refreshAllDeviceOnlineState(null);
            } else {
                DeviceChangeInfo changeInfo = DeviceChangeInfo.fromDevice(innerDevice, DeviceChangeInfo.TYPE_PROP_CHANGE);
                XLog.d(TAG, "device online state refreshing " + deviceTag);
                enqueueSubscriptionChange(changeInfo);
            }
        }
    }

    /**
     * Debounced: a pending refresh is removed and a new one posted 500 ms later, so calls closer
     * together than that lead to one refresh; a non-empty list travels with the message, otherwise
     * the message carries none.
     */
    public void refreshAllDeviceOnlineState(List<DeviceApi.SubscribeDevicesResponse.Device> subscribes) {
        if (handler != null) {
            if (subscribes != null && subscribes.size() > 0) {
                XMessageable refresh = XLinkHandlerHelper.getInstance().getMessageable(MSG_REFRESH_ONLINE_STATE, subscribes);
                handler.removeXMessages(MSG_REFRESH_ONLINE_STATE);
                handler.sendXMessageDelayed(refresh, REFRESH_DELAY_MS);
            } else {
                XMessageable refresh = XLinkHandlerHelper.getInstance().getMessageable(MSG_REFRESH_ONLINE_STATE);
                handler.removeXMessages(MSG_REFRESH_ONLINE_STATE);
                handler.sendXMessageDelayed(refresh, REFRESH_DELAY_MS);
            }
        }
    }

    /**
     * Runs at most one device list request at a time and needs a non-empty access token; both
     * refresh bits are set before the task is built.
     */
    public void refreshDeviceOnlineState() {
        if ((refreshFlags & FLAG_REFRESH_BUSY) > 0) {
            XLog.d(TAG, "refresh device state is doing and ignore this request");
            return;
        }
        String accessToken = XLinkUserManager.getInstance().getAccessToken();
        if (StringUtil.isEmpty(accessToken)) {
            XLog.w(TAG, "refresh device state but access token is unavailable,cancel refresh operation");
            return;
        }
        refreshFlags |= FLAG_REFRESH_ONLINE;
        refreshFlags |= FLAG_REFRESH_BUSY;
        // Only the gateway field keys from DeviceHelper are requested, and the task runs only once
        // the SDK has started.
        XLinkGetDeviceListTask task = XLinkGetDeviceListTask.newBuilder()
                .setFilter(DeviceHelper.gatewayFieldKeys)
                .setListener(new TaskListenerAdapter<DeviceApi.SubscribeDevicesResponse>() {
                    @Override
                    public void onError(Task<DeviceApi.SubscribeDevicesResponse> task, Throwable e) {
                        XLog.d(TAG, "MSG_REFRESH_DEVICE_ONLINE_STATE refresh fail: " + e);
                        // Both bits are cleared so a later call is not rejected, then a refresh
                        // message is posted 3000 ms later without removing any already pending
                        // one.
                        setRefreshFlags(getInstance(), getRefreshFlags(getInstance()) & ~FLAG_REFRESH_BUSY);
                        setRefreshFlags(getInstance(), getRefreshFlags(getInstance()) & ~FLAG_REFRESH_ONLINE);
                        if (handler != null) {
                            XMessageable refresh = XLinkHandlerHelper.getInstance().getMessageable(MSG_REFRESH_ONLINE_STATE);
                            handler.sendXMessageDelayed(refresh, RETRY_DELAY_MS);
                        }
                    }

                    @Override
                    public void onComplete(Task<DeviceApi.SubscribeDevicesResponse> task, DeviceApi.SubscribeDevicesResponse response) {
                        // The list is merged before the bits are cleared, so a refresh requested
                        // while the merge runs is still rejected as busy; a null list is ignored
                        // by onDeviceListRefreshed.
                        onDeviceListRefreshed(response.list);
                        setRefreshFlags(getInstance(), getRefreshFlags(getInstance()) & ~FLAG_REFRESH_BUSY);
                        setRefreshFlags(getInstance(), getRefreshFlags(getInstance()) & ~FLAG_REFRESH_ONLINE);
                    }
                }).build();
        if (XLinkSDK.isStarted()) {
            XLinkSDK.startTask(task);
        }
    }

    /**
     * Null state or source is ignored, and sources other than CLOUD and LOCAL change nothing; the
     * old value is compared with the value read back after the setter, and only a real change
     * queues a notification.
     */
    public void changInnerDevState(XLinkInnerDevice innerDevice, XDevice.State newState, StateSource stateSource) {
        if (newState == null || stateSource == null) {
            return;
        }
        XDevice.State oldState;
        boolean deviceStateChanged = false;
        if (stateSource == StateSource.CLOUD) {
            oldState = innerDevice.getCloudState();
            innerDevice.setCloudSessionState(newState);
            deviceStateChanged = oldState != innerDevice.getCloudState();
        } else if (stateSource == StateSource.LOCAL) {
            oldState = innerDevice.getLocalState();
            innerDevice.setLocalState(newState);
            deviceStateChanged = oldState != innerDevice.getLocalState();
        }
        if (deviceStateChanged) {
            XLog.d(TAG, null, innerDevice.getDeviceTag(), stateSource, " state is notified to be changed to ", newState);
            notifyDeviceStateChangedBySendMsg(innerDevice);
        }
        // The interceptor hears of every LOCAL CONNECTED report, even a repeated one: CONNECTING
        // to CONNECTED queues a notification and calls connectedDevice, while CONNECTED to
        // CONNECTED only calls connectedDevice.
        if (interceptor != null && stateSource == StateSource.LOCAL && newState == XDevice.State.CONNECTED) {
            interceptor.connectedDevice(innerDevice.getDeviceTag());
        }
    }

    /**
     * Static accessors used from the refresh task callbacks; the setter returns the value it
     * stored.
     */
    public static int getRefreshFlags(XLinkDeviceManager xLinkDeviceManager) {
        return xLinkDeviceManager.refreshFlags;
    }

    public static int setRefreshFlags(XLinkDeviceManager xLinkDeviceManager, int refreshFlags) {
        xLinkDeviceManager.refreshFlags = refreshFlags;
        return refreshFlags;
    }

    /**
     * Unknown tags return false; if the interceptor claims the tag it handles the change,
     * otherwise the default handling runs.
     */
    public boolean handleLocalConnection(String deviceTag, boolean connect) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            if (interceptor != null && interceptor.interceptLocalConnection(deviceTag)) {
                return interceptor.handleDeviceLocalStateChanged(innerDevice, connect);
            } else {
                return handleDefaultLocalStateChanged(innerDevice, connect);
            }
        }
        return false;
    }

    /**
     * Returns true when a step was taken or deferred and false when the device has no core client
     * connection or is already connected or connecting.
     */
    private boolean handleDefaultLocalStateChanged(XLinkInnerDevice innerDevice, boolean connect) {
        XLog.d(TAG, "handle default local state changed event");
        String deviceTag = innerDevice.getDeviceTag();
        XLinkCoreDeviceManager manager = XLinkCoreDeviceManager.getInstance();
        // Without a client connection in the core layer, the device is treated as disconnected,
        // and disconnectLocalDevice may start a scan if local connection is still requested.
        if (!manager.isDeviceClientConnected(innerDevice.getDeviceTag())) {
            XLog.d(TAG, "device has not client connected and try scan device to connect handle:" + deviceTag);
            disconnectLocalDevice(innerDevice);
            return false;
        }
        // Connecting proceeds when asked directly or when the device's flags still request local
        // connection.
        if (connect || innerDevice.isRequestLocalConnection()) {
            if (!innerDevice.isLocalConnected()
                    && innerDevice.getLocalState() != XDevice.State.CONNECTING) {
                XLog.d(TAG, "device begin local connection:" + deviceTag);
                // A valid pairing session for the MAC lets the local session open at once;
                // otherwise a cloud ticket is needed, which is requested only when the device is
                // cloud connected.
                boolean validPairingSession = CoreDeviceHelper.isPairingSessionValid(innerDevice.getDeviceHolder().getMacAddress());
                if (validPairingSession) {
                    XLog.d(TAG, "device using exist pairing info for opening session");
                    changInnerDevState(innerDevice, XDevice.State.CONNECTING, StateSource.LOCAL);
                    localOpenSession(innerDevice);
                } else if (!innerDevice.isCloudConnected()) {
                    if (XLinkCloudConnectionManager.getInstance().isCloudConnected()) {
                        XLog.d(TAG, "device without ticket and waiting cloud connected");
                    } else {
                        XLog.w(TAG, "device without ticket and CM disconnect,don't repeat delay try local connect");
                    }
                } else {
                    XLog.d(TAG, "device was subscribed and try get ticket from cloud");
                    changInnerDevState(innerDevice, XDevice.State.CONNECTING, StateSource.LOCAL);
                    requestCloudTicket(innerDevice);
                }
                return true;
            } else {
                XLog.d(TAG, null, "unhandle device=", innerDevice.getDeviceTag(), " local connection with localState=", innerDevice.getLocalState());
                return false;
            }
        } else {
            // Disconnecting marks local DISCONNECTED, cancels any queued connect for the MAC and
            // product, and closes the local session only if the core still holds a valid one.
            changInnerDevState(innerDevice, XDevice.State.DISCONNECTED, StateSource.LOCAL);
            //取消连接队列的设备信息
            XLinkCoreDeviceManager.getInstance().cancelNewDeviceConnected(innerDevice.getMacAddress(), innerDevice.getProductId());
            if (CoreDeviceHelper.isSessionValid(innerDevice.getDeviceTag())) {
                localCloseSession(innerDevice);
            }
            return true;
        }
    }

    //refresh cloud and local state while send message
    public void notifyDeviceStateChangedBySendMsg(XLinkInnerDevice innerDevice) {
        // Entries are keyed by tag, so several changes to one device before the message fires are
        // reported once.
        synchronized (pendingStateDevices) {
            pendingStateDevices.put(innerDevice.getDeviceTag(), innerDevice);
        }
        XLog.d(TAG, null, "notify device state changed:", innerDevice.getDeviceTag());
        sendStateChangedMessage();
    }

    /**
     * Called for each device whose state changed; each listener gets the device and its combined
     * connection state, and nothing is logged when there are no listeners.
     */
    public void notifyDeviceStateListeners(XLinkInnerDevice innerDevice) {
        if (deviceStateListeners.size() == 0) {
            return;
        }
        XLog.d(TAG, "device state changed: device = " + innerDevice.getDeviceTag() + innerDevice.getStateDesc());
        Iterator<XLinkDeviceStateListener> iterator = deviceStateListeners.iterator();
        XLinkDeviceStateListener deviceStateListener;
        while (iterator.hasNext()) {
            deviceStateListener = iterator.next();
            deviceStateListener.onDeviceStateChanged(innerDevice, innerDevice.getConnectionState());
        }
    }

    /**
     * Merges the server's subscribed device list into stored devices, matching by the tag built
     * from MAC and product id; tags not stored are only logged.
     */
    public void onDeviceListRefreshed(List<DeviceApi.SubscribeDevicesResponse.Device> subscribes) {
        if (subscribes == null) {
            return;
        }
        XLog.d(TAG, "MSG_REFRESH_DEVICE_ONLINE_STATE refresh complete, device size =  " + subscribes.size());
        for (DeviceApi.SubscribeDevicesResponse.Device subscributeDevice : subscribes) {
            String deviceTag = CoreDeviceHelper.generateDeviceTag(subscributeDevice.mac, subscributeDevice.productId);
            XLinkInnerDevice backDevice = getInnerDevice(deviceTag);
            if (backDevice != null) {
                DeviceChangeInfo changeInfo = null;
                // The pending entry for the device id is removed here, so
                // processPendingSubscriptions later sees only devices absent from this list.
                synchronized (pendingSubscriptions) {
                    changeInfo = pendingSubscriptions.remove(backDevice.getDeviceId());
                }
                boolean onlineBefore = backDevice.isCloudConnected();
                //cloud online state will be updated into backDevice
                DeviceHelper.mergeSubscribedDevice(backDevice, subscributeDevice);
                // updateCloudSession with connect=false opens a session only when the device
                // already requests cloud connection; with a session open, listeners are notified
                // only if the online value changed in the merge.
                if (!backDevice.isCloudSessionOpened()) {
                    XLog.d(TAG, deviceTag
                            + " device cloud session not opened and try open, device online state:"
                            + backDevice.getCloudSessionState());
                    updateCloudSession(deviceTag, false);
                } else {
                    boolean onlineNow = backDevice.isCloudConnected();
                    if (onlineNow != onlineBefore) {
                        notifyDeviceStateChangedBySendMsg(backDevice);
                    }
                }
                // A subscribe entry for a listed device is reported; an unsubscribe entry for a
                // device still listed is dropped, because its pending entry was already removed
                // above.
                if (changeInfo != null && changeInfo.type == DeviceChangeInfo.TYPE_SUBSCRIPTION) {
                    if (changeInfo.isSubscribed()) {
                        XLog.d(TAG, null, deviceTag, " notify subscription state to be SUBSCRIBED");
                        sendSubscriptionMessage(backDevice, changeInfo);
                    } else {
                        XLog.d(TAG, null, deviceTag, " request subscription state to be UNSUBSCRIBED but this device still exist and ignore this");
                    }
                }
            } else {
                XLog.w(TAG, null, "MSG_REFRESH_DEVICE_ONLINE_STATE refreshing unknwon device: ", deviceTag);
            }
        }
        // Entries still pending belong to devices the server did not return.
        processPendingSubscriptions();
    }

    /**
     * Only unsubscribe entries whose device is still stored cause removal and a subscription
     * message; every other pending entry is discarded by the final clear.
     */
    private void processPendingSubscriptions() {
        if (pendingSubscriptions.size() > 0) {
            synchronized (pendingSubscriptions) {
                for (Map.Entry<Integer, DeviceChangeInfo> entry : pendingSubscriptions.entrySet()) {
                    DeviceChangeInfo changeInfo = entry.getValue();
                    if (changeInfo.type == DeviceChangeInfo.TYPE_SUBSCRIPTION && !changeInfo.isSubscribed()) {
                        XLinkInnerDevice backDevice = this.findDeviceByDeviceId(changeInfo.deviceId);
                        if (backDevice != null) {
                            // The device is removed while the pendingSubscriptions lock is held,
                            // and the message is sent afterwards with the removed device object.
                            removeDeviceByDevTag(backDevice.getDeviceTag());
                            XLog.d(TAG, null, "device was canceled subscription relationship and remove it from deviceManager:", backDevice.getDeviceTag(), " with id:", backDevice.getDeviceId());
                            sendSubscriptionMessage(backDevice, changeInfo);
                        }
                    }
                }
                pendingSubscriptions.clear();
            }
        }
    }

    /**
     * Returns the first stored device with the given id, or null when none matches or the match is
     * not an XLinkInnerDevice.
     */
    private XLinkInnerDevice findDeviceByDeviceId(final int deviceId) {
        XDevice device = devices.filterFirstValueByValue(new Filterable<XDevice>() {
            @Override
            public boolean isMatch(XDevice value) {
                return value != null && value.getDeviceId() == deviceId;
            }
        });

        XLinkInnerDevice innerDevice = null;
        if (XLinkInnerDevice.class.isInstance(device)) {
            innerDevice = (XLinkInnerDevice) device;
        }
        return innerDevice;
    }

    /**
     * The tag is written into the change info so the message carries which device it concerns;
     * nothing is sent without a handler.
     */
    private void sendSubscriptionMessage(XDevice device, DeviceChangeInfo changeInfo) {
        if (handler != null) {
            changeInfo.deviceTag = device.getDeviceTag();
            XMessageable stateChanged = XLinkHandlerHelper.getInstance().getMessageable(MSG_SUBSCRIPTION_CHANGED, changeInfo);
            handler.sendXMessage(stateChanged);
        }
    }

    /**
     * Ignored when the info is null, its id is invalid or there is no handler; a second entry for
     * the same id replaces the first and absorbs its subscription data.
     */
    public void enqueueSubscriptionChange(DeviceChangeInfo changeInfo) {
        if (changeInfo != null && changeInfo.isDeviceIdValid() && handler != null) {
            synchronized (pendingSubscriptions) {
                DeviceChangeInfo lastChangeInfo = pendingSubscriptions.put(changeInfo.deviceId, changeInfo);
                if (lastChangeInfo != null) {
                    changeInfo.mergeSubscription(lastChangeInfo);
                }
            }

            // A refresh is scheduled 3000 ms out only if none is pending, so a burst of changes
            // waits for one refresh; unlike refreshAllDeviceOnlineState, this does not push a
            // pending refresh later.
            if (!handler.hasXMessage(MSG_REFRESH_ONLINE_STATE)) {
                XMessageable refresh = XLinkHandlerHelper.getInstance().getMessageable(MSG_REFRESH_ONLINE_STATE);
                handler.sendXMessageDelayed(refresh, RETRY_DELAY_MS);
            }
        }
    }

    /**
     * Returns true whenever the device is stored, even if none of the flags were set.
     */
    public boolean removeDeviceConnectionFlags(String deviceTag, int flags) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            innerDevice.removeConnectionFlags(flags);
            return true;
        }
        return false;
    }

    /**
     * Decision order: if connecting is asked or requested and no session is open, open it when the
     * cloud connection is up (true), else wait (false); if a session is open and cloud connected,
     * reassert CONNECTED (false); if not requested and a session is open, close it (true).
     */
    public boolean updateCloudSession(String deviceTag, boolean connect) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            if (connect || innerDevice.isRequestCloudConnection()) {
                if (!innerDevice.isCloudSessionOpened()) {
                    if (XLinkCloudConnectionManager.getInstance().isCloudConnected()) {
                        XLog.d(TAG, deviceTag + " try open cloud session");
                        openCloudSession(innerDevice);
                        return true;
                    } else {
                        XLog.d(TAG, deviceTag + " need open cloud session but CM not connected, waiting for CM connected and retry");
                    }
                } else if (innerDevice.isCloudConnected()) {
                    changInnerDevState(innerDevice, XDevice.State.CONNECTED, StateSource.CLOUD);
                }
            } else if (innerDevice.isCloudSessionOpened()) {
                closeCloudSession(innerDevice);
                return true;
            }
        }
        return false;
    }

    /**
     * A successful ping shows the session works, so cloud state becomes CONNECTED.
     */
    public synchronized void onPingDeviceSuccess(XLinkInnerDevice innerDevice) {
        //ping设备成功说明设备session可用, 那么设备session在线
        XLog.d(TAG, "onPingDeviceSuccess: " + innerDevice.getDeviceTag() + "," + "update device cloud session state: " + "CONNECTED");
        changInnerDevState(innerDevice, XDevice.State.CONNECTED, StateSource.CLOUD);
    }

    /**
     * Also used by closeCloudSession to mark the cloud side DISCONNECTED before the close request
     * is sent.
     */
    public synchronized void onPingDeviceFail(XLinkInnerDevice innerDevice) {
        XLog.d(TAG, "onPingDeviceFail: " + innerDevice.getDeviceTag() + "," + "update device cloud session state: " + "DISCONNECTED");
        changInnerDevState(innerDevice, XDevice.State.DISCONNECTED, StateSource.CLOUD);
    }

    /**
     * Replaces all flags; returns false for an unknown tag.
     */
    public boolean setDeviceConnectionFlags(final String deviceTag, final int flags) {
        boolean result = false;
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            innerDevice.setConnectionFlags(flags);
            result = true;
        }
        return result;
    }

    /**
     * The same object as the stored one needs no work; a different object with a stored match is
     * combined with it through two merge helpers; with no stored match the core manager handles
     * the update.
     */
    public boolean updateLocalCoreDeviceInfo(XLinkCoreDevice coreDevice) {
        XDevice localDevice = getInstance().getDevice(coreDevice.getDeviceTag());
        if (localDevice == coreDevice) {
            return true;
        }
        if (localDevice != null) {
            DeviceHelper.mergeSubscribedDevice(coreDevice, localDevice);
            coreDevice.mergeWithCoreDevice(localDevice);
            return true;
        }
        return XLinkCoreDeviceManager.getInstance().updateLocalCoreDeviceInfo(coreDevice);
    }

    public boolean addDeviceConnectionFlags(String deviceTag, int flags) {
        XLinkInnerDevice innerDevice = getInnerDevice(deviceTag);
        if (innerDevice != null) {
            innerDevice.addConnectionFlags(flags);
            return true;
        }
        return false;
    }

    /**
     * The state change runs only if the device is not already DISCONNECTED, which avoids a
     * redundant notification; the core link is then dropped, and if local connection is still
     * requested a scan-and-connect for the MAC and product is queued, otherwise any queued one is
     * cancelled.
     */
    public void disconnectLocalDevice(XLinkInnerDevice innerDevice) {
        XLog.d(TAG, new StringBuilder()
                .append("disconnectDeviceLocal: ")
                .append(innerDevice.getDeviceTag())
                .toString());
        if (innerDevice.getLocalState() != XDevice.State.DISCONNECTED) {
            changInnerDevState(innerDevice, XDevice.State.DISCONNECTED, StateSource.LOCAL);
        }
        XLinkCoreDeviceManager.getInstance().disconnectDeviceByDevTag((byte) 0, innerDevice.getDeviceTag());
        if (innerDevice.isRequestLocalConnection()) {
            XLinkCoreDeviceManager.getInstance().scanWithConnectNewDevice(innerDevice.getMacAddress(), innerDevice.getProductId());
        } else {
            XLinkCoreDeviceManager.getInstance().cancelNewDeviceConnected(innerDevice.getMacAddress(), innerDevice.getProductId());
        }
        if (interceptor != null) {
            interceptor.disconnectedDevice(innerDevice.getDeviceTag());
        }
    }

    public boolean containsKey(String deviceTag) {
        return devices.containsKey(deviceTag);
    }

    /**
     * Tags are batched: a second call while MSG_UPLOAD_PAIRING_INFO is pending only adds its tag
     * to the set.
     */
    public void uploadDevicesPairingInfo(String deviceTag) {
        synchronized (pairingDeviceTags) {
            pairingDeviceTags.add(deviceTag);
        }
        if (handler != null && !handler.hasXMessage(MSG_UPLOAD_PAIRING_INFO)) {
            handler.sendEmptyXMessage(MSG_UPLOAD_PAIRING_INFO);
        }
    }

    public void removePairingDevice(String deviceTag) {
        synchronized (pairingDeviceTags) {
            pairingDeviceTags.remove(deviceTag);
        }
    }

    /**
     * Runs only when cloud connection is requested and no session is open; an id of 0 is logged
     * and the state is left as is.
     */
    public void openCloudSession(XLinkInnerDevice innerDevice) {
        if (innerDevice.isRequestCloudConnection() && !innerDevice.isCloudSessionOpened()) {
            String deviceTag = innerDevice.getDeviceTag();
            if (innerDevice.getDeviceId() != 0) {
                if (innerDevice.getCloudSessionState() != XDevice.State.CONNECTING) {
                    getInstance().changInnerDevState(innerDevice, XDevice.State.CONNECTING, StateSource.CLOUD);
                }
                // The callback is created before the request because the request takes its
                // listener from the device.
                innerDevice.initCloudOpenSessionCallback();
                XLog.d(TAG, "start open cloud session for device:" + deviceTag);
                XLinkCoreSDK coreSDK = XLinkCoreSDK.getInstance();
                OperationRequest request = OperationRequest.obtain()
                        .setXLinkCoreDevice(innerDevice.getDeviceHolder()).setTaskListener(innerDevice.getCloudOpenSessionCallback());
                coreSDK.getOperationHandler().handleOperationRequest(13, request).recycle();
            } else {
                XLog.e(TAG, "device request connect cloud but id is invalid:" + deviceTag);
            }
        }
    }

    /**
     * The cloud state is set to DISCONNECTED at once through onPingDeviceFail, before the close
     * request is sent, so listeners do not wait for its callback; this runs whether or not a
     * session was open.
     */
    public void closeCloudSession(XLinkInnerDevice innerDevice) {
        String deviceTag = innerDevice.getDeviceTag();
        //断开中会立即将云端连接状态设置为DISCONNECTED
        XLog.d(TAG, "close cloud session DIRECTLY and changed to DISCONNECTED:" + deviceTag);
        getInstance().onPingDeviceFail(innerDevice);
        innerDevice.initCloudCloseSessionCallback();
        XLog.d(TAG, "start close cloud session for device:" + deviceTag);
        XLinkCoreSDK coreSDK = XLinkCoreSDK.getInstance();
        OperationRequest request = OperationRequest.obtain()
                .setXLinkCoreDevice(innerDevice.getDeviceHolder())
                .setTaskListener(innerDevice.getCloudCloseSessionCallback());
        coreSDK.getOperationHandler().handleOperationRequest(14, request);
    }

    /**
     * The ticket result comes back through the callback the device creates here; the state was set
     * to CONNECTING by the caller.
     */
    public void requestCloudTicket(XLinkInnerDevice innerDevice) {
        String deviceTag = innerDevice.getDeviceTag();
        innerDevice.initGetTicketCloudCallback();
        XLog.d(TAG, "start cloud get ticket for device:" + deviceTag);
        XLinkCoreSDK coreSDK = XLinkCoreSDK.getInstance();
        OperationRequest request = OperationRequest.obtain()
                .setXLinkCoreDevice(innerDevice.getDeviceHolder())
                .setTaskListener(innerDevice.getTicketCloudCallback());
        coreSDK.getOperationHandler().handleOperationRequest(15, request);
    }

    /**
     * Used once a valid pairing session exists; the caller has already set local state to
     * CONNECTING.
     */
    public void localOpenSession(XLinkInnerDevice innerDevice) {
        String deviceTag = innerDevice.getDeviceTag();
        innerDevice.initLocalOpenSessionCallback();
        XLog.d(TAG, "start open local session for device:" + deviceTag);
        XLinkCoreSDK coreSDK = XLinkCoreSDK.getInstance();
        OperationRequest request = OperationRequest.obtain()
                .setXLinkCoreDevice(innerDevice.getDeviceHolder())
                .setTaskListener(innerDevice.getLocalOpenSessionCallback());
        coreSDK.getOperationHandler().handleOperationRequest(7, request);
    }

    /**
     * The default local handler calls this only when the core reports a valid session for the tag.
     */
    public void localCloseSession(XLinkInnerDevice innerDevice) {
        String deviceTag = innerDevice.getDeviceTag();
        innerDevice.initLocalCloseSessionCallback();
        XLog.d(TAG, "start close local session for device:" + deviceTag);
        XLinkCoreSDK coreSDK = XLinkCoreSDK.getInstance();
        OperationRequest request = OperationRequest.obtain()
                .setXLinkCoreDevice(innerDevice.getDeviceHolder())
                .setTaskListener(innerDevice.getLocalCloseSessionCallback());
        coreSDK.getOperationHandler().handleOperationRequest(8, request);
    }

    /**
     * The device's ticket for pairing is sent as the KEY_TICKET parameter of the request.
     */
    public void startPairing(XLinkInnerDevice innerDevice) {
        String deviceTag = innerDevice.getDeviceTag();
        innerDevice.initPairDeviceCallback();
        XLog.d(TAG, "start pairing for device:" + deviceTag);
        XLinkCoreSDK coreSDK = XLinkCoreSDK.getInstance();
        OperationRequest request = OperationRequest.obtain().setXLinkCoreDevice(innerDevice.getDeviceHolder())
                .putParam("KEY_TICKET", innerDevice.mTicketForPairing)
                .setTaskListener(innerDevice.getPairDeviceCallback());
        coreSDK.getOperationHandler().handleOperationRequest(2, request);
    }

    /**
     * Null or empty tags, unknown tags and entries of another type all give null; a wrong type is
     * logged as an error.
     */
    @SuppressWarnings("ConstantConditions")
    public XLinkInnerDevice getInnerDevice(String deviceTag) {
        XLinkInnerDevice innerDevice = null;
        if (!StringUtil.isEmpty(deviceTag)) {
            XDevice device = devices.get(deviceTag);
            if (device != null) {
                if (device instanceof XLinkInnerDevice) {
                    innerDevice = (XLinkInnerDevice) device;
                } else {
                    XLog.e(TAG, "try get device:" + deviceTag + ",but get a wrong type device:" + device.getClass());
                }
            }
        }
        return innerDevice;
    }

    /**
     * With hasXMessage checked first, devices added while a message is pending are delivered with
     * it, at most 38 ms after the first change.
     */
    private void sendStateChangedMessage() {
        if (handler != null && !handler.hasXMessage(MSG_DEVICE_STATE_CHANGED)) {
            XLog.d(TAG, "refresh device state msg not exit and send state changed msg");
            XMessageable stateChanged = XLinkHandlerHelper.getInstance().getMessageable(MSG_DEVICE_STATE_CHANGED);
            handler.sendXMessageDelayed(stateChanged, STATE_NOTIFY_DELAY_MS);
        }
    }

    /**
     * Not deduplicated: each call posts its own message carrying the tag.
     */
    public void sendDelayedLocalConnect(String deviceTag, int delay) {
        if (handler != null) {
            XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(MSG_DELAYED_LOCAL_CONNECT, deviceTag);
            handler.sendXMessageDelayed(msg, delay);
        }
    }

    /**
     * Every stored inner device goes through disconnectLocalDevice, so devices still requesting
     * local connection get a scan queued.
     */
    public void onWifiUnavailable() {
        XLog.d(TAG, "network wifi unavailable and changed NO WIFI");
        //traverse devices and disconnect all local connection
        devices.traverseAllMap(new TraversalAction<String, XDevice>() {
            @Override
            public boolean doAction(String key, XDevice value) {
                if (XLinkInnerDevice.class.isInstance(value)) {
                    XLinkInnerDevice innerDevice = (XLinkInnerDevice) value;
                    disconnectLocalDevice(innerDevice);
                }
                return false;
            }
        });
    }

    /**
     * Each stored entry goes through updateCloudSession with connect=false, which opens cloud
     * sessions for devices requesting one when the cloud connection is up and closes open sessions
     * of devices that no longer request one.
     */
    public void onWifiAvailable() {
        XLog.d(TAG, "network wifi available and changed 2 " + "WIFI,reconnect local devices:" + devices.size());
        devices.traverseAllMap(new TraversalAction<String, XDevice>() {
            @Override
            public boolean doAction(String key, XDevice value) {
                updateCloudSession(key, false);
                return false;
            }
        });
    }

}
