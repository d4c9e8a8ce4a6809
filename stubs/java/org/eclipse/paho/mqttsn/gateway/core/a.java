// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT-SN v1.2 side of one client (the SDK names it core.a).
package org.eclipse.paho.mqttsn.gateway.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.mqttsn.gateway.Gateway;
import org.eclipse.paho.mqttsn.gateway.broker.AbstractBrokerConnection;
import org.eclipse.paho.mqttsn.gateway.messages.Message;
import org.eclipse.paho.mqttsn.gateway.messages.control.ControlMessage;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttConnack;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttConnect;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttMessage;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPingReq;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubComp;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRec;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRel;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPuback;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPublish;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttSuback;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttSubscribe;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttUnsubscribe;
import org.eclipse.paho.mqttsn.gateway.utils.ClientAddress;
import org.eclipse.paho.mqttsn.gateway.utils.GatewayLogger;

/**
 * Translates between one client's MQTT-SN datagrams and MQTT messages on its broker connection,
 * and keeps the client's topic ids. Besides ids registered over the air, the SDK predefines ids
 * (a(int, Map), a(Map)) that the device knows from the protocol; those topics count as subscribed.
 * handle runs on the dispatcher thread; the SDK calls the topic methods from its own threads.
 */
public class a extends d {
    private static final int SEARCHGW = 0x01, GWINFO = 0x02, CONNECT = 0x04, CONNACK = 0x05, REGISTER = 0x0A,
            REGACK = 0x0B, PUBLISH = 0x0C, PUBACK = 0x0D, PUBCOMP = 0x0E, PUBREC = 0x0F, PUBREL = 0x10,
            SUBSCRIBE = 0x12, SUBACK = 0x13, UNSUBSCRIBE = 0x14, UNSUBACK = 0x15, PINGREQ = 0x16,
            PINGRESP = 0x17, DISCONNECT = 0x18;
    private static final int TOPIC_NORMAL = 0, TOPIC_PREDEFINED = 1, TOPIC_SHORT = 2;
    private static final int RC_ACCEPTED = 0, RC_INVALID_TOPIC_ID = 2, RC_NOT_SUPPORTED = 3;

    private final Gateway gateway;
    private final ClientAddress address;
    private volatile AbstractBrokerConnection connection;
    private final Map<Integer, String> topics = new ConcurrentHashMap<>();
    private final Set<Integer> predefined = ConcurrentHashMap.newKeySet();
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    /** Topic id of each client PUBLISH/SUBSCRIBE awaiting the broker's ack, by packet id. */
    private final Map<Integer, Integer> pendingTopicIds = new HashMap<>();
    private int nextTopicId = 1;

    public a(Gateway gateway, ClientAddress address) {
        this.gateway = gateway;
        this.address = address;
    }

    /** The topics the client subscribed to, predefined ones included. */
    public Collection<String> a() {
        return new ArrayList<>(subscribed);
    }

    public boolean a(String topic) {
        return subscribed.contains(topic);
    }

    /** Reserves count topic ids and returns the base: the ids are base + 1 ... base + count. */
    public synchronized int a(int count) {
        int base = nextTopicId;
        nextTopicId += count + 1;
        return base;
    }

    /** Predefines each topic at initTopicId + its key; returns the lowest and highest id. */
    public Map.Entry<Integer, Integer> a(int initTopicId, Map<Integer, String> names) {
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (Map.Entry<Integer, String> entry : names.entrySet()) {
            int id = initTopicId + entry.getKey();
            predefine(id, entry.getValue());
            first = Math.min(first, id);
            last = Math.max(last, id);
        }
        return new AbstractMap.SimpleEntry<>(first, last);
    }

    public void a(Map<Integer, String> names) {
        for (Map.Entry<Integer, String> entry : names.entrySet()) {
            predefine(entry.getKey(), entry.getValue());
        }
    }

    public void a(Collection<Integer> topicIds) {
        for (Integer id : topicIds) {
            String name = topics.remove(id);
            predefined.remove(id);
            if (name != null) {
                subscribed.remove(name);
            }
        }
    }

    /** Forgets these topics: their ids and their subscriptions. */
    public void b(Collection<String> names) {
        topics.values().removeAll(names);
        predefined.retainAll(topics.keySet());
        subscribed.removeAll(names);
    }

    /** Forgets every topic of the client, as a new session starts with none. */
    public void c() {
        topics.clear();
        predefined.clear();
        subscribed.clear();
    }

    private void predefine(int id, String name) {
        topics.put(id, name);
        predefined.add(id);
        subscribed.add(name);
    }

    private synchronized int newTopicId() {
        return nextTopicId++;
    }

    private int topicIdOf(String name) {
        for (Map.Entry<Integer, String> entry : topics.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    @Override
    public void handle(Message message) {
        switch (message.getType()) {
            case Message.MQTTSN_MSG:
                fromClient(ByteBuffer.wrap(message.getMqttsnData()));
                break;
            case Message.MQTT_MSG:
                fromBroker(message.getMqttMessage());
                break;
            case Message.CONTROL_MSG:
                if (message.getControlMessage().getMsgType() == ControlMessage.KEEP_ALIVE_TIMEOUT) {
                    GatewayLogger.info("client " + address + " dropped");
                    send(DISCONNECT, new byte[0]);
                    shutdown();
                }
                break;
            default:
                break;
        }
    }

    /** Closes the broker connection; its onDisconnected then removes this handler. */
    @Override
    public void shutdown() {
        AbstractBrokerConnection c = connection;
        connection = null;
        if (c != null) {
            c.disconnect();
        }
    }

    private void connectBroker() {
        final AbstractBrokerConnection c = gateway.createBrokerConnection(address);
        c.setListener(new AbstractBrokerConnection.BrokerStateListener() {
            @Override
            public void onConnected(String ip, int port) {
            }

            @Override
            public void onDisconnected(String ip, int port) {
                // A connection replaced by a newer CONNECT leaves the handler in place.
                if (connection == null || connection == c) {
                    connection = null;
                    c.getDispatcher().removeHandler(address, a.this);
                    gateway.notifyClient(address, false);
                }
            }
        });
        connection = c;
        c.connect();
    }

    private void fromClient(ByteBuffer in) {
        if ((in.get() & 0xFF) == 1) {
            in.getShort();
        }
        int type = in.get() & 0xFF;
        if (type == SEARCHGW) {
            send(GWINFO, new byte[]{(byte) gateway.getParameters().getGwId()});
            return;
        }
        if (type == CONNECT) {
            in.get(); // flags: will and clean session are not supported, every session is clean
            in.get(); // protocol id
            MqttConnect connect = new MqttConnect();
            connect.setKeepAlive(in.getShort() & 0xFFFF);
            connect.setClientId(text(in));
            if (connection == null) {
                connectBroker();
            }
            connection.sendMqttMessage(connect);
            return;
        }
        AbstractBrokerConnection c = connection;
        if (c == null) {
            GatewayLogger.warn("message type " + type + " from unconnected client " + address);
            return;
        }
        switch (type) {
            case REGISTER: {
                in.getShort();
                int msgId = in.getShort() & 0xFFFF;
                String name = text(in);
                int topicId = topicIdOf(name);
                if (topicId < 0) {
                    topicId = newTopicId();
                    topics.put(topicId, name);
                }
                send(REGACK, ByteBuffer.allocate(5).putShort((short) topicId).putShort((short) msgId).put((byte) RC_ACCEPTED).array());
                MqttSubscribe register = new MqttSubscribe();
                register.setMsgType(MqttSubscribe.REGISTER_TOPIC);
                register.setMsgId(msgId);
                register.setTopicName(name);
                c.sendMqttMessage(register);
                break;
            }
            case PUBLISH: {
                int flags = in.get();
                int topicId = in.getShort() & 0xFFFF;
                int msgId = in.getShort() & 0xFFFF;
                String name = (flags & 0x03) == TOPIC_SHORT ? shortName(topicId) : topics.get(topicId);
                if (name == null) {
                    send(PUBACK, ByteBuffer.allocate(5).putShort((short) topicId).putShort((short) msgId).put((byte) RC_INVALID_TOPIC_ID).array());
                    break;
                }
                int qos = (flags >> 5) & 0x03;
                MqttPublish publish = new MqttPublish();
                publish.setTopicName(name);
                publish.setQos(qos == 3 ? 0 : qos);
                publish.setMsgId(msgId);
                publish.setDup((flags & 0x80) != 0);
                publish.setRetain((flags & 0x10) != 0);
                byte[] payload = new byte[in.remaining()];
                in.get(payload);
                publish.setPayload(payload);
                if (publish.getQos() > 0) {
                    pendingTopicIds.put(msgId, topicId);
                }
                c.sendMqttMessage(publish);
                break;
            }
            case PUBACK: {
                in.getShort();
                MqttPuback puback = new MqttPuback();
                puback.setMsgId(in.getShort() & 0xFFFF);
                c.sendMqttMessage(puback);
                break;
            }
            case PUBREC:
            case PUBREL:
            case PUBCOMP: {
                MqttMessage ack = type == PUBREC ? new MqttPubRec() : type == PUBREL ? new MqttPubRel() : new MqttPubComp();
                ack.setMsgId(in.getShort() & 0xFFFF);
                c.sendMqttMessage(ack);
                break;
            }
            case SUBSCRIBE:
            case UNSUBSCRIBE: {
                int flags = in.get();
                int msgId = in.getShort() & 0xFFFF;
                int topicId = 0;
                String name;
                if ((flags & 0x03) == TOPIC_NORMAL) {
                    name = text(in);
                    if (type == SUBSCRIBE && !name.contains("+") && !name.contains("#")) {
                        topicId = topicIdOf(name);
                        if (topicId < 0) {
                            topicId = newTopicId();
                            topics.put(topicId, name);
                        }
                    }
                } else if ((flags & 0x03) == TOPIC_SHORT) {
                    name = shortName(in.getShort() & 0xFFFF);
                } else {
                    topicId = in.getShort() & 0xFFFF;
                    name = topics.get(topicId);
                }
                if (type == UNSUBSCRIBE) {
                    subscribed.remove(name);
                    MqttUnsubscribe unsubscribe = new MqttUnsubscribe();
                    unsubscribe.setMsgId(msgId);
                    unsubscribe.setTopicName(name);
                    c.sendMqttMessage(unsubscribe);
                } else if (name == null) {
                    send(SUBACK, ByteBuffer.allocate(6).put((byte) 0).putShort((short) topicId).putShort((short) msgId).put((byte) RC_INVALID_TOPIC_ID).array());
                } else {
                    subscribed.add(name);
                    pendingTopicIds.put(msgId, topicId);
                    MqttSubscribe subscribe = new MqttSubscribe();
                    subscribe.setMsgId(msgId);
                    subscribe.setTopicName(name);
                    subscribe.setRequestedQoS((flags >> 5) & 0x03);
                    c.sendMqttMessage(subscribe);
                }
                break;
            }
            case PINGREQ:
                c.sendMqttMessage(new MqttPingReq());
                break;
            case DISCONNECT:
                send(DISCONNECT, new byte[0]);
                shutdown();
                break;
            default:
                GatewayLogger.warn("unsupported MQTT-SN message type " + type + " from " + address);
                break;
        }
    }

    private void fromBroker(MqttMessage message) {
        int msgId = message.getMsgId();
        switch (message.getMsgType()) {
            case MqttMessage.CONNACK: {
                int returnCode = ((MqttConnack) message).getReturnCode();
                send(CONNACK, new byte[]{(byte) (returnCode == 0 ? RC_ACCEPTED : RC_NOT_SUPPORTED)});
                if (returnCode == 0) {
                    gateway.notifyClient(address, true);
                }
                break;
            }
            case MqttMessage.PUBLISH:
                toClient((MqttPublish) message);
                break;
            case MqttMessage.PUBACK: {
                Integer topicId = pendingTopicIds.remove(msgId);
                send(PUBACK, ByteBuffer.allocate(5).putShort((short) (topicId == null ? 0 : topicId)).putShort((short) msgId).put((byte) RC_ACCEPTED).array());
                break;
            }
            case MqttMessage.PUBREC:
                send(PUBREC, ByteBuffer.allocate(2).putShort((short) msgId).array());
                break;
            case MqttMessage.PUBREL:
                send(PUBREL, ByteBuffer.allocate(2).putShort((short) msgId).array());
                break;
            case MqttMessage.PUBCOMP:
                pendingTopicIds.remove(msgId);
                send(PUBCOMP, ByteBuffer.allocate(2).putShort((short) msgId).array());
                break;
            case MqttMessage.SUBACK: {
                Integer topicId = pendingTopicIds.remove(msgId);
                int qos = ((MqttSuback) message).getGrantedQoS();
                send(SUBACK, ByteBuffer.allocate(6).put((byte) (qos << 5)).putShort((short) (topicId == null ? 0 : topicId))
                        .putShort((short) msgId).put((byte) RC_ACCEPTED).array());
                break;
            }
            case MqttMessage.UNSUBACK:
                send(UNSUBACK, ByteBuffer.allocate(2).putShort((short) msgId).array());
                break;
            case MqttMessage.PINGRESP:
                send(PINGRESP, new byte[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a broker PUBLISH to the client. Only topics the client subscribed to reach here, and
     * each of those has an id (or is a two-character short name).
     */
    private void toClient(MqttPublish publish) {
        String name = publish.getTopicName();
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        int idType;
        int topicId;
        if (nameBytes.length == 2) {
            idType = TOPIC_SHORT;
            topicId = (nameBytes[0] & 0xFF) << 8 | (nameBytes[1] & 0xFF);
        } else {
            topicId = topicIdOf(name);
            if (topicId < 0) {
                GatewayLogger.warn("no topic id for " + name + " at " + address);
                return;
            }
            idType = predefined.contains(topicId) ? TOPIC_PREDEFINED : TOPIC_NORMAL;
        }
        byte[] payload = publish.getPayload() == null ? new byte[0] : publish.getPayload();
        int flags = (publish.isDup() ? 0x80 : 0) | (publish.getQos() & 0x03) << 5 | (publish.isRetain() ? 0x10 : 0) | idType;
        send(PUBLISH, ByteBuffer.allocate(5 + payload.length).put((byte) flags).putShort((short) topicId)
                .putShort((short) (publish.getQos() > 0 ? publish.getMsgId() : 0)).put(payload).array());
    }

    /** Frames and sends one MQTT-SN message: length (1 octet, or 0x01 and 2 octets), type, body. */
    private void send(int type, byte[] body) {
        int length = body.length + 2;
        ByteBuffer out = ByteBuffer.allocate(length < 256 ? length : length + 2);
        if (length < 256) {
            out.put((byte) length);
        } else {
            out.put((byte) 1).putShort((short) (length + 2));
        }
        out.put((byte) type).put(body);
        try {
            gateway.send(address.getIPaddress(), address.getPort(), out.array());
        } catch (IOException e) {
            GatewayLogger.warn("send to " + address + " failed: " + e);
        }
    }

    private static String text(ByteBuffer in) {
        byte[] bytes = new byte[in.remaining()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String shortName(int topicId) {
        return new String(new byte[]{(byte) (topicId >> 8), (byte) topicId}, StandardCharsets.UTF_8);
    }
}
