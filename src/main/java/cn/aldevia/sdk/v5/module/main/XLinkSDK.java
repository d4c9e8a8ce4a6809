/*
 * XLinkSDK is the single entry point that drives the SDK's lifecycle: init stores the config and
 * sets up logging, task and API settings, the user manager, the Restful client, error-code and
 * protocol interceptors and HTTP defaults; start then brings up the core SDK, managers, two task
 * queues, listeners and an optional crash handler; stop and deinit undo these in turn. Calls must
 * go init, then start; start throws if init has not run, while most other public operations
 * quietly do nothing until start has run. State is shared through the singleton's mInitialized,
 * mStarted and mXLinkConfig fields, plus two static debug flags that hold values set before any
 * config exists.
 */
package cn.aldevia.sdk.v5.module.main;

import cn.aldevia.restful.Logger;
import cn.aldevia.restful.XLinkApiConfig;
import cn.aldevia.restful.XLinkAuthProvider;
import cn.aldevia.restful.XLinkPluginAuthProvider;
import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.crash.CrashHandler;
import cn.aldevia.sdk.common.crash.CrashInfoProviderable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.http.HttpConfig;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.error.ErrorCodeInterceptor;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.protocol.ProtocolInterceptor;
import cn.aldevia.sdk.core.protocol.ProtocolManager;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskConfig;
import cn.aldevia.sdk.task.TaskLogger;
import cn.aldevia.sdk.task.TaskQueue;
import cn.aldevia.sdk.task.TaskQueueManager;
import cn.aldevia.sdk.task.exector.SerialTaskExecutor;
import cn.aldevia.sdk.v5.manager.XLinkCloudConnectionManager;
import cn.aldevia.sdk.v5.manager.XLinkDataPointManager;
import cn.aldevia.sdk.v5.manager.XLinkDeviceManager;
import cn.aldevia.sdk.v5.manager.XLinkInnerDevice;
import cn.aldevia.sdk.v5.manager.XLinkUser;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.model.XDevice;

import org.eclipse.paho.mqttsn.gateway.utils.GatewayLogger;

/**
 * 设备链接 SDK 入口
 */

public class XLinkSDK {
    public static final String TAG = "XLinkSDK";
    /**
     * Becomes true only as the last step of init and false again in deinit; it makes a second init
     * a logged no-op and lets start refuse to run.
     */
    public boolean mInitialized = false;
    /**
     * Set in start before the automatic cloud reconnect and cleared at the end of stop; connect,
     * disconnect and task calls check it and return silently while it is false.
     */
    public boolean mStarted = false;

    /**
     * Non-null only between init and deinit, so getConfig returning null tells debugGateway and
     * debugMQTT to keep their value in the static flags.
     */
    public XLinkConfig mXLinkConfig;

    /**
     * Null means no value is pending; these flags are filled only when a debug toggle runs without
     * a config, copied into the config by checkUpdateConfig during init, and reset to null by
     * deinit.
     */
    public static Boolean sDebugMqtt;
    public static Boolean sDebugGateway;

    /**
     * Only start calls this, so starting before init fails with an exception while other public
     * calls just return.
     */
    private void checkInitialized() {
        XLinkSDK instance = getInstance();
        if (!instance.mInitialized) {
            throw new IllegalStateException("XLinkSDK has not been initialized");
        }
    }

    /**
     * Only flags that are non-null override the builder, so a toggle that was never called leaves
     * the config's own debug setting in place.
     */
    private void checkUpdateConfig(XLinkConfig config) {
        if (sDebugGateway != null) {
            config.getBuilder().setDebugGateway(sDebugGateway);
        }
        if (sDebugMqtt != null) {
            config.getBuilder().setDebugMqtt(sDebugMqtt);
        }
    }

    /**
     * 建立设备云连接. 仅在SDK已启动且存在授权信息时生效.
     * 如果调用了 {@link #disconnectCloud()}连接已断开,则需要用 {@link #connectCloud()} 重新连接.
     */
    public static void connectCloud() {
        // Passes false to the private overload to mark a manual connection; that overload also
        // refuses to connect when no auth string is stored.
        XLinkSDK instance = getInstance();
        if (instance.mStarted) {
            getInstance().connectCloud(false);
        }
    }

    /**
     * 建立指定设备的局域网连接.
     *
     * @param device 需要连接的设备
     */
    public static void connectLocal(XDevice device) {
        XLinkSDK instance = getInstance();
        if (instance.mStarted ) {
            if (device == null) {
                return;
            }
            // Reading the current flags first keeps any connection kinds already requested for
            // this device; OR-ing in the local bit adds local mode, and if the bit is already set
            // the flags stay unchanged.
            int connectFlags = XLinkDeviceManager.getInstance().getDeviceConnectionFlag(device.getDeviceTag());
            // 在原有连接标记上加上局域网连接标记
            connectFlags |= XLinkInnerDevice.FLAG_CONNECT_LOCAL;
            XLinkDeviceManager.getInstance().connectDevice(device, connectFlags);
        }
    }

    /**
     * 开启或关闭网关 debug log.
     */
    @Deprecated
    public static void debugGateway(boolean debug) {
        // With a config present the change takes effect at once, using the same mapping as init:
        // level 1 for debug, 3 otherwise; without one the value waits in sDebugGateway for the
        // next init.
        XLinkConfig config = getConfig();
        if (config != null) {
            config.getBuilder().setDebugGateway(debug);
            GatewayLogger.setLogLevel(debug ? 1 : 3);
        } else {
            sDebugGateway = debug;
        }
    }

    /**
     * 开启 debug log.
     */
    @Deprecated
    public static void debugMQTT(boolean eableMqttDebug) {
        // With no config yet the value is kept in sDebugMqtt and applied by checkUpdateConfig
        // during init.
        XLinkConfig config = getConfig();
        if (config != null) {
            config.getBuilder().setDebugMqtt(eableMqttDebug);
        } else {
            sDebugMqtt = eableMqttDebug;
        }
    }

    public synchronized static void deinit() {
        // Stop runs first so started components are torn down while Restful and the core SDK are
        // still initialized; it returns early when not started, so deinit also works on an SDK
        // that was initialized but never started.
        stop();
        HttpConfig.setDefaultConfig(null);
        getInstance().deinitRestful();
        XLinkCoreSDK.getInstance().deinit();
        ProtocolManager.getInstance().deinit();
        TaskLogger.setLoggerImpl(null);
        sDebugMqtt = null;
        sDebugGateway = null;

        XLinkSDK instance = getInstance();
        instance.mXLinkConfig = null;
        instance.mInitialized = false;
        XLog.d(TAG, "XLinkSDK deinit! " + getVersion());
        // Logging is shut down only after the final deinit message has been written.
        XLog.stopLog();
        XLog.deinit();
    }

    private XLinkSDK deinitInnerQueue() {
        TaskQueueManager.getInstance().stopAll(false);
        return this;
    }

    /**
     * Config may be null because stop passes whatever getConfig returns; the data listener is
     * cleared either way.
     */
    private XLinkSDK deinitListeners(XLinkConfig config) {
        if (config != null) {
            XLinkDeviceManager.getInstance().removeDeviceStateListener(config.getDeviceStateListener());
        }
        XLinkDataPointManager.getInstance().setDataListener(null);
        return this;
    }

    private XLinkSDK deinitManager() {
        // Managers are released before the core SDK is stopped, the reverse of initManager, where
        // the core starts before the device and data point managers.
        XLinkCloudConnectionManager.getInstance().deinit();
        XLinkDataPointManager.getInstance().deinit();
        XLinkDeviceManager.getInstance().deinit();
        XLinkCoreSDK.getInstance().stop();
        return this;
    }

    private XLinkSDK deinitRestful() {
        if (XLinkRestful.isInitialized()) {
            XLinkRestful.deinit();
            // The Restful logger is cleared together with Restful itself, so RestfulLoggerImpl is
            // dropped only when Restful was really torn down.
            Logger.setLoggerImpl(null);
        }
        return this;
    }

    /**
     * 如果设备云连接在建立中或者成功,都会主动断开.
     */
    public static void disconnectCloud() {
        XLinkSDK instance = getInstance();
        if (instance.mStarted) {
            // Called from stop and from start's reconnect path; in both cases mStarted is true at
            // that moment, so the disconnect is not skipped.
            XLinkCloudConnectionManager.getInstance().disconnect();
        }
    }

    /**
     * 断开指定设备的局域网连接.
     *
     * @param device 需要断开的设备
     */
    public static void disconnectLocal(XDevice device) {
        XLinkSDK instance = getInstance();
        if (instance.mStarted ) {
            if (device == null) {
                return;
            }
            // The device is identified by its tag; a null device is ignored.
            XLinkDeviceManager.getInstance().disconnectDeviceLocal(device.getDeviceTag());
        }
    }

    public static XLinkConfig getConfig() {
        // Returns null before init and after deinit.
        return getInstance().mXLinkConfig;
    }

    /**
     * 获取现在启用的设备数据点相关操作管理器
     *
     * @return 设备数据点相关操作管理器
     */
    public static XLinkDataPointManager getDataPointManager() {
        return XLinkDataPointManager.getInstance();
    }

    /**
     * 获取现在启用的设备相关操作管理器
     *
     * @return 设备相关操作管理器
     */
    public static XLinkDeviceManager getDeviceManager() {
        return XLinkDeviceManager.getInstance();
    }

    /**
     * 获取XLinkSDK实例
     *
     * @return XLinkSDK实例
     */
    public static XLinkSDK getInstance() {
        // The JVM initializes LazyHolder once, on its first use, so every caller gets the same
        // instance without explicit locking.
        return LazyHolder.getInstance();
    }

    /**
     * 获取现在启用的用户信息
     *
     * @return 用户信息
     */
    public static XLinkUser getUser() {
        return XLinkUserManager.getInstance().getUser();
    }

    /**
     * * 获取现在启用的用户相关操作管理器
     *
     * @return 用户相关操作管理器
     */
    public static XLinkUserManager getUserManager() {
        return XLinkUserManager.getInstance();
    }

    /**
     * 初始化SDK. 初始化前必须设置Config 中的各个属性
     *
     * @param xLinkConfig SDK运行需要的配置
     */
    synchronized public static void init(XLinkConfig xLinkConfig) {
        XLinkSDK instance = XLinkSDK.getInstance();
        // A repeated init keeps the first config; to switch configs, deinit must run first.
        if (instance.mInitialized) {
            XLog.e(TAG, "XLinkSDK should be initialized just once");
            return;
        }
        // This check comes after the initialized check, so a null config on an already initialized
        // SDK is only logged, not thrown.
        if (xLinkConfig == null) {
            throw new IllegalArgumentException("XLinkConfig has not been set");
        }
        // Stored before any other step so getConfig already returns it while the rest of init
        // reads from the config.
        instance.mXLinkConfig = xLinkConfig;
        getInstance().checkUpdateConfig(xLinkConfig);
        XLog.init(xLinkConfig.getLogConfig());
        instance.initAllConfigs(xLinkConfig);

        // Each interceptor the provider creates is registered with the error-code helper, in the
        // provider's order.
        for (ErrorCodeInterceptor errorCodeInterceptor : xLinkConfig.getInterpcetorProvider().createErrorCodeInterceptor()) {
            XLinkErrorCodeHelper.registerErrorCodeInterceptor(errorCodeInterceptor);
        }

        ProtocolInterceptor protocolInterceptor = xLinkConfig.getInterpcetorProvider().createProtocolInterceptor();
        ProtocolManager.getInstance().init(protocolInterceptor);

        HttpConfig.setDefaultConfig(xLinkConfig.getHttpConfig());

        // Same level mapping as debugGateway: 1 when gateway debug is enabled, 3 otherwise.
        GatewayLogger.setLogLevel(xLinkConfig.isEnableGatewayDebug() ? 1 : 3);

        // Set last, so if an earlier step throws, isInitialized stays false and a retry of init is
        // not rejected as a duplicate.
        instance.mInitialized = true;
    }

    private void initAllConfigs(XLinkConfig xLinkConfig) {
        TaskConfig taskConfig = TaskConfig.defaultConfig();
        XLinkApiConfig xLinkApiConfig = XLinkApiConfig.defaultConfig();

        // 任务超时时间
        taskConfig.setTaskTimeout(xLinkConfig.getDefaultTaskTimeout());
        // 调试日志
        TaskLogger.setLoggerImpl(new TaskLoggerImpl());
        // API配置
        xLinkApiConfig.setServerUrl(xLinkConfig.getApiServerUrl());
        xLinkApiConfig.setServerPort(xLinkConfig.getApiServerPort());
        xLinkApiConfig.setPluginIds(xLinkConfig.getPluginIdMap());

        XLinkUserManager userManager = XLinkUserManager.getInstance();
        // The user manager is initialized before Restful, because initRestful is given it as both
        // the auth provider and the plugin auth provider.
        userManager.init();
        // Restful应用认证
        getInstance().initRestful(xLinkConfig, userManager, userManager);

    }

    private XLinkSDK initInnerQueue() {
        //初始化任务调度队列
        TaskQueue innerQueue = TaskQueueManager.getInstance().createTaskQueueWithDefaultConfig();

        // Tasks submitted through startTask go to this queue by name; the name must stay in step
        // with startTask, and differ from XLinkCoreSDK's queues so neither replaces the other.
        TaskQueueManager.getInstance().start("QUEUE_SDK_TASK_QUEUE", innerQueue);

        // The second queue uses a SerialTaskExecutor and has its own name, so tasks meant for it
        // never mix with startTask's queue.
        TaskQueue innerSerialQueue = new TaskQueue(new SerialTaskExecutor(), false);
        TaskQueueManager.getInstance().start("QUEUE_SDK_SERIAL_TASK_QUEUE", innerSerialQueue);

        return this;
    }

    private XLinkSDK initListeners(XLinkConfig xLinkConfig) {
        // Listeners are taken from the config; deinitListeners later removes the device state
        // listener and clears the data listener.
        XLinkDeviceManager.getInstance().addDeviceStateListener(xLinkConfig.getDeviceStateListener());
        XLinkDataPointManager.getInstance().setDataListener(xLinkConfig.getDataListener());
        XLinkCloudConnectionManager.getInstance().addCloudListener(xLinkConfig.getXLinkCloudListener());
        return this;
    }

    private XLinkSDK initManager(XLinkConfig xLinkConfig) {
        XLinkUserManager userManager = XLinkUserManager.getInstance();
        // The user listener and the stored user are set before the core SDK is initialized and
        // started with the same config.
        userManager.setUserManagerListener(xLinkConfig.getUserListener());
        userManager.setUser(xLinkConfig.getXLinkUser());
        XLinkCoreSDK.getInstance().init(xLinkConfig);
        XLinkCoreSDK.getInstance().start();
        // The device and data point managers are both bound to the main looper from
        // XLinkHandlerHelper, once the core SDK is running.
        XLinkDeviceManager.getInstance().init(XLinkHandlerHelper.getInstance().getMainLooperable());
        XLinkDataPointManager.getInstance().init(XLinkHandlerHelper.getInstance().getMainLooperable());
        XLinkCloudConnectionManager.getInstance().init();
        return this;
    }

    private XLinkSDK initRestful(XLinkConfig xLinkConfig, XLinkAuthProvider authProvider, XLinkPluginAuthProvider pluginAuthProvider) {
        // Restful is set up at most once; a second call while it is initialized changes neither
        // its logger nor its host, auth providers, network processor or debug setting.
        if (!XLinkRestful.isInitialized()) {
            Logger.setLoggerImpl(new RestfulLoggerImpl());
            XLinkRestful.init(
                    xLinkConfig.getXLinkApiConfig().getServerHost(),
                    authProvider,
                    pluginAuthProvider,
                    xLinkConfig.getNetworkClientProcessor(),
                    xLinkConfig.isDebug()
            );
        }
        return this;
    }

    /**
     * 是否已经初始化过
     *
     * @return true -> 已初始化
     * false -> 未初始化
     */
    public static boolean isInitialized() {
        XLinkSDK instance = XLinkSDK.getInstance();
        return instance.mInitialized;
    }

    /**
     * 是否已经start过
     *
     * @return true -> 已start
     * false -> 未start
     */
    public static boolean isStarted() {
        XLinkSDK instance = XLinkSDK.getInstance();
        return instance.mStarted;
    }

    /**
     * 退出登录并停止 SDK 运行. 会调用{@link XLinkUserManager#logout()} 和{@link #stop()}
     */
    public static void logoutAndStop() {
        // Logout runs first, while the managers are still running; stop then tears everything
        // down.
        XLinkUserManager.getInstance().logout();
        stop();
    }

    /**
     * 启动 SDK,必须在SDK初始化后执行,已启动时重复调用会被忽略.
     *
     * 启动各个管理器、任务队列和监听器,
     * 如果已有授权信息且配置了授权完成后连接设备云,则会重新建立设备云连接.
     */
    public synchronized static void start() {
        XLinkSDK instance = XLinkSDK.getInstance();
        instance.checkInitialized();
        if (instance.mStarted) {
            XLog.d(TAG, "XLinkSDK has been started,ignore this");
            return;
        }
        // Start also returns without an exception if the config is missing, logging the reason
        // instead.
        if (XLinkSDK.getConfig() == null) {
            XLog.d(TAG, "XLinkSDK has no config so SDK can't start");
            return;
        }
        XLinkConfig xLinkConfig = XLinkSDK.getConfig();
        XLog.startLog();
        XLog.d(TAG, "XLinkSDK starting... with version: " + getVersion());
        XLog.d(TAG, xLinkConfig.toString());
        // Managers come up first, then the task queues, then the listeners, so the listeners are
        // attached to managers that are already initialized.
        instance.initManager(xLinkConfig);
        XLinkUserManager userManager = XLinkUserManager.getInstance();
        instance.initInnerQueue();
        // init listeners
        instance.initListeners(xLinkConfig);
        // init crash report
        if (xLinkConfig.isAutoDumpCrash()) {
            CrashInfoProviderable crashInfoProviderable = xLinkConfig.getCrashInfoProviderable();
            // This replaces the JVM-wide default handler; stop resets it to null under the same
            // isAutoDumpCrash condition.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashInfoProviderable));
        }
        // Marked started before the reconnect below, because disconnectCloud and
        // connectCloud(boolean) do nothing unless mStarted is true.
        instance.mStarted = true;
        // A non-empty auth string means credentials from an earlier login are still present, so a
        // cloud connection can be made without a new login.
        if (!StringUtil.isEmpty(userManager.getAuthString())) {
            XLog.d(TAG, "load previous accessToken");
            if (xLinkConfig.isConnectCloudAfterAuthorizationFinished()) {
                //当用户开启了在SDK start后自动连接设备云, 先主动尝试关掉原有连接.再去建立新的连接
                XLinkSDK.disconnectCloud();
                // True marks the connection as automatic, unlike the public connectCloud, which
                // passes false.
                instance.connectCloud(true);
            }
        }
        XLog.d(TAG, "XLinkSDK start! " + getVersion());
    }

    /**
     * 执行任务,由sdk内部的任务运行管理器来执行任务.
     *
     * @param task 需要提交执行的任务
     */
    public static void startTask(Task task) {
        XLinkSDK instance = XLinkSDK.getInstance();
        if (instance.mStarted) {
            if (task != null) {
                // Goes to the queue that initInnerQueue registered under this name; a task
                // submitted before start or after stop is dropped without any log.
                TaskQueueManager.getInstance().submitTask("QUEUE_SDK_TASK_QUEUE", task);
            } else {
                XLog.e(TAG, "illegalArgument startTask with a null task");
            }
        }
    }

    /**
     * 结束sdk运行,关闭连接
     */
    synchronized public static void stop() {
        XLinkSDK instance = XLinkSDK.getInstance();
        if (!instance.mStarted) {
            XLog.d(TAG, "sdk has not started and needn't stop sdk");
            return;
        }
        XLog.d(TAG, "try stop SDK: " + getVersion());

        // May be null, which deinitListeners accepts.
        XLinkConfig config = getConfig();

        if (config != null && config.isAutoDumpCrash()) {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // The cloud is disconnected before listeners and managers are torn down, while mStarted is
        // still true so disconnectCloud does not skip it.
        disconnectCloud();
        instance.deinitListeners(config);
        instance.deinitManager();
        instance.deinitInnerQueue();

        // Cleared last, so every step above still sees the SDK as started.
        instance.mStarted = false;
        XLog.d(TAG, "XLinkSDK stopped! " + getVersion());
    }

    /**
     * 停止任务的执行.
     *
     * @param task 需要停止的任务
     */
    public static void stopTask(Task task) {
        XLinkSDK instance = XLinkSDK.getInstance();
        if (instance.mStarted) {
            if (task != null) {
                // Cancels the task directly instead of going through the queue manager; the call
                // is ignored when the SDK is not started.
                task.cancel();
            }
        }
    }

    public static class LazyHolder {
        public static final XLinkSDK instance = new XLinkSDK();
        public static XLinkSDK getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the only instance is the one LazyHolder creates.
     */
    private XLinkSDK() {
    }

    /**
     * Both public connectCloud and start route through here; an empty auth string only logs an
     * error, so no connection is attempted without credentials.
     */
    private void connectCloud(boolean isAutoConnect) {
        XLinkSDK instance = getInstance();
        if (instance.mStarted) {
            String authString = XLinkUserManager.getInstance().getAuthString();
            if (StringUtil.isEmpty(authString)) {
                XLog.e(TAG, "startCloudConnection: authorize is null");
                return;
            }
            XLinkCloudConnectionManager.getInstance().connectCloud(isAutoConnect);
        }
    }

    /**
     * 获取当前版本号
     *
     * @return 版本号
     */
    public static String getVersion() {
        // A fixed string, written to the log by start, stop and deinit.
        return "JFULL.6.2.7.4";
    }

}
