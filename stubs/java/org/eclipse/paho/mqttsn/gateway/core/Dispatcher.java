// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): routes messages to the handler of their address.
package org.eclipse.paho.mqttsn.gateway.core;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.mqttsn.gateway.Gateway;
import org.eclipse.paho.mqttsn.gateway.messages.Message;
import org.eclipse.paho.mqttsn.gateway.utils.Address;
import org.eclipse.paho.mqttsn.gateway.utils.ClientAddress;
import org.eclipse.paho.mqttsn.gateway.utils.GatewayLogger;

/**
 * One thread takes queued messages in order and hands each to its address's handler, so a
 * handler never runs on two threads at once. A datagram from an unknown client creates its
 * handler; other messages for unknown addresses are dropped.
 */
public class Dispatcher implements Runnable {
    private final Gateway gateway;
    private final BlockingQueue<Message> queue = new LinkedBlockingQueue<>();
    private final Map<Address, d> handlers = new ConcurrentHashMap<>();
    private final Thread thread;
    private volatile boolean running = true;

    public Dispatcher(Gateway gateway) {
        this.gateway = gateway;
        thread = new Thread(this, "MQTT-SN Dispatcher");
        thread.setDaemon(true);
        thread.start();
    }

    public void putMessage(Message message) {
        queue.offer(message);
    }

    public d getHandler(Address address) {
        return handlers.get(address);
    }

    public void removeHandler(Address address, d handler) {
        handlers.remove(address, handler);
    }

    public void stop() {
        running = false;
        thread.interrupt();
        for (d handler : handlers.values()) {
            handler.shutdown();
        }
        handlers.clear();
    }

    @Override
    public void run() {
        while (running) {
            Message message;
            try {
                message = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            d handler = handlers.get(message.getAddress());
            if (handler == null && message.getType() == Message.MQTTSN_MSG) {
                handler = new a(gateway, (ClientAddress) message.getAddress());
                handlers.put(message.getAddress(), handler);
            }
            if (handler != null) {
                try {
                    handler.handle(message);
                } catch (RuntimeException e) {
                    GatewayLogger.error("handling message for " + message.getAddress() + " failed: " + e);
                }
            }
        }
    }
}
