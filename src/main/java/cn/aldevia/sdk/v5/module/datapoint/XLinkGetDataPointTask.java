/*
 * Reads a device's data point values through XLinkSendPolicyTask, which calls doLocal or doCloud.
 * Before that, execute checks that the manager holds the product's template. If it does not, it
 * first fetches the meta info and then continues with super.execute whether that fetch succeeded
 * or failed. doLocal and doCloud differ only in the operation code and the mode they pass. Each
 * asks the core operation handler to build, but not run, an operation and returns the task it gets
 * back. TaskListenerImpl hands the values to the manager together with that mode before publishing
 * them as this task's result.
 */
package cn.aldevia.sdk.v5.module.datapoint;

import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.bridge.OperationResponse;
import cn.aldevia.sdk.core.error.XLinkErrorCodeHelper;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.manager.XLinkDataPointManager;
import cn.aldevia.sdk.v5.module.XLinkSendPolicyTask;

import java.util.List;

public class XLinkGetDataPointTask extends XLinkSendPolicyTask<List<XLinkDataPoint>> {
    public static final String TAG = "XLinkGetDataPointTask";

    public XLinkGetDataPointTask(Builder builder) {
        super(builder);
        setTaskName(TAG);
    }

    public static final class Builder extends XLinkSendPolicyTask.Builder<XLinkGetDataPointTask, Builder, List<XLinkDataPoint>> {

        private Builder() {
            // The default total timeout is 10 * 1000 = 10000.
            setTotalTimeout(10 * 1000);
        }

        @Override
        public XLinkGetDataPointTask build() {
            return new XLinkGetDataPointTask(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * setRequestNotExecute(true) asks the handler to build the operation without running it; the
     * task in the response goes back to the send-policy base.
     */
    @Override
    public Task doLocal(XLinkCoreDevice device) {
        // mode 1 = local
        OperationRequest request = OperationRequest.obtain()
                .setXLinkCoreDevice(device)
                .setTaskListener(new TaskListenerImpl(1))
                .setRequestNotExecute(true);
        OperationResponse response = XLinkCoreSDK.getInstance().getOperationHandler()
                .handleOperationRequest(5, request);
        // The task is read before recycle so the response object is not touched after it is
        // recycled.
        Task task = response.task;
        response.recycle();
        return task;
    }

    /**
     * Same as doLocal except for the operation code and mode 2.
     */
    @Override
    public Task doCloud(XLinkCoreDevice device) {
        // mode 2 = cloud
        OperationRequest request = OperationRequest.obtain()
                .setXLinkCoreDevice(device)
                .setTaskListener(new TaskListenerImpl(2))
                .setRequestNotExecute(true);
        OperationResponse response = XLinkCoreSDK.getInstance().getOperationHandler()
                .handleOperationRequest(11, request);
        Task task = response.task;
        response.recycle();
        return task;
    }

    @Override
    public void execute() {
        // The template check is keyed on the device's product id, so devices of the same product
        // share one fetch result.
        if (!XLinkDataPointManager.getInstance().hasTemplate(getDevice().getProductId())) {
            XLinkDataPointManager.getInstance().getDataPointMetaInfo(getDevice().getProductId(), new TaskListenerAdapter<List<XLinkDataPoint>>() {
                @Override
                public void onError(Task<List<XLinkDataPoint>> listTask, Throwable throwable) {
                    // A failed meta info fetch is only logged; the read still goes ahead without a
                    // template.
                    XLog.d(XLinkGetDataPointTask.TAG, "getDataPointMetaInfo onError: " + throwable.getMessage());
                    // super.execute runs inside a listener callback here, so any exception it
                    // throws is caught and wrapped into an XLinkCoreException that becomes this
                    // task's error instead of escaping.
                    try {
                        XLinkGetDataPointTask.super.execute();
                    }
                    catch (Exception e) {
                        XLinkCoreException coreException = XLinkErrorCodeHelper.wrapXLinkCoreException(e);
                        setError(coreException);
                    }
                }

                @Override
                public void onComplete(Task<List<XLinkDataPoint>> listTask, List<XLinkDataPoint> dataPointInfoList) {
                    XLog.d(XLinkGetDataPointTask.TAG, "getDataPointMetaInfo onComplete: " + dataPointInfoList.size());
                    try {
                        XLinkGetDataPointTask.super.execute();
                    }
                    catch (Exception e) {
                        XLinkCoreException coreException = XLinkErrorCodeHelper.wrapXLinkCoreException(e);
                        setError(coreException);
                    }
                }
            });
        }
        else {
            super.execute();
        }
    }

    /**
     * An inner class, so it can call getDevice, setResult and setError on the enclosing task; mode
     * tells the manager whether the values came by the local or the cloud path.
     */
    public class TaskListenerImpl extends TaskListenerAdapter<List<XLinkDataPoint>> {
        public int mode;

        public TaskListenerImpl(int mode) {
            this.mode = mode;
        }

        @Override
        public void onComplete(Task<List<XLinkDataPoint>> task, List<XLinkDataPoint> result) {
            // The manager call finishes before setResult, so the device has been processed by the
            // time the result is published.
            XLinkDataPointManager.getInstance().applyDataPointsTemplate(getDevice(), mode, result);
            setResult(result);
        }

        @Override
        public void onError(Task<List<XLinkDataPoint>> task, Throwable throwable) {
            // Mode 1 is logged as "local" and any other mode as "cloud".
            XLog.d(TAG, null, mode == 1 ? "local" : "cloud", " get dp fail:" + throwable.getMessage());
            setError(throwable);
        }
    }
}
