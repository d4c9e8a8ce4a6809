/*
 * Base for a request/response exchange over an MQTT client, retried until timeout, where a
 * subclass supplies the host, response topic, request and response handling. When queued, the task
 * takes a client from injectClient and builds a dependency tag from the host. On start it
 * registers clientListener. execute subscribes to the response topic if needed and then publishes
 * the request. Incoming publishes on that topic are intercepted, filtered by type and passed to
 * onResponse, while disconnects and publish failures end the task with an error and onStop removes
 * the listener.
 */
package cn.aldevia.sdk.core.java.mqtt;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.task.XLinkRetryUntilTimeoutTask;
import cn.aldevia.sdk.task.RetryUntilTimeoutTask;
import cn.aldevia.sdk.task.Task;

import java.util.Arrays;
import java.util.Random;

public abstract class XLinkMQTTRepReqTask<T> extends XLinkRetryUntilTimeoutTask<T>{
    public static final String TASK_TAG_PREFIX = "TASK_TAG_PREFIX_MQTT_CLIENT_";
    public static final String TAG = "XLinkMQTTRepReqTask";

    public BaseMQTTClient mMQTTClientTask;
    public String taskTag;
    /**
     * Topic whose incoming publishes count as responses. It is set before subscribing, so a later
     * execute with the same topic skips the subscribe.
     */
    public String pendingResponseTopic;
    /**
     * When positive, a response's leading two bytes must equal this value.
     */
    public short pendingResponseTopicType;
    /**
     * Random per-task value passed to the client's RTT marking and reset calls.
     */
    public int nonce;

    public XLinkMQTTRepReqTask(Builder builder) {
        super(builder);
        nonce = new Random().nextInt();
    }

    public abstract String provideHost();

    public abstract String responseTopic();

    /**
     * The default of -1 turns off the type check in matchesResponseType.
     */
    public short responseTopicType(){
        return -1;
    }

    public abstract void onResponse(byte[] payload);

    public abstract Request provideRequest();

    public byte[] interceptResponse(byte[] payload){
        return payload;
    }

    public Request interceptRequest(Request request){
        return request;
    }

    /**
     * A null client makes onStart fail with error 400202.
     */
    public BaseMQTTClient injectClient(){
        return null;
    }

    public void onPublishResult(boolean isSuccess, Throwable e){
    }

    public boolean checkIfClientConnected(BaseMQTTClient client){
        return client != null && client.isConnected();
    }

    @Override
    public void execute() {
        //check client is connected to mqtt server.
        if(mMQTTClientTask == null || !mMQTTClientTask.isConnected()){
            // Fails at once, without waiting, when the client is absent or offline.
            setError(new XLinkCoreException("mqtt client not connected to broker", 400203));
            return;
        }

        String topic = responseTopic(); //subscribe to response topic
        setPendingResponseTopicType(responseTopicType());

        // Subscribes only for a new, non-empty topic, and the request is published only after the
        // subscribe succeeds, so the response topic is subscribed before the request goes out.
        if(!StringUtil.isEmpty(topic) && !topic.equals(pendingResponseTopic)){
            setPendingResponseTopic(topic);
            XLog.d(TAG, "subscribe topic:" + pendingResponseTopic);
            mMQTTClientTask.subscribeTopic(new String[]{pendingResponseTopic}, MQTTQoS.AT_LEAST_ONCE, new MqttClientInterface.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    publishRequest();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    setError(throwable);
                }
            });
        } else {
            //response topic empty or already subscribed, do request directly
            publishRequest();
        }
    }

    public BaseMQTTClient getMQTTClientTask() {
        return mMQTTClientTask;
    }

    /**
     * Returns true as soon as a client exists, injecting one first if needed, whatever the
     * dependency result is; otherwise it defers to the base class.
     */
    @Override
    public boolean handleDependenceTaskNotify(String tag, Task.Result<?> result) {
        XLog.d(TAG, "checking dependence: tag=" + tag + " result=" + result);
        if (mMQTTClientTask == null) {
            mMQTTClientTask = injectClient();
        }
        if (mMQTTClientTask != null) {
            XLog.d(TAG, "check dependence: tag=" + tag + " result=" + (result.data != null ?
                    result.data.hashCode() : null) + " client=" + mMQTTClientTask.hashCode());
            return true;
        } else {
            XLog.d(TAG, "check dependence: null mMQTTClientTask");
        }
        return super.handleDependenceTaskNotify(tag, result);
    }

    @Override
    public void onAddedToQueue() {
        super.onAddedToQueue();
        if(mMQTTClientTask == null){
            mMQTTClientTask = injectClient();
        }
        // For example, a host of broker gives the tag TASK_TAG_PREFIX_MQTT_CLIENT_broker, which
        // provideDependenceTag returns while no client is injected.
        taskTag = TASK_TAG_PREFIX + provideHost();
    }

    @Override
    public void onStart(Task<T> task) {
        super.onStart(task);

        if (mMQTTClientTask == null) { //should called after dependence task notify back
            XLog.d(TAG, "client task not injected");
            setError(new XLinkCoreException("client task is null", 400202));
            return;
        }

        // Added here and removed in onStop, so responses are only seen while the task runs.
        mMQTTClientTask.addClientListener(clientListener);
    }

    @Override
    public void onStop(Task<T> task, Task.Result<T> result) {
        super.onStop(task, result);
        if(mMQTTClientTask != null) {
            mMQTTClientTask.removeClientListener(clientListener);
        }
    }

    @Override
    public String provideDependenceTag() {
        // Null means no dependency. An injected client that is not connected also yields null, so
        // the task goes ahead and execute reports error 400203.
        if (checkIfClientConnected(mMQTTClientTask)) {
            XLog.d(TAG, "client connected and execute task directly");
            return null;
        } else {
            String depend = mMQTTClientTask == null ? taskTag : null;
            if(StringUtil.isNotEmpty(depend)){
                XLog.e(TAG, "client not connected and waiting provideDependenceTag tag=" + depend);
            }
            return depend;
        }
    }

    @Override
    public void setError(Throwable error) {
        // Every error passes through XLinkErrorCodeHelper before reaching the base task.
        super.setError(XLinkErrorCodeHelper.wrapXLinkCoreException(error));
    }

    public void setPendingResponseTopic(String pendingResponseTopic) {
        this.pendingResponseTopic = pendingResponseTopic;
    }

    public void setPendingResponseTopicType(short pendingResponseTopicType) {
        this.pendingResponseTopicType = pendingResponseTopicType;
    }

    //======= inner classes and methods ==============
    public BaseMQTTClient.ClientListener clientListener = new BaseMQTTClient.ClientListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onPublish(int msgId, String topic, byte[] payload) {
            // The RTT mark, interception and type check run only for publishes on the pending
            // topic.
            if (pendingResponseTopic == null || !pendingResponseTopic.equals(topic)) {
                return;
            }
            mMQTTClientTask.markCurrentRTT(nonce);
            byte[] intercepted = interceptResponse(payload);
            if (!matchesResponseType(intercepted)) {
                return;
            }
            // Exceptions thrown by onResponse are logged, not turned into task errors.
            try {
                onResponse(intercepted);
                if(XLinkMQTTRepReqTask.this.resultHasSet()){
                    XLog.d(TAG, null, getTaskName(), " already handled topic=", topic, ",payload after intercept:", ByteUtil.bytesToHex(intercepted));
                }
            } catch (Exception e) {
                XLog.e(TAG, "error in onResponse:", e);
            }
        }

        @Override
        public void onDisconnected(int errorCode) {
            // Any disconnect while the task is registered ends it with 400203.
            setError(new XLinkCoreException("mqtt client disconnected", 400203));
        }

        @Override
        public void onError(Throwable error) {
        }
    };


    /**
     * A payload shorter than two bytes is always rejected. For example, with a type of 5, a
     * payload whose leading bytes ByteUtil.byteToShort reads as 5 passes, and any other value is
     * skipped silently.
     */
    private boolean matchesResponseType(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return false;
        }
        if(pendingResponseTopicType <= 0){
            return true;
        }
        return pendingResponseTopicType == ByteUtil.byteToShort(payload);
    }

    public void setSimpleError(int errorGroup, short responseError, String errorTip) {
        // The code combines the group, this task's responseTopicType and the response error
        // through generateErrorCode.
        int errorCode = XLinkErrorCodeHelper.generateErrorCode(errorGroup, responseTopicType(), responseError);
        setError(new XLinkCoreException(errorTip, errorCode));
    }

    private void publishRequest() {
        Request request = interceptRequest(provideRequest());
        if(request == null){
            // A null request after interception ends the task with 400315, unless a result was
            // already set.
            if(!this.resultHasSet()){
                XLog.d(TAG, "request is null and stop mqtt request");
                setError(new XLinkCoreException("request is null", 400315));
            }
            return;
        }
        mMQTTClientTask.publish(request.topic, request.payload, request.qos, request.retain, new MqttClientInterface.PublishCallback() {
            @Override
            public void onSuccess() {
                XLog.d(TAG, "publish success");
                // On success the client's RTT for this nonce is reset and onPublishResult is told.
                // On failure onPublishResult is told first and the task then errors.
                mMQTTClientTask.resetRTT(nonce);
                onPublishResult(true, null);
            }

            @Override
            public void onFailure(Throwable throwable) {
                XLog.d(TAG, "publish fail: " + throwable);
                onPublishResult(false, throwable);
                setError(throwable);
            }
        });
    }

    /**
     * Holder for the topic, payload, QoS and retain flag that publishRequest sends.
     */
    public static class Request {
        public String topic;
        public byte[] payload;
        public MQTTQoS qos;
        public boolean retain;

        @Override
        public String toString() {
            return "Request{" +
                    "topic='" + topic + '\'' +
                    ", eventPayload=" + Arrays.toString(payload) +
                    ", qos=" + qos +
                    ", retain=" + retain +
                    '}';
        }
    }

    /**
     * T is the task type, B the builder's own type and V the task's result type.
     */
    public static abstract class Builder<T extends XLinkMQTTRepReqTask<V>, B extends Builder, V> extends RetryUntilTimeoutTask.Builder<T, B, V> {
    }
}
