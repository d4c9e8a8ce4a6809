// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT PINGRESP packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttPingResp extends MqttMessage {
    public MqttPingResp() {
        super(PINGRESP);
    }
}
