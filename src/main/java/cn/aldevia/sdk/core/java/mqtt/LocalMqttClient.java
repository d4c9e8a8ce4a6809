/*
 * In-process client that talks to the XLinkLocalMqttBroker singleton instead of a network. init
 * accepts only the fixed host URL and client id constants, and connect and disconnect just flip a
 * flag. publish, subscribe and unsubscribe call the broker directly and report to their callbacks
 * synchronously. Messages the broker delivers reach messageListener, which forwards them to the
 * callback stored by init until deinit clears it.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.XLinkCoreException;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地mqtt client 客户端
 */
public class LocalMqttClient implements MqttClientInterface {
    public static final String LOCAL_CLIENT_HOST_URL = "local_host";
    public static final String LOCAL_CLIENT_ID = "local_client";
    public static final String LOCAL_USERNAME = "local_username";
    public static final String LOCAL_PASSWORD = "local_password";
    public boolean connected;

    /**
     * Maps each QoS level to its MQTT number 0, 1 or 2 for the broker's publish call.
     */
    public static final Map<MQTTQoS, Integer> QOS_CODES = new HashMap<>();

    public String hostUrl;
    public String clientId;

    public ClientCallback callback;

    static {
        QOS_CODES.put(MQTTQoS.AT_MOST_ONCE, 0);
        QOS_CODES.put(MQTTQoS.AT_LEAST_ONCE, 1);
        QOS_CODES.put(MQTTQoS.EXACTLY_ONCE, 2);
    }

    public LocalMqttClient() {
    }

    @Override
    public void init(String hostUrl, String clientId, ClientCallback callback) throws Exception {
        // Both values must be non-empty and must then match the constants exactly. For example,
        // init("local_host", "local_client", cb) passes, while any other host URL throws.
        if (!StringUtil.isAllNotEmpty(hostUrl, clientId)) {
            throw new Exception("hostUrl or clientId is null");
        }
        if (!hostUrl.equals(LOCAL_CLIENT_HOST_URL)) {
            throw new Exception("hostUrl should be LOCAL_CLIENT_HOST_URL (" + LOCAL_CLIENT_HOST_URL + ")");
        }
        if (!clientId.equals(LOCAL_CLIENT_ID)) {
            throw new Exception("clientId should be LOCAL_CLIENT_ID (" + LOCAL_CLIENT_ID + ")");
        }

        this.hostUrl = hostUrl;
        this.clientId = clientId;
        this.callback = callback;
    }

    @Override
    public void connect(ConnectOption options, final ConnectCallback connectCallback) {
        // Options are ignored and success is reported at once, since there is no transport to
        // open.
        connected = true;
        if (connectCallback != null) {
            connectCallback.onSuccess();
        }
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    public String getClientId() {
        return clientId;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    @Override
    public void deinit() {
        callback = null;
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }


    @Override
    public void publish(String topic, byte[] playload, MQTTQoS qos, boolean isRetain, PublishCallback cb) {
        boolean success = XLinkLocalMqttBroker.getInstance().publish(topic, playload, QOS_CODES.get(qos), isRetain);
        if (cb != null) {
            if (success) {
                cb.onSuccess();
            } else {
                cb.onFailure(new XLinkCoreException("publish fail", 400207));
            }
        }
    }

    @Override
    public void subscribeTopic(String[] topicArray, MQTTQoS qos, SubscribeCallback cb) {
        // The qos argument is not passed on, and success is reported whenever the broker call
        // returns.
        XLinkLocalMqttBroker.getInstance().subscribeTopic(topicArray,messageListener);
        if (cb != null) {
            cb.onSuccess();
        }
    }

    @Override
    public void unsubscribeTopic(String[] topic, UnsubscribeCallback cb) {
        // The same messageListener instance is passed as for subscribeTopic, so the broker is
        // given the listener it registered.
        XLinkLocalMqttBroker.getInstance().unsubscribeTopic(topic,messageListener);
        if(cb != null){
            cb.onSuccess();
        }
    }

    /**
     * Reads the callback at delivery time, so messages arriving after deinit are dropped rather
     * than forwarded.
     */
    public BrokerTopicListener messageListener = new BrokerTopicListener() {
        @Override
        public void onRecvPublishMsg(int msgID, String topicName, byte[] payload) {
            if (getCallback() != null) {
                getCallback().onRecvPublish(msgID,topicName,payload);
            }
        }
    };

    private ClientCallback getCallback() {
        return callback;
    }

}
