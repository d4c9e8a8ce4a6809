/*
 * Process-wide core singleton that owns the SDK lifecycle, used in the order init, start, stop,
 * deinit. Init stores the config, seeds the message id counter, creates the listener list and
 * starts a daemon looper whose handler passes each message to a set of registered actions. Start
 * logs and returns while no config is set. Otherwise it brings up broadcast, task queues, the MQTT
 * client and local broker, the device manager and the data dispatcher, then wraps the provider's
 * operation handler; stop tears the same parts down. Device manager callbacks become connection
 * state notifications for registered listeners, and messages published to the local broker go to
 * the data dispatcher.
 */
package cn.aldevia.sdk.core;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;
import cn.aldevia.sdk.core.advertiser.XLinkAdvertiser;
import cn.aldevia.sdk.core.java.inner.ClientDeviceListener;
import cn.aldevia.sdk.core.java.inner.DeviceClientInterceptor;
import cn.aldevia.sdk.core.java.inner.SessionActionInterceptor;
import cn.aldevia.sdk.core.java.inner.XLinkCoreDeviceManager;
import cn.aldevia.sdk.core.java.mqtt.BrokerTopicListener;
import cn.aldevia.sdk.core.java.mqtt.CloudDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.LocalDataInterceptor;
import cn.aldevia.sdk.core.java.mqtt.LocalMQTTClientManager;
import cn.aldevia.sdk.core.java.mqtt.XLinkCoreDataDispatcher;
import cn.aldevia.sdk.core.java.mqtt.XLinkLocalMqttBroker;
import cn.aldevia.sdk.core.java.mqtt.XLinkMqttManager;
import cn.aldevia.sdk.core.java.xlinkpro.XLinkUdpServerManager;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCoreLocalConnectionState;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskQueue;
import cn.aldevia.sdk.task.TaskQueueManager;
import cn.aldevia.sdk.task.exector.SerialTaskExecutor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 核心SDK单例
 */

public class XLinkCoreSDK {

    /**
     * Names under which the two task queues are registered with TaskQueueManager; stop uses the
     * same names to stop them.
     */
    public static final String QUEUE_CONCURRENT = "QUEUE_INNER_TASK_QUEUE";
    public static final String QUEUE_SERIAL = "QUEUE_INNER_SERIAL_TASK_QUEUE";

    public static final String TAG = "XLinkCoreSDK";

    /**
     * Holder idiom: the single instance is created when this nested class is first initialized,
     * and JVM class initialization makes that creation happen once even under concurrent first
     * calls.
     */
    public static class LazyHolder {
        public static final XLinkCoreSDK INSTANCE = new XLinkCoreSDK();

        public static XLinkCoreSDK getInstance() {
            return INSTANCE;
        }
    }

    @Deprecated
    public static void debugEncryption(boolean debug) {
    }

    public static XLinkCoreSDK getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * Final and reset in place by deinit, so a reference returned by getXLinkCoreUserAuthorize
     * stays the live object across init cycles.
     */
    public final CoreUserAuthorize mCoreUserAuthorize = new CoreUserAuthorize();
    public XLinkCoreConfig mCoreConfig;
    /**
     * Null until init creates a CopyOnWriteArrayList, and null again after deinit; add and remove
     * dereference it directly, so listeners can only be managed between init and deinit.
     * Copy-on-write lets notification iterate while listeners are added or removed.
     */
    public List<DeviceConnectionChangedListener> mListeners = null;
    /**
     * Built by start and cleared by stop; getOperationHandler hands it out only while started.
     */
    public XLinkOperationHandlerAdapter mOperationAdapter;

    public boolean mInitialized = false;
    public boolean mStarted = false;
    /**
     * Created on the first start that finds it null and kept across stop, then dropped by deinit
     * so a later start makes a fresh one.
     */
    public ClientDeviceListener mCoreCallback = null;
    /**
     * Init seeds it at 100000, and each start resets it to 1, so start needs a prior init to have
     * created it.
     */
    public AtomicInteger mMsgId = null;
    /**
     * Scheduled executor created with the task queues and shut down and nulled with them on stop.
     */
    public ScheduledExecutorService mCoreExecutor;
    /**
     * Both queues exist only between start and stop; submitTask reads them and rejects work while
     * they are null.
     */
    public TaskQueue mConcurrenceTaskQueue;
    public TaskQueue mSerialTaskQueue;
    /**
     * A plain HashMap, so readers and writers lock on the map itself.
     */
    public final Map<Integer, String> mDevIdMapDevTag = new HashMap<>();

    /**
     * Handler on the daemon's own looper, created in init and released in deinit; the post, remove
     * and contains helpers do nothing while it is null.
     */
    public XHandlerable mDaemonHandler;
    public DaemonHandleActionImpl mDaemonHandleAction;
    /**
     * Created once with the instance and added to the local MQTT client on each start.
     */
    public final BrokerTopicListener mLocalMqttMsgListener = new LocalMsgListenerImpl();
    private XLinkCoreSDK() {
    }

    /**
     * Switches the UDP server and the advertiser's broadcast together; start enables them first
     * and stop disables them first.
     */
    private void handleBroadcast(boolean enabled) {
        if (enabled) {
            XLinkUdpServerManager.getInstance().start();
            XLinkAdvertiser.getInstance().startBroadcast();
        } else {
            XLinkUdpServerManager.getInstance().stop();
            XLinkAdvertiser.getInstance().stopBroadcast();
        }
    }

    /**
     * 配置式调用初始化和反初始化数据管理器
     */
    private void handleDataDispatcher(boolean enabled, CoreInterceptorProvider provider) {
        // A disabled flag or a null provider takes the else branch and removes all interceptors;
        // otherwise every local and then every cloud interceptor from the provider is registered
        // in turn.
        if (enabled && provider != null) {
            Collection<LocalDataInterceptor> localDataInterceptors = provider.createLocalDataInterceptor();
            Collection<CloudDataInterceptor> cloudDataInterceptors = provider.createCloudDataInterceptor();
            for (LocalDataInterceptor localDataInterceptor : localDataInterceptors) {
                XLinkCoreDataDispatcher.getInstance().registerLocalDataInterceptor(localDataInterceptor);
            }
            for (CloudDataInterceptor cloudDataInterceptor : cloudDataInterceptors) {
                XLinkCoreDataDispatcher.getInstance().registerCloudDataInterceptor(cloudDataInterceptor);
            }
        } else {
            XLinkCoreDataDispatcher.getInstance().unregisterAllInterceptors();
        }
    }


    /**
     * With a provider, mCoreCallback is registered first and the manager is then initialized with
     * the provider's device and session interceptors; a disabled flag or null provider
     * deinitializes the manager instead.
     */
    private void handleDeviceManager(boolean enabled, CoreInterceptorProvider provider) {
        if (enabled && provider != null) {
            XLinkCoreDeviceManager.getInstance().addClientDeviceListener(mCoreCallback);
            DeviceClientInterceptor deviceInterceptor = provider.createDeviceClientInterceptor();
            SessionActionInterceptor sessionInterceptor = provider.createLocalSessionInterpcetor();
            XLinkCoreDeviceManager.getInstance().init(deviceInterceptor, sessionInterceptor);
        } else {
            XLinkCoreDeviceManager.getInstance().deinit();
        }
    }

    /**
     * The local broker is started after the MQTT manager and receives the gateway that manager
     * reports; the local client is then initialized, started and given mLocalMqttMsgListener so
     * published messages reach the data dispatcher.
     */
    private void handleMqttManager(boolean enabled) {
        if (enabled) {
            XLinkMqttManager.getInstance().initLogger();
            XLinkMqttManager.getInstance().start();
            // 启动本地的服务端
            XLinkLocalMqttBroker.getInstance().start(XLinkMqttManager.getInstance().getLocalGateway());
            LocalMQTTClientManager.getInstance().init();
            LocalMQTTClientManager.getInstance().start();
            LocalMQTTClientManager.getInstance().addMqttMsgListener(mLocalMqttMsgListener);
        } else {
            XLinkMqttManager.getInstance().stop();
            XLinkLocalMqttBroker.getInstance().stop();
            LocalMQTTClientManager.getInstance().deinit();
        }
    }

    /**
     * Enabling creates a default-config concurrent queue and a serial queue backed by
     * SerialTaskExecutor, registers each under its name and creates the executor. Disabling stops
     * both named queues, shuts the executor down and nulls all three, so submitTask returns false
     * afterwards.
     */
    private void handleTaskManager(boolean enabled) {
        if (enabled) {
            mConcurrenceTaskQueue = TaskQueueManager.getInstance().createTaskQueueWithDefaultConfig();
            TaskQueueManager.getInstance().start(QUEUE_CONCURRENT, mConcurrenceTaskQueue);
            mSerialTaskQueue = new TaskQueue(new SerialTaskExecutor(), false);
            TaskQueueManager.getInstance().start(QUEUE_SERIAL, mSerialTaskQueue);
            mCoreExecutor = Executors.newScheduledThreadPool(0);
        } else {
            TaskQueueManager.getInstance().stop(QUEUE_CONCURRENT);
            TaskQueueManager.getInstance().stop(QUEUE_SERIAL);
            if (mCoreExecutor != null) {
                mCoreExecutor.shutdown();
            }
            mConcurrenceTaskQueue = null;
            mSerialTaskQueue = null;
            mCoreExecutor = null;
        }
    }

    /**
     * A null device is ignored. Otherwise the device manager is told that connecting this MAC and
     * product id has finished, for both CONNECTED and DISCONNECTED, and then each listener is
     * logged and called in list order.
     */
    private void notifyDeviceLocalConnectedStateChanged(XLinkCoreLocalConnectionState state, XLinkCoreDevice coreDevice) {
        if (coreDevice != null) {
            XLinkCoreDeviceManager.getInstance().finishedNewDeviceConnected(coreDevice.getMacAddress(), coreDevice.getProductId());
            if (mListeners != null) {
                for (DeviceConnectionChangedListener listener : mListeners) {
                    XLog.d(TAG, null, "notifyDeviceLocalConnectedStateChanged: ", coreDevice.getDeviceTag(), " -> ", state.name());
                    listener.onDeviceConnectionStateChanged(state, coreDevice);
                }
            }
        }
    }


    /**
     * 添加云端已经OpenSession的设备
     */
    public void addCloudOpenSessionDevice(XLinkCoreDevice coreDevice) {
        // Keyed by device id, so a second call for the same id replaces the stored tag.
        int devId = coreDevice.getDeviceId();
        String devTag = coreDevice.getDeviceTag();
        synchronized (mDevIdMapDevTag) {
            mDevIdMapDevTag.put(devId, devTag);
        }
    }

    /**
     * 添加连接监听
     */
    public void addCoreSDKListener(DeviceConnectionChangedListener listener) {
        // Null is ignored but duplicates are not filtered, so a listener added twice is called
        // twice for each change.
        if (listener != null) {
            mListeners.add(listener);
        }
    }


    /**
     * Returns false while the daemon action does not exist, before init or after deinit; otherwise
     * adds the action unless it is already present and returns true.
     */
    public boolean addDaemonHandleAction(XMsgHandleAction handleAction) {
        if (mDaemonHandleAction != null) {
            mDaemonHandleAction.addHandleAction(handleAction);
            return true;
        }
        return false;
    }

    /**
     * False while there is no daemon handler; otherwise whether a message with this code is queued
     * on it.
     */
    public boolean containsDaemonMessage(int message) {
        boolean exist = false;
        if (mDaemonHandler != null) {
            exist = mDaemonHandler.hasXMessage(message);
        }
        return exist;
    }

    /**
     * 取消初始化。释放掉所有资源
     */
    public synchronized void deinit() {
        // Requires a prior init, since the daemon handler and action are used directly. It does
        // not call stop, so queues, MQTT and the device manager stay up unless stop ran first.
        mCoreConfig = null;
        mCoreUserAuthorize.reset();
        mDaemonHandler.getXLooper().quitXLooper();
        mDaemonHandler.setXHandleMsgAction(null);
        mDaemonHandleAction.clear();
        mDaemonHandler.releaseXHandler();
        mCoreCallback = null;
        mListeners = null;
        mMsgId = null;
        mDaemonHandler = null;
        mDaemonHandleAction = null;
        mInitialized = false;
    }

    /**
     * 获取设备对应的Tag
     */
    public String getDeviceTagByDeviceId(int deviceId) {
        // Null for an id that was never added or was already removed.
        synchronized (mDevIdMapDevTag) {
            return mDevIdMapDevTag.get(deviceId);
        }
    }

    /**
     * @return 操作层接口
     */
    public XLinkOperationHandlerAdapter getOperationHandler() {
        // Null while not started, so callers must check before use.
        if (mStarted) {
            return mOperationAdapter;
        }
        return null;
    }

    public XLinkCoreConfig getXLinkCoreConfig() {
        return mCoreConfig;
    }

    public CoreUserAuthorize getXLinkCoreUserAuthorize() {
        return mCoreUserAuthorize;
    }

    public synchronized void init(XLinkCoreConfig coreConfig) {
        // A second call without deinit in between logs and keeps the first config.
        if (mInitialized) {
            XLog.e(TAG, "xlinkCoreSDK has been initialized");
            return;
        }
        mCoreConfig = coreConfig;
        mMsgId = new AtomicInteger(100000);
        mListeners = new CopyOnWriteArrayList<>();
        // The handler is built on a dedicated looper and the pair is prepared before
        // DaemonHandleActionImpl is installed as its message action.
        XLooperable daemonLooper = XLinkHandlerHelper.getInstance().newIndependentLooperable();
        mDaemonHandler = XLinkHandlerHelper.getInstance().getHandlerable(daemonLooper);
        XLinkHandlerHelper.getInstance().prepareLooperable(mDaemonHandler, daemonLooper);
        mDaemonHandleAction = new DaemonHandleActionImpl();
        mDaemonHandler.setXHandleMsgAction(mDaemonHandleAction);
        mInitialized = true;
    }

    public boolean isCoreDeviceConnected(String devTag) {
        return XLinkCoreDeviceManager.getInstance().isCoreDeviceConnected(devTag);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Dropped without error while no daemon handler exists; the delay is passed on unchanged.
     */
    public void postDaemonMessage(XMessageable message, long delayMillis) {
        if (mDaemonHandler != null) {
            mDaemonHandler.sendXMessageDelayed(message, delayMillis);
        }
    }

    /**
     * 云端设备断开，移除设备缓存
     */
    public void removeCloudOpenSessionDevice(XLinkCoreDevice coreDevice) {
        // Only the device id is used to find the entry; the device's tag is not compared.
        int devId = coreDevice.getDeviceId();
        synchronized (mDevIdMapDevTag) {
            mDevIdMapDevTag.remove(devId);
        }
    }

    /**
     * 移除连接监听
     */
    public void removeCoreSDKListener(DeviceConnectionChangedListener listener) {
        if (listener != null) {
            // Removes one occurrence, so a listener added twice must be removed twice.
            mListeners.remove(listener);
        }
    }


    public void removeDaemonHandleAction(XMsgHandleAction handleAction) {
        if (mDaemonHandleAction != null) {
            mDaemonHandleAction.removeHandleAction(handleAction);
        }
    }

    public void removeDaemonMessage(int what) {
        if (mDaemonHandler != null) {
            // Removes every queued message with this code, not just the next one.
            mDaemonHandler.removeXMessages(what);
        }
    }

    /**
     * 初始化完成后，启动服务
     */
    public synchronized void start() {
        if (mStarted) {
            XLog.e(TAG, "xlinkCoreSDK has been started");
            return;
        }
        if (mCoreConfig == null) {
            XLog.e(TAG, "core config wasn't set and can't start core sdk");
            return;
        }
        if (mCoreCallback == null) {
            mCoreCallback = new ClientDeviceListenerImpl();
        }
        // Message ids start again at 1 on every start, after the 100000 seed from init.
        mMsgId.set(1);
        // This one provider supplies the device manager, the data dispatcher and the operation
        // adapter.
        CoreInterceptorProvider interceptorProvider = mCoreConfig.getInterceptorProvider();
        handleBroadcast(true);
        handleTaskManager(true);
        handleMqttManager(true);
        handleDeviceManager(true, interceptorProvider);
        handleDataDispatcher(true, interceptorProvider);
        mOperationAdapter = new XLinkOperationHandlerAdapter(interceptorProvider.getOperationHandler());
        // Set last, so isStarted, getOperationHandler and submitTask report started only once the
        // queues and adapter exist.
        mStarted = true;
        XLog.d(TAG, "XLinkCoreSDK started");
    }


    /**
     * 停止服务
     */
    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        // The list is cleared rather than nulled, so listeners can still be added and removed
        // after stop.
        mListeners.clear();
        handleBroadcast(false);
        handleTaskManager(false);
        handleMqttManager(false);
        handleDeviceManager(false, null);
        handleDataDispatcher(false, null);
        mOperationAdapter = null;
        mStarted = false;
        XLog.d(TAG, "XLinkCoreSDK stopped");
    }

    public boolean submitTask(Task task, boolean serial) {
        // Unsynchronized; the queue is read once, so a call racing stop() returns false if it
        // sees a queue that is already null.
        if (!isStarted()) {
            return false;
        }
        // Serial runs tasks one at a time on the serial queue; handleOperationRequest always
        // passes false and uses the concurrent queue.
        TaskQueue queue = serial ? mSerialTaskQueue : mConcurrenceTaskQueue;
        if (queue == null) {
            return false;
        }
        queue.submit(task);
        return true;
    }

    /**
     * Maps device manager callbacks to listener notifications: lost becomes DISCONNECTED and
     * obtained becomes CONNECTED, with the device passed through.
     */
    public class ClientDeviceListenerImpl implements ClientDeviceListener {

        private ClientDeviceListenerImpl() {
        }

        @Override
        public void onClientNotifyLost(String tag, XLinkCoreDevice coreDevice) {
            notifyDeviceLocalConnectedStateChanged(XLinkCoreLocalConnectionState.DISCONNECTED, coreDevice);
        }

        @Override
        public void onClientNotifyObtained(String tag, XLinkCoreDevice coreDevice) {
            notifyDeviceLocalConnectedStateChanged(XLinkCoreLocalConnectionState.CONNECTED, coreDevice);
        }
    }

    /**
     * 守护线程主理数据，分发到其余的处理类型
     */
    public static final class DaemonHandleActionImpl implements XMsgHandleAction {

        /**
         * Copy-on-write, so actions can be added or removed while handleMessage iterates, and
         * iteration follows insertion order.
         */
        public Set<XMsgHandleAction> handleActions = new CopyOnWriteArraySet<>();

        private DaemonHandleActionImpl() {

        }

        public void addHandleAction(XMsgHandleAction handleAction) {
            if (!handleActions.contains(handleAction)) {
                handleActions.add(handleAction);
            }
        }

        public void clear() {
            handleActions.clear();
        }

        /**
         * Offers the message to each action in insertion order and stops at the first that returns
         * true; always returns true, so the message counts as handled even when no action claims
         * it or none are registered.
         */
        @Override
        public boolean handleMessage(XHandlerable xHandlerable, XMessageable message) {
            if (handleActions.size() > 0) {
                for (XMsgHandleAction action : handleActions) {
                    if (action.handleMessage(xHandlerable, message)) {
                        break;
                    }
                }
            }
            return true;
        }

        public void removeHandleAction(XMsgHandleAction handleAction) {
            if (handleActions.contains(handleAction)) {
                handleActions.remove(handleAction);
            }
        }
    }

    /**
     * 本地MQTT消息监听，转交给数据分发器处理
     */
    public static class LocalMsgListenerImpl implements BrokerTopicListener {

        private LocalMsgListenerImpl() {
        }

        /**
         * Passes topic and payload to the data dispatcher; the broker's message id is not
         * forwarded.
         */
        @Override
        public void onRecvPublishMsg(int msgId, String topic, byte[] message) {
            XLinkCoreDataDispatcher.getInstance().handleDataFromLocalDevice(topic, message);
        }

    }

}
