/*
 * Callbacks through which a local broker connection hands each incoming MQTT packet from one
 * client to handling code, passing itself as admin along with the packet. bindAddress supplies the
 * client's address, which implementations such as LocalMqttMsgHandlerImpl keep and use in the
 * packet callbacks.
 */
package cn.aldevia.sdk.core.java.mqtt;

import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttConnect;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPingReq;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRec;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPubRel;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPuback;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttPublish;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttSubscribe;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttUnsubscribe;
import org.eclipse.paho.mqttsn.gateway.utils.Address;

public interface LocalMqttMsgHandler {
    void onClientConnect(LocalMQTTBrokerConnection admin, MqttConnect message);

    void onRegisterTopic(LocalMQTTBrokerConnection admin, MqttSubscribe message);

    void onPublish(LocalMQTTBrokerConnection admin, MqttPublish message);

    void onPubRel(LocalMQTTBrokerConnection admin, MqttPubRel message);

    void onPubRec(LocalMQTTBrokerConnection admin, MqttPubRec message);

    void onPubAck(LocalMQTTBrokerConnection admin, MqttPuback message);

    void onSubscribe(LocalMQTTBrokerConnection admin, MqttSubscribe message);

    void onUnsubscribe(LocalMQTTBrokerConnection admin, MqttUnsubscribe message);

    void bindAddress(LocalMQTTBrokerConnection admin, Address address);

    void onPingRequest(LocalMQTTBrokerConnection admin, MqttPingReq message);

    /**
     * Takes only an address and no connection, so a client can be reset by its address alone.
     */
    void onClientReset(Address address);
}
