package cn.aldevia.sdk.core.java.mqtt;

/**
 * Asked in turn for each publish from a LAN device; returning true marks the data handled and ends
 * dispatch.
 */
public interface LocalDataInterceptor {
    /**
     * Return false to pass the data on to the next interceptor.
     */
    boolean handleDataFromLocalDevice(String topic, byte[] data);
}
