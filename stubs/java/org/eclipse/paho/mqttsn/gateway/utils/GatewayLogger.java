// Stand-in for the Paho MQTT-SN gateway (not served by Maven Central): the gateway's log sink.
package org.eclipse.paho.mqttsn.gateway.utils;

/**
 * Levels: 1 info, 2 warn, 3 error; messages below the set level are dropped, and nothing is
 * logged until a LogImpl is set.
 */
public class GatewayLogger {
    private static int logLevel = 1;
    private static LogImpl logImpl;

    public interface LogImpl {
        void error(String message);

        void info(String message);

        void warn(String message);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogImpl(LogImpl impl) {
        logImpl = impl;
    }

    public static void info(String message) {
        LogImpl impl = logImpl;
        if (impl != null && logLevel <= 1) impl.info(message);
    }

    public static void warn(String message) {
        LogImpl impl = logImpl;
        if (impl != null && logLevel <= 2) impl.warn(message);
    }

    public static void error(String message) {
        LogImpl impl = logImpl;
        if (impl != null) impl.error(message);
    }
}
