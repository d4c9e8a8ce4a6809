/*
 * Session record for one client of the local MQTT broker, identified by its Address. Subscription
 * queries and topic bookkeeping go to the handler that the connection's dispatcher holds for that
 * address. When the connection, dispatcher or handler is missing, or the handler is not an a, each
 * delegating method falls back to an empty list, false, -1, null or doing nothing. Ping state is a
 * plain flag: markPingReceived sets it, and resetPingState clears it and calls c() on the handler.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.StringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPublish;
import org.eclipse.paho.mqttsn.gateway.utils.Address;
import org.eclipse.paho.mqttsn.gateway.utils.GatewayAddress;

public final class LocalClientSession {
    public Address address;
    public String clientId;
    public int keepAlive;
    public boolean pingReceived;
    public LocalMQTTBrokerConnection connection;

    public LocalClientSession(LocalMQTTBrokerConnection connection, Address address) {
        this.connection = connection;
        this.address = address;
        pingReceived = false;
    }

    /**
     * The handler is looked up on every call rather than cached.
     */
    private org.eclipse.paho.mqttsn.gateway.core.a getClientHandler() {
        if (connection != null && connection.getDispatcher() != null) {
            org.eclipse.paho.mqttsn.gateway.core.d handler = connection.getDispatcher().getHandler(address);
            if (handler instanceof org.eclipse.paho.mqttsn.gateway.core.a) {
                return (org.eclipse.paho.mqttsn.gateway.core.a) handler;
            }
        }
        return null;
    }

    /**
     * Calls the argument's equals against the stored address, so a null argument throws
     * NullPointerException.
     */
    public boolean matchesAddress(GatewayAddress address) {
        return address.equals(this.address);
    }


    public Collection<String> getSubscribedTopics() {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        // Returned when no handler is found; this list is immutable, so callers must not add to
        // it.
        Collection<String> topics = Collections.emptyList();
        if (handler != null) {
            topics = handler.a();
        }
        return topics;
    }


    public void resetPingState() {
        pingReceived = false;
        releaseHandler();
    }

    private void releaseHandler() {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        if (handler != null) {
            handler.c();
        }
    }

    public void markPingReceived() {
        pingReceived = true;
    }

    public boolean isPingReceived() {
        return pingReceived;
    }

    /**
     * Equality rests only on the address's IP info string, not on client id or keep-alive, so a
     * reconnect from the same address equals the old session. hashCode follows the same string and
     * gives 0 when the address or its string is null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalClientSession))
            return false;

        LocalClientSession session = (LocalClientSession) o;
        String address1 = session.getAddress() != null ? session.getAddress().getIpAddressInfo() : null;
        String address2 = address != null ? address.getIpAddressInfo() : null;
        return StringUtil.equals(address1,address2);
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public Address getAddress() {
        return address;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public int hashCode() {
        String ipAddress = address != null ? address.getIpAddressInfo() : null;
        return ipAddress != null ? ipAddress.hashCode() : 0;
    }


    @Override
    public String toString() {
        // Assumes a non-null address; a null one throws here.
        return new JsonBuilder()
                .put("address", getAddress().getIpAddressInfo())
                .put("clientId", getClientId())
                .toString();
    }


    /**
     * Returns true only when the topic is subscribed and the message was queued on the connection;
     * otherwise nothing is queued.
     */
    public boolean handlePublish(MqttPublish mqttPublish) {
        if (isSubscribedTo(mqttPublish.getTopicName())) {
            connection.enqueueMqttMessage(mqttPublish);
            return true;
        }
        return false;
    }

    /**
     * Leaves the handler's subscriptions as they are and asks the connection to schedule a delayed
     * disconnect.
     */
    public void clearSubscriptions() {
        connection.scheduleDelayedDisconnect();
    }

    public void removeSubscriptions(Collection<String> topics) {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        if (handler != null && topics != null) {
            handler.b(topics);
        }
    }

    public boolean isSubscribedTo(String topicName) {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        return (handler != null && handler.a(topicName));
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Non-positive ids and a missing handler both yield -1; only ids above zero reach the handler.
     */
    public int nextMessageId(int messageId) {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        if (handler != null && messageId > 0) {
            return handler.a(messageId);
        }
        return -1;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public Map.Entry<Integer, Integer> findRegisteredTopicId(int messageId, Map<Integer, String> topicNames) {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        if (handler != null && topicNames != null) {
            return handler.a(messageId, topicNames);
        }
        return null;
    }

    public void registerTopics(Map<Integer, String> registeredTopicNames) {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        if (handler != null && registeredTopicNames != null) {
            handler.a(registeredTopicNames);
        }
    }

    public void unregisterTopicIds(Collection<Integer> topicIds) {
        org.eclipse.paho.mqttsn.gateway.core.a handler = getClientHandler();
        if (handler != null && topicIds != null) {
            handler.a(topicIds);
        }
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
