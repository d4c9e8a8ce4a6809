// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT PUBACK packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttPuback extends MqttMessage {
    public MqttPuback() {
        super(PUBACK);
    }

    @Override
    protected byte[] body() {
        return msgIdBody();
    }
}
