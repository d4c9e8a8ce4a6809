package cn.aldevia.sdk.core.java.mqtt;

/**
 * MQTT delivery levels; each client maps them to the numeric QoS 0, 1 and 2 it sends.
 */
public enum MQTTQoS {
    /**
     * Declared in the order of numeric QoS 0, 1 and 2.
     */
    AT_MOST_ONCE,
    AT_LEAST_ONCE,
    EXACTLY_ONCE
}
