package cn.aldevia.sdk.core.java.mqtt;

/**
 * Asked in turn for each cloud publish; returning true marks the data handled and ends dispatch.
 */
public interface CloudDataInterceptor {
    /**
     * Return false to let later interceptors see the same publish.
     */
    boolean handleDataFromCloudDevice(int id, String topic, byte[] data);
}
