// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT PUBLISH packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

import java.io.ByteArrayOutputStream;

public class MqttPublish extends MqttMessage {
    private String topicName;
    private byte[] payload;
    private int qos;
    private boolean dup;
    private boolean retain;

    public MqttPublish() {
        super(PUBLISH);
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public boolean isDup() {
        return dup;
    }

    public void setDup(boolean dup) {
        this.dup = dup;
    }

    public boolean isRetain() {
        return retain;
    }

    public void setRetain(boolean retain) {
        this.retain = retain;
    }

    @Override
    protected int flags() {
        return (dup ? 0x08 : 0) | qos << 1 | (retain ? 0x01 : 0);
    }

    @Override
    protected byte[] body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeString(out, topicName);
        if (qos > 0) {
            out.write(msgIdBody(), 0, 2);
        }
        if (payload != null) {
            out.write(payload, 0, payload.length);
        }
        return out.toByteArray();
    }
}
