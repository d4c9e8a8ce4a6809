/*
 * Subscribes one device to the cloud in two steps. If no ticket is held, it first runs
 * XLinkLocalGetTicketTask, then runs XLinkCoreSubscribeDeviceTask with the ticket and the pairing
 * id and key looked up by the device's MAC. Both child tasks go on the executor's queue, and their
 * listeners call this task's setResult or setError. The ticket field outlives a single execute, so
 * a later run subscribes directly unless a 201603 failure cleared the ticket. execute and onStop
 * cancel any child left over, so each run starts from no live child.
 */
package cn.aldevia.sdk.core.java.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;
import cn.aldevia.sdk.core.java.local.XLinkLocalGetTicketTask;
import cn.aldevia.sdk.core.java.mqtt.CloudMQTTClientManager;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCoreSubscribeResult;
import cn.aldevia.sdk.core.task.XLinkRetryUntilTimeoutTask;
import cn.aldevia.sdk.task.RetryUntilTimeoutTask;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.task.exception.CancellationException;

import java.util.Random;

/**
 *  通过 {@link XLinkLocalGetTicketTask}, {@link XLinkCoreSubscribeDeviceTask}
 *  组装的获取ticket和请求订阅设备的任务.
 */
public class XLinkCoreSubscribeCombineTask extends XLinkRetryUntilTimeoutTask<XLinkCoreSubscribeResult> {

    public static final String TAG = "XLinkCoreSubscribeCombineTask";

    public XLinkCoreSubscribeDeviceTask subscribeTask;
    public XLinkLocalGetTicketTask ticketTask;
    public XLinkCoreDevice coreDevice;
    /**
     * Starts as the builder's ticket and is replaced by a fetched ticket. It is set to null when
     * subscribing fails with code 201603, which makes the next run fetch a new one.
     */
    public byte[] ticket;
    /**
     * A random value from 0 to 9999 that is only returned by getMsgId. It is not passed to the
     * subscribe child, which has its own msgId.
     */
    public int msgId;

    public XLinkCoreSubscribeCombineTask(Builder builder) {
        super(builder);
        coreDevice = builder.extractCoreDevice(builder);
        ticket = builder.extractTicket(builder);
        msgId = new Random().nextInt(10000);
        setTaskName(TAG);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void execute() {
        if (coreDevice == null) {
            // A null device fails at once with 400405, and no child task is started.
            setError(new XLinkCoreException("device is null", 400405));
            return;
        }
        // Cancels children from a previous run before starting new ones, so two subscribe or
        // ticket requests from this task never run together.
        if (subscribeTask != null) {
            subscribeTask.cancel();
            subscribeTask = null;
        }
        if(ticketTask != null){
            ticketTask.cancel();
            ticketTask = null;
        }
        subscribeOrFetchTicket();
    }

    public XLinkCoreDevice getCoreDevice() {
        return coreDevice;
    }

    public int getMsgId() {
        return msgId;
    }

    @Override
    public void onStop(Task<XLinkCoreSubscribeResult> task, Task.Result<XLinkCoreSubscribeResult> result) {
        // The base handling runs first, then the children are cancelled so they cannot report into
        // a task that has already stopped.
        super.onStop(task, result);
        if (subscribeTask != null) {
            subscribeTask.cancel();
            subscribeTask = null;
        }
        if(ticketTask != null){
            ticketTask.cancel();
            ticketTask = null;
        }
    }

    private void doSubscribe(byte[] ticket){
        XLog.d(TAG,"doSubscribe: ticket=" + ByteUtil.bytesToHex(ticket) + " depTimeout=" +getDependenceTimeout());
        short pairingId = CoreDeviceHelper.getPairingSessionId(coreDevice.getMacAddress());
        byte[] pairingKey = CoreDeviceHelper.getPairingSessionKey(coreDevice.getMacAddress());
        // The child always gets a fixed total timeout of 30000 ms, no matter how this task's own
        // timeouts are set.
        subscribeTask = XLinkCoreSubscribeDeviceTask
                .newBuilder()
                .setTicket(ticket)
                .setTotalTimeout(30000)
                .setCoreDevice(coreDevice)
                .setPairingId(pairingId)
                .setPairingKey(pairingKey)
                .setListener(new TaskListenerAdapter<XLinkCoreSubscribeResult>() {
                    @Override
                    public void onError(Task<XLinkCoreSubscribeResult> task, Throwable error) {
                        // Cancellation errors come from the cancel calls in execute and onStop, so
                        // they are ignored instead of failing this task.
                        if (!(error instanceof CancellationException)) {
                            if(XLinkErrorCodeHelper.getErrorCodeFromException(error) == 201603){
                                XLog.d(TAG,"ticket invalid or error, get ticket again and retry");
                                // Clearing the shared ticket makes the next subscribeOrFetchTicket
                                // take the fetch branch.
                                XLinkCoreSubscribeCombineTask.this.ticket = null;
                            }
                            XLog.d(TAG,"do subscribe device fail with cloud state: " + CloudMQTTClientManager.getInstance().getCMConnectionState());
                            setError(error);
                        }
                    }

                    @Override
                    public void onComplete(Task<XLinkCoreSubscribeResult> task, XLinkCoreSubscribeResult result) {
                        // The device id is written onto the device before the result is published.
                        // A null result sets neither a result nor an error.
                        if (result != null) {
                            coreDevice.setDeviceId(result.getDeviceId());
                            setResult(result);
                        }
                    }
                }).build();
        getExecutor().getTaskQueue().submit(subscribeTask);
    }

    private void subscribeOrFetchTicket(){
        // Only a non-null, non-empty ticket skips the fetch step.
        if(ticket != null && ticket.length > 0){
            XLog.d(TAG,"ticket already get and try subscribe directly");
            doSubscribe(ticket);
        }else{
            XLog.d(TAG, "doGetTicket:");
            ticketTask = XLinkLocalGetTicketTask.newBuilder()
                    .setCoreDevice(coreDevice)
                    .setListener(new TaskListenerAdapter<byte[]>() {
                        @Override
                        public void onError(Task<byte[]> task, Throwable error) {
                            if (!(error instanceof CancellationException)) {
                                setError(error);
                            }
                        }

                        @Override
                        public void onComplete(Task<byte[]> task, byte[] result) {
                            // A null or empty ticket is turned into error 400101 instead of being
                            // sent to the cloud.
                            if (!ByteUtil.isEmpty(result)) {
                                XLog.d(TAG, "do get ticket success: " + ByteUtil.bytesToHex(result));
                                // The ticket is stored on the task so a later execute can reuse it
                                // without fetching again.
                                ticket = result;
                                doSubscribe(ticket);
                            } else {
                                XLog.d(TAG,"ticket is empty and try get ticket again");
                                setError(new XLinkCoreException("get ticket result emtpy", 400101));
                            }
                        }
                    }).build();
            getExecutor().getTaskQueue().submit(ticketTask);
        }
    }

    public static class Builder extends RetryUntilTimeoutTask.Builder<XLinkCoreSubscribeCombineTask, Builder, XLinkCoreSubscribeResult> {

        public XLinkCoreDevice coreDevice;
        public byte[] ticket;

        /**
         * Both timeouts start at 0, and callers change them through the inherited setters.
         */
        private Builder() {
            setTimeout(0);
            setTotalTimeout(0);
        }

        public Builder setCoreDevice(XLinkCoreDevice coreDevice) {
            this.coreDevice = coreDevice;
            return this;
        }

        public Builder setTicket(byte[] ticket) {
            this.ticket = ticket;
            return this;
        }

        public static XLinkCoreDevice extractCoreDevice(Builder builder) {
            return builder.coreDevice;
        }

        public static byte[] extractTicket(Builder builder) {
            return builder.ticket;
        }

        @Override
        public XLinkCoreSubscribeCombineTask build() {
            return new XLinkCoreSubscribeCombineTask(this);
        }
    }
}
