// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the gateway's settings.
package org.eclipse.paho.mqttsn.gateway.utils;

/**
 * Gateway settings. A UDP port of 0 binds a free port; Gateway.start writes the bound port back.
 * ADVERTISE goes to advertiseHost:advertisePort, the LAN broadcast port devices listen on.
 */
public class GWParameters {
    private int gwId = 1;
    private int udpPort;
    private String brokerURL;
    private int brokerTcpPort;
    private GatewayAddress gatewayAddress;
    public String advertiseHost = "255.255.255.255";
    public int advertisePort = 10000;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getGwId() {
        return gwId;
    }

    public void setGwId(int gwId) {
        this.gwId = gwId;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public String getBrokerURL() {
        return brokerURL;
    }

    public void setBrokerURL(String brokerURL) {
        this.brokerURL = brokerURL;
    }

    public int getBrokerTcpPort() {
        return brokerTcpPort;
    }

    public void setBrokerTcpPort(int brokerTcpPort) {
        this.brokerTcpPort = brokerTcpPort;
    }

    public GatewayAddress getGatewayAddress() {
        return gatewayAddress;
    }

    public void setGatewayAddress(GatewayAddress gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    public static class Builder {
        public GWParameters build() {
            return new GWParameters();
        }
    }
}
