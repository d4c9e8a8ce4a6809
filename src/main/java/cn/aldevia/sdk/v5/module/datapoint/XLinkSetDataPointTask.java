/*
 * Writes a list of data point values to a device through XLinkSendPolicyTask, which calls doLocal
 * or doCloud. The constructor takes the list from the builder once. Each path sends that list as
 * the request's single object to the core operation handler under its own operation code, with a
 * listener labelled "local" or "cloud". On success the task completes with its own device, not the
 * value the core operation reports; on failure the throwable becomes the error.
 */
package cn.aldevia.sdk.v5.module.datapoint;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.bridge.OperationResponse;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.XLinkSendPolicyTask;

import java.util.List;

public class XLinkSetDataPointTask extends XLinkSendPolicyTask<XDevice> {
    public static final String TAG = "XLinkSetDataPointTask";

    /**
     * Taken from the builder at construction as a reference, so a later setDataPoints on the
     * builder does not reach this task, while changes to the list itself do.
     */
    public List<XLinkDataPoint> dataPoints;

    public XLinkSetDataPointTask(Builder builder) {
        super(builder);
        dataPoints = Builder.getDataPoints(builder);
        setTaskName(TAG);
    }

    public static final class Builder extends XLinkSendPolicyTask.Builder<XLinkSetDataPointTask, Builder, XDevice> {
        public List<XLinkDataPoint> dataPoints;

        private Builder() {
            // The default total timeout is 10 * 1000 = 10000.
            setTotalTimeout(10 * 1000);
        }

        public static List<XLinkDataPoint> getDataPoints(Builder builder) {
            return builder.dataPoints;
        }

        @Override
        public XLinkSetDataPointTask build() {
            return new XLinkSetDataPointTask(this);
        }

        public Builder setDataPoints(List<XLinkDataPoint> dataPoints) {
            this.dataPoints = dataPoints;
            return this;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Task doLocal(XLinkCoreDevice device) {
        // The request is built but not run by the handler; the returned task is read before the
        // response is recycled.
        OperationRequest operationRequest = OperationRequest.obtain()
                .setXLinkCoreDevice(device)
                .setSingleObject(dataPoints)
                .setRequestNotExecute(true)
                .setTaskListener(new TaskListenerImpl("local"));
        OperationResponse operationResponse = XLinkCoreSDK.getInstance().getOperationHandler()
                .handleOperationRequest(4, operationRequest);
        Task task = operationResponse.task;
        operationResponse.recycle();
        return task;
    }

    @Override
    public Task doCloud(XLinkCoreDevice device) {
        // Same as doLocal apart from the operation code and the "cloud" label.
        OperationRequest operationRequest = OperationRequest.obtain()
                .setXLinkCoreDevice(device)
                .setSingleObject(dataPoints)
                .setRequestNotExecute(true)
                .setTaskListener(new TaskListenerImpl("cloud"));
        OperationResponse operationResponse = XLinkCoreSDK.getInstance().getOperationHandler()
                .handleOperationRequest(10, operationRequest);
        Task task = operationResponse.task;
        operationResponse.recycle();
        return task;
    }

    /**
     * Typed on XLinkCoreDevice to match the core operation's result, while this task itself
     * completes with an XDevice.
     */
    public class TaskListenerImpl extends TaskListenerAdapter<XLinkCoreDevice> {
        /**
         * Used only as a prefix in log lines.
         */
        public String source;

        public TaskListenerImpl(String source) {
            this.source = source;
        }

        @Override
        public void onComplete(Task<XLinkCoreDevice> task, XLinkCoreDevice result) {
            XLog.d(TAG, null, source, " do set success");
            // The core result is ignored; getDevice() is published so callers receive the task's
            // own device.
            setResult(getDevice());
        }

        @Override
        public void onError(Task<XLinkCoreDevice> task, Throwable throwable) {
            XLog.d(TAG, null, source, " do set fail:", throwable.getMessage());
            setError(throwable);
        }
    }
}
