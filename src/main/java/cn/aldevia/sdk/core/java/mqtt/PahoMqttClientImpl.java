/*
 * Wraps a Paho asynchronous MQTT client behind MqttClientInterface. init builds the client with
 * in-memory persistence and installs MqttClientCallback, and it must run before connect. connect
 * then starts an asynchronous connect and relays the result through the stored connectCallback.
 * publish, subscribeTopic and unsubscribeTopic first check the connection, then pass the request
 * to Paho along with listener objects that report back to the caller. subscribedTopics maps each
 * topic acknowledged by the broker to its QoS, so repeated subscriptions are skipped. connect,
 * disconnect and deinit empty that map, and incoming messages are delivered only while the
 * delivering client's hash matches the one recorded when the connect succeeded.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.SSLFactoryProviderable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.SocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class PahoMqttClientImpl implements MqttClientInterface {

    public static final String LOG_TAG = "PahoMqttClientImpl";
    /**
     * Every tunnel socket dials the broker host on this port. The broker port that Paho asks for
     * is passed to HttpTunnelSocket as a separate argument.
     */
    public static final int HTTP_TUNNEL_PORT = 80;

    public SSLFactoryProviderable sslFactoryProvider;
    public MqttClientInterface.ClientCallback clientCallback;
    public MqttAsyncClient mqttClient;
    public MqttClientInterface.ConnectCallback connectCallback;
    public IMqttToken connectToken;

    /**
     * Hash of the Paho client from the last successful connect. It is reset to 0 when a connect
     * fails or the connection is lost, and messageArrived compares it with the hash of the
     * delivering client.
     */
    public int clientHashCode = 0;
    public boolean useHttpTunnel = false;

    /**
     * Written from Paho callback threads in MqttTopicSubscribedListener and read by filterTopics
     * on the caller's thread, so it uses a concurrent map.
     */
    public Map<String, MQTTQoS> subscribedTopics = new ConcurrentHashMap<>();

    /**
     * A single instance is reused for every not-connected failure. handleFailure recognises it by
     * the code 400203 and then also reports a failed connect to connectCallback.
     */
    public final XLinkCoreException notConnectedException =
            new XLinkCoreException("client has not connected to broker", 400203);

    public PahoMqttClientImpl(boolean useHttpTunnel, SSLFactoryProviderable sslFactoryProvider) {
        this.useHttpTunnel = useHttpTunnel;
        this.sslFactoryProvider = sslFactoryProvider;
    }

    /**
     * If building the Paho client throws, the callback is cleared and the exception rethrown, so
     * setCallback is reached only with a constructed client. connect and isConnected use
     * mqttClient without a null check, so init must come first.
     */
    @Override
    public void init(String serverUri, String clientId,
            MqttClientInterface.ClientCallback clientCallback) throws MqttException {
        try {
            this.clientCallback = clientCallback;
            mqttClient = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            XLog.d(LOG_TAG, null, "new cloud client address=", serverUri, "with clientId = ", clientId);
        } catch (MqttException e) {
            this.clientCallback = null;
            e.printStackTrace();
            throw e;
        }

        mqttClient.setCallback(new MqttClientCallback());
    }

    @Override
    public void connect(MqttClientInterface.ConnectOption option,
            final MqttClientInterface.ConnectCallback callback) {

        // The cache is emptied before connecting, so a topic subscribed in an earlier session is
        // sent again instead of being filtered out as a duplicate.
        clearTopicCache();

        MqttConnectOptions options = new MqttConnectOptions();
        options.setConnectionTimeout(option.connectTimeout);
        // Automatic reconnect is off, so a dropped link surfaces once through connectionLost and
        // the caller decides whether to reconnect.
        options.setAutomaticReconnect(false);
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        options.setKeepAliveInterval(option.keepAlive);
        options.setUserName(option.userName);
        // option.password must not be null, because toCharArray is called on it directly.
        options.setPassword(option.password.toCharArray());
        options.setCleanSession(option.clearSession);
        options.setMaxInflight(516);
        if (sslFactoryProvider != null) {
            SocketFactory sslSocketFactory = sslFactoryProvider.getSSLFactory();
            if (sslSocketFactory != null) {
                XLog.d(LOG_TAG, "use custom ssl socket factory");
                options.setSocketFactory(sslSocketFactory);
            } else {
                XLog.d(LOG_TAG, "socket factory provider get [null] factory");
            }
        }
        // The tunnel factory is set after the SSL factory, so when useHttpTunnel is true it
        // replaces any SSL factory chosen above.
        if (useHttpTunnel) {
            options.setSocketFactory(new HttpTunnelSocketFactory());
        }
        if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableMqttDebug()) {
            XLog.d(LOG_TAG, "connect start:" + toString());
        }
        try {
            // The callback is stored before the call so that MqttConnectionListener can reach it
            // through notifyConnectResult. A synchronous MqttException is instead reported
            // straight to the callback passed in.
            connectCallback = callback;
            connectToken = mqttClient.connect(options, null, new MqttConnectionListener());
        } catch (MqttException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * Detaches both Paho callbacks and the connect token's listener so late events do not reach
     * the caller, then drops the client reference. It does not disconnect; that is the separate
     * disconnect call.
     */
    @Override
    public synchronized void deinit() {
        clearTopicCache();
        if (mqttClient != null) {
            try {
                mqttClient.setCallback(null);
                clientCallback = null;
                if (connectToken != null) {
                    connectToken.setActionCallback(null);
                }
                connectToken = null;
                XLog.d(LOG_TAG, "deinit cloud client address:" + mqttClient);
            } catch (Exception e) {
                XLog.d(LOG_TAG, "client close error,just ignore this error");
            }
            mqttClient = null;
        } else {
            XLog.e(LOG_TAG, "cloud client deinit but client already null");
        }
    }

    @Override
    public void publish(String topic, byte[] message, MQTTQoS qos,
            boolean retained, final MqttClientInterface.PublishCallback callback) {
        // When not connected, the failure goes through handleFailure, which also reports a failed
        // connect. A synchronous Paho error goes only to this callback.
        if (isConnected()) {
            try {
                mqttClient.publish(topic, message, qosLevels.get(qos), retained, null,
                        new MqttPublishListener(callback));
            } catch (MqttException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        } else {
            handleFailure(notConnectedException, callback);
        }
    }

    @Override
    public void subscribeTopic(String[] topicArray, MQTTQoS qos,
            MqttClientInterface.SubscribeCallback callback) {
        if (!isConnected()) {
            handleFailure(notConnectedException, callback);
            return;
        }
        // Example: with cache {a: AT_LEAST_ONCE}, subscribing [a, b] at AT_LEAST_ONCE sends only
        // [b]. If every topic is filtered out, the callback has already received onSuccess and
        // null comes back, so nothing is sent.
        topicArray = filterTopics(topicArray, qos, callback, true);

        if (topicArray != null) {
            // Every topic in one call gets the same numeric QoS, looked up in qosLevels.
            int[] qosArray = new int[topicArray.length];
            for (int i = 0; i < topicArray.length; ++i) {
                qosArray[i] = qosLevels.get(qos);
            }
            try {
                mqttClient.subscribe(topicArray, qosArray, null,
                        new MqttTopicSubscribedListener(true, topicArray, qos, callback));
            } catch (MqttException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        }
    }

    @Override
    public void unsubscribeTopic(String[] topicArray, MqttClientInterface.UnsubscribeCallback callback) {
        if (!isConnected()) {
            handleFailure(notConnectedException, callback);
            return;
        }
        // Only topics present in the cache are sent. Unsubscribing topics that were never
        // acknowledged reports success without contacting the broker.
        topicArray = filterTopics(topicArray, null, callback, false);

        if (topicArray != null) {
            try {
                mqttClient.unsubscribe(topicArray, null,
                        new MqttTopicSubscribedListener(false, topicArray, null, callback));
            } catch (MqttException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        }
    }

    @Override
    public boolean isConnected() {
        return mqttClient.isConnected();
    }

    @Override
    public String toString() {
        if (mqttClient != null) {
            return mqttClient.toString();
        } else {
            return "unknown client";
        }
    }

    @Override
    public void disconnect() {
        if (mqttClient != null) {
            clearTopicCache();
            try {
                if (mqttClient.isConnected()) {
                    // Passes a quiesce time of 0 ms and a disconnect timeout of 100 ms, so
                    // in-flight work is not waited for. The call is skipped when the client is
                    // already disconnected.
                    mqttClient.disconnectForcibly(0, 100);
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filter repeat topics.
     *
     * @param subscribe if true, the mode is {@link PahoMqttClientImpl#subscribeTopic(String[], MQTTQoS, MqttClientInterface.SubscribeCallback)}. {@code qos}
     *                  can't null in this mode. when false, the mode is {@link PahoMqttClientImpl#unsubscribeTopic(String[], MqttClientInterface.UnsubscribeCallback)}.
     *                  {@code qos} must be null in this mode.
     * @return Returns filtered topics. if return null, can't continue process the topics.
     */
    private String[] filterTopics(String[] topics, MQTTQoS qos,
            MqttClientInterface.AbstractMqttActionListener callback, boolean subscribe) {
        // Building a set drops duplicates and loses input order, so [a, a, b] becomes {a, b}. In
        // subscribe mode a topic is dropped only when its cached QoS is the same enum constant; a
        // topic cached at a different QoS is sent again.
        Set<String> subscribeSet = new HashSet<>(Arrays.asList(topics));
        if (subscribe) {
            for (String topic : topics) {
                if(subscribedTopics.get(topic) == qos) {
                    subscribeSet.remove(topic);
                }
            }
        } else {
            for (String topic : topics) {
                if(subscribedTopics.get(topic) == null) {
                    subscribeSet.remove(topic);
                }
            }
        }

        // An empty result counts as immediate success. Returning null tells both callers to skip
        // the Paho call.
        if (subscribeSet.size() == 0) {
            if (callback != null) {
                callback.onSuccess();
            }
            return null;
        }
        topics = subscribeSet.toArray(new String[subscribeSet.size()]);

        if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableMqttDebug()) {
            XLog.d(LOG_TAG, null, subscribe ? "subscribeTopic: " : "unsubscribeTopic: ", StringUtil.beautifulArray(topics));
        }
        return topics;
    }

    /**
     * Synchronized so that it cannot run alongside deinit. The cached topics are logged before the
     * map is emptied.
     */
    private synchronized void clearTopicCache() {
        if (subscribedTopics.size() > 0) {
            XLog.d(LOG_TAG, "------------ clear cloud topic cache -------------");
            Set<String> topics = subscribedTopics.keySet();
            for (String topic : topics) {
                XLog.d(LOG_TAG, topic);
            }
        }
        subscribedTopics.clear();
    }

    /**
     * A MqttSecurityException is reported by its reason code through onFailure(int); any other
     * error is passed on as the throwable. Nothing happens when no connect callback is stored.
     */
    private void notifyConnectResult(boolean isSuccess, Throwable throwable) {
        if (connectCallback != null) {
            if (isSuccess) {
                connectCallback.onSuccess();
            } else {
                if (MqttSecurityException.class.isInstance(throwable)) {
                    int reasonCode = ((MqttSecurityException) throwable).getReasonCode();
                    connectCallback.onFailure(reasonCode);
                } else {
                    connectCallback.onFailure(throwable);
                }
            }
        }
    }

    /**
     * Besides the action listener, connectCallback is told the connect failed only for the
     * not-connected exception (code 400203), Paho's connection-lost reason code, or code 32101.
     * All other failures reach only the listener.
     */
    private void handleFailure(Throwable throwable, MqttClientInterface.AbstractMqttActionListener listener) {
        if (XLinkCoreException.class.isInstance(throwable)) {
            if (((XLinkCoreException) throwable).getErrorCode() == 400203) {
                notifyConnectResult(false, throwable);
            }
        } else if (MqttException.class.isInstance(throwable)) {
            int errorCode = ((MqttException) throwable).getReasonCode();
            if (errorCode == MqttException.REASON_CODE_CONNECTION_LOST
                    || errorCode == 32101) {
                notifyConnectResult(false, throwable);
            }
        }
        if (listener != null) {
            listener.onFailure(throwable);
        }
    }

    /**
     * Maps each MQTTQoS to the numeric level 0, 1 or 2 that Paho's publish and subscribe take.
     */
    public static final Map<MQTTQoS, Integer> qosLevels;
    static {
        qosLevels = new HashMap<>();
        qosLevels.put(MQTTQoS.AT_MOST_ONCE, 0);
        qosLevels.put(MQTTQoS.AT_LEAST_ONCE, 1);
        qosLevels.put(MQTTQoS.EXACTLY_ONCE, 2);
    }

    /**
     * Wraps every publish failure in an XLinkCoreException with code 400208 that keeps Paho's
     * error as the cause. Unlike subscribe failures, it never goes through handleFailure, so
     * connectCallback is not notified.
     */
    public static class MqttPublishListener implements IMqttActionListener {

        public final MqttClientInterface.PublishCallback callback;

        public MqttPublishListener(MqttClientInterface.PublishCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (callback != null) {
                callback.onFailure(new XLinkCoreException("publish fail", 400208, exception));
            }
        }
    }

    /**
     * An inner class because it updates the outer subscribedTopics. The cache changes only after
     * the broker acknowledges the request, so a failed subscribe leaves the topic uncached and a
     * later call sends it again.
     */
    public class MqttTopicSubscribedListener implements IMqttActionListener {

        public final boolean subscribe;
        public final MQTTQoS qos;
        public final String[] topics;
        public final MqttClientInterface.AbstractMqttActionListener listener;

        public MqttTopicSubscribedListener(boolean subscribe, String[] topics, MQTTQoS qos,
                MqttClientInterface.AbstractMqttActionListener listener) {
            this.subscribe = subscribe;
            this.qos = qos;
            this.topics = topics;
            this.listener = listener;
        }

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            if (subscribe) {
                for (String topic : topics) {
                    // In unsubscribe mode qos is null; only the subscribe branch stores it.
                    subscribedTopics.put(topic, qos);
                }
            } else {
                for (String topic : topics) {
                    subscribedTopics.remove(topic);
                }
            }
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            handleFailure(exception, listener);
        }
    }

    public class MqttConnectionListener implements IMqttActionListener {

        private MqttConnectionListener() {
        }

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableMqttDebug()) {
                XLog.d(LOG_TAG, null, "connect success: target client = ",
                        asyncActionToken.getClient().toString(), " expect client = ",
                        PahoMqttClientImpl.this.toString());
            }

            // Recording this hash is what lets messageArrived accept messages from this client.
            clientHashCode = asyncActionToken.getClient().hashCode();
            notifyConnectResult(true, null);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableMqttDebug()) {
                XLog.d(LOG_TAG, null, "connect onFailure:", PahoMqttClientImpl.this.toString());
            }

            clientHashCode = 0;
            notifyConnectResult(false, exception);
        }
    }

    public class MqttClientCallback implements MqttCallback {

        private MqttClientCallback() {
        }

        @Override
        public void connectionLost(Throwable exception) {
            clientHashCode = 0;
            if (clientCallback != null) {
                clientCallback.onConnectionLost(exception);
            }
        }

        /**
         * Paho's callback gives no client, so the current mqttClient is used as the source for the
         * hash check.
         */
        @Override
        public void messageArrived(String topic, MqttMessage message) {
            messageArrived(mqttClient, topic, message);
        }

        public void messageArrived(IMqttAsyncClient asyncClient, String topic, MqttMessage message) {
            int asynHashCode = 0;

            if (asyncClient != null) {
                asynHashCode = asyncClient.hashCode();
            }
            XLog.d(LOG_TAG, null, "asyn client hashCode=", asynHashCode,
                    " expect client hashCode=", mqttClient.hashCode());

            // Example: after a connect whose client hashes to h, messages pass; once
            // connectionLost sets clientHashCode to 0, messages from that client are dropped until
            // the next successful connect.
            if (clientCallback != null && asynHashCode == clientHashCode) {
                clientCallback.onRecvPublish(message.getId(), topic, message.getPayload());
            }
        }

        /**
         * Publish completion is reported through MqttPublishListener, so nothing is needed here.
         */
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    /**
     * Each overload keeps the requested host, replaces the port with HTTP_TUNNEL_PORT, and passes
     * the requested port as the last argument. The private constructor limits creation to connect.
     */
    public static class HttpTunnelSocketFactory extends SocketFactory {

        private HttpTunnelSocketFactory() {
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return new HttpTunnelSocket(host, HTTP_TUNNEL_PORT, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return new HttpTunnelSocket(host, HTTP_TUNNEL_PORT, localHost, localPort, port);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return new HttpTunnelSocket(host, HTTP_TUNNEL_PORT, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return new HttpTunnelSocket(address, HTTP_TUNNEL_PORT, localAddress, localPort, port);
        }
    }
}
