package cn.aldevia.sdk.core.java.mqtt;

/**
 * Receives cloud pushes that no dedicated listener handles.
 */
public interface CloudCommonListener {
    /**
     * param's type depends on serviceId and command, so check it before casting.
     */
    void onCloudPushed(String topic, int serviceId, short command, Object param);
}
