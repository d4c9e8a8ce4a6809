// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT CONNECT packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

import java.io.ByteArrayOutputStream;

/**
 * Sent on behalf of an MQTT-SN client; keepAlive is the client's CONNECT duration in seconds.
 */
public class MqttConnect extends MqttMessage {
    private String clientId;
    private int keepAlive;

    public MqttConnect() {
        super(CONNECT);
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    protected byte[] body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeString(out, "MQTT");
        out.write(4);
        out.write(0x02); // clean session
        out.write(keepAlive >> 8);
        out.write(keepAlive);
        writeString(out, clientId == null ? "" : clientId);
        return out.toByteArray();
    }
}
