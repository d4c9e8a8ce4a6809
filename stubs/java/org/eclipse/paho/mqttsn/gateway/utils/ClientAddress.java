// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the UDP address of an MQTT-SN client.
package org.eclipse.paho.mqttsn.gateway.utils;

import java.net.InetAddress;

public class ClientAddress extends Address {
    public ClientAddress(InetAddress ip, int port) {
        super(ip, port);
    }
}
