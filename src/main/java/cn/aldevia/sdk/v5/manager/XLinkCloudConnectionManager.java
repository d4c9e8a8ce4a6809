/*
 * Drives the process-wide connection to the CM cloud through an MQTT client manager and fans its
 * state and events out to registered cloud listeners. connectCloud first rejects incomplete user
 * info, then either connects at once or runs an access-token check. That check's callbacks connect
 * on success, and on failure they retry, reconnect with a newer token, or trigger reauthorization.
 * LoginParamsHolder holds the state shared by connectCloud, disconnect and those callbacks, and
 * the callbacks run outside connectCloud's lock. Once connected, the client reports states through
 * CMCloudStateListenerImpl and data through CMCloudEventListenerImpl, whose dispatcher moves event
 * notifications to the main looper.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.restful.api.app.UserApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.mqtt.CMCloudStateListener;
import cn.aldevia.sdk.core.java.mqtt.CloudMQTTClientManager;
import cn.aldevia.sdk.core.java.mqtt.CoreEventListener;
import cn.aldevia.sdk.core.model.XLinkCoreEventNotify;
import cn.aldevia.sdk.core.model.XLinkCoreSysEvent;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.listener.XLinkCloudListener;
import cn.aldevia.sdk.v5.model.EventNotify;
import cn.aldevia.sdk.v5.module.http.XLinkCheckAccessTokenTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XLinkCloudConnectionManager {
    public static final String TAG = "XLinkCloudConnectionManager";
    /**
     * Passed as the dependence timeout of each token-check task.
     */
    public static final int TIMEOUT_CHECK_TOKEN_EXPIRED = 15000;

    public static class LoginParamsHolder {
        /**
         * True only on the validated path; decides whether a failed check schedules another one.
         */
        public boolean retryOnFailure;
        /**
         * Cleared by disconnect; a failed check with a changed token reconnects only while this is
         * still set.
         */
        public boolean connectRequested;
        /**
         * Token captured when the check or connect began, compared with the user's current token
         * to tell whether it changed meanwhile.
         */
        public String accessToken;
        /**
         * The token check in flight, or null once it has finished or been cancelled.
         */
        public Task tokenCheckTask;

        private LoginParamsHolder() {
        }

        public void cancelTokenCheck() {
            if (tokenCheckTask != null) {
                tokenCheckTask.cancel();
            }
            // Cleared even when there was no task, so connectCloud afterwards sees no running
            // check.
            tokenCheckTask = null;
        }

        /**
         * Leaves tokenCheckTask alone; deinit cancels it first.
         */
        public void reset() {
            accessToken = null;
            connectRequested = false;
            retryOnFailure = false;
        }
    }
    public final LoginParamsHolder mParamsHolder = new LoginParamsHolder();

    public static class LazyHolder {
        /**
         * Created when LazyHolder is first initialized, which the JVM does once and thread-safely,
         * so getInstance always returns the same manager.
         */
        public static final XLinkCloudConnectionManager INSTANCE = new XLinkCloudConnectionManager();

        public static XLinkCloudConnectionManager getInstance() {
            return LazyHolder.INSTANCE;
        }
    }
    public static XLinkCloudConnectionManager getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * Copy-on-write set: each loop over it iterates a snapshot, so a listener may be added or
     * removed while a notification is running.
     */
    public final Set<XLinkCloudListener> mCloudListeners = new CopyOnWriteArraySet<>();

    /**
     * Registers both CM listeners before starting the client, so state changes and events from the
     * start reach this manager; the result is always 0.
     */
    private int innerConnect() {
        //shake up to connect cloud
        CloudMQTTClientManager.getInstance().addCMCloudStateListener(mCMStateListenerImpl);
        CloudMQTTClientManager.getInstance().addCMEventListener(mCMEventListenerImpl);
        CloudMQTTClientManager.getInstance().start();
        return 0;
    }

    private boolean isInvalidUserInfo() {
        //check user info first
        int uid = XLinkUserManager.getInstance().getUid();
        String authString = XLinkUserManager.getInstance().getAuthString();
        String accessToken = XLinkUserManager.getInstance().getAccessToken();
        // Example: uid 0, or an empty auth string or token, makes the info invalid, and
        // connectCloud returns without connecting.
        return uid <= 0 || StringUtil.isEmpty(authString) || StringUtil.isEmpty(accessToken);
    }

    public void addCloudListener(XLinkCloudListener listener) {
        if (listener == null) {
            return;
        }
        //防止重复增加监听器
        if (mCloudListeners.contains(listener)) {
            return;
        }
        mCloudListeners.add(listener);
    }

    /**
     * 连接云端(CM云)
     * @param needValidateToken 是否需要先验证Token合法性(会有网络请求)
     */
    public synchronized void connectCloud(boolean needValidateToken) {
        if (isInvalidUserInfo()) {
            XLog.e(TAG, "user info is invalid before CM connection checking");
            return;
        }
        //先检验token是否合法
        if (needValidateToken) {
            //检查token状态
            if (mParamsHolder.tokenCheckTask != null && mParamsHolder.tokenCheckTask.getState() == Task.State.RUNNING) {
                String currentToken = XLinkUserManager.getInstance().getAccessToken();
                if (StringUtil.equals(mParamsHolder.accessToken, currentToken)) {
                    XLog.d(TAG, "token is the same and be checking...");
                    return;
                }
                //token is different
                mParamsHolder.cancelTokenCheck();
                mParamsHolder.accessToken = null;
            }
            XLog.d(TAG, "begin a new token checking...");
            // Marks a validated connect as pending with retries, and records the token being
            // checked so the error path can tell whether it changed.
            mParamsHolder.retryOnFailure = true;
            mParamsHolder.connectRequested = true;
            mParamsHolder.accessToken = XLinkUserManager.getInstance().getAccessToken();
            mParamsHolder.tokenCheckTask = XLinkCheckAccessTokenTask.newBuilder()
                    .setDependenceTimeout(TIMEOUT_CHECK_TOKEN_EXPIRED)
                    .setListener(new TaskListenerAdapter<UserApi.UserInfoResponse>(){
                        @Override
                        public void onComplete(Task<UserApi.UserInfoResponse> task, UserApi.UserInfoResponse result) {
                            XLog.d(TAG, "token is valid, now connect cloud");
                            // Success connects; the task reference is then cleared so the next
                            // connectCloud starts a fresh check.
                            innerConnect();
                            mParamsHolder.tokenCheckTask = null;
                        }

                        @Override
                        public void onError(Task<UserApi.UserInfoResponse> task, Throwable error) {
                            XLog.d(TAG, "checking token onError: " + error.toString());
                            boolean shouldRetry = false;
                            String currentToken = XLinkUserManager.getInstance().getAccessToken();
                            int errorCode = XLinkErrorCodeHelper.getErrorCodeFromException(error);
                            boolean same = StringUtil.equals(mParamsHolder.accessToken, currentToken);
                            // The user's token changed during the check. With a connect still
                            // requested, connectCloud runs again with the current retry flag and
                            // so checks the new token; otherwise the check is marked for retry.
                            if (!same) {
                                XLog.d(TAG, "token for CM cloud login is invalid but new token is different");
                                if (mParamsHolder.connectRequested) {
                                    //已申请过连接请求
                                    XLinkCloudConnectionManager.getInstance().connectCloud(mParamsHolder.retryOnFailure);
                                } else {
                                    shouldRetry = true;
                                }
                            } else {
                                // With the token unchanged, either of these two codes leads to
                                // reauthorization and no retry; any other error is retried.
                                if (errorCode == 4031021
                                        || errorCode == 4001010) {
                                    //token expired, user must reauth
                                    XLog.e(TAG, "token expired");
                                    XLog.e(TAG, "user need to reauthorization: ");
                                    XLinkUserManager.getInstance().onReauthorization();
                                } else {
                                    shouldRetry = true;
                                }
                            }
                            // Cleared before any retry so the re-entered connectCloud does not
                            // take this finished task as the current one.
                            mParamsHolder.tokenCheckTask = null;
                            // Example: a network error with an unchanged token sets shouldRetry;
                            // with retryOnFailure true, the callback thread waits 3000 ms and then
                            // starts a new validated connect.
                            if (shouldRetry && mParamsHolder.retryOnFailure) {
                                XLog.d(TAG, "retry checking token");
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                XLinkCloudConnectionManager.getInstance().connectCloud(true);
                            }
                        }
                    }).build();
            // Only starts the task; connecting happens later in its callbacks.
            XLinkSDK.startTask(mParamsHolder.tokenCheckTask);
        } else {
            // Direct connect: any pending check is cancelled and no retry is scheduled, but the
            // token is still recorded.
            mParamsHolder.cancelTokenCheck();
            mParamsHolder.retryOnFailure = false;
            mParamsHolder.connectRequested = true;
            mParamsHolder.accessToken = XLinkUserManager.getInstance().getAccessToken();
            innerConnect();
        }
    }

    /**
     * Tears down the client, then drops all listeners, the pending check and the login state.
     */
    public void deinit() {
        CloudMQTTClientManager.getInstance().deinit();
        mCloudListeners.clear();
        mParamsHolder.cancelTokenCheck();
        mParamsHolder.reset();
    }

    /**
     * 断开云端连接
     */
    public synchronized void disconnect() {
        XLog.d(TAG, "disconnect cloud connection");
        // Cleared first so a check that fails afterwards with a changed token does not reconnect.
        mParamsHolder.connectRequested = false;
        mParamsHolder.cancelTokenCheck();
        CloudMQTTClientManager.getInstance().stop();
        // Removal uses the same instances that innerConnect added, so no further states or events
        // reach this manager until the next connect.
        CloudMQTTClientManager.getInstance().removeCMCloudStateListener(mCMStateListenerImpl);
        CloudMQTTClientManager.getInstance().removeCMEventListener(mCMEventListenerImpl);
    }

    public int getCloudRTT() {
        return CloudMQTTClientManager.getInstance().getRTTs();
    }

    public CloudConnectionState getConnectionState() {
        return CloudMQTTClientManager.getInstance().getCMConnectionState();
    }

    /**
     * Called by the dispatcher on the main looper; every registered listener gets the same event
     * object.
     */
    public void handleEventNotify(EventNotify event) {
        for (XLinkCloudListener listener : mCloudListeners) {
            listener.onEventNotify(event);
        }
    }

    /**
     * 初始化
     */
    public void init() {
        CloudMQTTClientManager.getInstance().init();
    }

    public boolean isCloudConnected() {
        return CloudMQTTClientManager.getInstance().isCMCloudConnected();
    }

    /**
     * Forwards the new state to every registered listener.
     */
    private void notifyConnectionStateChanged(CloudConnectionState state, int errorCode) {
        synchronized (mCloudListeners) {
            for (XLinkCloudListener listener : mCloudListeners) {
                listener.onCloudStateChanged(state);
            }
        }
    }

    public void removeCloudListener(XLinkCloudListener listener) {
        if (listener == null) {
            return;
        }
        if (mCloudListeners.contains(listener)) {
            mCloudListeners.remove(listener);
        }
    }

    /**
     * 让云端(CM云)连接马上重连接
     */
    public void retryCloudConnectionImmediately() {
        CloudMQTTClientManager.getInstance().retryConnectionImmediately();
    }

    /**
     * Turns client state changes into listener notifications through the singleton, with error
     * code 0 for every state.
     */
    public static class CMCloudStateListenerImpl implements CMCloudStateListener {
        private CMCloudStateListenerImpl() {
        }

        @Override
        public void onCMStateChanged(CloudConnectionState newState, Throwable error) {
            switch (newState) {
                case CONNECTED: {
                    XLinkCloudConnectionManager.getInstance().notifyConnectionStateChanged(CloudConnectionState.CONNECTED, 0);
                    break;
                }
                case CONNECTING: {
                    XLinkCloudConnectionManager.getInstance().notifyConnectionStateChanged(CloudConnectionState.CONNECTING, 0);
                    break;
                }
                case DISCONNECTED: {
                    XLinkCloudConnectionManager.getInstance().notifyConnectionStateChanged(CloudConnectionState.DISCONNECTED, 0);
                    break;
                }
                default: break;
            }
        }
    }

    public static class CMCloudEventListenerImpl implements CoreEventListener {
        /**
         * Bound to the main looper, so event notifications reach cloud listeners on that thread;
         * data points and system events are handled on the reporting thread.
         */
        public final XLinkCloudDataDispatcher dispatcher = new XLinkCloudDataDispatcher(XLinkHandlerHelper.getInstance().getMainLooperable());

        private CMCloudEventListenerImpl() {
        }

        @Override
        public void onDataPointUpdateCloud(int deviceId, String deviceTag, List<XLinkDataPoint> dps) {
            dispatcher.handleCloudDataPoints(deviceId, deviceTag, dps);
        }

        @Override
        public void onEventNotify(XLinkCoreEventNotify event) {
            dispatcher.dispatchEventNotify(event);
        }

        @Override
        public void onSysEvent(XLinkCoreSysEvent sysEvent) {
            dispatcher.handleSysEvent(sysEvent);
        }
    }

    /**
     * These exact instances are registered by innerConnect and removed by disconnect, so they must
     * stay the same objects.
     */
    public final CMCloudEventListenerImpl mCMEventListenerImpl = new CMCloudEventListenerImpl();

    public final CMCloudStateListener mCMStateListenerImpl = new CMCloudStateListenerImpl();
}
