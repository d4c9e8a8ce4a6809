/*
 * Process-wide singleton that owns the in-process MQTT client and two listener sets. init builds
 * the client with a fixed local client id, host and credentials; start and stop connect and
 * disconnect it; deinit empties the listeners and releases the client. Local data-point and
 * device-event callbacks are resolved to a device tag and fanned out to the local event listeners.
 * Publishes received by the client go to the broker topic listeners. A lost connection or a client
 * error triggers a reconnect while the SDK is started and the client has not been released.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.local.CoreLocalDataListener;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.model.XLinkDeviceEvent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocalMQTTClientManager implements CoreLocalDataListener {

    public static final String TAG = "MQTTClientManager";
    /**
     * Copy-on-write sets let callbacks iterate while listeners are added or removed on other
     * threads, and they ignore duplicate additions.
     */
    public final Set<LocalDeviceEventListener> localEventListeners = new CopyOnWriteArraySet<>();
    public final Set<BrokerTopicListener> mqttMsgListeners = new CopyOnWriteArraySet<>();
    public LocalMQTTClient client;

    public static final int MESSAGE_CODE_281 = 281;
    public static final int MESSAGE_CODE_272 = 272;

    /**
     * The instance is created on the first getInstance call, when the JVM initialises this holder
     * class.
     */
    public static final class Holder {
        public static final LocalMQTTClientManager INSTANCE = new LocalMQTTClientManager();
    }

    public static LocalMQTTClientManager getInstance() {
        return Holder.INSTANCE;
    }

    private LocalMQTTClientManager() {}


    public void addLocalEventListener(LocalDeviceEventListener listener){
        if(listener != null && !localEventListeners.contains(listener)){
            localEventListeners.add(listener);
        }
    }

    public void addMqttMsgListener(BrokerTopicListener listener){
        if(listener != null && !mqttMsgListeners.contains(listener)){
            mqttMsgListeners.add(listener);
        }
    }

    public void deinit(){
        // Listeners are cleared before the client is disconnected, so they receive nothing from
        // the shutdown. Setting client to null also stops LocalClientListener from reconnecting on
        // the resulting disconnect callback.
        mqttMsgListeners.clear();
        localEventListeners.clear();
        if (client != null) {
            client.disconnect();
            client.deinit();
            client = null;
        }
    }

    public LocalMQTTClient getMQTTClient(){
        return client;
    }

    /**
     * Must be called before start or stop, which use client without a null check.
     */
    public void init() {
        BaseMQTTClient.ClientListener clientListener = new LocalClientListener();
        String clientId = "local_client";
        String host = "local_host";
        String username = "local_username";
        String password = "local_password";
        LocalMQTTClient.LocalClientConfig clientConfig = new LocalMQTTClient.LocalClientConfig(host);
        clientConfig.setClientId(clientId);
        clientConfig.setPassword(password);
        clientConfig.setUserName(username);
        clientConfig.setClientListener(clientListener);
        LocalMQTTClient.ClientConfig config = clientConfig.build();
        client = new LocalMQTTClient(config);
    }

    @Override
    public void onHandleDataPointUpdate(String sessionId, List<XLinkDataPoint> dataPoints) {
        // Sessions with no known device tag are dropped without notifying any listener.
        String deviceTag = XLinkCoreDeviceManager.getInstance().getDeviceTagBySessionId(sessionId);
        if(deviceTag == null) return;
        for(LocalDeviceEventListener listener: localEventListeners){
            listener.onDataPointUpdateLocal(sessionId, deviceTag, dataPoints);
        }
    }

    @Override
    public void onHandleDeviceEvent(String sessionId, List<XLinkDeviceEvent> events) {
        String deviceTag = XLinkCoreDeviceManager.getInstance().getDeviceTagBySessionId(sessionId);
        if(deviceTag == null) return;
        for (LocalDeviceEventListener listener : localEventListeners) {
            listener.onDeviceEventNotify(sessionId, deviceTag, events);
        }
    }

    public void removeLocalEventListener(LocalDeviceEventListener listener){
        if(listener != null && localEventListeners.contains(listener)){
            localEventListeners.remove(listener);
        }
    }

    public void removeMqttMsgListener(BrokerTopicListener listener){
        if(listener != null && mqttMsgListeners.contains(listener)){
            mqttMsgListeners.remove(listener);
        }
    }

    public void start(){
        client.connect();
    }

    public void stop(){
        client.disconnect();
    }

    public class LocalClientListener implements BaseMQTTClient.ClientListener {

        private LocalClientListener() {}

        @Override
        public void onConnected() {
            XLog.d(TAG, "LocalMQTTClientTask onConnected");
        }

        @Override
        public void onDisconnected(int cause) {
            XLog.d(TAG, "LocalMQTTClientTask onDisconnected");
            // Reconnects only while the SDK reports started and deinit has not released the
            // client; each disconnect or error leads to one connect call.
            if (XLinkCoreSDK.getInstance().isStarted() && client != null) {
                XLog.d(TAG, "retry LocalMQTTClientTask connection");
                client.connect();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            XLog.d(TAG, "LocalMQTTClientTask error:"+throwable);
            if (XLinkCoreSDK.getInstance().isStarted() && client != null) {
                XLog.d(TAG, "retry LocalMQTTClientTask connection");
                client.connect();
            }
        }

        @Override
        public void onPublish(int msgId, String topic, byte[] data) {
            // Each received publish is passed unchanged to every registered topic listener.
            synchronized (mqttMsgListeners){
                for(BrokerTopicListener listener: mqttMsgListeners){
                    listener.onRecvPublishMsg(msgId,topic,data);
                }
            }
        }
    }
}
