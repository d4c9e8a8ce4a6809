// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT UNSUBSCRIBE packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

import java.io.ByteArrayOutputStream;

public class MqttUnsubscribe extends MqttMessage {
    private String topicName;

    public MqttUnsubscribe() {
        super(UNSUBSCRIBE);
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    @Override
    protected int flags() {
        return 0x02;
    }

    @Override
    protected byte[] body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(msgIdBody(), 0, 2);
        writeString(out, topicName);
        return out.toByteArray();
    }
}
