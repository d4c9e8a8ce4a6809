/*
 * Process-wide singleton that runs the MQTT-SN gateways. The local gateway's broker connections
 * are LocalMQTTBrokerConnection objects built per client address, and an optional remote gateway
 * points at a relay broker. start and stop manage only the local gateway and are guarded by the
 * started flag, while the remote gateway has its own start and stop. Gateway start and stop events
 * arrive at GatewayConnectionStateImpl, which reaches the singleton through getInstance and fans
 * out to the registered MQTTServiceListener objects.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.paho.mqttsn.gateway.Gateway;
import org.eclipse.paho.mqttsn.gateway.broker.AbstractBrokerConnection;
import org.eclipse.paho.mqttsn.gateway.broker.AbstractBrokerConnectionFactory;
import org.eclipse.paho.mqttsn.gateway.utils.Address;
import org.eclipse.paho.mqttsn.gateway.utils.ClientAddress;
import org.eclipse.paho.mqttsn.gateway.utils.GWParameters;
import org.eclipse.paho.mqttsn.gateway.utils.GatewayLogger;

/**
 * XLink mqtt 服务管理， 可以 start / stop 本地mqtt broker 服务和 添加服务状态监听器
 */
public class XLinkMqttManager {
    public static final String BROKER_STARTED_TAG = "TASK_DEPENDENCE_TAG_BROKER_STARTED";
    public static final String GATEWAY_STARTED_TAG = "TASK_DEPENDENCE_TAG_GATEWAY_STARTED";
    public static final int CODE_GATEWAY_STARTED = 100;
    public static final int CODE_GATEWAY_STOPPED = 101;
    public static final int CODE_LOCAL_SERVICE_STARTED = 102;
    public static final int CODE_LOCAL_SERVICE_STOPPED = 103;

    public static final String TAG = "XLinkMqttManager";

    /**
     * Notified in insertion order; addListener keeps each listener at most once, judged by equals.
     */
    public List<MQTTServiceListener> listeners = new ArrayList<>();

    /**
     * Replaced on each start and set to null by stop.
     */
    public Gateway localGateway;
    public Gateway remoteGateway;
    /**
     * True from start until stop, which makes repeated start or stop calls no-ops.
     */
    public boolean started;


    public interface MQTTServiceListener {
        void onGatewayStarted();

        void onGatewayStopped();

        void onLocalMQTTServiceStarted();

        void onLocalMQTTServiceStopped();
    }

    private void fireGatewayStarted() {
        for (MQTTServiceListener listener : listeners) {
            listener.onGatewayStarted();
        }
    }

    private void fireGatewayStopped() {
        for (MQTTServiceListener listener : listeners) {
            listener.onGatewayStopped();
        }
    }


    private void fireLocalServiceStarted() {
        for (MQTTServiceListener listener : listeners) {
            listener.onLocalMQTTServiceStarted();
        }
    }

    private void fireLocalServiceStopped() {
        for (MQTTServiceListener listener : listeners) {
            listener.onLocalMQTTServiceStopped();
        }
    }


    /**
     * Holder idiom: INSTANCE is created when LazyHolder is initialized, which the first
     * getInstance call triggers, and JVM class initialization runs that creation once.
     */
    public static class LazyHolder {
        public static final XLinkMqttManager INSTANCE = new XLinkMqttManager();

        public static XLinkMqttManager getInstance() {
            return INSTANCE;
        }
    }

    public static class LocalBrokerFactory extends AbstractBrokerConnectionFactory {

        private LocalBrokerFactory() {
        }

        /**
         * Each client address gets its own connection, paired with a handler the broker creates
         * for that address.
         */
        @Override
        public AbstractBrokerConnection createBroker(Gateway gateway, Address address) {
            return new LocalMQTTBrokerConnection(address, XLinkLocalMqttBroker.getInstance().createHandler(address));
        }
    }

    /**
     * Both gateways register this listener, so a started remote gateway also gets connectBroker
     * and fires onLocalMQTTServiceStarted.
     */
    public static class GatewayConnectionStateImpl implements Gateway.ConnectionStateListener {

        private GatewayConnectionStateImpl() {
        }

        @Override
        public void onGatewayStarted(Gateway gateway) {
            XLog.d(TAG, "LocalGateway onGatewayStarted(): gateway = [" + gateway + "]");
            // A null gateway only logs an error and fires no listener.
            if (gateway != null) {
                // Connects the gateway to its broker before listeners hear that the service is up.
                gateway.connectBroker();
                notifyLocalServiceStarted(XLinkMqttManager.getInstance());
            } else {
                XLog.e(TAG, "LocalGateway onGatewayStarted(): but gateway object not exist");
            }
        }

        @Override
        public void onGatewayStopped(Gateway gateway) {
            XLog.d(TAG, "LocalGateway onGatewayStopped(): gateway = [" + gateway + "]");
            notifyLocalServiceStopped(XLinkMqttManager.getInstance());
        }

        /**
         * Broker and client connection events are only logged; no listener is told.
         */
        @Override
        public void onBrokerConnected() {
            XLog.d(TAG, "LocalGateway onBrokerConnected()");
        }

        @Override
        public void onBrokerDisconnected() {
            XLog.d(TAG, "LocalGateway onBrokerDisconnected()");
        }

        @Override
        public void onClientConnected(ClientAddress handler) {
            XLog.d(TAG, "LocalGateway onClientConnected(): handler = [" + handler + "]");
        }

        @Override
        public void onClientDisconnected(ClientAddress handler) {
            XLog.d(TAG, "LocalGateway onClientDisconnected(): handler = [" + handler + "]");
        }
    }

    public void initLogger() {
        // Sends the gateway library's error, info and warning messages to XLog under the tag
        // "MQTT-SN Gateway".
        GatewayLogger.setLogImpl(new GatewayLogger.LogImpl() {

            @Override
            public void error(String message) {
                XLog.e("MQTT-SN Gateway", message);
            }

            @Override
            public void info(String message) {
                XLog.i("MQTT-SN Gateway", message);
            }

            @Override
            public void warn(String message) {
                XLog.w("MQTT-SN Gateway", message);
            }
        });
    }

    public static void notifyLocalServiceStarted(XLinkMqttManager mqttManager) {
        mqttManager.fireLocalServiceStarted();
    }

    public static void notifyLocalServiceStopped(XLinkMqttManager mqttManager) {
        mqttManager.fireLocalServiceStopped();
    }

    /**
     * 启动mqtt-sn gateway
     *
     * @param udpPort        udp 端口
     * @param brokerUrl      中转服务器
     * @param brokerTcpPort  中转服务器tcp端口
     */
    public void startRemoteGateway(int udpPort, String brokerUrl, int brokerTcpPort) {
        // A running remote gateway is stopped before it is replaced, so this method never leaves
        // the old one running.
        if (remoteGateway != null && remoteGateway.isStarted()) {
            remoteGateway.stop();
        }
        remoteGateway = new Gateway();
        GWParameters mqtt_sn_gw = GWParameters.newBuilder().build();
        // nextInt(250) yields 0 to 249, so the gateway id falls in 5 to 254.
        mqtt_sn_gw.setGwId(new Random().nextInt(250) + 5);
        mqtt_sn_gw.setUdpPort(udpPort);
        mqtt_sn_gw.setBrokerURL(brokerUrl);
        mqtt_sn_gw.setBrokerTcpPort(brokerTcpPort);
        remoteGateway.setConnectionStateListener(new GatewayConnectionStateImpl());
        remoteGateway.start(mqtt_sn_gw);
    }


    private void startLocalGateway() {
        if (localGateway != null && localGateway.isStarted()) {
            localGateway.stop();
        }
        localGateway = new Gateway();
        // The factory and the state listener are set before start, so client connections made once
        // the gateway runs use LocalBrokerFactory.
        localGateway.setBrokerFactory(new LocalBrokerFactory());
        localGateway.setConnectionStateListener(new GatewayConnectionStateImpl());
        GWParameters mqtt_sn_gw = GWParameters.newBuilder().build();
        // The gateway advertises itself on the broadcast address and port from the core SDK
        // configuration.
        mqtt_sn_gw.advertiseHost = XLinkCoreSDK.getInstance().getXLinkCoreConfig().getBroadcastAddress();
        mqtt_sn_gw.advertisePort = XLinkCoreSDK.getInstance().getXLinkCoreConfig().getBroadcastPort();
        localGateway.start(mqtt_sn_gw);
    }

    /**
     * xlink 使用 本地 mqtt broker
     */
    public void start() {
        // A second call while started is a no-op; it does not restart the gateway.
        if (started) {
            return;
        }
        //本地broker
        startLocalGateway();

        XLog.d(TAG, "xlink mqtt service started!");
        started = true;
    }

    /**
     * 关闭 XLinkLocal mqtt Broker
     */
    public void stop() {
        if (started == false) {
            return;
        }

        // Only the local gateway is stopped; a remote gateway started earlier keeps running.
        if (localGateway != null) {
            localGateway.stop();
            localGateway = null;
        }

        started = false;
        XLog.d(TAG, "xlink mqtt service stopped!");
    }

    //关闭中转网关，本地broker 依然工作
    public void stopRemoteGateway() {
        if (remoteGateway != null && remoteGateway.isStarted()) {
            remoteGateway.stop();
        }
    }

    public Gateway getLocalGateway() {
        return localGateway;
    }

    public Gateway getRemoteGateway() {
        return remoteGateway;
    }

    public boolean isStarted() {
        return started;
    }


    public boolean isLocalConnected() {
        // False when no local gateway exists, for example before start or after stop.
        return localGateway != null && localGateway.isConnected();
    }

    private XLinkMqttManager() {
    }

    public static XLinkMqttManager getInstance() {
        return LazyHolder.getInstance();
    }

    public void removeListener(MQTTServiceListener listener) {
        // Removes the first equal listener; an unknown one is ignored.
        listeners.remove(listener);
    }

    public void addListener(MQTTServiceListener listener) {
        // contains uses equals, so an equal listener counts as already registered and throws.
        if (listeners.contains(listener)) {
            throw new IllegalStateException("this listener has been registered");
        }
        listeners.add(listener);
    }

}
