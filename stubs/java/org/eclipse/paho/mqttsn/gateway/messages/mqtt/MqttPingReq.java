// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT PINGREQ packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttPingReq extends MqttMessage {
    public MqttPingReq() {
        super(PINGREQ);
    }
}
