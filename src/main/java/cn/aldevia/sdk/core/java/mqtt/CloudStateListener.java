package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.v5.manager.CloudConnectionState;

/**
 * Told on every change of the cloud MQTT connection state, with the error that caused it if any.
 */
public interface CloudStateListener {
    /**
     * error is null when the change had no error behind it.
     */
    void onCMStateChanged(CloudConnectionState state, Throwable error);
}
