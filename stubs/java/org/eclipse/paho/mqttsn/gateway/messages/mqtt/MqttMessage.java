// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): base of the MQTT messages the gateway exchanges with its broker side.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An MQTT 3.1.1 control packet; msgType is the packet type (1 CONNECT ... 14 DISCONNECT).
 * toBytes gives the wire form: fixed header, remaining length, then the subclass's body.
 */
public abstract class MqttMessage {
    public static final int CONNECT = 1, CONNACK = 2, PUBLISH = 3, PUBACK = 4, PUBREC = 5, PUBREL = 6,
            PUBCOMP = 7, SUBSCRIBE = 8, SUBACK = 9, UNSUBSCRIBE = 10, UNSUBACK = 11, PINGREQ = 12,
            PINGRESP = 13, DISCONNECT = 14;

    private int msgType;
    private int msgId;

    protected MqttMessage() {
    }

    protected MqttMessage(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public byte[] toBytes() {
        byte[] body = body();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(msgType << 4 | flags());
        int len = body.length;
        do {
            int digit = len % 128;
            len /= 128;
            out.write(len > 0 ? digit | 0x80 : digit);
        } while (len > 0);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /** Low nibble of the first header byte. */
    protected int flags() {
        return 0;
    }

    /** Variable header and payload. */
    protected byte[] body() {
        return new byte[0];
    }

    /** Body of the packets that carry only a packet identifier. */
    protected byte[] msgIdBody() {
        return new byte[]{(byte) (msgId >> 8), (byte) msgId};
    }

    /** A length-prefixed UTF-8 string. */
    protected static void writeString(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b.length >> 8);
        out.write(b.length);
        out.write(b, 0, b.length);
    }
}
