/*
 * Runs local pairing as two child tasks in sequence: a handshake task, then a pairing task, each
 * submitted to this task's executor queue. The handshake task gets the ticket, pin code and
 * device. The pairing task gets only the device and picks up the session that the handshake left
 * in the shared device manager. A non-null handshake result starts pairing, and a non-null pairing
 * result becomes this task's result. Child errors other than cancellation become this task's
 * error, and both children are cancelled and cleared whenever this task stops or is executed
 * again.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkCorePairingResult;
import cn.aldevia.sdk.core.task.XLinkTask;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.task.exception.CancellationException;

/**
 * 处理握手请求和配对
 */
public class XLinkLocalPairingCombineTask extends XLinkTask<XLinkCorePairingResult> {

    public static final String TAG = "XLinkLocalPairingCombineTask";
    public XLinkCoreDevice coreDevice;
    public byte[] ticket;//票据
    public byte[] pinCode;//pin码
    /**
     * Child handles kept so that execute and onStop can cancel them. Each is null until its start
     * method builds it, and again after it is cancelled.
     */
    public XLinkLocalPairingTask pairingTask;
    public XLinkLocalPairingHandshakeTask handshakeTask;

    private XLinkLocalPairingCombineTask(Builder builder) {
        super(builder);
        this.ticket = builder.ticket;
        this.pinCode = builder.pinCode;
        this.coreDevice = builder.coreDevice;
        setTaskName("XLinkLocalPairingCombineTask");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void execute() {
        // A missing device fails at once, before any child task is created.
        if (this.coreDevice == null) {
            setError(new XLinkCoreException("device is null", 400405));
            return;
        }

        // Leftover children from an earlier run are cancelled before a new handshake starts, so
        // only one chain can feed this task. Any CancellationException they report is ignored by
        // the listeners below.
        if (handshakeTask != null) {
            handshakeTask.cancel();
            handshakeTask = null;
        }
        if (pairingTask != null) {
            pairingTask.cancel();
            pairingTask = null;
        }

        startHandshakeTask();
    }

    public XLinkCoreDevice getCoreDevice() {
        return coreDevice;
    }

    public byte[] getTicket() {
        return ticket;
    }

    private void startHandshakeTask() {
        XLinkLocalPairingHandshakeTask.Builder builder = XLinkLocalPairingHandshakeTask.newBuilder()
                .setTicket(this.ticket)
                .setPinCode(this.pinCode)
                .setCoreDevice(this.coreDevice);
        builder.setListener(new TaskListenerAdapter<String>() {
            @Override
            public void onError(Task<String> task, Throwable throwable) {
                // Cancellation comes from this task's own cleanup, so it is not reported as a
                // failure of the combined task.
                if (!(throwable instanceof CancellationException)) {
                    XLinkLocalPairingCombineTask.this.setError(throwable);
                }
            }

            @Override
            public void onComplete(Task<String> task, String result) {
                // Only a non-null handshake result moves on to pairing. The hex session id itself
                // is not passed along, because the pairing task looks the handshake session up by
                // MAC address.
                if (result != null) {
                    startPairingTask();
                }
            }
        });
        handshakeTask = builder.build();
        getExecutor().getTaskQueue().submit(handshakeTask);
    }

    @Override
    public void onStop(Task<XLinkCorePairingResult> taskBeStopped, Task.Result<XLinkCorePairingResult> result) {
        // The parent stop handling runs first. Then any child still held is cancelled and its
        // handle dropped.
        super.onStop(taskBeStopped, result);
        if (handshakeTask != null) {
            handshakeTask.cancel();
            handshakeTask = null;
        }
        if (pairingTask != null) {
            pairingTask.cancel();
            pairingTask = null;
        }
    }

    private void startPairingTask() {
        XLinkLocalPairingTask.Builder builder = XLinkLocalPairingTask.newBuilder()
                .setCoreDevice(this.coreDevice);
        builder.setListener(new TaskListenerAdapter<XLinkCorePairingResult>() {
            @Override
            public void onError(Task<XLinkCorePairingResult> task, Throwable throwable) {
                if (!(throwable instanceof CancellationException)) {
                    XLinkLocalPairingCombineTask.this.setError(throwable);
                }
            }

            @Override
            public void onComplete(Task<XLinkCorePairingResult> task, XLinkCorePairingResult result) {
                // A non-null pairing result completes the whole combined task with that same
                // object.
                if (result != null) {
                    XLinkLocalPairingCombineTask.this.setResult(result);
                }
            }
        });
        pairingTask = builder.build();
        getExecutor().getTaskQueue().submit(pairingTask);
    }

    public static class Builder extends Task.Builder<XLinkLocalPairingCombineTask, Builder, XLinkCorePairingResult> {

        private XLinkCoreDevice coreDevice;
        private byte[] ticket;//票据
        private byte[] pinCode;//pin码

        private Builder() {
            setTimeout(0);
        }

        @Override
        public XLinkLocalPairingCombineTask build() {
            return new XLinkLocalPairingCombineTask(this);
        }


        public Builder setCoreDevice(XLinkCoreDevice coreDevice) {
            this.coreDevice = coreDevice;
            return this;
        }

        public XLinkLocalPairingCombineTask.Builder setPinCode(byte[] pinCode) {
            this.pinCode = pinCode;
            return this;
        }

        public XLinkLocalPairingCombineTask.Builder setTicket(byte[] ticket) {
            this.ticket = ticket;
            return this;
        }
    }
}
