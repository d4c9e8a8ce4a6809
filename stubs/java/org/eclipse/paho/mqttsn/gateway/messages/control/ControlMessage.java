// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): an internal gateway event.
package org.eclipse.paho.mqttsn.gateway.messages.control;

/**
 * Type 1 (KEEP_ALIVE_TIMEOUT): the client is gone and the gateway drops it.
 */
public class ControlMessage {
    public static final int KEEP_ALIVE_TIMEOUT = 1;

    private int msgType;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
