/*
 * Connects to the cloud broker through a Paho-based transport whose setup depends on two extra
 * config settings: whether to tunnel over HTTP, and an SSL socket factory provider. The base
 * constructor calls createMqttClient, which reads these from the config.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.core.java.SSLFactoryProviderable;

public class CloudMQTTClient extends BaseMQTTClient {

    /**
     * Adds the tunnel switch, off by default, and the SSL provider, null unless set. These setters
     * return CloudClientConfig directly and can chain with the inherited ones.
     */
    public static class CloudClientConfig extends BaseMQTTClient.ClientConfig<CloudClientConfig> {
        public boolean enableHttpTunnel = false;
        public SSLFactoryProviderable sslFactoryProvider;

        public static boolean isEnableHttpTunnel(CloudClientConfig config) {
            return config.enableHttpTunnel;
        }

        public static SSLFactoryProviderable getSslFactoryProvider(CloudClientConfig config) {
            return config.sslFactoryProvider;
        }

        public CloudClientConfig(String host) {
            super(host);
        }

        public CloudClientConfig setEnableHTTPTunnel(boolean enableHttpTunnel) {
            this.enableHttpTunnel = enableHttpTunnel;
            return this;
        }

        public CloudClientConfig setSSLFactoryProvider(SSLFactoryProviderable provider) {
            this.sslFactoryProvider = provider;
            return this;
        }
    }

    public CloudMQTTClient(ClientConfig clientConfig) {
        // Any ClientConfig is accepted here, but one that is not a CloudClientConfig fails with
        // ClassCastException from createMqttClient during this call.
        super(clientConfig);
    }

    @Override
    public MqttClientInterface createMqttClient() {
        // The cast runs outside initClient's try block, so a wrong config type propagates out of
        // the constructor instead of being reported to listeners.
        CloudClientConfig clientConfig = getTypedConfig();
        return new PahoMqttClientImpl(CloudClientConfig.isEnableHttpTunnel(clientConfig), CloudClientConfig.getSslFactoryProvider(clientConfig));
    }

}
