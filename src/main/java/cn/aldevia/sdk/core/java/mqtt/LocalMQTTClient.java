/*
 * Base MQTT client that uses a LocalMqttClient as its connection; LocalClientConfig only fixes the
 * config builder's type and passes the host on.
 */
package cn.aldevia.sdk.core.java.mqtt;

public class LocalMQTTClient extends BaseMQTTClient {

    public LocalMQTTClient(ClientConfig config) {
        super(config);
    }

    @Override
    public MqttClientInterface createMqttClient() {
        return new LocalMqttClient();
    }

    public static class LocalClientConfig extends ClientConfig<LocalClientConfig> {
        public LocalClientConfig(String host) {
            super(host);
        }

    }
}
