package cn.aldevia.sdk.core.java.mqtt;

/**
 * Told when a LAN client becomes usable (its first ping after CONNECT) and when it goes away.
 */
public interface BrokerClientListener {
    /**
     * A client that connects but never pings is not reported here.
     */
    void onClientConnected(LocalClientSession clientSession);

    void onClientDisconnected(LocalClientSession clientSession);
}
