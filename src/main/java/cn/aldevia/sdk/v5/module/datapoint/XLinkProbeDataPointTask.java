/*
 * Reads chosen data points of a device by index through XLinkSendPolicyTask, which calls doLocal
 * or doCloud. The Builder collects the indexes in a set and holds the flags. getIndexs turns that
 * set into an int array and drops null entries. onStart fails the task when that array is empty.
 * Both paths send the index array plus the dpTemplate flag as 0 or 1 to the core operation
 * handler, differing only in the operation code and mode. The listener hands the returned points
 * to the manager with that mode and then sets them as the result.
 */
package cn.aldevia.sdk.v5.module.datapoint;

import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.XLinkCoreSDK;
import cn.aldevia.sdk.core.bridge.OperationRequest;
import cn.aldevia.sdk.core.bridge.OperationResponse;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.manager.XLinkDataPointManager;
import cn.aldevia.sdk.v5.module.XLinkSendPolicyTask;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class XLinkProbeDataPointTask extends XLinkSendPolicyTask<List<XLinkDataPoint>> {
    public static final String TAG = "XLinkProbeDataPointTask";

    /**
     * doLocal, doCloud and onStart read the indexes and flag from this live builder each time, so
     * builder changes made after build are still seen.
     */
    public Builder builder;

    public XLinkProbeDataPointTask(Builder builder) {
        super(builder);
        this.builder = builder;
        setTaskName(TAG);
    }

    public static class Builder extends XLinkSendPolicyTask.Builder<XLinkProbeDataPointTask, Builder, List<XLinkDataPoint>> {
        public boolean dpTemplate = false;
        public boolean unixTimezone = false;
        /**
         * The default HashSet drops duplicate indexes, and the order it iterates in is the order
         * of the array sent.
         */
        public Collection<Integer> indexs = new HashSet<>();

        private Builder() {
            setTotalTimeout(10 * 1000);
        }

        /**
         * A non-null collection is kept by reference and replaces the set, so later addIndex calls
         * write into the caller's collection and a List keeps duplicates. A null argument empties
         * the current collection instead.
         */
        public Builder setIndexs(Collection<Integer> indexs) {
            if (indexs != null) {
                this.indexs = indexs;
            }
            else {
                this.indexs.clear();
            }
            return this;
        }

        public Builder addIndex(int index) {
            this.indexs.add(index);
            return this;
        }

        /**
         * A null argument is ignored; otherwise the entries are merged into the current
         * collection.
         */
        public Builder addIndexs(Collection<Integer> indexs) {
            if (indexs != null) {
                this.indexs.addAll(indexs);
            }
            return this;
        }

        /**
         * Nulls are skipped and the array is trimmed to the count kept. For example, [3, null, 7]
         * fills tmp as {3, 7, 0} with index 2, then copies out {3, 7}. A new array is built on
         * every call.
         */
        public int[] getIndexs() {
            int[] tmp = new int[indexs.size()];
            int index = 0;
            for (Integer i : indexs) {
                if (i != null) {
                    tmp[index] = i;
                    index++;
                }
            }
            if (index < tmp.length) {
                int[] result = new int[index];
                System.arraycopy(tmp, 0, result, 0, index);
                return result;
            }
            return tmp;
        }

        public Builder setDpTemplate(boolean dpTemplate) {
            this.dpTemplate = dpTemplate;
            return this;
        }

        public Builder setUnixTimezone(boolean unixTimezone) {
            this.unixTimezone = unixTimezone;
            return this;
        }

        @Override
        public XLinkProbeDataPointTask build() {
            return new XLinkProbeDataPointTask(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public Task doLocal(XLinkCoreDevice device) {
        // mode 1 = local
        OperationRequest request = OperationRequest.obtain()
                .setSingleObject(builder.getIndexs())
                .setArg(builder.dpTemplate ? 1 : 0)
                .setTaskListener(new TaskListenerImpl(1))
                .setXLinkCoreDevice(getDevice())
                .setRequestNotExecute(true);
        OperationResponse response = XLinkCoreSDK.getInstance().getOperationHandler()
                .handleOperationRequest(6, request);
        Task task = response.task;
        response.recycle();
        return task;
    }

    @Override
    public Task doCloud(XLinkCoreDevice device) {
        // mode 2 = cloud
        OperationRequest request = OperationRequest.obtain()
                .setSingleObject(builder.getIndexs())
                .setArg(builder.dpTemplate ? 1 : 0)
                .setTaskListener(new TaskListenerImpl(2))
                .setXLinkCoreDevice(getDevice())
                .setRequestNotExecute(true);
        // Same request as doLocal, sent with a different operation code and mode 2.
        OperationResponse response = XLinkCoreSDK.getInstance().getOperationHandler()
                .handleOperationRequest(12, request);
        Task task = response.task;
        response.recycle();
        return task;
    }

    @Override
    public void onStart(Task<List<XLinkDataPoint>> listTask) {
        super.onStart(listTask);
        // The check uses the array after nulls are removed, so a collection holding only null also
        // fails with code 400602.
        if (builder.getIndexs().length == 0) {
            setError(new XLinkCoreException("indexs is not exist", 400602));
        }
    }

    public class TaskListenerImpl extends TaskListenerAdapter<List<XLinkDataPoint>> {
        public int mode;

        public TaskListenerImpl(int mode) {
            this.mode = mode;
        }

        @Override
        public void onComplete(Task<List<XLinkDataPoint>> task, List<XLinkDataPoint> result) {
            // The manager call runs before setResult, as in XLinkGetDataPointTask.
            XLinkDataPointManager.getInstance().applyDataPointsTemplate(getDevice(), mode, result);
            setResult(result);
        }

        @Override
        public void onError(Task<List<XLinkDataPoint>> task, Throwable throwable) {
            setError(throwable);
        }
    }
}
