/*
 * Coordinates locally connected devices: it links each device tag to the broker client address it
 * arrived on (DeviceMapClientManager) and keeps device info (XLinkInnerLocalDeviceManager),
 * pairing info (PairingSessionManager), cloud device ids and session-id-to-tag mappings. A broker
 * connect starts a ClientInfoHelper task for the client's address, and notifyClientInfoObtained
 * then records the device and tells ClientDeviceListeners; a disconnect cancels the task, and
 * notifyClientInfoLost undoes those records. Session calls go to the SessionActionInterceptor and
 * tag-to-address lookups go through the DeviceClientInterceptor, both set by init, so init must
 * run before those methods are used.
 */
package cn.aldevia.sdk.core.java.inner;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.data.Filterable;
import cn.aldevia.sdk.common.data.TraversalAction;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.advertiser.XLinkAdvertiser;
import cn.aldevia.sdk.core.java.mqtt.BrokerClientListener;
import cn.aldevia.sdk.core.java.mqtt.LocalClientSession;
import cn.aldevia.sdk.core.java.mqtt.XLinkLocalMqttBroker;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.protocol.ProtocolManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XLinkCoreDeviceManager implements PairingSessionActionInterceptor, SessionActionInterceptor {
    public static final String LOG_TAG = "XLinkCoreDeviceManager";

    /**
     * Maps device tag to cloud device id; setDeviceCloudSessionOpened stores only positive ids, so
     * the getters can use 0 for "no cloud session".
     */
    public final HashMap<String, Integer> cloudSessionOpenedDeviceIds = new HashMap<>(32);

    /**
     * Maps session id to device tag; putSessionMapDevice writes it and getDeviceTagBySessionId
     * reads it.
     */
    public final Map<String, String> sessionDeviceTags = new HashMap<>(32);

    /**
     * Copy-on-write, so the notify loops iterate a snapshot; add, remove and notify also lock the
     * set itself.
     */
    public final Set<ClientDeviceListener> clientDeviceListeners = new CopyOnWriteArraySet<>();

    /**
     * Registered with the broker in init and removed in deinit.
     */
    public final BrokerClientListener brokerClientListener = new BrokerClientListenerHandler();

    /**
     * Null until init; deleteSession, generateSession, getReadableSession and updateSession call
     * it directly and throw NullPointerException before then.
     */
    public SessionActionInterceptor sessionInterceptor = null;

    /**
     * Null until init; it rewrites a tag before the DeviceMapClientManager lookup and decides
     * whether a client may be disconnected.
     */
    public DeviceClientInterceptor deviceClientInterceptor = null;

    private XLinkCoreDeviceManager() {
    }

    public static XLinkCoreDeviceManager getInstance() {
        return LazyHolder.getInstance();
    }

    public void addClientDeviceListener(ClientDeviceListener clientDeviceListener) {
        if (clientDeviceListener == null) {
            return;
        }
        synchronized (clientDeviceListeners) {
            clientDeviceListeners.add(clientDeviceListener);
        }
    }

    /**
     * Discovery is cancelled only when a pid is given; the mac may be empty.
     */
    public void cancelNewDeviceConnected(String mac, String pid) {
        if (!StringUtil.isEmpty(pid)) {
            XLinkAdvertiser.getInstance().cancelDiscoverDevice(mac, pid, 4);
        }
    }

    /**
     * Removes the broker listener and clears the device listeners before disconnecting all
     * clients, so those disconnects neither reach this manager's handler nor notify listeners.
     * Cloud ids and pairing sessions are left in place.
     */
    public void deinit() {
        XLinkLocalMqttBroker.getInstance().removeClientListener(brokerClientListener);
        clientDeviceListeners.clear();
        XLinkLocalMqttBroker.getInstance().disconnectAllClient(false);

        ClientInfoHelper.getInstance().stop();

        XLinkInnerLocalDeviceManager.getInstance().clear();
        sessionDeviceTags.clear();

        DeviceMapClientManager.getInstance().clear();
    }

    @Override
    public boolean deleteSession(String deviceTag) {
        return sessionInterceptor.deleteSession(deviceTag);
    }

    /**
     * deviceTag is null when no tag maps to this client's address; topics are then left alone, but
     * the client can still be disconnected by address.
     */
    public void disconnectDeviceByClientId(byte disconnectReason, String clientId) {
        String deviceTag = getDeviceTagByClientId(clientId);
        String tcpClientAddr = XLinkLocalMqttBroker.getInstance().getClientAddrByClientId(clientId);
        if (deviceTag != null) {
            unsubscribeDeviceTopics(deviceTag);
        }
        disconnectClientIfNeeded(disconnectReason, deviceTag, tcpClientAddr);
    }

    /**
     * Topics are unsubscribed first; the address comes from the interceptor-rewritten tag, and a
     * tag with no stored address gives null, so nothing is disconnected.
     */
    public void disconnectDeviceByDevTag(byte disconnectReason, String deviceTag) {
        unsubscribeDeviceTopics(deviceTag);
        String tcpClientAddr = getDeviceClientAddrInfo(deviceTag);
        disconnectClientIfNeeded(disconnectReason, deviceTag, tcpClientAddr);
    }

    @Override
    public void deletePairingSession(String deviceTag) {
        PairingSessionManager.getInstance().removeByKey(deviceTag);
    }

    public Collection<XLinkCoreDevice> filterValues(Filterable<XLinkCoreDevice> filterable) {
        return XLinkInnerLocalDeviceManager.getInstance().filterValues(filterable);
    }

    /**
     * 新设备重连判断
     *
     * @param mac 设备Mac
     * @param pid 产品ID
     * @return Connected
     */
    public boolean finishedNewDeviceConnected(String mac, String pid) {
        // An empty mac or pid returns false without cancelling anything; otherwise discovery is
        // cancelled whether or not the client is connected.
        if (StringUtil.isEmpty(mac) || StringUtil.isEmpty(pid)) {
            return false;
        }

        final String deviceTag = CoreDeviceHelper.generateDeviceTag(mac, pid);
        boolean result = XLinkCoreDeviceManager.getInstance().isDeviceClientConnected(deviceTag);
        XLinkAdvertiser.getInstance().cancelDiscoverDevice(mac, pid);
        return result;
    }

    /**
     * 获取所有设备的配对信息
     */
    public String generatePairInfoJson() {
        // Produces {"PAIRING_INFO": {tag: {...}}}, with one inner object per stored pairing built
        // by getPairInfoJson.
        JSONObject result = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        XLinkCoreDeviceManager.getInstance().getPairInfoJson(jsonObject);
        result.put("PAIRING_INFO", jsonObject);
        return result.toString();
    }

    /**
     * Reuses the stored PairingInfo for the tag when there is one and overwrites its id and
     * signature; otherwise it creates a new one. Either way it is stored under the tag and
     * returned, and pairingSessionId passes through ByteUtil.intSubLastShort first.
     */
    public PairingReadable generatePairingSessionForCloud(String deviceTag, short pairingSessionId, byte[] pairingSessionKey) {
        PairingInfo pairingInfo = PairingSessionManager.getInstance().get(deviceTag);
        if (pairingInfo == null) {
            pairingInfo = PairingInfo.create(ByteUtil.intSubLastShort(pairingSessionId), pairingSessionKey);
        } else {
            pairingInfo.setPairingId(ByteUtil.intSubLastShort(pairingSessionId));
            pairingInfo.setPairingSignature(pairingSessionKey);
        }
        PairingSessionManager.getInstance().put(deviceTag, pairingInfo);
        return pairingInfo;
    }

    /**
     * An existing PairingInfo is kept only if it already has a handshake session; otherwise a new
     * one is created from deviceId and replaces the entry. If creation throws, the error is
     * logged, null is returned and the stored entry is left as it was.
     */
    public PairingReadable generatePairingSessionForLocal(String deviceId, String deviceTag) {
        PairingInfo pairingInfo = PairingSessionManager.getInstance().get(deviceTag);
        if (pairingInfo == null || pairingInfo.getHandshakeSession() == null) {
            try {
                pairingInfo = PairingInfo.create(deviceId);
                PairingSessionManager.getInstance().put(deviceTag, pairingInfo);
            } catch (Exception e) {
                XLog.e(LOG_TAG, e, "generate local pairing session for ", deviceId);
                pairingInfo = null;
            }
        }
        return pairingInfo;
    }

    @Override
    public SessionReadable generateSession(String deviceTag) {
        return sessionInterceptor.generateSession(deviceTag);
    }

    /**
     * 获取设备已在云端连接的ID
     *
     * @param deviceTag 设备Tag
     * @return 该设备云端连接的ID
     */
    public int getCloudSessionOpenedDeviceId(String deviceTag) {
        // Returns 0 for an empty tag or one with no stored id; isCloudSessionOpened treats only
        // values above 0 as open.
        if (!StringUtil.isEmpty(deviceTag)) {
            Integer cloudDevId = cloudSessionOpenedDeviceIds.get(deviceTag);
            return cloudDevId != null ? cloudDevId : 0;
        }
        return 0;
    }

    public XLinkCoreDevice getCoreDeviceByDeviceTag(final String deviceTag) {
        return XLinkInnerLocalDeviceManager.getInstance().get(deviceTag);
    }

    /**
     * 根据DeviceTag获取添加的客户端设备信息
     *
     * @param deviceTag 设备Tag
     * @return Result
     */
    public String getDeviceClientAddrInfo(String deviceTag) {
        // The interceptor may rewrite the tag before the lookup; the result is null when no
        // address is stored for the rewritten tag.
        final String leftDeviceTag = deviceClientInterceptor.interceptDeviceTag(deviceTag);
        return DeviceMapClientManager.getInstance().get(leftDeviceTag);
    }

    /**
     * Chains getDeviceClientAddrInfo into the broker's address-to-client-id lookup.
     */
    public String getDeviceClientId(String deviceTag) {
        String addrInfo = getDeviceClientAddrInfo(deviceTag);
        XLinkLocalMqttBroker xLinkLocalMqttBroker = XLinkLocalMqttBroker.getInstance();
        return xLinkLocalMqttBroker.getClientId(addrInfo);
    }

    /**
     * Reverse lookup: the client id gives an address, then every tag stored with that address is
     * collected, and the first one from filterKeysByValue wins if several share it. A client id
     * the broker cannot resolve gives a null address, which String.equals never matches, so null
     * is returned.
     */
    public String getDeviceTagByClientId(final String clientId) {
        if (StringUtil.isEmpty(clientId)) {
            return null;
        }
        final String clientAddr = XLinkLocalMqttBroker.getInstance().getClientAddrByClientId(clientId);
        Collection<String> deviceTags = DeviceMapClientManager.getInstance().filterKeysByValue(new Filterable<String>() {
            @Override
            public boolean isMatch(String value) {
                return value.equals(clientAddr);
            }
        });
        if (deviceTags.size() > 0) {
            return deviceTags.iterator().next();
        }
        return null;
    }

    public String getDeviceTagBySessionId(String sessionId) {
        if (StringUtil.isEmpty(sessionId)) {
            return null;
        }
        return sessionDeviceTags.get(sessionId);
    }

    /**
     * With a non-empty tag list, only pairings whose tags are in the list are written into result;
     * a null or empty list falls back to writing all of them. The same result object is filled and
     * returned.
     */
    public JSONObject getFilterPairInfoJson(final JSONObject result, final Collection<String> deviceTagList) {
        if (deviceTagList != null && deviceTagList.size() > 0) {
            PairingSessionManager.getInstance().traverseAllMap(new TraversalAction<String, PairingInfo>() {
                @Override
                public boolean doAction(String deviceTag, PairingInfo pairingInfo) {
                    if (deviceTagList.contains(deviceTag)) {
                        JSONObject jsonObject = new JSONObject();
                        pairingInfo.getPairingInfoJson(jsonObject, "first", "second");
                        result.put(deviceTag, jsonObject);
                    }
                    return false;
                }
            });
        } else {
            getPairInfoJson(result);
        }
        return result;
    }

    @Override
    public void getPairInfoJson(final JSONObject result) {
        // Each stored pairing becomes result[deviceTag], built by passing the key names "first"
        // and "second" to PairingInfo.getPairingInfoJson.
        PairingSessionManager.getInstance().traverseAllMap(new TraversalAction<String, PairingInfo>() {
            @Override
            public boolean doAction(String deviceTag, PairingInfo pairingInfo) {
                JSONObject jsonObject = new JSONObject();
                pairingInfo.getPairingInfoJson(jsonObject, "first", "second");
                result.put(deviceTag, jsonObject);
                return false;
            }
        });
    }

    @Override
    public PairingReadable getReadablePairingSession(String deviceTag) {
        return PairingSessionManager.getInstance().get(deviceTag);
    }

    @Override
    public SessionReadable getReadableSession(String deviceTag) {
        return sessionInterceptor.getReadableSession(deviceTag);
    }

    /**
     * The interceptors are set before anything else, and ClientInfoHelper is started before the
     * clients already connected are replayed, since each replay calls startTask. The listener is
     * registered last to catch clients that connect afterwards.
     */
    public void init(DeviceClientInterceptor deviceClientInterceptor, SessionActionInterceptor clientSessionInterceptor) {
        this.deviceClientInterceptor = deviceClientInterceptor;
        this.sessionInterceptor = clientSessionInterceptor;
        ClientInfoHelper.getInstance().start();
        notifyExistingClients();
        XLinkLocalMqttBroker.getInstance().addClientListener(brokerClientListener);
    }

    public boolean isCloudSessionOpened(String deviceTag) {
        return getCloudSessionOpenedDeviceId(deviceTag) > 0;
    }

    /**
     * True once device info is stored in XLinkInnerLocalDeviceManager, while
     * isDeviceClientConnected asks the broker whether the mapped client is connected.
     */
    public boolean isCoreDeviceConnected(String deviceTag) {
        return XLinkInnerLocalDeviceManager.getInstance().get(deviceTag) != null;
    }

    public boolean isDeviceClientConnected(String deviceTag) {
        if (!StringUtil.isEmpty(deviceTag)) {
            final String addr = getDeviceClientAddrInfo(deviceTag);
            return XLinkLocalMqttBroker.getInstance().isClientConnected(addr);
        }
        return false;
    }

    /**
     * 消息通知解除设备状态
     */
    public void notifyClientInfoLost(final String tcpClientAddr) {
        // One client address may carry several device tags. Each gets its session deleted, its
        // device info removed and a lost notification, where device is null if no info was stored
        // for that tag.
        Collection<Map.Entry<String, String>> entries = DeviceMapClientManager.getInstance().removeAllByValue(tcpClientAddr);
        if (entries.size() > 0) {
            for (Map.Entry<String, String> entry : entries) {
                deleteSession(entry.getKey());
                XLog.d(LOG_TAG, "delete device session:" + entry.getKey());
                XLinkCoreDevice device = XLinkInnerLocalDeviceManager.getInstance().removeByKey(entry.getKey());
                notifyDeviceListeners(tcpClientAddr, device, false);
            }
        }
    }

    /**
     * 消息通知获取设备添加到集合
     */
    public void notifyClientInfoObtained(String tcpClientAddr, XLinkCoreDevice device) {
        // Stores the address under the device's own tag, without the DeviceClientInterceptor
        // rewrite that getDeviceClientAddrInfo applies when reading; listeners are told only after
        // both stores are updated.
        final String deviceTag = device.getDeviceTag();
        DeviceMapClientManager.getInstance().put(deviceTag, tcpClientAddr);
        XLinkInnerLocalDeviceManager.getInstance().put(deviceTag, device);
        notifyDeviceListeners(tcpClientAddr, device, true);
    }

    /**
     * A later put for the same session id replaces its tag.
     */
    public void putSessionMapDevice(String sessionId, String deviceTag) {
        synchronized (sessionDeviceTags) {
            sessionDeviceTags.put(sessionId, deviceTag);
        }
    }

    public boolean refreshDeviceInfo(final String deviceTag) {
        // Only devices with stored info are refreshed; the address is read by the raw tag and
        // passed to ClientInfoHelper, and its result is returned.
        if (XLinkInnerLocalDeviceManager.getInstance().containsKey(deviceTag)) {
            String tcpClientAddr = DeviceMapClientManager.getInstance().get(deviceTag);
            return ClientInfoHelper.getInstance().startTask(tcpClientAddr);
        } else {
            return false;
        }
    }

    public void removeClientDeviceListener(ClientDeviceListener clientDeviceListener) {
        if (clientDeviceListener == null) {
            return;
        }
        synchronized (clientDeviceListeners) {
            clientDeviceListeners.remove(clientDeviceListener);
        }
    }

    /**
     * Returns true for any non-empty id, whether or not it was mapped.
     */
    public boolean removeSessionMapDevice(String sessionId) {
        if (!StringUtil.isEmpty(sessionId)) {
            synchronized (sessionDeviceTags) {
                sessionDeviceTags.remove(sessionId);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a discovery was started because the device was not already connected;
     * an empty mac or pid returns false without scanning.
     */
    public boolean scanWithConnectNewDevice(String mac, String pid) {
        if (StringUtil.isEmpty(mac) || StringUtil.isEmpty(pid)) {
            return false;
        }
        final String deviceTag = CoreDeviceHelper.generateDeviceTag(mac, pid);
        boolean result = XLinkCoreDeviceManager.getInstance().isDeviceClientConnected(deviceTag);
        if (!result) {
            XLog.d(LOG_TAG, "try connect device mac=" + mac + ",pid=" + pid);
            XLinkAdvertiser.getInstance().discoverDevice(mac, pid, 4);
        } else {
            XLog.d(LOG_TAG, "device already connected and not scan again mac=" + mac + ",pid=" + pid);
        }
        return !result;
    }

    /**
     * Returns the removed cloud id, or 0 when the tag is empty or had none.
     */
    public int setDeviceCloudSessionClosed(String deviceTag) {
        if (!StringUtil.isEmpty(deviceTag)) {
            synchronized (cloudSessionOpenedDeviceIds) {
                Integer cloudDevId = cloudSessionOpenedDeviceIds.remove(deviceTag);
                if (cloudDevId != null) {
                    return cloudDevId;
                }
            }
        }
        return 0;
    }

    /**
     * Zero and negative ids are ignored, so they never show up as an open session.
     */
    public void setDeviceCloudSessionOpened(String deviceTag, int cloudDevId) {
        if (StringUtil.isEmpty(deviceTag) || cloudDevId <= 0) {
            return;
        }
        synchronized (cloudSessionOpenedDeviceIds) {
            cloudSessionOpenedDeviceIds.put(deviceTag, cloudDevId);
        }
    }

    public void traverseAllValues(TraversalAction<String, XLinkCoreDevice> traversalAction) {
        XLinkInnerLocalDeviceManager.getInstance().traverseAllMap(traversalAction);
    }

    /**
     * Looks up the pairing by tag and lets PairingInfo update its handshake; returns false when no
     * pairing is stored.
     */
    @Override
    public boolean updateHandshakeSession(String sessionId, String tag, String sessionKey, byte[] deviceKey) {
        PairingInfo pairingInfo = PairingSessionManager.getInstance().get(tag);
        if (pairingInfo != null) {
            return pairingInfo.updateHandshakeSession(sessionId, sessionKey, deviceKey);
        }
        return false;
    }

    /**
     * 更新新设备信息
     */
    public boolean updateLocalCoreDeviceInfo(XLinkCoreDevice newDevice) {
        // Copies from the stored device into newDevice through mergeWithCoreDevice and returns
        // true, while the stored entry itself stays in place. Returns false for null, when no
        // device is stored, or when newDevice is the stored object.
        if (newDevice != null) {
            XLinkCoreDevice device = XLinkInnerLocalDeviceManager.getInstance().get(newDevice.getDeviceTag());
            if (newDevice != device && device != null) {
                newDevice.mergeWithCoreDevice(device);
                return true;
            }
        }
        return false;
    }

    /**
     * A missing pairing or a null key changes nothing and returns false; unlike
     * generatePairingSessionForCloud, this never creates a pairing.
     */
    @Override
    public boolean updatePairingSession(String deviceTag, short pairingSessionId, byte[] pairingSessionKey) {
        PairingInfo pairingInfo = PairingSessionManager.getInstance().get(deviceTag);
        if (pairingInfo != null && pairingSessionKey != null) {
            pairingInfo.setPairingId(ByteUtil.intSubLastShort(pairingSessionId));
            pairingInfo.setPairingSignature(pairingSessionKey);
            return true;
        }
        return false;
    }

    @Override
    public boolean updateSession(String sessionId, String sessionKey, byte[] deviceKey) {
        return sessionInterceptor.updateSession(sessionId, sessionKey, deviceKey);
    }

    /**
     * Nothing happens without an address or when the interceptor says the client should stay.
     * Otherwise the client id is read from the broker, the client and client-info fixed topics are
     * unsubscribed for it, and only then is the client disconnected with the given reason.
     */
    private void disconnectClientIfNeeded(byte disconnectReason, String deviceTag, String tcpClientAddr) {
        if (tcpClientAddr != null && deviceClientInterceptor.isClientShouldDisconnect(deviceTag, tcpClientAddr)) {
            XLog.d(LOG_TAG, "disconnect device=" + deviceTag + "/client=" + tcpClientAddr);
            String clientId = XLinkLocalMqttBroker.getInstance().getClientId(tcpClientAddr);
            ProtocolManager.getInstance().localUnsubscribedFixTopics(tcpClientAddr, "TOPIC_TYPE_CLIENT", clientId);
            ProtocolManager.getInstance().localUnsubscribedFixTopics(tcpClientAddr, "TOPIC_TYPE_CLIENT_INFO", clientId);
            XLinkLocalMqttBroker.getInstance().disconnectClient(disconnectReason, tcpClientAddr);
        }
    }

    private void notifyDeviceListeners(String tcpClientAddr, XLinkCoreDevice device, boolean isDeviceObtained) {
        synchronized (clientDeviceListeners) {
            if (isDeviceObtained) {
                for (ClientDeviceListener listener : clientDeviceListeners) {
                    listener.onClientNotifyObtained(tcpClientAddr, device);
                }
            } else {
                for (ClientDeviceListener listener : clientDeviceListeners) {
                    listener.onClientNotifyLost(tcpClientAddr, device);
                }
            }
        }
    }

    /**
     * Replays onClientConnected for each client the broker already has, so devices connected
     * before init still get an info task.
     */
    private void notifyExistingClients() {
        final Collection<LocalClientSession> clientSessions = XLinkLocalMqttBroker.getInstance().getConnectedClients();
        for (LocalClientSession clientSession : clientSessions) {
            brokerClientListener.onClientConnected(clientSession);
        }
    }

    /**
     * A null tag does nothing; otherwise the address is resolved before any unsubscription and
     * passed to the pairing-topic unsubscribe.
     */
    private void unsubscribeDeviceTopics(String deviceTag) {
        if (deviceTag != null) {
            String tcpClientAddr = getDeviceClientAddrInfo(deviceTag);
            ProtocolManager.getInstance().localUnsubscribedDeviceSessionTopics(deviceTag);
            String[] macPid = CoreDeviceHelper.separateMacAndPidFromDeviceTag(deviceTag);
            String sessionId = CoreDeviceHelper.getHandshakeSessionId(macPid[0]);
            ProtocolManager.getInstance().localUnsubscribedFixTopics(tcpClientAddr, "TOPIC_TYPE_PAIRING", sessionId);
        }
    }

    /**
     * Holds the singleton, which is created when this holder class is first initialized.
     */
    public static class LazyHolder {
        public static XLinkCoreDeviceManager getInstance() {
            return INSTANCE;
        }

        public static final XLinkCoreDeviceManager INSTANCE = new XLinkCoreDeviceManager();
    }

    /**
     * Broker callbacks: a connect starts a ClientInfoHelper task keyed by the client's address
     * string, and a disconnect cancels that task and drops every device recorded for the address.
     */
    public static class BrokerClientListenerHandler implements BrokerClientListener {

        private BrokerClientListenerHandler() {
        }

        @Override
        public void onClientConnected(LocalClientSession clientSession) {
            // Loopback clients never get an info task, but their disconnects still reach
            // notifyClientInfoLost.
            if (clientSession != null && !clientSession.getAddress().getIPaddress().isLoopbackAddress()) {
                String addr = clientSession.getAddress().getIpAddressInfo();
                ClientInfoHelper.getInstance().startTask(addr);
            }
        }

        @Override
        public void onClientDisconnected(LocalClientSession clientSession) {
            if (clientSession == null) {
                return;
            }
            String addr = clientSession.getAddress().getIpAddressInfo();
            ClientInfoHelper.getInstance().cancelTask(addr);
            XLinkCoreDeviceManager.getInstance().notifyClientInfoLost(addr);
        }

    }

}
