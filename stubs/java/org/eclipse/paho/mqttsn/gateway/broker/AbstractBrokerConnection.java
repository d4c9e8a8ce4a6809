// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the gateway's link to an MQTT broker for one client.
package org.eclipse.paho.mqttsn.gateway.broker;

import org.eclipse.paho.mqttsn.gateway.core.Dispatcher;
import org.eclipse.paho.mqttsn.gateway.messages.mqtt.MqttMessage;
import org.eclipse.paho.mqttsn.gateway.utils.Address;

/**
 * The broker side of one client (or of the gateway itself). The gateway hands it the client's
 * messages through sendMqttMessage; the broker's replies go back through getDispatcher(), as
 * Messages addressed to getAddress(). It reports its link through getListener().
 */
public abstract class AbstractBrokerConnection {
    private final Address address;
    private Dispatcher dispatcher;
    private BrokerStateListener listener;
    private String brokerIp;
    private int brokerPort;

    public interface BrokerStateListener {
        void onConnected(String ip, int port);

        void onDisconnected(String ip, int port);
    }

    public AbstractBrokerConnection(Address address) {
        this.address = address;
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract void shutdown();

    public abstract void sendMqttMessage(MqttMessage message);

    public Address getAddress() {
        return address;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public BrokerStateListener getListener() {
        return listener;
    }

    public void setListener(BrokerStateListener listener) {
        this.listener = listener;
    }

    public String getBorkerIp() {
        return brokerIp;
    }

    public int getBorkerPort() {
        return brokerPort;
    }

    public void setBroker(String ip, int port) {
        this.brokerIp = ip;
        this.brokerPort = port;
    }
}
