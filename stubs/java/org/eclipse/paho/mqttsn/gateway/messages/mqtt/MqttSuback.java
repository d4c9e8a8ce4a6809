// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT SUBACK packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttSuback extends MqttMessage {
    private int grantedQoS;

    public MqttSuback() {
        super(SUBACK);
    }

    public int getGrantedQoS() {
        return grantedQoS;
    }

    public void setGrantedQoS(int grantedQoS) {
        this.grantedQoS = grantedQoS;
    }

    @Override
    protected byte[] body() {
        return new byte[]{(byte) (getMsgId() >> 8), (byte) getMsgId(), (byte) grantedQoS};
    }
}
