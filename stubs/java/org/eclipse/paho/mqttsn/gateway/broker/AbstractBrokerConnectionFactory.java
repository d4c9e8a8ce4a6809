// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): makes the broker connection for each client.
package org.eclipse.paho.mqttsn.gateway.broker;

import org.eclipse.paho.mqttsn.gateway.Gateway;
import org.eclipse.paho.mqttsn.gateway.utils.Address;

public abstract class AbstractBrokerConnectionFactory {
    public abstract AbstractBrokerConnection createBroker(Gateway gateway, Address address);
}
