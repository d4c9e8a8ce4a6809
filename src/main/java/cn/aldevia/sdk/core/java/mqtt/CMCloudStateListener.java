package cn.aldevia.sdk.core.java.mqtt;

/**
 * The cloud connection manager's state listener; a CloudStateListener so it can be registered with
 * CloudMQTTClientManager.addCMCloudStateListener.
 */
public interface CMCloudStateListener extends CloudStateListener {
}
