/*
 * Resolves the data point definitions of one product, either from the template cached by
 * XLinkDataPointManager or by asking that manager to fetch them. The Builder carries the product
 * id and a force-refresh flag. onStart sets an error when the product id is empty. execute then
 * either copies the cached template into a new list or calls requestMetaInfo, whose listener
 * passes the manager's outcome to this task's result or error unchanged.
 */
package cn.aldevia.sdk.v5.module.datapoint;

import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.XLinkCoreException;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.core.task.XLinkTask;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.manager.XLinkDataPointManager;
import cn.aldevia.sdk.v5.model.XDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XLinkGetDataPointMetaInfoTask extends XLinkTask<List<XLinkDataPoint>> {

    public static final String TAG = "XLinkGetDataPointMetaInfoTask";

    /**
     * Kept after construction so onStart and execute can read the product id and refresh flag when
     * the task runs; it is the same object, so later setter calls on the builder are seen too.
     */
    public Builder builder;

    public XLinkGetDataPointMetaInfoTask(Builder builder) {
        super(builder);
        this.builder = builder;
        setTaskName(TAG);
    }

    public static final class Builder extends Task.Builder<XLinkGetDataPointMetaInfoTask, Builder, List<XLinkDataPoint>> {
        public String productId;

        public boolean forceRefresh;

        public static String getProductId(Builder builder) {
            return builder.productId;
        }

        public static boolean isForceRefresh(Builder builder) {
            return builder.forceRefresh;
        }

        public Builder setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * Only the device's product id is kept, and the device must be non-null because
         * getProductId is called on it straight away.
         */
        @Deprecated
        public Builder setXDevice(XDevice device) {
            return setProductId(device.getProductId());
        }

        /**
         * The private constructor makes newBuilder the only entry point, with a default timeout of
         * 15 * 1000 = 15000.
         */
        private Builder() {
            setTimeout(15 * 1000);
        }

        @Override
        public XLinkGetDataPointMetaInfoTask build() {
            return new XLinkGetDataPointMetaInfoTask(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void execute() {
        // A forced refresh skips the cache entirely, even when a template is already held.
        if (Builder.isForceRefresh(builder)) {
            requestMetaInfo();
        }
        else {
            Collection<XLinkDataPoint> templateDatapoints = XLinkDataPointManager.getInstance().getProductTemplate(Builder.getProductId(builder));
            // Only null means "not cached"; an empty collection is not null, so it yields an empty
            // result with no request made.
            if (templateDatapoints == null) {
                requestMetaInfo();
            }
            else {
                // The list is sized to the cache and each entry is passed through the
                // XLinkDataPoint constructor, so the result holds new objects rather than the
                // cached references.
                List<XLinkDataPoint> result = new ArrayList<>(templateDatapoints.size());
                for (XLinkDataPoint datapoint : templateDatapoints) {
                    result.add(new XLinkDataPoint(datapoint));
                }
                setResult(result);
            }
        }
    }

    /**
     * The outcome comes back only through the listener below, so this method sets nothing itself.
     */
    private void requestMetaInfo() {
        XLinkDataPointManager.getInstance().getDataPointMetaInfo(Builder.getProductId(builder),

                new TaskListenerAdapter<List<XLinkDataPoint>>() {
                    @Override
                    public void onError(Task<List<XLinkDataPoint>> task, Throwable e) {
                        setError(e);
                    }

                    @Override
                    public void onComplete(Task<List<XLinkDataPoint>> task, List<XLinkDataPoint> dataPointInfoList) {
                        setResult(dataPointInfoList);
                    }
                });
    }

    @Override
    public void onStart(Task<List<XLinkDataPoint>> listTask) {
        // The error is set before super.onStart runs; the probe task does it in the opposite
        // order.
        if (StringUtil.isEmpty(Builder.getProductId(builder))) {
            setError(new XLinkCoreException("productId is null", 400602));
        }
        super.onStart(listTask);
    }
}
