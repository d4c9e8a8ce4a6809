// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): an envelope the dispatcher routes by address.
package org.eclipse.paho.mqttsn.gateway.messages;

import org.eclipse.paho.mqttsn.gateway.messages.control.ControlMessage;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttMessage;
import org.eclipse.paho.mqttsn.gateway.utils.Address;

/**
 * Type 1 carries a raw MQTT-SN datagram from a client, 2 an MQTT message from the broker side,
 * 3 a control message; the address names the client it concerns.
 */
public class Message {
    public static final int MQTTSN_MSG = 1;
    public static final int MQTT_MSG = 2;
    public static final int CONTROL_MSG = 3;

    private final Address address;
    private int type;
    private byte[] mqttsnData;
    private MqttMessage mqttMessage;
    private ControlMessage controlMessage;

    public Message(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getMqttsnData() {
        return mqttsnData;
    }

    public void setMqttsnData(byte[] mqttsnData) {
        this.mqttsnData = mqttsnData;
    }

    public MqttMessage getMqttMessage() {
        return mqttMessage;
    }

    public void setMqttMessage(MqttMessage mqttMessage) {
        this.mqttMessage = mqttMessage;
    }

    public ControlMessage getControlMessage() {
        return controlMessage;
    }

    public void setControlMessage(ControlMessage controlMessage) {
        this.controlMessage = controlMessage;
    }
}
