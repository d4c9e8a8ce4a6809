// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT PUBCOMP packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttPubComp extends MqttMessage {
    public MqttPubComp() {
        super(PUBCOMP);
    }

    @Override
    protected byte[] body() {
        return msgIdBody();
    }
}
