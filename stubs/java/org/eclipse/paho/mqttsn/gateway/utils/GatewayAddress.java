// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the gateway's own bound UDP address.
package org.eclipse.paho.mqttsn.gateway.utils;

import java.net.InetAddress;

public class GatewayAddress extends Address {
    public GatewayAddress(InetAddress ip, int port) {
        super(ip, port);
    }
}
