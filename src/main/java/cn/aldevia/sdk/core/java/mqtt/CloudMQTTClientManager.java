/*
 * Keeps one MQTT cloud connection for the signed-in user and passes its traffic to registered
 * listeners. start() tears down any existing client, builds a new one from the SDK's user
 * authorization and config, and connects. Once connected, the default topics are subscribed, and
 * only a successful subscription moves the state to CONNECTED. Disconnects, client errors and
 * subscription failures set the state to DISCONNECTED and queue one daemon message with a backoff
 * delay; its runnable calls startConnection again. Incoming cloud data goes to the event or common
 * listeners, and publish and subscribe calls are passed on only while connected.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.core.CoreUserAuthorize;
import cn.aldevia.sdk.core.XLinkCoreConfig;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.cloud.CoreCloudDataListener;
import cn.aldevia.sdk.core.model.XLinkCoreEventNotify;
import cn.aldevia.sdk.core.model.XLinkCoreSysEvent;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;
import cn.aldevia.sdk.v5.manager.CloudConnectionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Manages the MQTT connection to the cloud: connection state, reconnection and listener dispatch.
 */

public final class CloudMQTTClientManager implements CoreCloudDataListener {


    public static final String LOG_TAG = "XLinkCMCloudManager";
    /**
     * Set by updateConnectionState and reset by deinit; callers should read getCMConnectionState,
     * which reports DISCONNECTED whenever no client exists, whatever this field holds.
     */
    public CloudConnectionState connectionState = CloudConnectionState.DISCONNECTED;
    public static final long MIN_RETRY_INTERVAL_MS = 2 * 1000L;
    /**
     * The cap on the backoff delay: 16000 ms, which equals 2^4 * 1000 and is reached at the fourth
     * retry.
     */
    public static final long MAX_RETRY_INTERVAL_MS = 2 * 8 * 1000L;
    /**
     * Last delay stored by computeRetryInterval; once it reaches the cap it stops changing, and
     * only start() and stop() set it back to 0.
     */
    public long lastRetryInterval = 0;
    /**
     * Null means no connection exists; createCloudClient creates it and releaseClient clears it.
     */
    public CloudMQTTClient cloudClient;
    public boolean reconnectPending = false;//连接等待启动中
    public boolean retryEnabled = true;//可重试
    public boolean userStopped = false;//用户手动断开
    /**
     * Raised before each computeRetryInterval call, so the first retry sees 1; cleared by start,
     * stop and a successful subscription.
     */
    public int retryCount = 0;//云断开次数
    /**
     * Recreated along with each new client and posted as the body of the reconnect message.
     */
    public CloudRetryRunnable retryRunnable;

    /**
     * Identifies the queued reconnect message so it can be checked for, removed, and kept to one
     * pending copy.
     */
    public static final int RECONNECT_MSG_ID = 0x2376;

    /**
     * Copy-on-write, so dispatch loops iterate a snapshot and a listener may add or remove
     * listeners during a callback.
     */
    public final Set<CoreEventListener> eventListeners;

    public final Set<CloudStateListener> stateListeners;

    /**
     * A plain HashSet; add, remove and dispatch hold its monitor, and dispatch iterates a copy.
     */
    public final Set<CloudCommonListener> commonListeners;

    public final MqttClientListenerImpl clientListener = new MqttClientListenerImpl();

    public final SubscribedCallbackImpl subscribeCallback = new SubscribedCallbackImpl();

    /**
     * The JVM runs Holder's static initializer once, on the first getInstance() call, so every
     * callback class below reaches the same manager.
     */
    public static final class Holder {
        public static final CloudMQTTClientManager INSTANCE = new CloudMQTTClientManager();

        public static CloudMQTTClientManager get() {
            return INSTANCE;
        }
    }

    public static CloudMQTTClientManager getInstance() {
        return Holder.get();
    }

    private CloudMQTTClientManager() {
        this.eventListeners = new CopyOnWriteArraySet<>();
        this.stateListeners = new CopyOnWriteArraySet<>();
        this.commonListeners = new HashSet<CloudCommonListener>();
    }

    public synchronized void init() {

    }

    /**
     * Resetting the counters restarts backoff at its first step; stopping first releases any old
     * client, and state listeners hear DISCONNECTED before CONNECTING.
     */
    public synchronized void start() {
        retryCount = 0;
        lastRetryInterval = 0;
        stopConnection();
        startConnection();
    }

    /**
     * Removing the queued reconnect message before teardown keeps a pending retry from reopening
     * the connection afterwards.
     */
    public synchronized void stop() {
        retryCount = 0;
        lastRetryInterval = 0;
        XLinkCoreSDK.getInstance().removeDaemonMessage(RECONNECT_MSG_ID);
        stopConnection();
    }

    private boolean isClientCreated() {
        return cloudClient != null;
    }

    /**
     * Requires a positive user id, a non-empty token and a non-null config; if any is missing,
     * createCloudClient builds nothing.
     */
    private boolean hasValidCredentials() {
        String userName = String.valueOf(XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize().getUserId());
        String userToken = XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize().getToken();
        int userId = XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize().getUserId();
        return !StringUtil.isEmpty(userName) && !StringUtil.isEmpty(userToken) && userId > 0 && XLinkCoreSDK.getInstance().getXLinkCoreConfig() != null;
    }

    /**
     * Does nothing while a client exists, so a retry after onClientError reconnects the same
     * client instance.
     */
    private synchronized void createCloudClient() {
        if (cloudClient == null && hasValidCredentials()) {
            retryRunnable = new CloudRetryRunnable();
            XLinkCoreConfig config = XLinkCoreSDK.getInstance().getXLinkCoreConfig();
            CoreUserAuthorize coreUserAuthorize = XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize();
            String userName = String.valueOf(coreUserAuthorize.getUserId());
            String userToken = coreUserAuthorize.getToken();
            int userId = coreUserAuthorize.getUserId();
            String clientId = ProtocolConstant.generateMQTTClientId(config.getMQTTClientVersion(), config.getAuthResource());
            // The password is the hex MD5 of the user id and token joined as text; user 42 with
            // token "abc" digests the bytes of "42abc".
            String password = ByteUtil.bytesToHex(ByteUtil.digestMD5((userId + userToken).getBytes()));
            XLog.d(LOG_TAG, "initMQTTClient for userName = " + userName + ",userId = " + userId);
            // The listener passed here is the only path by which connect, disconnect, error and
            // publish events reach this manager.
            CloudMQTTClient.CloudClientConfig clientConfig = new CloudMQTTClient.CloudClientConfig("")
                    .setUserName(userName)
                    .setPassword(password)
                    .setHost(config.getCMRegisterHost())
                    .setClientId(clientId)
                    .setSSLFactoryProvider(config.getSSLFactoryProvider())
                    .setKeepAlive(config.getCloudKeepAlive())
                    .setClearSession(true)
                    .setClientListener(clientListener)
                    .build();
            this.cloudClient = new CloudMQTTClient(clientConfig);
        }
    }

    /**
     * CONNECTING is announced before the client is built. If credentials are missing, no client
     * exists, no retry is queued, and getCMConnectionState reports DISCONNECTED while the field
     * still says CONNECTING.
     */
    private synchronized void startConnection() {
        updateConnectionState(CloudConnectionState.CONNECTING, null);
        createCloudClient();
        if (isClientCreated()) {
            XLog.d(LOG_TAG, "CMCloudClient start connection now");
            cloudClient.connect();
        } else {
            XLog.e(LOG_TAG, "CMCloudClient start fail with error params");
        }
    }

    /**
     * State listeners hear DISCONNECTED before the client is released; with no client, nothing
     * happens and no one is notified.
     */
    private synchronized void stopConnection() {
        if (isClientCreated()) {
            XLog.d(LOG_TAG, "CMCloudClient stop connection");
            resetWithError(null);
            releaseClient();
        }
    }

    /**
     * Disconnects, then deinitializes, then drops the reference, so the next startConnection must
     * build a fresh client.
     */
    private synchronized void releaseClient() {
        if (cloudClient != null) {
            cloudClient.disconnect();
            cloudClient.deinit();
            cloudClient = null;
        }
    }

    /**
     * Takes the set's monitor because the set is a HashSet, which onHandleCommonPacket iterates
     * under the same lock; null is ignored.
     */
    public void addCMCloudCommontListener(CloudCommonListener listener) {
        if (listener != null) {
            synchronized (commonListeners) {
                this.commonListeners.add(listener);
            }
        }

    }

    public void removeCMCloudCommonListener(CloudCommonListener listener) {
        if (listener != null) {
            synchronized (commonListeners) {
                this.commonListeners.remove(listener);
            }
        }
    }

    /**
     * The set already drops duplicates, so the contains check only skips a redundant add; null is
     * ignored.
     */
    public void addCMCloudStateListener(CloudStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeCMCloudStateListener(CloudStateListener listener) {
        if (listener != null && stateListeners.contains(listener)) {
            stateListeners.remove(listener);
        }
    }

    public void addCMEventListener(CoreEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeCMEventListener(CoreEventListener listener) {
        if (listener != null && eventListeners.contains(listener)) {
            eventListeners.remove(listener);
        }
    }

    /**
     * With immediately false, this only cancels a queued retry and leaves the connection in its
     * current state.
     */
    public void cancelWaitReconnection(boolean immediately) {
        XLinkCoreSDK.getInstance().removeDaemonMessage(RECONNECT_MSG_ID);
        if (immediately) {
            retryConnectionImmediately();
        }
    }

    /**
     * Returns true even when no client could be created; clearing the message first means a manual
     * call replaces any queued retry.
     */
    public boolean retryConnectionImmediately() {
        XLinkCoreSDK.getInstance().removeDaemonMessage(RECONNECT_MSG_ID);
        startConnection();
        return true;
    }

    /**
     * Listeners are cleared before the client is released, so nobody is told about the disconnect;
     * the retry counters are not reset here, only by start and stop.
     */
    public synchronized void deinit() {
        commonListeners.clear();
        eventListeners.clear();
        stateListeners.clear();
        retryRunnable = null;
        XLinkCoreSDK.getInstance().removeDaemonMessage(RECONNECT_MSG_ID);
        releaseClient();
        connectionState = CloudConnectionState.DISCONNECTED;
        reconnectPending = false;
        retryEnabled = true;
        userStopped = false;
    }

    public CloudConnectionState getCMConnectionState() {
        return isClientCreated() ? connectionState : CloudConnectionState.DISCONNECTED;
    }

    public CloudMQTTClient getCloudClientTask() {
        return cloudClient;
    }

    /**
     * Integer.MAX_VALUE stands in for the round-trip time when there is no client, so callers
     * comparing values treat it as slowest.
     */
    public int getRTTs() {
        return isClientCreated() ? cloudClient.getRTT() : Integer.MAX_VALUE;
    }

    public boolean isCMCloudConnected() {
        return getCMConnectionState() == CloudConnectionState.CONNECTED;
    }

    /**
     * True only between scheduleReconnect posting the message and the message running or being
     * removed.
     */
    public boolean isWaitReconnection() {
        return XLinkCoreSDK.getInstance().containsDaemonMessage(RECONNECT_MSG_ID);
    }

    @Override
    public void onHandleDataPointUpdate(int deviceId, List<XLinkDataPoint> list) {
        // The tag is looked up once per update and shared by all listeners.
        String deviceTag = XLinkCoreSDK.getInstance().getDeviceTagByDeviceId(deviceId);
        for (CoreEventListener listener : this.eventListeners) {
            listener.onDataPointUpdateCloud(deviceId, deviceTag, list);
        }
    }

    @Override
    public void onHandleSysEvent(XLinkCoreSysEvent xLinkCoreSysEvent) {
        for (CoreEventListener listener : this.eventListeners) {
            listener.onSysEvent(xLinkCoreSysEvent);
        }
    }

    @Override
    public void onHandleEventNotify(XLinkCoreEventNotify xLinkCoreEventNotify) {
        for (CoreEventListener listener : this.eventListeners) {
            listener.onEventNotify(xLinkCoreEventNotify);
        }
    }

    @Override
    public void onHandleCommonPacket(String topic, int deviceId, short command, Object param) {
        // The size check outside the lock skips locking when nobody is registered; iterating a
        // copy lets a listener remove itself during onCloudPushed without breaking the loop.
        if (commonListeners.size() > 0) {
            synchronized (commonListeners) {
                for (CloudCommonListener l : new ArrayList<CloudCommonListener>(commonListeners)) {
                    l.onCloudPushed(topic, deviceId, command, param);
                }
            }
        }

    }

    /**
     * Does nothing when retries are disabled. If a message is already queued, neither the count
     * nor the delay changes, so several failure callbacks for one outage produce a single retry.
     */
    private void scheduleReconnect() {
        if (retryEnabled) {
            if (!XLinkCoreSDK.getInstance().containsDaemonMessage(RECONNECT_MSG_ID)) {
                retryCount++;
                long delay = computeRetryInterval();
                XLog.d(LOG_TAG, "retry CMCloudClient connection with interval = " + delay);
                XMessageable message = XLinkHandlerHelper.getInstance().getMessageable(RECONNECT_MSG_ID, null, retryRunnable, null);
                XLinkCoreSDK.getInstance().postDaemonMessage(message, delay);
            } else {
                XLog.d(LOG_TAG, "retry CMCloudClient msg existed and wait for reconnection");
            }
        }
    }

    // exponential backoff between MIN_RETRY_INTERVAL_MS and MAX_RETRY_INTERVAL_MS
    private long computeRetryInterval() {
        // Trace: retryCount 1 gives 2000 (clamped to the minimum), 2 gives 4000, 3 gives 8000, 4
        // gives 16000. After that lastRetryInterval equals the cap and every later call returns
        // 16000, even after retryCount is reset.
        long result = MAX_RETRY_INTERVAL_MS;
        if (lastRetryInterval < MAX_RETRY_INTERVAL_MS) {
            if (retryCount <= 4) {
                result = (long) (Math.pow(2, retryCount) * 1000);
                if (result <= MIN_RETRY_INTERVAL_MS) {
                    result = MIN_RETRY_INTERVAL_MS;
                }
            }
            lastRetryInterval = result;
        }
        XLog.d(LOG_TAG, "MQTTClient retry interval " + result + " milliseconds" + " in retry count " + retryCount);
        return result;

    }

    /**
     * Leaves the client in place; callers that also want it released go through stopConnection.
     */
    private void resetWithError(Throwable e) {
        CloudMQTTClientManager.getInstance().reconnectPending = false;
        updateConnectionState(CloudConnectionState.DISCONNECTED, e);
    }

    /**
     * Listeners run synchronously on the calling thread, often a client callback thread, while the
     * set's monitor is held.
     */
    private void updateConnectionState(CloudConnectionState state, Throwable e) {
        connectionState = state;
        XLog.d(LOG_TAG, "CMCloudClient state changed," + state);
        synchronized (stateListeners) {
            for (CloudStateListener l : stateListeners) {
                l.onCMStateChanged(state, e);
            }
        }
    }

    /**
     * Not yet CONNECTED here; the state changes only when SubscribedCallbackImpl.onSuccess runs.
     */
    private void onClientConnected() {
        XLog.d(LOG_TAG, "CMCloudClient connected");
        subscribeDefaultTopics();
    }

    /**
     * Releasing the client means the retry builds a new one with the credentials current at that
     * time.
     */
    private void onClientDisconnected(int resultCode) {
        XLog.d(LOG_TAG, "CMCloudClient disconnected with code=" + resultCode);
        stopConnection();
        scheduleReconnect();
    }

    /**
     * Unlike a disconnect, the client is kept, and the retry calls connect on the same instance.
     */
    private void onClientError(Throwable throwable) {
        XLog.d(LOG_TAG, "CMCloudClient error occur:" + throwable.getMessage());
        resetWithError(throwable);
        scheduleReconnect();
    }

    /**
     * Four app topics are built from the user id, plus "$e". All are requested together at
     * least-once, and the outcome goes to subscribeCallback.
     */
    private void subscribeDefaultTopics() {
        if (cloudClient != null) {
            int userId = XLinkCoreSDK.getInstance().getXLinkCoreUserAuthorize().getUserId();
            ArrayList<String> mqttTopics = new ArrayList<String>();
            mqttTopics.add(ProtocolConstant.buildAppTopic("$d/{app_id}", userId));
            mqttTopics.add(ProtocolConstant.buildAppTopic("$a1/{app_id}", userId));
            mqttTopics.add(ProtocolConstant.buildAppTopic("$a2/{app_id}", userId));
            mqttTopics.add(ProtocolConstant.buildAppTopic("$a4/{app_id}", userId));
            mqttTopics.add("$e");
            String[] topics = new String[mqttTopics.size()];
            topics = mqttTopics.toArray(topics);
            XLog.d(LOG_TAG, "try subscribed CMCloudClient topics:" + Arrays.toString(topics));
            cloudClient.subscribeTopic(topics, MQTTQoS.AT_LEAST_ONCE, subscribeCallback);
        }

    }

    //数据推送
    public static class MqttClientListenerImpl implements BaseMQTTClient.ClientListener {

        private MqttClientListenerImpl() {
        }

        @Override
        public void onConnected() {
            CloudMQTTClientManager.getInstance().onClientConnected();
        }

        @Override
        public void onDisconnected(int resultCode) {
            CloudMQTTClientManager.getInstance().onClientDisconnected(resultCode);
        }

        @Override
        public void onError(Throwable throwable) {
            CloudMQTTClientManager.getInstance().onClientError(throwable);
        }

        @Override
        public void onPublish(int msgId, String topic, byte[] payload) {
            // Incoming messages skip the manager's state and go straight to the data dispatcher.
            XLinkCoreDataDispatcher.getInstance().handleDataFromCloudDevice(msgId, topic, payload);
        }
    }

    //订阅结果回调
    public static class SubscribedCallbackImpl implements MqttClientInterface.SubscribeCallback {

        private SubscribedCallbackImpl() {
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Handled the same way as a client error: the state drops to DISCONNECTED and a
            // backoff retry is queued.
            XLog.d(LOG_TAG, " CMCloudClient subscribed fail:" + throwable.getMessage());
            CloudMQTTClientManager.getInstance().resetWithError(throwable);
            CloudMQTTClientManager.getInstance().scheduleReconnect();
        }

        //已经订阅
        @Override
        public void onSuccess() {
            XLog.d(LOG_TAG, " CMCloudClient subscribed success and changed to CONNECTED");
            // Clearing retryCount here means the next outage starts again from a count of 1;
            // lastRetryInterval is left as it was.
            CloudMQTTClientManager.getInstance().reconnectPending = false;
            CloudMQTTClientManager.getInstance().retryCount = 0;
            CloudMQTTClientManager.getInstance().updateConnectionState(CloudConnectionState.CONNECTED, null);
        }
    }

    public static class CloudRetryRunnable implements Runnable {

        private CloudRetryRunnable() {
        }

        @Override
        public void run() {
            // Runs when the daemon message's delay ends; the message has already been taken off
            // the queue, and the call removes any other queued copy.
            CloudMQTTClientManager.getInstance().retryConnectionImmediately();
        }
    }

    /**
     * Returns false without calling the client when the topic is empty, the payload or QoS is
     * null, or the state is not CONNECTED. True only means the message was handed to the client;
     * delivery is reported through the callback.
     */
    public boolean publish(String topic, byte[] payload, MQTTQoS mqttQoS, boolean retained, MqttClientInterface.PublishCallback callback) {
        if (!StringUtil.isEmpty(topic) && payload != null && mqttQoS != null && isCMCloudConnected()) {
            cloudClient.publish(topic, payload, mqttQoS, retained, callback);
            return true;
        }
        return false;
    }

    public boolean subscribedTopics(String[] topics, MQTTQoS mqttQoS, MqttClientInterface.SubscribeCallback callback) {
        // Allowed only after the default subscription has succeeded, since isCMCloudConnected
        // checks for CONNECTED.
        if (StringUtil.isAllNotEmpty(topics) && mqttQoS != null && isCMCloudConnected()) {
            cloudClient.subscribeTopic(topics, mqttQoS, callback);
            return true;
        }
        return false;
    }

    public boolean unsubscribedTopics(String[] topics, MqttClientInterface.UnsubscribeCallback callback) {
        // Same guard as subscribedTopics, without the QoS check; the result of the request is
        // reported through the callback.
        if (StringUtil.isAllNotEmpty(topics) && isCMCloudConnected()) {
            cloudClient.unsubscribeTopic(topics, callback);
            return true;
        }
        return false;
    }
}
