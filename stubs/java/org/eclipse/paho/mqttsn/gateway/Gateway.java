// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): an MQTT-SN v1.2 gateway over UDP whose broker side is supplied by a factory.
package org.eclipse.paho.mqttsn.gateway;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

import org.eclipse.paho.mqttsn.gateway.broker.AbstractBrokerConnection;
import org.eclipse.paho.mqttsn.gateway.broker.AbstractBrokerConnectionFactory;
import org.eclipse.paho.mqttsn.gateway.core.Dispatcher;
import org.eclipse.paho.mqttsn.gateway.messages.Message;
import org.eclipse.paho.mqttsn.gateway.utils.Address;
import org.eclipse.paho.mqttsn.gateway.utils.ClientAddress;
import org.eclipse.paho.mqttsn.gateway.utils.GWParameters;
import org.eclipse.paho.mqttsn.gateway.utils.GatewayAddress;
import org.eclipse.paho.mqttsn.gateway.utils.GatewayLogger;

/**
 * Listens for MQTT-SN clients on a UDP port. Each client's datagrams go through the Dispatcher to
 * its own handler, which talks to a broker connection made by the factory for that client.
 */
public class Gateway {
    /** ADVERTISE duration in seconds: how long until clients may expect the next one. */
    private static final int ADVERTISE_DURATION = 900;

    private GWParameters parameters;
    private AbstractBrokerConnectionFactory brokerFactory;
    private ConnectionStateListener listener;
    private DatagramSocket socket;
    private Dispatcher dispatcher;
    private AbstractBrokerConnection brokerConnection;
    private volatile boolean started;
    private volatile boolean connected;

    public interface ConnectionStateListener {
        void onGatewayStarted(Gateway gateway);

        void onGatewayStopped(Gateway gateway);

        void onBrokerConnected();

        void onBrokerDisconnected();

        void onClientConnected(ClientAddress address);

        void onClientDisconnected(ClientAddress address);
    }

    /**
     * Binds the UDP port now, so getParameters() holds the real port on return; onGatewayStarted
     * then fires on the receiving thread.
     */
    public void start(GWParameters params) {
        parameters = params;
        try {
            socket = new DatagramSocket(params.getUdpPort());
            socket.setBroadcast(true);
        } catch (SocketException e) {
            GatewayLogger.error("cannot bind UDP port " + params.getUdpPort() + ": " + e);
            return;
        }
        params.setUdpPort(socket.getLocalPort());
        params.setGatewayAddress(new GatewayAddress(socket.getLocalAddress(), socket.getLocalPort()));
        dispatcher = new Dispatcher(this);
        started = true;
        GatewayLogger.info("gateway " + params.getGwId() + " listening on UDP port " + socket.getLocalPort());
        final DatagramSocket s = socket;
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGatewayStarted(Gateway.this);
                }
                receive(s);
            }
        }, "MQTT-SN Gateway");
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive(DatagramSocket s) {
        byte[] buffer = new byte[65536];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                break;
            }
            Message message = new Message(new ClientAddress(packet.getAddress(), packet.getPort()));
            message.setType(Message.MQTTSN_MSG);
            message.setMqttsnData(Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength()));
            dispatcher.putMessage(message);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        socket.close();
        dispatcher.stop();
        if (brokerConnection != null) {
            brokerConnection.disconnect();
            brokerConnection = null;
        }
        connected = false;
        GatewayLogger.info("gateway stopped");
        if (listener != null) {
            listener.onGatewayStopped(this);
        }
    }

    /**
     * Opens the gateway's own broker connection; isConnected() follows its state.
     */
    public void connectBroker() {
        if (brokerFactory == null) {
            GatewayLogger.error("no broker factory set, broker not connected");
            return;
        }
        brokerConnection = createBrokerConnection(parameters.getGatewayAddress());
        brokerConnection.setListener(new AbstractBrokerConnection.BrokerStateListener() {
            @Override
            public void onConnected(String ip, int port) {
                connected = true;
                if (listener != null) listener.onBrokerConnected();
            }

            @Override
            public void onDisconnected(String ip, int port) {
                connected = false;
                if (listener != null) listener.onBrokerDisconnected();
            }
        });
        brokerConnection.connect();
    }

    /** Makes a broker connection for the address, wired to this gateway's dispatcher. */
    public AbstractBrokerConnection createBrokerConnection(Address address) {
        AbstractBrokerConnection connection = brokerFactory.createBroker(this, address);
        connection.setDispatcher(dispatcher);
        connection.setBroker(parameters.getBrokerURL(), parameters.getBrokerTcpPort());
        return connection;
    }

    /** Sends one ADVERTISE (length 5, type 0x00, gateway id, duration) to the advertise address. */
    public void broadcastAdvertiseOnce() {
        byte[] advertise = {5, 0x00, (byte) parameters.getGwId(), (byte) (ADVERTISE_DURATION >> 8), (byte) ADVERTISE_DURATION};
        try {
            send(InetAddress.getByName(parameters.advertiseHost), parameters.advertisePort, advertise);
        } catch (IOException e) {
            GatewayLogger.warn("ADVERTISE failed: " + e);
        }
    }

    public void send(InetAddress address, int port, byte[] data) throws IOException {
        socket.send(new DatagramPacket(data, data.length, address, port));
    }

    /** Reports a client's connection change to the state listener. */
    public void notifyClient(ClientAddress address, boolean clientConnected) {
        if (listener == null) {
            return;
        }
        if (clientConnected) {
            listener.onClientConnected(address);
        } else {
            listener.onClientDisconnected(address);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isConnected() {
        return connected;
    }

    public GWParameters getParameters() {
        return parameters;
    }

    public void setBrokerFactory(AbstractBrokerConnectionFactory brokerFactory) {
        this.brokerFactory = brokerFactory;
    }

    public void setConnectionStateListener(ConnectionStateListener listener) {
        this.listener = listener;
    }
}
