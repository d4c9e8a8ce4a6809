/*
 * Runs one shared local MQTT broker on top of an MQTT-SN gateway. Connected client sessions live
 * in XLinkLocalClientManager, keyed by IP address string. mTopicMapClient records which client
 * addresses subscribe to each topic, and mTopicToBrokerListeners records in-process listeners per
 * topic. Publishing by topic looks up the subscribers, builds one MqttPublish and hands it to each
 * client session, while notifyRevcMsg passes incoming publishes to the in-process listeners
 * instead. start stores the gateway, and stop tells client listeners of every disconnect before
 * emptying the maps and listener sets.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.data.Filterable;
import cn.aldevia.sdk.common.data.TraversalAction;
import cn.aldevia.sdk.common.data.TraversalIteratorAction;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.local.DisconnectPacket;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.paho.mqttsn.gateway.Gateway;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPublish;
import org.eclipse.paho.mqttsn.gateway.utils.Address;
import org.eclipse.paho.mqttsn.gateway.utils.GatewayAddress;

/**
 * A single enum constant makes the broker one shared instance, which getInstance returns.
 */
public enum XLinkLocalMqttBroker {
    INSTANCE;

    public static final String TAG = "XLinkLocalMqttBroker";

    /**
     * Maps a topic to the set of client address strings subscribed to it. Reads and writes are
     * guarded by synchronizing on this map.
     */
    public final Map<String, Collection<String>> mTopicMapClient = new HashMap<>(64);
    /**
     * Maps a topic to the in-process listeners that notifyRevcMsg calls. Reads and writes
     * synchronize on this map, as subscribeTopic and unsubscribeTopic do.
     */
    public final Map<String, Set<BrokerTopicListener>> mTopicToBrokerListeners = new HashMap<>();
    /**
     * A copy-on-write set, so stop and resetClient can iterate it without locking. Add, remove and
     * notifyClientConnectedChanged still synchronize on the set itself.
     */
    public final Set<BrokerClientListener> mBrokerClientListeners = new CopyOnWriteArraySet<>();
    /**
     * Set by start and cleared by stop. disconnectAllClient reads its gateway address and treats a
     * null gateway or null parameters as no address.
     */
    public Gateway mGateway;

    XLinkLocalMqttBroker() {
    }

    public static XLinkLocalMqttBroker getInstance() {
        return INSTANCE;
    }

    public void addClientListener(BrokerClientListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mBrokerClientListeners) {
            mBrokerClientListeners.add(listener);
        }
    }

    /**
     * Each call builds a fresh handler instance.
     */
    public LocalMqttMsgHandlerImpl createHandler(Address address) {
        return new LocalMqttMsgHandlerImpl();
    }

    /**
     * Does nothing when no sessions exist. If needReconnect is false and a gateway address is
     * available, only sessions whose address differs from the gateway's are cleared and removed.
     * Otherwise every session has its subscriptions cleared and the manager is emptied.
     */
    public void disconnectAllClient(final boolean needReconnect) {
        if (XLinkLocalClientManager.getInstance().size() > 0) {
            GatewayAddress ga = null;
            if (!needReconnect) {
                Gateway gateway = XLinkLocalMqttBroker.getInstance().getGateway();
                if (gateway != null && gateway.getParameters() != null) {
                    ga = gateway.getParameters().getGatewayAddress();
                }
            }
            if (ga != null) {
                final GatewayAddress gatewayAddress = ga;
                XLinkLocalClientManager.getInstance().traverseIteratorAllMap(new TraversalIteratorAction<String, LocalClientSession>() {
                    @Override
                    public boolean doAction(Iterator<Map.Entry<String, LocalClientSession>> iterator, String key, LocalClientSession value) {
                        // Sessions matching the gateway address are kept. Others are cleared and
                        // removed through the iterator rather than the map while the traversal is
                        // in progress.
                        if (!value.matchesAddress(gatewayAddress)) {
                            value.clearSubscriptions();
                            iterator.remove();
                        }
                        return false;
                    }
                });
            } else {
                XLinkLocalClientManager.getInstance().traverseAllMap(new TraversalAction<String, LocalClientSession>() {
                    @Override
                    public boolean doAction(String key, LocalClientSession value) {
                        value.clearSubscriptions();
                        return false;
                    }
                });
                XLinkLocalClientManager.getInstance().clear();
            }
        }
    }

    /**
     * Acts only on a known session. It sends a DisconnectPacket carrying the given reason to that
     * client's disconnect topic, then clears the session's subscriptions.
     */
    public void disconnectClient(byte reason, String addr) {
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        if (client != null) {
            DisconnectPacket packet = new DisconnectPacket();
            packet.reason = reason;
            packet.packetType = 7;
            packet.packetLen = 1;
            String topic = ProtocolConstant.buildClientTopic("$xlink/device/{client_id}/disconnect", client.getClientId());
            byte[] payload = ModelActionManager.packetModel2Bytes(packet);
            // Goes through topic publish, so the packet reaches whichever addresses subscribe to
            // the built topic, at QoS 1 and not retained. If none subscribe, nothing is sent.
            publish(topic, payload, 1, false);
            client.clearSubscriptions();
        }
    }

    /**
     * Records addr as a subscriber of topic. The call is ignored for empty arguments or for
     * addresses without a stored session, and a repeat subscription collapses because the
     * per-topic collection is a HashSet.
     */
    public void doLocalSubscribe(String addr, String topic) {
        if (StringUtil.isEmpty(addr) || StringUtil.isEmpty(topic)) {
            return;
        }

        if (!XLinkLocalClientManager.getInstance().containsKey(addr)) {
            XLog.w(TAG, "localSubscribe for null client : mAddress=" + addr);
            return;
        }

        synchronized (mTopicMapClient) {
            Collection<String> set = mTopicMapClient.get(topic);
            if (set == null) {
                set = new HashSet<>();
                mTopicMapClient.put(topic, set);
            }
            XLog.d(TAG, "[subscribed topic] " + addr + "/" + topic);
            set.add(addr);
        }
    }

    /**
     * Reverse of doLocalSubscribe. The topic entry is dropped once its last subscriber leaves, so
     * topic publish then finds no subscribers.
     */
    public void doLocalUnsubscribe(String addr, String topic) {
        if (StringUtil.isEmpty(addr) || StringUtil.isEmpty(topic)) {
            return;
        }

        if (!XLinkLocalClientManager.getInstance().containsKey(addr)) {
            XLog.w(TAG, "localUnsubscribe for null client : mAddress=" + addr);
            return;
        }
        synchronized (mTopicMapClient) {
            Collection<String> set = mTopicMapClient.get(topic);
            if (set != null) {
                set.remove(addr);
                if (set.size() <= 0) {
                    mTopicMapClient.remove(topic);
                }
                XLog.d(TAG, "[unsubscribed topic] " + addr + "/" + topic);
            }
        }
    }

    /**
     * Walks the sessions for the first one whose client id equals clientId and yields the address
     * key that filterFirstKeyByValue returns for it.
     */
    public String getClientAddrByClientId(final String clientId) {
        return XLinkLocalClientManager.getInstance().filterFirstKeyByValue(new Filterable<LocalClientSession>() {
            @Override
            public boolean isMatch(LocalClientSession value) {
                return StringUtil.equals(value.getClientId(), clientId);
            }
        });
    }

    public String getClientId(String addr) {
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        return client != null ? client.getClientId() : null;
    }

    public LocalClientSession getConnectedClient(Address client) {
        if (client == null) {
            return null;
        }
        // Sessions are keyed by getIpAddressInfo, the same key saveConnectedClient stores under.
        return XLinkLocalClientManager.getInstance().get(client.getIpAddressInfo());
    }

    public List<LocalClientSession> getConnectedClients() {
        return new ArrayList<>(XLinkLocalClientManager.getInstance().getValues());
    }

    public Gateway getGateway() {
        return mGateway;
    }

    /**
     * Returns -1 when addr has no session; otherwise it returns the session's next message id for
     * the given QoS.
     */
    public int getInitTopicId(String addr, int qos) {
        int topicId = -1;
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        if (client != null) {
            topicId = client.nextMessageId(qos);
        }
        return topicId;
    }

    public boolean isClientConnected(String addr) {
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        // A stored session counts as connected only once its ping state reports a ping;
        // resetClient resets that state.
        return client != null && client.isPingReceived();
    }

    /**
     * Listeners run while the set's lock is held, so add and remove calls from other threads wait
     * until notification ends.
     */
    public void notifyClientConnectedChanged(LocalClientSession client, boolean connected) {
        synchronized (mBrokerClientListeners) {
            if (connected) {
                for (BrokerClientListener listener : mBrokerClientListeners) {
                    listener.onClientConnected(client);
                }
            } else {
                for (BrokerClientListener listener : mBrokerClientListeners) {
                    listener.onClientDisconnected(client);
                }
            }
        }
    }

    /**
     * Dispatches an incoming publish to the listeners registered under its exact topic name
     * through a plain map lookup, with no wildcard matching. A null topic or an empty listener set
     * makes this a no-op.
     */
    public void notifyRevcMsg(MqttPublish msg) {
        String topic = msg.getTopicName();
        if (topic != null) {
            synchronized (mTopicToBrokerListeners) {
                Collection<BrokerTopicListener> listeners = mTopicToBrokerListeners.get(topic);
                if (CommonUtil.isEmpty(listeners)) {
                    return;
                }
                for (BrokerTopicListener out : listeners) {
                    out.onRecvPublishMsg(msg.getMsgId(), msg.getTopicName(), msg.getPayload());
                }
            }
        }
    }

    /**
     * publish msg to one client.
     *
     * @param addr client ip address
     * @param msg  mqtt msg
     * @return is publish success
     */
    public boolean publish(String addr, MqttPublish msg) {
        String topic = msg.getTopicName();
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        if (client != null) {
            XLog.d(TAG, "publish: " + topic + " to " + addr);
            // The result is whatever the session's handlePublish reports.
            return client.handlePublish(msg);
        } else {
            XLog.d(TAG, "public fail: can't find client for publish topic = " + topic + " to " + addr);
            return false;
        }
    }

    /**
     * publish msg to broker. broker will transmit the msg to other client except @param exceptAddr
     *
     * @param exceptAddr publish result will not send to this address.
     * @param msg        publish msg
     */
    public void publishBrokerTransmit(String exceptAddr, MqttPublish msg) {
        // A null address, message or topic name makes this a no-op.
        if (exceptAddr == null || msg == null || msg.getTopicName() == null)
            return;

        String topic = msg.getTopicName();
        XLog.d(TAG, "publish broker transmit: " + topic + " exceptAddr " + exceptAddr);
        Collection<String> clients;
        // Subscribers are copied under the lock and sent to outside it, so per-client publishing
        // does not hold mTopicMapClient, and concurrent subscribe calls do not change the loop.
        synchronized (mTopicMapClient) {
            Collection<String> set = mTopicMapClient.get(topic);
            clients = set == null ? null : new ArrayList<>(set);
        }
        if (!CommonUtil.isEmpty(clients)) {
            for (String client : clients) {
                if (!StringUtil.equals(client, exceptAddr)) {
                    publish(client, msg);
                }
            }
        }
    }

    public void removeClientListener(BrokerClientListener brokerClientListener) {
        synchronized (mBrokerClientListeners) {
            mBrokerClientListeners.remove(brokerClientListener);
        }
    }

    /**
     * Undoes a connection. It removes the address from every topic the session subscribed to,
     * resets its ping state, drops the session and tells each client listener it disconnected.
     * Topic collections emptied here stay in the map.
     */
    public void resetClient(Address address) {
        String hostAddress = address.getIpAddressInfo();
        LocalClientSession client = getConnectedClient(address);
        if (client == null) {
            XLog.d(TAG, "resetConnectedClient for null client : mAddress=" + address);
            return;
        }
        Collection<String> subscribedTopics = client.getSubscribedTopics();
        for (String topic : subscribedTopics) {
            if (topic == null) {
                continue;
            }

            // The lock is taken per topic, so other threads may interleave between topics.
            synchronized (mTopicMapClient) {
                Collection<String> clients = mTopicMapClient.get(topic);
                if (clients == null) {
                    continue;
                }
                clients.remove(hostAddress);
            }
        }

        XLog.d(TAG, "---------------- unsubscribeTopics for client : " + address + "-------------------");

        client.resetPingState();

        XLog.d(TAG, "---------------- unsubscribeTopics end --------------------");

        XLinkLocalClientManager.getInstance().removeByKey(hostAddress);

        // Iterates the copy-on-write set without taking its lock.
        for (BrokerClientListener listener : mBrokerClientListeners) {
            listener.onClientDisconnected(client);
        }
    }

    /**
     * Keys by the client's IP address info. A second CONNECT from the same address replaces the
     * earlier session and only logs the old and new client ids.
     */
    public void saveConnectedClient(LocalClientSession client) {
        String addr = client.getAddress().getIpAddressInfo();
        LocalClientSession previous = XLinkLocalClientManager.getInstance().put(addr, client);
        if (previous != null) {
            XLog.w(TAG, "duplicate CONNECT for save :address = " + addr + ", replace old client and send CONNACK back");
            XLog.w(TAG, "oldClientId = " + previous.getClientId() + ", newClientId = " + client.getClientId());

        } else {
            XLog.w(TAG, "client CONNECT :" + client);
        }
    }

    /**
     * Only stores the gateway; sessions and subscriptions fill in as clients connect.
     */
    public void start(Gateway gateway) {
        mGateway = gateway;
        XLog.d(TAG, "start");
    }

    /**
     * Listeners hear of each session's disconnect before mBrokerClientListeners itself is cleared
     * below. Subscriptions are cleared last, using the values fetched before the manager was
     * emptied.
     */
    public void stop() {
        XLog.d(TAG, "stop");
        XLinkLocalClientManager.getInstance().traverseAllMap(new TraversalAction<String, LocalClientSession>() {
            @Override
            public boolean doAction(String key, LocalClientSession value) {
                for (BrokerClientListener listener : mBrokerClientListeners) {
                    listener.onClientDisconnected(value);
                }
                return false;
            }
        });
        Collection<LocalClientSession> clients = XLinkLocalClientManager.getInstance().getValues();
        XLinkLocalClientManager.getInstance().clear();
        mTopicMapClient.clear();
        mTopicToBrokerListeners.clear();
        mBrokerClientListeners.clear();
        mGateway = null;

        for (LocalClientSession client : clients) {
            if (client != null) {
                client.clearSubscriptions();
            }
        }
    }

    /**
     * Delegates to the session's registered topic id lookup and returns null when addr has no
     * session.
     */
    public Map.Entry<Integer, Integer> subscribeDynamicTopics(String addr, int topicId, Map<Integer, String> words) {
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        if (client != null) {
            return client.findRegisteredTopicId(topicId, words);
        }
        return null;
    }

    /**
     * Registers the given id-to-topic words on the session and does nothing for an unknown
     * address.
     */
    public void subscribePreTopics(String addr, Map<Integer, String> words) {
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        if (client != null) {
            client.registerTopics(words);
        }
    }

    /**
     * Adds the listener under each non-null topic. notifyRevcMsg later calls it for publishes
     * whose topic name matches exactly.
     */
    public void subscribeTopic(String[] topics, BrokerTopicListener listener) {
        if (listener == null)
            return;

        XLog.d(TAG, "local subscribeTopic: " + Arrays.toString(topics));
        for (String topic : topics) {
            if (topic == null) {
                continue;
            }

            synchronized (mTopicToBrokerListeners) {
                Set<BrokerTopicListener> set = mTopicToBrokerListeners.get(topic);
                if (set == null) {
                    set = new HashSet<>();
                    mTopicToBrokerListeners.put(topic, set);
                }
                set.add(listener);
            }
        }
    }

    public void unsubscribePreTopicsByIds(Address addr, Collection<Integer> topicIds) {
        LocalClientSession client = getConnectedClient(addr);
        if (client != null) {
            client.unregisterTopicIds(topicIds);
        }

    }

    public void unsubscribePreTopicsByTopics(String addr, Collection<String> topics) {
        LocalClientSession client = XLinkLocalClientManager.getInstance().get(addr);
        if (client != null) {
            client.removeSubscriptions(topics);
        }
    }

    public void unsubscribeTopic(String[] topics, BrokerTopicListener listener) {
        if (listener == null)
            return;

        XLog.d(TAG, "local unsubscribeTopic: " + Arrays.toString(topics));
        for (String topic : topics) {
            if (topic == null) {
                continue;
            }

            synchronized (mTopicToBrokerListeners) {
                Set<BrokerTopicListener> set = mTopicToBrokerListeners.get(topic);
                // Listener sets left empty after removal stay in the map.
                if (!CommonUtil.isEmpty(set) && set.contains(listener)) {
                        set.remove(listener);
                }
            }
        }
    }

    /**
     * public msg for topic.
     *
     * @param topic           topic
     * @param payload         payload
     * @param qosLevel        qoS
     * @param isRetainMessage retain
     * @return is publish success
     */
    public boolean publish(String topic, byte[] payload, int qosLevel, boolean isRetainMessage) {
        // Result is true when at least one subscriber's session accepted the message. It is false
        // when the topic is null, has no subscribers, or every send failed.
        boolean ret = false;// false if no client to recv
        if (topic == null) {
            return false;
        }
        
        Collection<String> clients;
        synchronized (mTopicMapClient) {
            Collection<String> set = mTopicMapClient.get(topic);
            clients = set == null ? null : new ArrayList<>(set);
        }
        if (!CommonUtil.isEmpty(clients)) {
            MqttPublish msg = new MqttPublish();
            msg.setDup(false);
            msg.setTopicName(topic);
            msg.setQos(qosLevel);
            // The message id is random in 0 to 65534, drawn once and shared by every recipient of
            // this publish.
            int msgId = new Random().nextInt(65535);
            msg.setMsgId(msgId);
            msg.setRetain(isRetainMessage);
            msg.setPayload(payload);

            
            for (String client : clients) {
                // The publish call sits on the right of |=, so it runs for every subscriber. For
                // example, results false, true, false leave ret true.
                ret |= publish(client, msg);
            }
        } else {
			XLog.e(TAG, "this topic not subscribed by any client and will not publish");
        }
        return ret;
    }

}
