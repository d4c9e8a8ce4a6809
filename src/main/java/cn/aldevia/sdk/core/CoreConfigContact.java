/*
 * Pairs a read-only view of core settings with a fluent builder contract that produces it.
 * ConfigGetter exposes server endpoints, timeouts, logging, crash, SSL, MQTT, HTTP, interceptor
 * and plugin settings. ConfigSetter writes the same settings, each setter returning the builder
 * type B so calls chain, and build() ends the chain with a config of type C.
 */
package cn.aldevia.sdk.core;

import cn.aldevia.restful.NetworkClientProcessor;
import cn.aldevia.restful.api.plugin.PluginTypeEnum;
import cn.aldevia.sdk.common.BaseLog;
import cn.aldevia.sdk.common.crash.CrashInfoProviderable;
import cn.aldevia.sdk.common.http.HttpConfig;
import cn.aldevia.sdk.core.java.SSLFactoryProviderable;

import java.util.Map;

/**
 * core配置封装
 */
public interface CoreConfigContact {
    /**
     * Read side of the contract; most getters are filled by one setter in ConfigSetter, and
     * getServerAddress and getServerPort are both filled by the single call setCloudServer.
     */
    interface ConfigGetter {
        SSLFactoryProviderable getSSLFactoryProvider();

        String getServerAddress();

        int getServerPort();

        int getApiServerPort();

        String getApiServerUrl();

        String getAuthResource();

        int getCloudTaskTimeout();

        int getDefaultTaskTimeout();

        BaseLog.Config getLogConfig();

        CrashInfoProviderable getCrashInfoProviderable();

        boolean isConnectCloudAfterAuthorizationFinished();

        boolean isNotifyAllUpdateEvent();

        boolean isEnableLocalNetworkAutoConnection();

        boolean isDebug();

        boolean isAutoDumpCrash();

        /**
         * Keyed by the enum, so each plugin type holds at most one id; setPluginId supplies
         * entries one type at a time.
         */
        Map<PluginTypeEnum, String> getPluginIdMap();

        int getMQTTClientVersion();

        boolean isEnableSSL();

        int getProtocolVersionSupportedFlags();

        boolean isUseJavaHttp();

        boolean isEnableGatewayDebug();

        boolean isEnableMqttDebug();

        HttpConfig getHttpConfig();

        CoreInterceptorProvider getInterceptorProvider();

        @Deprecated
        boolean isNotifyCloudProbeResult();

        NetworkClientProcessor getNetworkClientProcessor();

        int getLocalTaskTimeout();

    }

    /**
     * B is bound to XLinkCoreConfig.BaseCoreBuilder and C to XLinkCoreConfig, so a builder subtype
     * keeps its own type through chained calls and build() returns the matching config subtype.
     */
    interface ConfigSetter<B extends XLinkCoreConfig.BaseCoreBuilder, C extends XLinkCoreConfig> {
        B setProtocolVersionSupportedFlags(int flags);

        B setIsUseJavaHttp(boolean isUseJavaHttp);

        B withXlinkConfig(XLinkCoreConfig config);

        B setSSLFactoryProvider(SSLFactoryProviderable providerable);

        B setCloudServer(String address, int port);

        /**
         * Takes the url first and the port second, so setApiServer(url, 8080) feeds
         * getApiServerUrl and getApiServerPort.
         */
        B setApiServer(String apiServerUrl, int apiServerPort);

        B setAuthResource(String authResource);

        B setCloudTaskTimeout(int cloudTaskTimeout);

        B setDefaultTaskTimeout(int defaultTaskTimeout);

        B setLogConfig(BaseLog.Config logConfig);

        B withBuilder(XLinkCoreConfig.BaseCoreBuilder builder);

        B setCrashInfoProviderable(CrashInfoProviderable crashInfoProviderable);

        B setAutoDumpCrash(boolean autoDumpCrash);

        B setDebug(boolean debug);

        B setPluginId(PluginTypeEnum pluginTypeEnum, String pluginId);

        B setMQTTClientVersion(int version);

        B setConnectCloudAfterAuthorizationFinished(boolean connect);

        B setIsNotifyAllUpdateEvent(boolean isNotifyAllUpdateEvent);

        B setEnableSSL(boolean enableSSL);

        /**
         * Read back through isEnableGatewayDebug; setDebugMqtt likewise feeds isEnableMqttDebug,
         * so setter and getter names differ here.
         */
        B setDebugGateway(boolean isDebugGateway);

        B setDebugMqtt(boolean isDebugMqtt);

        B setHttpConfig(HttpConfig httpConfig);

        B setLocalNetworkAutoConnection(boolean isEnable);
        @Deprecated
        B setIsNotifyCloudProbeResult(boolean isNotifyCloudProbeResult);

        B setNetworkClientProcessor(NetworkClientProcessor networkClientProcessor);

        B setLocalTaskTimeout(int localTimeout);
        /**
         * Ends a setter chain and yields the config of type C.
         */
        C build();
    }

}
