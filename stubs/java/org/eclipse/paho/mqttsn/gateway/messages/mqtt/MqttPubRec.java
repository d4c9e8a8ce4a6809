// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT PUBREC packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttPubRec extends MqttMessage {
    public MqttPubRec() {
        super(PUBREC);
    }

    @Override
    protected byte[] body() {
        return msgIdBody();
    }
}
