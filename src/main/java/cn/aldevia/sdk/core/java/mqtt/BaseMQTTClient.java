/*
 * Wraps a pluggable MQTT transport with a connected flag, listener fan-out and round-trip-time
 * tracking. The constructor calls the subclass's createMqttClient only when the configured host is
 * non-empty. The transport reports back through the two inner callback objects, which update the
 * flag and forward events to the config's own listener and then to every registered listener. A
 * successful connect also releases request tasks that wait on a host-based tag. Subscribe,
 * unsubscribe and publish reach the transport only while it exists and the flag reads connected;
 * otherwise they report an error to listeners instead of throwing.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.SmoothedRTTs;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.task.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseMQTTClient {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_CLOSED = 5;

    public static final String TAG = "MQTTClient";
    /**
     * Maps each QoS constant to its numeric MQTT level (0, 1, 2); it is filled once in the static
     * initializer below.
     */
    public static final Map<MQTTQoS, Integer> qosMap = new HashMap<>();

    static {
        qosMap.put(MQTTQoS.AT_MOST_ONCE, 0);
        qosMap.put(MQTTQoS.AT_LEAST_ONCE, 1);
        qosMap.put(MQTTQoS.EXACTLY_ONCE, 2);
    }

    public MqttClientInterface mqttClient;
    public MqttClientInterface.ConnectCallback connectCallback;
    public MqttClientInterface.ClientCallback clientCallback;
    public ClientConfig config;
    /**
     * Set to true only by ConnectCallbackImpl.onSuccess, and set to false by the failure and
     * connection-lost callbacks, always through updateConnected.
     */
    public boolean connected = false;
    public SmoothedRTTs rttTracker;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot: a listener may add or remove
     * listeners, itself included, during a callback without disturbing the loop in progress.
     */
    public final Set<ClientListener> listeners = new CopyOnWriteArraySet<>();

    public BaseMQTTClient(ClientConfig clientConfig) {
        config = clientConfig;
        // With an empty host, construction stops here and leaves mqttClient, both callbacks and
        // rttTracker null. The error can reach only the config's listener, because the listeners
        // set is still empty.
        if (StringUtil.isEmpty(ClientConfig.getHost(config))) {
            failWith(new XLinkCoreException("host url is empty.", 400602));
            return;
        }
        // Both callbacks must exist before initClient, because init hands clientCallback to the
        // transport.
        this.connectCallback = new ConnectCallbackImpl();
        clientCallback = new ClientCallbackImpl();
        rttTracker = new SmoothedRTTs();
        // This calls the abstract createMqttClient from inside the constructor, so an override
        // runs before the subclass's own fields are initialised. It may rely only on config, which
        // is assigned above.
        initClient();
    }

    private void initClient() {
        mqttClient = createMqttClient();
        // An init failure is reported as error 400204 rather than thrown; mqttClient keeps the
        // instance created above.
        try {
            XLog.d(TAG, "init client [" + ClientConfig.getClientId(config) + "] with host=" + ClientConfig.getHost(config));
            mqttClient.init(ClientConfig.getHost(config), ClientConfig.getClientId(config), clientCallback);
        } catch (Exception e) {
            e.printStackTrace();
            failWith(new XLinkCoreException("mqtt client init error:" + e.getMessage(), 400204, e));
        }
    }

    public void handleConnected() {
        notifyConnected();
        // Request tasks queued before this client existed wait on this tag
        // (XLinkMQTTRepReqTask.provideDependenceTag); a task carrying it releases them in each queue.
        for (boolean serial : new boolean[]{false, true}) {
            Task<BaseMQTTClient> ready = new Task<BaseMQTTClient>(0, 0, null) {
                @Override
                public void execute() {
                    // Dependent tasks receive this client as their result before the task sets its
                    // own result.
                    notifyDependence(new Task.Result<BaseMQTTClient>(BaseMQTTClient.this));
                    setResult(BaseMQTTClient.this);
                }
            };
            // The tag is the shared prefix plus this client's host, so only tasks waiting for a
            // client on the same host are released.
            ready.setTag(XLinkMQTTRepReqTask.TASK_TAG_PREFIX + getHostUrl());
            XLinkCoreSDK.getInstance().submitTask(ready, serial);
        }
    }

    public void connect() {
        // When already connected, no new connection is made; calling onSuccess again re-notifies
        // listeners and resubmits the release tasks.
        if (!connected) {
            MqttClientInterface.ConnectOption option = new MqttClientInterface.ConnectOption();
            // If the password is empty, fillConnectOption only reports an error and leaves the
            // option fields unset; the connect call below runs either way.
            fillConnectOption(option);
            XLog.d(TAG, "mqtt connecting to " + ClientConfig.getHost(config) + " with option = " + option);
            mqttClient.connect(option, connectCallback);
        } else {
            connectCallback.onSuccess();
        }
    }

    public void deinit() {
        // This takes the same instance lock as updateConnected. It tears down the transport, drops
        // every listener including the config's own, and clears connectCallback.
        synchronized (this) {
            if (mqttClient != null) {
                mqttClient.disconnect();
                mqttClient.deinit();
                mqttClient = null;
            }
            listeners.clear();
            ClientConfig.assignClientListener(config, null);
            connectCallback = null;
        }
    }

    public void disconnect() {
        mqttClient.disconnect();
    }

    public String getClientId() {
        return ClientConfig.getClientId(config);
    }

    public String getHostUrl() {
        return ClientConfig.getHost(config);
    }

    public int getRTT() {
        return rttTracker.getRTT();
    }

    public int markCurrentRTT(int rttId) {
        // Delegates to SmoothedRTTs, keyed by rttId, and returns its result unchanged.
        return rttTracker.markCurrentTime(rttId);
    }

    public void resetRTT(int rttId) {
        rttTracker.resetTimer(rttId);
    }

    public void markRttFromConfig() {
        // Uses the config's rttId, so this and resetRttFromConfig act on the same timer key.
        markCurrentRTT(ClientConfig.getRttId(config));
    }

    public void resetRttFromConfig() {
        resetRTT(ClientConfig.getRttId(config));
    }

    public boolean isConnected() {
        return connected;
    }

    public void subscribeTopic(String[] topics, MQTTQoS qoS, MqttClientInterface.SubscribeCallback callback) {
        // Not connected, or already deinitialised: the error goes to listeners as code 400203 and
        // the callback is not invoked.
        if (mqttClient != null && isConnected()) {
            // Topics are dumped to the log only when MQTT debug is enabled in the core config.
            if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableMqttDebug())
                XLog.d(TAG, ClientConfig.getHost(config) + " -> subscribeTopic() called with: topics = [" + CommonUtil.dumpObjectArray(topics) + "], qoS = [" + qoS + "]");
            mqttClient.subscribeTopic(topics, qoS, callback);
        } else {
            XLog.e(TAG, "mqtt client has closed, check if sdk started or user did login ");
            failWith(new XLinkCoreException("client has not connected to broker", 400203));
        }
    }

    public void unsubscribeTopic(String[] topics, MqttClientInterface.UnsubscribeCallback callback) {
        if (mqttClient != null && isConnected()) {
            if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableMqttDebug())
                XLog.d(TAG, ClientConfig.getHost(config) + " -> unsubscribeTopic() called with: topics = [" + CommonUtil.dumpObjectArray(topics) + "]");
            mqttClient.unsubscribeTopic(topics, callback);
        } else {
            XLog.e(TAG, "mqtt client has closed, check if sdk started or user did login ");
            failWith(new XLinkCoreException("client has not connected to broker", 400203));
        }
    }

    public void publish(String topic, byte[] body, MQTTQoS qoS,boolean retain, MqttClientInterface.PublishCallback callback) {
        if (mqttClient != null && isConnected()) {
            // The full payload is hex-encoded into the log only in debug mode.
            if (XLinkCoreSDK.getInstance().getXLinkCoreConfig().isEnableMqttDebug())
                XLog.d(TAG, ClientConfig.getHost(config) + " <- publish() called with: topic = [" + topic + "], eventPayload = [" + ByteUtil.bytesToHex(body) + "], qos = [" + qoS + "], retain = [" + retain + "]");
            mqttClient.publish(topic, body, qoS, retain, callback);
        } else {
            XLog.e(TAG, "mqtt client has closed, check if sdk started or user did login ");
            failWith(new XLinkCoreException("client has not connected to broker", 400203));
        }
    }

    public void addClientListener(ClientListener listener) {
        // Null is ignored, and an already registered listener is not added twice, so each listener
        // gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeClientListener(ClientListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private synchronized void updateConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * The report methods are the public routes by which transport events reach the config listener
     * and registered listeners.
     */
    public void reportPublish(int msgId, String topic, byte[] eventPayload) {
        notifyPublish(msgId, topic, eventPayload);
    }

    public void reportDisconnect(int cause) {
        notifyDisconnected(cause);
    }

    public void reportError(Throwable cause) {
        notifyError(cause);
    }

    /**
     * Errors are never thrown from here; they arrive as onError at the listeners.
     */
    private void failWith(Throwable cause) {
        reportError(cause);
    }

    private void notifyConnected() {
        // The config's listener is always notified first, then the registered listeners in set
        // order; the same order holds for every notify method.
        if (ClientConfig.getClientListener(config) != null)
            ClientConfig.getClientListener(config).onConnected();
        for (ClientListener listener : listeners) {
            listener.onConnected();
        }
    }

    private void notifyDisconnected(int cause) {
        if (ClientConfig.getClientListener(config) != null)
            ClientConfig.getClientListener(config).onDisconnected(cause);
        for (ClientListener listener : listeners) {
            listener.onDisconnected(cause);
        }
    }

    private void notifyPublish(int msgId, String topic, byte[] payload) {
        if (ClientConfig.getClientListener(config) != null)
            ClientConfig.getClientListener(config).onPublish(msgId, topic, payload);
        for (ClientListener listener : listeners) {
            listener.onPublish(msgId, topic, payload);
        }
    }

    private void notifyError(Throwable cause) {
        if (ClientConfig.getClientListener(config) != null)
            ClientConfig.getClientListener(config).onError(cause);
        for (ClientListener listener : listeners) {
            listener.onError(cause);
        }
    }

    public void fillConnectOption(MqttClientInterface.ConnectOption connectOption) {
        String authCode = ClientConfig.getPassword(config);
        if (StringUtil.isEmpty(authCode)) {
            failWith(new XLinkCoreException("auth code is null", 400602));
        } else {
            connectOption.userName = ClientConfig.getUserName(config);
            connectOption.password = ClientConfig.getPassword(config);
            connectOption.clearSession = ClientConfig.isClearSession(config);
            connectOption.keepAlive = ClientConfig.getKeepAlive(config);
            // The connect timeout is fixed at 15 and is not taken from the config.
            connectOption.connectTimeout = 15;
        }
    }

    /**
     * The cast is unchecked, so a wrong type argument fails with ClassCastException at the
     * caller's assignment. For example, CloudMQTTClient assigns the result to CloudClientConfig.
     */
    public <C extends ClientConfig> C getTypedConfig() {
        return (C) config;
    }

    /**
     * Called once, from the constructor via initClient, before subclass fields are set.
     */
    public abstract MqttClientInterface createMqttClient();

    public interface ClientListener {
        void onConnected();
        /**
         * cause is the transport's code from a failed connect, or 0 when the connect failed with a
         * throwable or the connection was lost.
         */
        void onDisconnected(int cause);
        void onPublish(int msgId, String topic, byte[] eventPayload);
        void onError(Throwable cause);
    }

    /**
     * A self-typed builder: setters return C, so chains keep the subclass type and can call
     * subclass setters. The static getters accept any config.
     */
    public static abstract class ClientConfig<C extends ClientConfig> {
        public String host;
        public String clientId;
        public String userName;
        public String password;
        public int keepAlive;
        public boolean clearSession;
        public int rttId;
        public ClientListener clientListener;

        public ClientConfig(String host) {
            this.host = host;
            // Each config gets a random timer key by default, so separate configs almost never
            // share an RTT timer; setRTTId overrides it.
            rttId = new Random().nextInt();
        }

        public static ClientListener assignClientListener(ClientConfig config, ClientListener clientListener) {
            config.clientListener = clientListener;
            // Returns the listener just stored, which may be null.
            return config.clientListener;
        }

        public static String getHost(ClientConfig config) {
            return config.host;
        }

        public static String getClientId(ClientConfig config) {
            return config.clientId;
        }

        public static String getPassword(ClientConfig config) {
            return config.password;
        }

        public static String getUserName(ClientConfig config) {
            return config.userName;
        }

        public static boolean isClearSession(ClientConfig config) {
            return config.clearSession;
        }

        public static int getKeepAlive(ClientConfig config) {
            return config.keepAlive;
        }

        public static int getRttId(ClientConfig config) {
            return config.rttId;
        }

        public static ClientListener getClientListener(ClientConfig config) {
            return config.clientListener;
        }


        public C setClearSession(boolean clearSession) {
            this.clearSession = clearSession;
            return (C) this;
        }

        public C setClientId(String clientId) {
            this.clientId = clientId;
            return (C) this;
        }

        public C setClientListener(ClientListener clientListener) {
            this.clientListener = clientListener;
            return (C) this;
        }

        public C setHost(String host) {
            this.host = host;
            return (C) this;
        }

        public C setKeepAlive(int keepAlive) {
            this.keepAlive = keepAlive;
            return (C) this;
        }

        public C setPassword(String password) {
            this.password = password;
            return (C) this;
        }

        public C setRTTId(int rttId) {
            this.rttId = rttId;
            return (C) this;
        }

        public C setUserName(String userName) {
            this.userName = userName;
            return (C) this;
        }

        public C build() {
            // Returns the same instance, with no copy and no validation; an empty host is caught
            // only by the BaseMQTTClient constructor.
            return (C) this;
        }
    }

    public class ConnectCallbackImpl implements MqttClientInterface.ConnectCallback {
        /**
         * The private constructor means only the outer client creates these callbacks.
         */
        private ConnectCallbackImpl() {}

        @Override
        public void onFailure(int code) {
            XLog.e(TAG, "connect " + ClientConfig.getHost(config) + " code:" + code);
            updateConnected(false);
            // The transport's failure code is passed on unchanged as the disconnect cause.
            reportDisconnect(code);
        }

        @Override
        public void onSuccess() {
            XLog.d(TAG, "connect " + ClientConfig.getHost(config) + " onSuccess");
            updateConnected(true);
            BaseMQTTClient.this.handleConnected();
        }

        @Override
        public void onFailure(Throwable throwable) {
            XLog.e(TAG, "connect " + ClientConfig.getHost(config) + " onFailure:" + throwable.getMessage());
            updateConnected(false);
            // A failure that carries a throwable is reported with cause 0, so listeners cannot
            // tell it apart from a lost connection.
            reportDisconnect(0);
        }
    }

    public class ClientCallbackImpl implements MqttClientInterface.ClientCallback {
        private ClientCallbackImpl() {}

        @Override
        public void onConnectionLost(Throwable cause) {
            XLog.d(TAG, ClientConfig.getHost(config) + " -> connectionLost() called with: ");
            // The stack trace is printed before the flag is cleared and listeners are told with
            // cause 0.
            cause.printStackTrace();
            updateConnected(false);
            reportDisconnect(0);
        }

        @Override
        public void onRecvPublish(int msgId, String topic, byte[] body) {
            XLog.d(TAG, null, ClientConfig.getHost(config), " -> messageArrived() called with: ", "topic = [", topic, "],msgId = [", msgId, "],body = [", ByteUtil.bytesToHex(body), "]");
            // The message id, topic and body are forwarded unchanged to every listener.
            reportPublish(msgId, topic, body);
        }
    }
}
