// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the MQTT CONNACK packet.
package org.eclipse.paho.mqttsn.gateway.messages.mqtt;

public class MqttConnack extends MqttMessage {
    private int returnCode;

    public MqttConnack() {
        super(CONNACK);
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    protected byte[] body() {
        return new byte[]{0, (byte) returnCode};
    }
}
