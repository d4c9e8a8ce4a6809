/*
 * ProtocolManager is a singleton that answers protocol queries (version, topic templates, initial
 * topic ids) by forwarding them to the ProtocolInterceptor given to init, and returns fixed
 * defaults while none is set. It also turns topic templates into concrete topics by replacing
 * placeholders such as {client_id} or {session_id}, then hands them to the local MQTT broker to
 * subscribe or unsubscribe. A subscribe runs in this order: map the topic type to its placeholder,
 * fetch the templates, build the topics, get an initial topic id, then register and subscribe
 * them. The interceptor field is the only shared state, so init must run before these methods give
 * non-empty results.
 */
package cn.aldevia.sdk.core.protocol;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.mqtt.XLinkLocalMqttBroker;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 协议管理，协议相关的查询转发给已注册的 ProtocolInterceptor
 */
public class ProtocolManager implements ProtocolInterceptor {
    public static final String TAG = "ProtocolManager";

    public final Map<Integer, String> topics = new HashMap<>();

    /**
     * Null until init and again after deinit; every overridden query checks it and falls back to a
     * default instead of throwing.
     */
    public ProtocolInterceptor interceptor;

    /**
     * INSTANCE is created only when Holder is first loaded, which lazily initialises the singleton
     * without explicit locking.
     */
    public static final class Holder {
        public static final ProtocolManager INSTANCE = new ProtocolManager();

        public static ProtocolManager getInstance() {
            return INSTANCE;
        }
    }

    public static ProtocolManager getInstance() {
        return ProtocolManager.Holder.getInstance();
    }

    private ProtocolManager() {

    }

    public void init(ProtocolInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void deinit() {
        this.interceptor = null;
    }

    /**
     * Returns a new map with the same keys, where String.replace swaps every literal occurrence of
     * key for value, and the input map is left unchanged. For example, {-5:
     * "$xlink/device/{pairing_session_id}/pairing"} with key "{pairing_session_id}" and value
     * "abc" gives {-5: "$xlink/device/abc/pairing"}. An empty map or an empty value returns an
     * immutable empty map.
     */
    public Map<Integer, String> buildTopics(Map<Integer, String> topics, String key, String value) {
        if (topics.size() <= 0 || StringUtil.isEmpty(value)) {
            return Collections.emptyMap();
        }

        Map<Integer, String> retPreTopics = new HashMap<>(topics.size());
        for (Map.Entry<Integer, String> entry : topics.entrySet()) {
            String topic = entry.getValue();
            topic = topic.replace(key, value);
            retPreTopics.put(entry.getKey(), topic);
        }
        return retPreTopics;
    }

    /**
     * Resolves the device's client address and asks the broker for the initial topic id at that
     * index. It returns -1 when no address is known, which is the same sentinel getInitTopicId
     * uses when no interceptor is set.
     */
    public int getDynamicInitTopicId(String deviceId, int index) {
        String clientAddr = XLinkCoreDeviceManager.getInstance().getDeviceClientAddrInfo(deviceId);
        if (!StringUtil.isEmpty(clientAddr)) {
            int ret = XLinkLocalMqttBroker.getInstance().getInitTopicId(clientAddr, index);
            XLog.i(TAG, "--------generate init topic id [" + ret  + "] for device : " + deviceId);
            return ret;
        }
        return -1;
    }

    /**
     * Pairing uses {pairing_session_id}, and both client types use {client_id}. Any other type,
     * including TOPIC_TYPE_SESSION, leaves key null, so the method does nothing, as it also does
     * when preValue is empty.
     */
    public void localSubscribedFixTopics(String deviceId, String fixTopicType, String preValue) {
        String key = null;
        switch (fixTopicType) {
            case "TOPIC_TYPE_PAIRING":
                key = "{pairing_session_id}";
                break;
            case "TOPIC_TYPE_CLIENT":
            case "TOPIC_TYPE_CLIENT_INFO":
                key = "{client_id}";
                break;
            default:
                break;
        }
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(preValue)) {
            Map<Integer, String> presubscribedFixTopics = ProtocolManager.getInstance().getPresubscribedFixTopics(fixTopicType);
            // subscribe topics
            presubscribedFixTopics = ProtocolManager.getInstance().buildTopics(presubscribedFixTopics, key, preValue);
            // No device id and index 0 are passed because, for these fixed types, the shown
            // interceptor returns the constant 64535 without using them.
            int initTopicId = ProtocolManager.getInstance().getInitTopicId(fixTopicType, null, 0);
            ProtocolManager.getInstance().localSubscribedDynamicTopics(deviceId, initTopicId, presubscribedFixTopics);
        }
    }

    /**
     * Mirrors the subscribe path with the same type-to-placeholder mapping, but unsubscribing
     * needs only the topic strings, so no initial topic id is fetched.
     */
    public void localUnsubscribedFixTopics(String deviceId, String fixTopicType, String preValue) {
        String key = null;
        switch (fixTopicType) {
            case "TOPIC_TYPE_PAIRING":
                key = "{pairing_session_id}";
                break;
            case "TOPIC_TYPE_CLIENT":
            case "TOPIC_TYPE_CLIENT_INFO":
                key = "{client_id}";
                break;
            default:
                break;
        }
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(preValue)) {
            Map<Integer, String> presubscribedFixTopics = ProtocolManager.getInstance().getPresubscribedFixTopics(fixTopicType);
            // unsubscribe topics
            presubscribedFixTopics = ProtocolManager.getInstance().buildTopics(presubscribedFixTopics, key, preValue);
            ProtocolManager.getInstance().localUnsubscribedDynamicTopics(deviceId, presubscribedFixTopics.values());
        }
    }


    /**
     * The broker's dynamic topic table is updated with initTopicId before each topic is subscribed
     * locally. It returns early on an empty device id or an empty map.
     */
    public void localSubscribedDynamicTopics(String deviceId, int initTopicId, Map<Integer, String> topics) {
        if (StringUtil.isEmpty(deviceId) || topics.size() <= 0) {
            return;
        }

        XLog.i(TAG, null, "--------------subscribe topic for ", deviceId, "------------------");

        XLinkLocalMqttBroker.getInstance().subscribeDynamicTopics(deviceId, initTopicId, topics);
        for (String preTopic : topics.values()) {
            XLinkLocalMqttBroker.getInstance().doLocalSubscribe(deviceId, preTopic);
        }
    }

    /**
     * Each session range's templates get {session_id} replaced by the device's session id. They
     * are then unsubscribed under the device's client address, so an empty address makes each call
     * return early.
     */
    public void localUnsubscribedDeviceSessionTopics(String deviceId) {
        String sessionId = CoreDeviceHelper.getSessionId(deviceId);
        String clientAddr = XLinkCoreDeviceManager.getInstance().getDeviceClientAddrInfo(deviceId);
        List<Map.Entry<Byte, Map<Integer, String>>> ranges = ProtocolManager.getInstance().getPresubscribedSessionTopicsRanges(deviceId);
        if (ranges.size() > 0 && !StringUtil.isEmpty(sessionId)) {
            for (Map.Entry<Byte, Map<Integer, String>> entry : ranges) {
                Map<Integer, String> preTopics = ProtocolManager.getInstance().buildTopics(entry.getValue(), "{session_id}", sessionId);
                ProtocolManager.getInstance().localUnsubscribedDynamicTopics(clientAddr, preTopics.values());
            }
        }
    }

    /**
     * Pre-topic entries are removed from the broker first, then each topic is unsubscribed
     * locally. It returns early on an empty client id or an empty collection.
     */
    public void localUnsubscribedDynamicTopics(String deviceClientId, Collection<String> topics) {
        if (StringUtil.isEmpty(deviceClientId) || topics.size() <= 0) {
            return;
        }
        XLog.i(TAG, null, "--------------unsubscribe topic for ", deviceClientId, "------------------");

        XLinkLocalMqttBroker.getInstance().unsubscribePreTopicsByTopics(deviceClientId, topics);
        for (String topic : topics) {
            XLinkLocalMqttBroker.getInstance().doLocalUnsubscribe(deviceClientId, topic);
        }
    }

    /**
     * Reports version 6 when no interceptor is set.
     */
    @Override
    public byte getProtocolVersion() {
        return interceptor == null
                ? (byte) 6
                : interceptor.getProtocolVersion();
    }

    /**
     * Reports every version as unsupported when no interceptor is set.
     */
    @Override
    public boolean isSupportedProtocolVersion(byte version) {
        return interceptor != null && interceptor.isSupportedProtocolVersion(version);
    }

    @Override
    public Set<String> getPresubscribedCloudTopics() {
        return interceptor == null
                ? Collections.emptySet()
                : interceptor.getPresubscribedCloudTopics();
    }

    @Override
    public Map<Integer, String> getPresubscribedFixTopics(String fixTopicType) {
        return interceptor == null
                ? Collections.emptyMap()
                : interceptor.getPresubscribedFixTopics(fixTopicType);
    }

    @Override
    public List<Map.Entry<Byte, Map<Integer, String>>> getPresubscribedSessionTopicsRanges(String deviceId) {
        return interceptor == null
                ? Collections.emptyList()
                : interceptor.getPresubscribedSessionTopicsRanges(deviceId);
    }

    @Override
    public int getInitTopicId(String fixTopicType, String deviceId, int index) {
        return interceptor == null
                ? -1
                : interceptor.getInitTopicId(fixTopicType, deviceId, index);
    }

}
