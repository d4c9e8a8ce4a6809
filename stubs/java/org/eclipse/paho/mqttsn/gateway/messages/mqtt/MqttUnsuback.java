// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT UNSUBACK packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttUnsuback extends MqttMessage {
    public MqttUnsuback() {
        super(UNSUBACK);
    }

    @Override
    protected byte[] body() {
        return msgIdBody();
    }
}
