package cn.aldevia.sdk.core.java.mqtt;

/**
 * Receives publishes that reach the in-process broker on a topic the listener subscribed to.
 */
public interface BrokerTopicListener {
    void onRecvPublishMsg(int msgId, String topic, byte[] payload);
}
