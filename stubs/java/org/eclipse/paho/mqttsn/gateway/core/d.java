// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): base of the per-address message handlers (the SDK names it core.d).
package org.eclipse.paho.mqttsn.gateway.core;

import org.eclipse.paho.mqttsn.gateway.messages.Message;

/**
 * Handles the messages the Dispatcher routes to one address; always called on the dispatcher
 * thread.
 */
public abstract class d {
    public abstract void handle(Message message);

    /** Drops the client's broker connection; called when the gateway stops. */
    public abstract void shutdown();
}
