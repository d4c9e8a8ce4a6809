/*
 * Holds the SDK core settings as a fluent builder, plus a read-only view over that builder.
 * Callers chain setters on a BaseCoreBuilder subclass, then pass the builder to the
 * XLinkCoreConfig constructor. The constructor checks one cross-field rule and keeps that same
 * builder instead of a copy. Every getter except the two keep-alive ones reads straight from the
 * builder, so setter calls made on it later still show through the config. withBuilder and
 * withXlinkConfig copy settings from another builder, and putJson writes a subset of the settings
 * to JSON, which toJson and toString return.
 */
package cn.aldevia.sdk.core;

import cn.aldevia.restful.NetworkClientProcessor;
import cn.aldevia.restful.api.plugin.PluginTypeEnum;
import cn.aldevia.sdk.common.BaseLog;
import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.crash.CrashInfoProviderable;
import cn.aldevia.sdk.common.http.HttpConfig;
import cn.aldevia.sdk.common.json.JSONObject;
import cn.aldevia.sdk.core.java.SSLFactoryProviderable;
import cn.aldevia.sdk.core.model.XLinkTransmittable;
import cn.aldevia.sdk.core.protocol.ProtocolConstant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** 配置对象 */
@SuppressWarnings("unused")
public class XLinkCoreConfig implements CoreConfigContact.ConfigGetter
{
    /**
     * The builder passed to the constructor, shared with its creator. It is public, so it can be
     * replaced after construction without the crash-provider check running again.
     */
    public BaseCoreBuilder mBuilder;
    /**
     * Both keep-alive intervals live on the config, not the builder. withBuilder, withXlinkConfig
     * and putJson therefore never carry them, and no setter here changes them.
     */
    public short mLocalKeepAlive                        = 60; //本地主动keepalive间隔
    public short mCloudKeepAlive                        = 60; //云端主动keepalive间隔

    /**
     * B is the concrete builder type that each setter casts this to, so chained calls keep
     * subclass methods available. C is the config type named by the ConfigSetter contract. The
     * casts are unchecked, so a subclass declared with the wrong B fails with ClassCastException
     * only where a returned value is assigned.
     */
    public static abstract class BaseCoreBuilder<B extends BaseCoreBuilder, C extends XLinkCoreConfig> implements CoreConfigContact.ConfigSetter<B, C>, XLinkTransmittable<B> {
        public static final String TAG = "BaseCoreBuilder";
        /**
         * Keys written by putJson. Changing a value changes the JSON that toJson and toString
         * produce.
         */
        public static final String JSON_FIELD_NOTIFY_ALL_UPDATE_EVENT="notify_all_update_event";
        public static final String JSON_FIELD_NOTIFY_CLOUD_PROBE_RESULT ="notify_cloud_probe_result";
        public static final String JSON_FIELD_USE_JAVA_HTTP ="user_java_http";//TODO 打字错误
        public static final String JSON_FIELD_LOG_CONFIG="log_config";
        public static final String JSON_FIELD_AUTO_DUMP_CRASH="auto_dump_crash";
        public static final String JSON_FIELD_CRASH_INFO_PROVIDERABLE="crash_info_provider";
        public static final String JSON_FIELD_CONNECT_CLOUD_AFTER_AUTHORIZE_FINISHED="auto_connect_cloud";
        public static final String JSON_FIELD_AUTH_RESOURCE="auth_resource";
        public static final String JSON_FIELD_CLOUD_SERVER_URL="cloud_server_url";
        public static final String JSON_FIELD_CLOUD_SERVER_PORT="cloud_server_port";
        public static final String JSON_FIELD_API_SERVER_URL="api_server_url";
        public static final String JSON_FIELD_API_SERVER_PORT="api_server_port";
        public static final String JSON_FIELD_MQTT_CLIENT_VERSION="mqtt_client_version";
        public static final String JSON_FIELD_NETWORK_CLIENT_PROCESSOR="network_client_processor";
        public static final String JSON_FIELD_ENABLED_DEBUG_GATEWAY ="debug_gateway";
        public static final String JSON_FIELD_ENABLED_DEBUG_MQTT ="debug_mqtt";
        public static final String JSON_FIELD_ENABLED_SSL="ssl";
        public static final String JSON_FIELD_ENABLED_LOCAL_NETWORK_AUTO_CONNECTION="auto_connect_local";
        public static final String JSON_FIELD_PROTOCOL_VERSION_SUPPORTED_FLAGS="protocol_version";
        public static final String JSON_FIELD_SSL_FACTORY_PROVIDER="ssl_factory";
        public static final String JSON_FIELD_DEFAULT_TASK_TIMEOUT="task_timeout";
        public static final String JSON_FIELD_LOCAL_TASK_TIMEOUT="local_task_timeout";
        public static final String JSON_FIELD_CLOUD_TASK_TIMEOUT="cloud_task_timeout";
        public static final String JSON_FIELD_CLASS_NAME="class_name";

        public boolean                    mIsNotifyAllUpdateEvent              = false; // 是否通知所有device update状态
        public boolean                    mIsNotifyCloudProbeResult            = false; // 是否通知探测设备的结果
        public boolean                    mDebug                               = false; // 是否开启debug模式
        public boolean					 mIsUseJavaHttp						  = false; // 是否是用javaHttp
        /**
         * Has no default. It stays null unless setHttpConfig or withBuilder assigns it, and
         * getHttpConfig returns that null.
         */
        public HttpConfig                 mHttpConfig;
        /**
         * Starts non-null, but setLogConfig accepts null. putJson guards against that case and
         * writes null for the key.
         */
        public BaseLog.Config mLogConfig                           = new BaseLog.Config(); // 日志打印配置
        public boolean                               mAutoDumpCrash                       = false; // 是否将crash信息写入文件
        /**
         * The XLinkCoreConfig constructor rejects a builder where this is null while
         * mAutoDumpCrash is true.
         */
        public CrashInfoProviderable                 mCrashInfoProviderable               = null;  //自定义Crash信息的提供者
        public boolean                    mConnectCloudAfterAuthorizeFinished  = true;  //用户授权成功后自动连接设备云
        /**
         * Null by default. setAuthResource rejects values longer than 16 characters, but a direct
         * field write skips that check.
         */
        public String                     mAuthResource;                                //授权resource
        /**
         * setMQTTClientVersion only accepts versions that ProtocolConstant lists as supported.
         * Because the field is public, writing it directly bypasses that check.
         */
        public int                        mMqttClientVersion                   = 3; //mqtt连接协议版本
        public String                     mCloudServerUrl                      = "mqtt.iot-cloud.example";            //cloud服务器ip地址(or域名)
        public int                        mCloudServerPort                     = 1884;                       //cloud服务器端口
        public String                     mApiServerUrl                        = "https://api2.iot-cloud.example";
        public int                        mApiServerPort                       = 443;
        /**
         * The broadcast target is copied by withBuilder but not written by putJson.
         */
        public String                     mBroadcastAddress                    = "255.255.255.255"; // 局域网广播地址
        public int                        mBroadcastPort                       = 10000;              // 设备监听的广播端口
        public NetworkClientProcessor mNetworkClientProcessor              = null; // 设置安卓端的NetWorkClientProcessor
        public boolean                    mEnableDebugGateway                  = false; // 测试 tunnel 时, 使该 gateway 的所有 user 使用新版本启动
        public boolean                    mEnableDebugMqtt                     = false; // 测试时, 使用test环境的mqtt
        public boolean                    mEnableSSL                           = true;  // 是否启用SSL
        public boolean                    mEnabledLocalNetworkAutoConnection   = false; // 开启局域网自动连接
        public int                        mProtocolVersionSupportedFlags       = 2; //支持的协议版本的标识
        public boolean                    mEnableHTTPTunnel                    = false; // 是否开启HTTPTunnel 默认为false
        /**
         * The trust-store name and password have no setter in this class. withBuilder copies them,
         * and putJson leaves them out of the JSON.
         */
        public String                     mSSLTrustStoreFileName               = "";   // truststore文件名
        public String                     mSSLTrustStorePassword               = "";   // truststore密码
        public SSLFactoryProviderable mSSLFactoryProvider                  = null; //ssl证书提供者
        /**
         * All timeouts are in milliseconds. The three timeout setters put these same defaults back
         * when given zero or a negative value.
         */
        public int                        mTaskTimeout                         = 15000;  //超时时间(单位：ms)：请求/返回模式下的任务超时时间,默认15s
        public int                        mLocalTaskTimeout                    = 5000;   //默认local请求超时时间5s
        public int                        mCloudTaskTimeout                    = 10000;  //默认cloud请求超时时间10s
        public int                        mTaskDependenceTimeout               = 15000;  //超时时间(单位：ms),默认15s
        /**
         * A mutable map shared by reference. withBuilder hands the same instance to the target
         * builder, and getPluginIdMap hands it to callers, so a put through any of them is seen by
         * all.
         */
        public Map<PluginTypeEnum, String>    mPluginIdMap                         = new HashMap<>(); // 第三方插件id

        /**
         * withBuilder does not copy this, so a builder filled from another one keeps its own
         * provider.
         */
        public CoreInterceptorProvider  mInterceptorProvider;

        /**
         * The provider may be null; it is stored as given and returned unchanged by
         * getInterceptorProvider.
         */
        public BaseCoreBuilder(CoreInterceptorProvider interceptorProvider) {
            mInterceptorProvider = interceptorProvider;
        }

        /**
         * Public and overridable, so a subclass can add its own keys before or after calling
         * super. toJsonObj always runs it on a fresh JsonBuilder.
         */
        public void putJson(JsonBuilder json) {
            // The processor and the SSL factory are written only as present or absent, and the
            // crash provider only as its storage path. mDebug, the HTTP config, the broadcast
            // target, the plugin map, the trust-store fields and the interceptor are not written.
            // class_name comes from getClass(), so it names the runtime subclass, not
            // BaseCoreBuilder.
            json.put(JSON_FIELD_NOTIFY_ALL_UPDATE_EVENT, StringUtil.wrapEmptyString(mIsNotifyAllUpdateEvent))
                .put(JSON_FIELD_NOTIFY_CLOUD_PROBE_RESULT, StringUtil.wrapEmptyString(mIsNotifyCloudProbeResult))
                .put(JSON_FIELD_USE_JAVA_HTTP, StringUtil.wrapEmptyString(mIsUseJavaHttp))
                .put(JSON_FIELD_LOG_CONFIG, (mLogConfig !=null?mLogConfig.toJsonObj():null))
                .put(JSON_FIELD_AUTO_DUMP_CRASH, StringUtil.wrapEmptyString(mAutoDumpCrash))
                .put(JSON_FIELD_CRASH_INFO_PROVIDERABLE, (mCrashInfoProviderable !=null?mCrashInfoProviderable.provideCrashFileStoragePath():null))
                .put(JSON_FIELD_CONNECT_CLOUD_AFTER_AUTHORIZE_FINISHED, StringUtil.wrapEmptyString(mConnectCloudAfterAuthorizeFinished))
                .put(JSON_FIELD_MQTT_CLIENT_VERSION, StringUtil.wrapEmptyString(mMqttClientVersion))
                .put(JSON_FIELD_AUTH_RESOURCE, StringUtil.wrapEmptyString(mAuthResource))
                .put(JSON_FIELD_CLOUD_SERVER_URL, StringUtil.wrapEmptyString(mCloudServerUrl))
                .put(JSON_FIELD_CLOUD_SERVER_PORT, StringUtil.wrapEmptyString(mCloudServerPort))
                .put(JSON_FIELD_API_SERVER_URL, StringUtil.wrapEmptyString(mApiServerUrl))
                .put(JSON_FIELD_API_SERVER_PORT, StringUtil.wrapEmptyString(mApiServerPort))
                .put(JSON_FIELD_NETWORK_CLIENT_PROCESSOR, StringUtil.wrapEmptyString(mNetworkClientProcessor != null))
                .put(JSON_FIELD_ENABLED_DEBUG_GATEWAY, StringUtil.wrapEmptyString(mEnableDebugGateway))
                .put(JSON_FIELD_ENABLED_DEBUG_MQTT, StringUtil.wrapEmptyString(mEnableDebugMqtt))
                .put(JSON_FIELD_ENABLED_SSL, StringUtil.wrapEmptyString(mEnableSSL))
                .put(JSON_FIELD_ENABLED_LOCAL_NETWORK_AUTO_CONNECTION, StringUtil.wrapEmptyString(mEnabledLocalNetworkAutoConnection))
                .put(JSON_FIELD_PROTOCOL_VERSION_SUPPORTED_FLAGS, StringUtil.wrapEmptyString(mProtocolVersionSupportedFlags))
                .put(JSON_FIELD_SSL_FACTORY_PROVIDER, StringUtil.wrapEmptyString(mSSLFactoryProvider != null))
                .put(JSON_FIELD_DEFAULT_TASK_TIMEOUT, StringUtil.wrapEmptyString(mTaskTimeout))
                .put(JSON_FIELD_LOCAL_TASK_TIMEOUT, StringUtil.wrapEmptyString(mLocalTaskTimeout))
                .put(JSON_FIELD_CLOUD_TASK_TIMEOUT, StringUtil.wrapEmptyString(mCloudTaskTimeout))
                .put(JSON_FIELD_CLASS_NAME, getClass().getSimpleName());
        }

        /**
         * 设置是否使用java的http
         * @param isUseJavaHttp
         * @return
         */
        @Override
        public B setIsUseJavaHttp(boolean isUseJavaHttp){
            mIsUseJavaHttp = isUseJavaHttp;
            // The unchecked cast returns this same instance so calls can chain. Every setter below
            // does the same.
            return (B) this;
        }

        /**
         * 设置HTTP请求配置
         * @param config
         * @return
         */
        @Override
        public B setHttpConfig(HttpConfig config) {
            mHttpConfig = config;
            return (B) this;
        }

        /**
         * 是否通知所有device update状态。
         * @param flag
         * @return
         */
        @Override
        public B setIsNotifyAllUpdateEvent(boolean flag) {
            mIsNotifyAllUpdateEvent = flag;
            return (B) this;
        }

        /**
         * 设置探测云端设备是否在线的结果
         * @param flag
         * @return
         */
        @Override
        public B setIsNotifyCloudProbeResult(boolean flag) {
            mIsNotifyCloudProbeResult = flag;
            return (B) this;
        }

        /**
         * 设置 debug 模式
         * @param debug
         * @return
         */
        @Override
        public B setDebug(boolean debug) {
            mDebug = debug;
            return (B) this;
        }

        /**
         * 设置日志
         * @param config
         * @return
         */
        @Override
        public B setLogConfig(BaseLog.Config config) {
            // Null is accepted and passed on as-is by getLogConfig.
            mLogConfig = config;
            return (B) this;
        }

        /**
         *设置Crash信息的提供者
         *setAutoDumpCrash(true) 时，该参数不能为空
         * @param infoProviderable
         * @return
         */
        @Override
        public B setCrashInfoProviderable(CrashInfoProviderable infoProviderable) {
            // The pairing with setAutoDumpCrash is checked only when the config is constructed, so
            // these two setters can be called in either order.
            mCrashInfoProviderable = infoProviderable;
            return (B) this;
        }

        /**
         * 设置Crash是否输出到文件,默认false
         * setAutoDumpCrash(true)时，CrashInfoProviderable 参数不能为null
         * @param autoDumpCrash
         * @return
         */
        @Override
        public B setAutoDumpCrash(boolean autoDumpCrash) {
            mAutoDumpCrash = autoDumpCrash;
            return (B) this;
        }

        /**
         * 设置用户授权成功后自动连接设备云，默认true:用户授权成功后自动连接;false:需要手动连接设备云
         * @param connectCloudAfterAuthorizationSuccess
         * @return
         */
        @Override
        public B setConnectCloudAfterAuthorizationFinished(boolean connectCloudAfterAuthorizationSuccess) {
            mConnectCloudAfterAuthorizeFinished = connectCloudAfterAuthorizationSuccess;
            return (B) this;
        }

        /**
         * 设置授权 Resource,唯一标识用户
         * @param resource
         * @return
         */
        @Override
        public B setAuthResource(String resource) {
            // The check runs before the assignment, so a rejected value leaves the previous one in
            // place. A 16-character value is accepted, a 17-character value throws, and null is
            // allowed.
            if(resource !=null && resource.length()>16){
                throw new RuntimeException("auth resource length can not be greater than 16");
            }
            mAuthResource = resource;
            return (B) this;
        }

        /**
         * 设置连接 server 配置
         * @param serverUrl
         * @param serverPort
         * @return
         */
        @Override
        public B setCloudServer(String serverUrl,int serverPort) {
            // No validation is done here. getCMRegisterHost builds its host string from these two
            // values together with the SSL flag.
            mCloudServerUrl = serverUrl;
            mCloudServerPort = serverPort;
            return (B) this;
        }

        /**
         * 设置设备云平台api的服务器地址
         * @param apiServerUrl
         * @param apiServerPort
         * @return
         */
        @Override
        public B setApiServer(String apiServerUrl,int apiServerPort){
            // Stored without validation. The URL default already carries a scheme, while the port
            // is kept separately.
            mApiServerUrl = apiServerUrl;
            mApiServerPort = apiServerPort;
            return (B) this;
        }
        /**
         * 设置局域网广播(设备发现, 网关广告)的目标地址和端口
         */
        public B setBroadcastAddress(String address, int port) {
            // The broadcast target has no override annotation and no getter on the setter
            // contract. XLinkCoreConfig reads it through getBroadcastAddress and getBroadcastPort.
            mBroadcastAddress = address;
            mBroadcastPort = port;
            return (B) this;
        }

        /**
         * 设置mqtt client的版本号
         * @param version
         * @return
         */
        @Override
        public B setMQTTClientVersion(int version){
            // The version is validated before it is assigned, so an invalid call throws and leaves
            // mMqttClientVersion unchanged.
            if(!ProtocolConstant.isSupportedMQTTClientVersion(version)){
                throw new IllegalArgumentException("invalid mqtt client version,can only be "+Arrays.toString(ProtocolConstant.SUPPORTED_MQTT_CLIENT_VERSIONS));
            }
            mMqttClientVersion = version;
            return (B) this;
        }

        /**
         * 设置安卓端的NetWorkClientProcessor
         * @param processor
         * @return
         */
        @Override
        public B setNetworkClientProcessor(NetworkClientProcessor processor){
            mNetworkClientProcessor = processor;
            return (B) this;
        }

        /**
         * 是否开启局域网的自动连接
         *
         * @param enabledLocalNetworkAutoConnection
         */
        @Override
        public B setLocalNetworkAutoConnection(boolean enabledLocalNetworkAutoConnection) {
            mEnabledLocalNetworkAutoConnection = enabledLocalNetworkAutoConnection;
            return (B) this;
        }

        /**
         * 测试 tunnel 时, 使该 gateway 的所有 user 使用新版本启动
         * @param enableDebugGateway
         * @return
         */
        @Override
        public B setDebugGateway(boolean enableDebugGateway) {
            mEnableDebugGateway = enableDebugGateway;
            return (B) this;
        }

        /**
         * 测试时, 使用test环境的mqtt
         * @param enableDebugMqtt
         * @return
         */
        @Override
        public B setDebugMqtt(boolean enableDebugMqtt) {
            mEnableDebugMqtt = enableDebugMqtt;
            return (B) this;
        }

        /**
         * 是否启用SSL
         * 默认开启
         *
         * @param enableSSL
         * @return
         */
        @Override
        public B setEnableSSL(boolean enableSSL) {
            mEnableSSL = enableSSL;
            return (B) this;
        }

        /**
         * 设置所需支持的协议版本
         *
         * @param flags 协议版本标识
         * @return
         */
        @Override
        public B setProtocolVersionSupportedFlags(int flags) {
            // Stored without checking it against any known set of flags.
            mProtocolVersionSupportedFlags = flags;
            return (B) this;
        }

        /**
         * 设置SSL证书提供者
         * @param factoryProvider
         * @return
         */
        @Override
        public B setSSLFactoryProvider(SSLFactoryProviderable factoryProvider) {
            mSSLFactoryProvider = factoryProvider;
            return (B) this;
        }

        /**
         * 设置请求/响应模式下所有任务的默认超时时间
         * @param timeout
         * @return
         */
        @Override
        public B setDefaultTaskTimeout(int timeout) {
            // For example, 0 or -1 becomes 15000 and 20000 stays 20000. There is no upper bound.
            mTaskTimeout = timeout <= 0 ? 15*1000 : timeout ;
            return (B) this;
        }

        /**
         * 设置请求/响应模式下local任务超时时间
         * @param timeout
         * @return
         */
        @Override
        public B setLocalTaskTimeout(int timeout) {
            // For example, -5 becomes 5000.
            mLocalTaskTimeout = timeout <= 0 ? 5*1000 : timeout;
            return (B) this;
        }

        /**
         * 设置请求/响应模式下cloud任务超时时间
         * @param timeout
         * @return
         */
        @Override
        public B setCloudTaskTimeout(int timeout) {
            // For example, 0 becomes 10000.
            mCloudTaskTimeout = timeout <= 0 ? 10*1000 : timeout;
            return (B) this;
        }

        /**
         * 设置插件ID
         * @param pte
         * @param pluginId
         * @return
         */
        @Override
        public B setPluginId(PluginTypeEnum pte, String pluginId) {
            // A null type is silently ignored. A repeated type overwrites the earlier id, and a
            // null id is stored as a value.
            if (pte != null) {
                mPluginIdMap.put(pte, pluginId);
            }
            return (B) this;
        }

        /**
         * 设置核心拦截系统器提供者
         * @param interceptorProvider
         * @return
         */
        public B setCoreInterceptorProvider(CoreInterceptorProvider interceptorProvider) {
            // This replaces the provider given to the constructor. It is not part of putJson,
            // withBuilder or the setter contract's override set.
            mInterceptorProvider = interceptorProvider;
            return (B) this;
        }

        /**
         * Copies every field except mInterceptorProvider, one by one. Object fields such as the
         * HTTP config, log config and plugin map are shared, not cloned. A null source is ignored
         * and this builder is returned unchanged.
         */
        @Override
        public B withBuilder(BaseCoreBuilder coreBuilder) {
            if(coreBuilder != null){
                mIsNotifyAllUpdateEvent = coreBuilder.mIsNotifyAllUpdateEvent;
                mIsNotifyCloudProbeResult = coreBuilder.mIsNotifyCloudProbeResult;
                mDebug = coreBuilder.mDebug;
                mIsUseJavaHttp = coreBuilder.mIsUseJavaHttp;
                mHttpConfig = coreBuilder.mHttpConfig;
                mLogConfig = coreBuilder.mLogConfig;
                mMqttClientVersion = coreBuilder.mMqttClientVersion;
                mAutoDumpCrash = coreBuilder.mAutoDumpCrash;
                mCrashInfoProviderable = coreBuilder.mCrashInfoProviderable;
                mConnectCloudAfterAuthorizeFinished = coreBuilder.mConnectCloudAfterAuthorizeFinished;
                mAuthResource = coreBuilder.mAuthResource;
                mCloudServerUrl = coreBuilder.mCloudServerUrl;
                mCloudServerPort = coreBuilder.mCloudServerPort;
                mApiServerUrl = coreBuilder.mApiServerUrl;
                mApiServerPort = coreBuilder.mApiServerPort;
                mBroadcastAddress = coreBuilder.mBroadcastAddress;
                mBroadcastPort = coreBuilder.mBroadcastPort;
                mNetworkClientProcessor = coreBuilder.mNetworkClientProcessor;
                mEnableDebugGateway = coreBuilder.mEnableDebugGateway;
                mEnableDebugMqtt = coreBuilder.mEnableDebugMqtt;
                mEnabledLocalNetworkAutoConnection = coreBuilder.mEnabledLocalNetworkAutoConnection;
                mProtocolVersionSupportedFlags = coreBuilder.mProtocolVersionSupportedFlags;
                mEnableSSL = coreBuilder.mEnableSSL;
                mEnableHTTPTunnel = coreBuilder.mEnableHTTPTunnel;
                mSSLTrustStoreFileName = coreBuilder.mSSLTrustStoreFileName;
                mSSLTrustStorePassword = coreBuilder.mSSLTrustStorePassword;
                mSSLFactoryProvider = coreBuilder.mSSLFactoryProvider;

                mTaskTimeout = coreBuilder.mTaskTimeout;
                mLocalTaskTimeout = coreBuilder.mLocalTaskTimeout;
                mCloudTaskTimeout = coreBuilder.mCloudTaskTimeout;
                mTaskDependenceTimeout = coreBuilder.mTaskDependenceTimeout;
                // After this, both builders hold the same map instance, so setPluginId on either
                // one changes both.
                mPluginIdMap = coreBuilder.mPluginIdMap;
            }
            return (B) this;
        }

        /**
         * A null config is skipped. A config whose mBuilder is null reaches withBuilder, which
         * ignores it.
         */
        @Override
        public B withXlinkConfig(XLinkCoreConfig config) {
            if(config != null){
                withBuilder(config.mBuilder);
            }
            return (B) this;
        }

        /**
         * not supported
         * @param outBuilder
         * @param force
         * @return
         */
        @Override
        @Deprecated
        public boolean update(B outBuilder,boolean force) {
            // Always returns false and leaves both builders untouched.
            XLog.d("xlink config builder", "not supported");
            return false;
        }

        /**
         * not supported
         * @return
         */
        @Override
        @Deprecated
        public B clone() {
            // This returns the same instance rather than a copy, so changing the result changes
            // this builder too.
            XLog.d(TAG, "not supported");
            return (B) this;
        }

        @Override
        public JSONObject toJsonObj() {
            // Each call builds a new JSON object, so it reflects the current field values at the
            // time of the call.
            JsonBuilder json = new JsonBuilder();
            putJson(json);
            return json.toJsonObj();
        }

        @Override
        public String toJson() {
            // Built from toJsonObj on every call; nothing is cached.
            return toJsonObj().toString();
        }

        /**
         * not supported
         * @param json
         * @return
         */
        @Deprecated
        @Override
        public boolean updateFromJson(String json) {
            // Always returns false, and no field is read from the JSON.
            XLog.d(TAG, "not supported");
            return false;
        }

        @Override
        public String toString() {
            // toString gives the same JSON string as toJson.
            return toJson();
        }
    }

    /**
     * A null builder fails with NullPointerException on the first field access, before any
     * assignment.
     */
    public XLinkCoreConfig(BaseCoreBuilder builder) {
        // 参数检查
        if (builder.mAutoDumpCrash && builder.mCrashInfoProviderable == null) {
            // For example, a builder with setAutoDumpCrash(true) and no crash provider throws
            // here, and no config is created.
            throw new IllegalArgumentException("when 'setAutoDumpCrash(true)'," +
                    "'setCrashInfoProviderable(obj)' the params can not be null");
        }
        // The builder is kept by reference, so later changes to it are visible through this
        // config.
        mBuilder = builder;
    }

    /** 是否将 crash 信息写入文件 */
    @Override
    public boolean isAutoDumpCrash() {
        return mBuilder.mAutoDumpCrash;
    }

    /** 是否开启局域网的自动连接 */
    @Override
    public boolean isEnableLocalNetworkAutoConnection() {
        return mBuilder.mEnabledLocalNetworkAutoConnection;
    }

    /** 是否启动debug模式 */
    @Override
    public boolean isDebug() {
        return mBuilder.mDebug;
    }

    /** 指定 mBuilder 类型*/
    @SuppressWarnings("unchecked")
    public <B extends BaseCoreBuilder> B getBuilder()
    {
        // The unchecked cast lets the caller choose B. A mismatch shows up as ClassCastException
        // where the result is assigned.
        return (B)mBuilder;
    }

    /** 用户授权成功后是否自动连接服务器 */
    @Override
    public boolean isConnectCloudAfterAuthorizationFinished(){
        return mBuilder.mConnectCloudAfterAuthorizeFinished;
    }

    /** 获取日志打印配置 */
    @Override
    public BaseLog.Config getLogConfig() {
        return mBuilder.mLogConfig;
    }

    /** 获取Crash 信息的提供者 */
    @Override
    public CrashInfoProviderable getCrashInfoProviderable() {
        return mBuilder.mCrashInfoProviderable;
    }

    /** 获取授权resource */
    @Override
    public String getAuthResource() {
        return mBuilder.mAuthResource;
    }

    /** 本地主动keepalive间隔 */
    public short getLocalKeepAlive() {
        // Read from the config's own field, not the builder; the value stays 60 unless the public
        // field is changed.
        return mLocalKeepAlive;
    }

    /** 获取http请求配置*/
    @Override
    public HttpConfig getHttpConfig() {
        return mBuilder.mHttpConfig;
    }

    /** 获取SSL证书提供者*/
    @Override
    public SSLFactoryProviderable getSSLFactoryProvider() {
        return mBuilder.mSSLFactoryProvider;
    }

    /** 云端主动keepalive间隔 */
    public short getCloudKeepAlive() {
        return mCloudKeepAlive;
    }

    /** 获取cloud服务器的ip地址 or 域名 */
    @Override
    public String getServerAddress() {
        return mBuilder.mCloudServerUrl;
    }

    /** 获取cloud服务器的端口 */
    @Override
    public int getServerPort() {
        return mBuilder.mCloudServerPort;
    }

    /**
     * 获取 cloud 服务器注册地址
     * @return
     */
    public String getCMRegisterHost(){
        // Reads the SSL flag, address and port at call time, so changes on the builder affect the
        // next call.
        return ProtocolConstant.generateFormatHost(isEnableSSL(),getServerAddress(),getServerPort());
    }

    /** 局域网广播的目标地址 */
    public String getBroadcastAddress() {
        return mBuilder.mBroadcastAddress;
    }

    /** 局域网广播的目标端口 */
    public int getBroadcastPort() {
        return mBuilder.mBroadcastPort;
    }

    /** 获取 mqtt client 版本*/
    @Override
    public int getMQTTClientVersion(){
        return mBuilder.mMqttClientVersion;
    }

    @Override
    public String toString()
    {
        // Shows only the builder's JSON, so the keep-alive fields are not included.
        return getBuilder().toJson();
    }

    /** 是否通知所有device update状态 */
    @Override
    public boolean isNotifyAllUpdateEvent() {
        return mBuilder.mIsNotifyAllUpdateEvent;
    }

    /** 是否通知探测cloud设备的结果 */
    @Override
    public boolean isNotifyCloudProbeResult() {
        return mBuilder.mIsNotifyCloudProbeResult;
    }

    /** 是否强制使用java http接口 */
    @Override
    public boolean isUseJavaHttp() {
        return mBuilder.mIsUseJavaHttp;
    }

    /** 获取网络发现，网络请求切换器*/
    @Override
    public NetworkClientProcessor getNetworkClientProcessor() {
        return mBuilder.mNetworkClientProcessor;
    }

    /** 是否开启测试 tunnel */
    @Override
    public boolean isEnableGatewayDebug() {
        return mBuilder.mEnableDebugGateway;
    }

    /** 是否开启测试mqtt */
    @Override
    public boolean isEnableMqttDebug() {
        return mBuilder.mEnableDebugMqtt;
    }

    /** 是否启用SSL */
    @Override
    public boolean isEnableSSL() {
        return mBuilder.mEnableSSL;
    }

    /** 获取SDK支持的工作协议版本 */
    @Override
    public int getProtocolVersionSupportedFlags() {
        return mBuilder.mProtocolVersionSupportedFlags;
    }

    /** 获取API服务器接口地址*/
    @Override
    public String getApiServerUrl() {
        return mBuilder.mApiServerUrl;
    }

    /** 获取API服务器接口端口*/
    @Override
    public int getApiServerPort() {
        return mBuilder.mApiServerPort;
    }

    /** 获取默认请求超时时间*/
    @Override
    public int getDefaultTaskTimeout(){
        return mBuilder.mTaskTimeout;
    }

    /** 获取Local任务请求超时*/
    @Override
    public int getLocalTaskTimeout() {
        return mBuilder.mLocalTaskTimeout;
    }
    /** 获取Cloud任务请求超时*/
    @Override
    public int getCloudTaskTimeout() {
        return mBuilder.mCloudTaskTimeout;
    }

    /** 获取插件集合 */
    @Override
    public Map<PluginTypeEnum, String> getPluginIdMap() {
        // Returns the live map, not a copy.
        return mBuilder.mPluginIdMap;
    }

    /** 获取拦截器提供者 */
    @Override
    public CoreInterceptorProvider getInterceptorProvider() {
        // This may be null if none was given to the constructor or the setter.
        return mBuilder.mInterceptorProvider;
    }
}
