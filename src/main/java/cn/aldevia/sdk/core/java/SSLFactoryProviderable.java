package cn.aldevia.sdk.core.java;

import javax.net.SocketFactory;

/**
 * Supplies the socket factory the cloud MQTT client uses for SSL, so the app can bring its own
 * certificates.
 */
public interface SSLFactoryProviderable {
    /**
     * The cloud connection uses this factory for SSL, so it should make SSL sockets.
     */
    SocketFactory getSSLFactory();
}
