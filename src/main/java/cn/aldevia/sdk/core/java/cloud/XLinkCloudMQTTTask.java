/*
 * Shared base for the cloud request/response MQTT tasks, each bound to one core device given on
 * the builder. It supplies the MQTT client from CloudMQTTClientManager and the host from the core
 * config. While a task runs, it listens for "cloud_session_closed" so that a task whose device's
 * session ends is cancelled instead of remaining running. The builder defaults retries to zero and
 * the timeout to the configured cloud task timeout.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.common.SimpleEventBus;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.java.mqtt.BaseMQTTClient;
import cn.aldevia.sdk.core.java.mqtt.CloudMQTTClientManager;
import cn.aldevia.sdk.core.java.mqtt.XLinkMQTTRepReqTask;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.Task;

/**
 * <p>
 * Cloud模块的MQTT类型任务的基类
 * 在该基类中，我们关注cloud session关闭事件，以避免task处于running状态但是session却closed的现象
 * <p>
 */

public abstract class XLinkCloudMQTTTask<T> extends XLinkMQTTRepReqTask<T> {

    public final static String taskName = "XLinkCloudMQTTTask";
    /**
     * Copied from the builder at construction; the session listener ignores events when it is
     * null, but subclasses dereference it to build their topics.
     */
    public XLinkCoreDevice coreDevice;

    public XLinkCloudMQTTTask(Builder builder) {
        super(builder);
        coreDevice = builder.coreDevice;
    }

    public XLinkCoreDevice getCoreDevice() {
        return coreDevice;
    }


    @Override
    public BaseMQTTClient injectClient() {
        return CloudMQTTClientManager.getInstance().getCloudClientTask();
    }

    @Override
    public void onAddedToQueue() {
        super.onAddedToQueue();
    }

    @Override
    public void onStart(Task<T> task) {
        super.onStart(task);//调用父类
        // Subscribing only after super.onStart and unsubscribing in onStop limits the listener to
        // the task's running span, so a finished task does not keep receiving events.
        SimpleEventBus.getInstance().subscribeEvent("cloud_session_closed", sessionClosedListener);
    }

    @Override
    public void onStop(Task<T> task, Result<T> result) {
        super.onStop(task, result);
        SimpleEventBus.getInstance().unsubscribeEvent("cloud_session_closed", sessionClosedListener);
    }

    @Override
    public String provideHost() {
        return XLinkCoreSDK.getInstance().getXLinkCoreConfig().getCMRegisterHost();
    }

    /**
     * 侦听cloud session是否被关闭
     */
    public SimpleEventBus.EventListener sessionClosedListener = new SimpleEventBus.EventListener() {

        @Override
        public void onEvent(String event, Object eventObject) {    //此处的eventOjbect是coredevice
            XLog.d(taskName, "recv event:" + event);
            // The event object is the device whose session closed, so closing one device's session
            // leaves other devices' tasks alone, and a task without a coreDevice is left alone too.
            if (coreDevice == null || !coreDevice.equals(eventObject)) {
                return;
            }

            if (event.equals("cloud_session_closed")) {
                // Only a running task is cancelled; a task that has already stopped or not yet
                // started ignores the event.
                if (getState() == Task.State.RUNNING) {
                    cancel();
                }
            }
        }
    };


    public static abstract class Builder<T extends XLinkCloudMQTTTask<V>, B extends Builder, V> extends XLinkMQTTRepReqTask.Builder<T, B, V> {

        public XLinkCoreDevice coreDevice;

        public Builder() {
            // Retries default to zero; a subclass builder can still call setMaxRetryCount
            // afterwards to change it.
            setMaxRetryCount(0);
            setTimeout(XLinkCoreSDK.getInstance().getXLinkCoreConfig().getCloudTaskTimeout());   // cloud模块任务超时时间默认由XLinkCoreConfig的cloudTaskTimeout决定
        }

        public B setCoreDevice(XLinkCoreDevice coreDevice) {
            this.coreDevice = coreDevice;
            // The unchecked cast returns the concrete builder type, so chained calls keep subclass
            // setters available.
            return (B) this;
        }

    }
}
