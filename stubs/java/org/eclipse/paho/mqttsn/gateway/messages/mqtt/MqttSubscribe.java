// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT SUBSCRIBE packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

import java.io.ByteArrayOutputStream;

/**
 * One topic filter with its requested QoS. The gateway also passes an MQTT-SN REGISTER to the
 * broker side in this class, with msgType REGISTER_TOPIC.
 */
public class MqttSubscribe extends MqttMessage {
    public static final int REGISTER_TOPIC = 0x7ffffffe;

    private String topicName;
    private int requestedQoS;

    public MqttSubscribe() {
        super(SUBSCRIBE);
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getRequestedQoS() {
        return requestedQoS;
    }

    public void setRequestedQoS(int requestedQoS) {
        this.requestedQoS = requestedQoS;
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
        out.write(requestedQoS);
        return out.toByteArray();
    }
}
