// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT PUBREL packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttPubRel extends MqttMessage {
    public MqttPubRel() {
        super(PUBREL);
    }

    @Override
    protected int flags() {
        return 0x02;
    }

    @Override
    protected byte[] body() {
        return msgIdBody();
    }
}
