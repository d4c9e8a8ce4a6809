// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): a UDP endpoint, keyed by "ip:port".
package org.eclipse.paho.mqttsn.gateway.utils;

import java.net.InetAddress;

/**
 * A UDP endpoint. Two addresses are equal when their "ip:port" keys are, whatever their class,
 * because the SDK keys its client tables by {@link #getIpAddressInfo()}.
 */
public class Address {
    private final InetAddress ip;
    private final int port;

    public Address(InetAddress ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public InetAddress getIPaddress() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getIpAddressInfo() {
        return ip.getHostAddress() + ":" + port;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && getIpAddressInfo().equals(((Address) o).getIpAddressInfo());
    }

    @Override
    public int hashCode() {
        return getIpAddressInfo().hashCode();
    }

    @Override
    public String toString() {
        return getIpAddressInfo();
    }
}
