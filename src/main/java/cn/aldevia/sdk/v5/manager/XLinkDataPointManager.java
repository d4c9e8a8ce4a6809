/*
 * Keeps a per-product cache of data point templates fetched from the server and uses it to fill in
 * metadata on device data points before delivering them. getDataPointMetaInfo starts one template
 * task per product ID, tracking in-flight IDs in mRequestPids; ProductTemplateListener clears the
 * ID and merges the response into mDataPointInfoMap through handleDataPointMetaData.
 * updateDataPoints applies the cached template, then posts a message to the handler built in init.
 * HandleAction then runs on that looper and passes the points to the single data listener and to
 * each observer, filtered by the indexes it registered. init must run before any update, since
 * mHandler stays null until then.
 */
package cn.aldevia.sdk.v5.manager;

import cn.aldevia.restful.XLinkRestfulEnum;
import cn.aldevia.restful.api.app.DeviceApi;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.handler.XHandlerable;
import cn.aldevia.sdk.common.handler.XLinkHandlerHelper;
import cn.aldevia.sdk.common.handler.XLooperable;
import cn.aldevia.sdk.common.handler.XMessageable;
import cn.aldevia.sdk.common.handler.XMsgHandleAction;
import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.task.Task;
import cn.aldevia.sdk.task.TaskListener;
import cn.aldevia.sdk.task.TaskListenerAdapter;
import cn.aldevia.sdk.v5.listener.XLinkDataListener;
import cn.aldevia.sdk.v5.listener.XLinkDataPointObserver;
import cn.aldevia.sdk.v5.model.XDevice;
import cn.aldevia.sdk.v5.module.http.XLinkGetDataPointTemplateTask;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XLinkDataPointManager {
    
    public static final String TAG = "XLinkDataPointManager";
    
    public static final int MSG_NOTIFY_DATA_POINT_UPDATE = 100;
    
    /**
     * Outer key is the product ID and inner key the data point index widened to int. Inner maps
     * are plain HashMaps created by handleDataPointMetaData.
     */
    public final Map<String/*产品ID*/, Map<Integer/*功能码*/, XLinkDataPoint>> mDataPointInfoMap = new ConcurrentHashMap<>();
    /**
     * Registering the same observer again replaces its index set.
     */
    public final Map<XLinkDataPointObserver, ObserverObject> mDataPointObservers = new ConcurrentHashMap<>();
    /**
     * Product IDs whose template request is still running. This is a plain HashSet, so every
     * access synchronizes on the set itself.
     */
    public final Set<String> mRequestPids = new HashSet<>();
    /**
     * Held by both applyDataPointsTemplate and updateDataPoints. The nested acquisition is
     * re-entrant on the same thread.
     */
    public final Object mLock = new Object();

    /**
     * Receives every update unfiltered, called from the handler's looper.
     */
    public XLinkDataListener mDataListener;
    public XHandlerable mHandler;
    public XLinkDataPointPolicy mDefaultListenerPolicy = XLinkDataPointPolicy.NOTIFY_ALL;

    public static class ObserverObject {
        public Set<Integer/*数据点功能码*/> indexes; // 需要监听的数据功能码

        public ObserverObject(Set<Integer> indexes) {
            this.indexes = indexes;
        }
    }
    
    /**
     * Creates or updates the cached entry for each index in the response. Entries the response
     * does not mention stay in the cache. The returned list holds new XLinkDataPoint objects built
     * from each cached entry, not the cached entries themselves. For example, a response index of
     * 5 is stored under Integer key 5, matching the dp.getIndex() lookup in
     * applyDataPointsTemplate.
     */
    private List<XLinkDataPoint> handleDataPointMetaData(String productId, List<DeviceApi.DataPointsResponse> responses) {
        Map<Integer, XLinkDataPoint> dataPointMap = mDataPointInfoMap.get(productId);
        List<XLinkDataPoint> dataPoints = new ArrayList<XLinkDataPoint>(responses.size());
        if(dataPointMap == null) {
            dataPointMap = new HashMap<>();
            mDataPointInfoMap.put(productId, dataPointMap);
            for(DeviceApi.DataPointsResponse res : responses) {
                short index = res.index;
                XLinkDataPoint dataPoint = new XLinkDataPoint(index, 1);
                handleSingleDatapointMetaData(res, dataPoint);
                dataPointMap.put((int)index, dataPoint);
                XLinkDataPoint copy = new XLinkDataPoint(dataPoint);
                copy.applyInfo(dataPoint);
                dataPoints.add(copy);
            }
        } else {
            for(DeviceApi.DataPointsResponse res : responses) {
                short index = res.index;
                XLinkDataPoint dataPoint = dataPointMap.get((int)index);
                if(dataPoint == null) {
                    dataPoint = new XLinkDataPoint(index, 1);
                    dataPointMap.put((int)index, dataPoint);
                }
                handleSingleDatapointMetaData(res, dataPoint);
                XLinkDataPoint copy = new XLinkDataPoint(dataPoint);
                copy.applyInfo(dataPoint);
                dataPoints.add(copy);
            }
        }
        XLog.d(TAG, "-------> product template:" + productId);
        return dataPoints;
    }

    /**
     * Any REST type not listed in the switch leaves the value type at BYTE.
     */
    private void handleSingleDatapointMetaData(DeviceApi.DataPointsResponse response, XLinkDataPoint dataPoint) {
        DataPointValueType valueType = DataPointValueType.BYTE;
        switch (response.type) {
            case BOOLEAN:
                valueType = DataPointValueType.BOOL;
                break;
            case BYTE:
                valueType = DataPointValueType.BYTE;
                break;
            case SHORT:
                valueType = DataPointValueType.SHORT;
                break;
            case INT:
                valueType = DataPointValueType.INT;
                break;
            case FLOAT:
                valueType = DataPointValueType.FLOAT;
                break;
            case STRING:
                valueType = DataPointValueType.STRING;
                break;
            case BYTE_ARRAY:
                valueType = DataPointValueType.BYTE_ARRAY;
                break;
            case U_SHORT:
                valueType = DataPointValueType.USHORT;
                break;
            case U_INT:
                valueType = DataPointValueType.UINT;
                break;
            default:
                break;
        }
        dataPoint.setType(valueType);
        dataPoint.setId(response.id);
        dataPoint.setName(response.name);
        dataPoint.setMax(response.max);
        dataPoint.setMin(response.min);
        dataPoint.setDescription(response.description);
        dataPoint.setSymbol(response.symbol);
        dataPoint.setCollect(response.isCollect);
        dataPoint.setReadable(response.isRead);
        dataPoint.setWritable(response.isWrite);
        dataPoint.setIsSystem(response.isSystem);
        dataPoint.setDefaultValue(response.defaultValue);
        dataPoint.setExpression(response.expression);
        // A missing source is stored as the ordinal of UNKNOWN, so the field is always set.
        dataPoint.setSource(response.source != null ? response.source.ordinal() : XLinkRestfulEnum.DataPointSource.UNKNOWN.ordinal());
        dataPoint.setFieldName(response.fieldName);
        // Without uiVisible in the response, any earlier value on an existing entry is kept.
        if (response.uiVisible != null) {
            XLinkDataPoint.UiVisible vis = new XLinkDataPoint.UiVisible();
            DeviceApi.UiVisible dpUiVis = response.uiVisible;
            vis.mControl = dpUiVis.control;
            vis.mState = dpUiVis.state;
            dataPoint.setUiVisible(vis);
        }
        // Boolean entries get their value reset to FALSE each time metadata is applied, including
        // refreshes of an existing template.
        if (response.type == XLinkRestfulEnum.DataPointType.BOOLEAN) {
            dataPoint.setType(DataPointValueType.BOOL);
            dataPoint.setValue(Boolean.FALSE);
        }
    }

    @Deprecated
    public Collection<XLinkDataPoint> getDataPoints(XDevice device) {
        if (device != null) {
            return getProductTemplate(device.getProductId());
        }
        return null;
    }

    /**
     * Only queues the notification; listeners run later on the handler's looper. Requires mHandler
     * from init.
     */
    private void notifyDataListeners(XDevice device, int fromWhere, List<XLinkDataPoint> dps) {
        XMessageable msg = XLinkHandlerHelper.getInstance().getMessageable(
                MSG_NOTIFY_DATA_POINT_UPDATE, new MsgObject(device, fromWhere, dps));
        mHandler.sendXMessage(msg);
    }

    /** 模板存在的情况下，将数据点列表应用产品模板的配置信息 */
    public void applyDataPointsTemplate(XDevice device, int fromWhere, Collection<? extends XLinkDataPoint> dps) {
        // A null device returns before any point is stamped.
        if(device == null) return;
        synchronized (mLock) {
            Map<Integer, XLinkDataPoint> dataPointMap = mDataPointInfoMap.get(device.getProductId());
            // With no template, or an empty one, points only get fromWhere stamped and keep their
            // own metadata.
            if (dataPointMap == null || dataPointMap.size() == 0) {
                for(XLinkDataPoint dp : dps) {
                    dp.setFromWhere(fromWhere);
                }
                return;
            }
            for (XLinkDataPoint dp : dps) {
                dp.setFromWhere(fromWhere);
                // An index missing from the template gives a null info to applyInfo.
                XLinkDataPoint info = dataPointMap.get(dp.getIndex());
                dp.applyInfo(info);
            }
        }
    }

    /** 应用产品模板后，通知数据点更新 */
    public void updateDataPoints(XDevice device, int fromWhere, Collection<? extends XLinkDataPoint> dps) {
        // Holding mLock across applying and posting means messages are queued in the same order
        // the updates were applied.
        synchronized (mLock) {
            applyDataPointsTemplate(device, fromWhere, dps);
            // An empty collection is still processed by applyDataPointsTemplate, but no message is
            // sent.
            if (dps.size() > 0) {
                XLog.d(TAG, null, "updateDataPoints from=", fromWhere, " for ", device.getDeviceTag(), " dps=", Arrays.toString(dps.toArray()));
                // The message carries its own ArrayList, so later changes to the caller's
                // collection do not alter which points are delivered.
                notifyDataListeners(device, fromWhere, new ArrayList<XLinkDataPoint>(dps));
            }
        }
    }

    /**
     * While a request for the same product is pending, later calls return at once and their
     * listener is never called. A null product ID is ignored.
     */
    public void getDataPointMetaInfo(String productId, final TaskListener<List<XLinkDataPoint>> listener) {
        if (productId == null) return;
        // Checking and adding under one lock means two concurrent callers cannot both start a task
        // for the same ID.
        synchronized (mRequestPids) {
            if(mRequestPids.contains(productId)) {
                XLog.d(TAG, "getDataPointMetaInfo() called with exist pid and ignore = [" + productId + "]");
                return;
            }
            mRequestPids.add(productId);
        }
        XLog.d(TAG, "getDataPointMetaInfo() called to handle pid = [" + productId + "]");
        XLinkSDK.startTask(
                XLinkGetDataPointTemplateTask.newBuilder().setProductId(productId)
                        .setListener(new ProductTemplateListener(productId, listener)).build()
        );
    }

    /**
     * A null or empty index list registers nothing and leaves any earlier registration of this
     * observer in place. The set also drops duplicate indexes.
     */
    public void addXLinkDataPointObserver(List<Integer> indexes, XLinkDataPointObserver dataPointObserver) {
        if(indexes != null && indexes.size() != 0) {
            HashSet<Integer> indexSet = new HashSet<>(indexes);
            mDataPointObservers.put(dataPointObserver, new ObserverObject(indexSet));
        }
    }

    public void removeXLinkDataPointObserver(XLinkDataPointObserver dataPointObserver) {
        mDataPointObservers.remove(dataPointObserver);
    }

    /**
     * Returns the live cached map, not a snapshot. Returns null for an empty ID or an uncached
     * product.
     */
    public Map<Integer, XLinkDataPoint> getProductTemplateDps(String productId) {
        if(!StringUtil.isEmpty(productId)) {
            return mDataPointInfoMap.get(productId);
        }
        return null;
    }

    public Collection<XLinkDataPoint> getProductTemplate(String productId) {
        Map<Integer, XLinkDataPoint> dps;
        if (!StringUtil.isEmpty(productId)
                && (dps = mDataPointInfoMap.get(productId)) != null) {
            return dps.values();
        }
        return null;
    }

    public XLinkDataPoint getTemplate(String productId, int dpIndex) {
        Map<Integer, XLinkDataPoint> dps;
        if (!StringUtil.isEmpty(productId)
                && (dps = mDataPointInfoMap.get(productId)) != null) {
            return dps.get(dpIndex);
        }
        return null;
    }

    /**
     * True even when the cached template is empty, although applyDataPointsTemplate treats an
     * empty template as absent.
     */
    public boolean hasTemplate(String productId) {
        return productId != null
                && mDataPointInfoMap.containsKey(productId);
    }


    public static XLinkDataPointManager getInstance() {
        return LazyHolder.getInstance();
    }

    private XLinkDataPointManager() {}

    public void setDataListener(XLinkDataListener mDataListener) {
        this.mDataListener = mDataListener;
    }

    /**
     * Binds the handler to the given looper and installs HandleAction, so queued update messages
     * reach the listeners.
     */
    public void init(XLooperable looperable) {
        mHandler = XLinkHandlerHelper.getInstance().getHandlerable(looperable);
        mHandler.setXHandleMsgAction(new HandleAction());
        XLinkHandlerHelper.getInstance().prepareLooperable(mHandler, mHandler.getXLooper());
    }

    /**
     * The policy is stored only after the handler is set up.
     */
    public void init(XLooperable looperable, XLinkDataPointPolicy policy) {
        init(looperable);
        this.mDefaultListenerPolicy = policy;
    }

    /**
     * The handler is left in place. A template task still running will refill mDataPointInfoMap
     * when it completes, because onComplete does not check whether deinit ran.
     */
    public void deinit() {
        mRequestPids.clear();
        mDataPointInfoMap.clear();
        mDataPointObservers.clear();
        mDataListener = null;
    }

    /**
     * The holder class is initialized on first access to getInstance, so the single instance is
     * created lazily, and the JVM's class initialization makes this thread-safe.
     */
    public static class LazyHolder {
        public static final XLinkDataPointManager instance = new XLinkDataPointManager();
        public static XLinkDataPointManager getInstance() {
            return instance;
        }
    }

    /**
     * Payload of MSG_NOTIFY_DATA_POINT_UPDATE: the device, the origin code and the points that
     * were updated.
     */
    public static class MsgObject {
        public List<XLinkDataPoint> dataPoints;
        public XDevice device;
        public int from;

        public MsgObject(XDevice device, int fromWhere, List<XLinkDataPoint> dps) {
            this.dataPoints = dps;
            this.device = device;
            this.from = fromWhere;
        }
    }

    /**
     * Runs on the handler's looper. The data listener is called before any observer, and true is
     * returned for every message ID.
     */
    public static class HandleAction implements XMsgHandleAction {
        private HandleAction() {}

        @Override
        public boolean handleMessage(XHandlerable handlerable, XMessageable msg) {
            final XLinkDataPointManager manager = XLinkDataPointManager.getInstance();
            switch (msg.getMsgId()) {
                case MSG_NOTIFY_DATA_POINT_UPDATE:
                {
                    final MsgObject msgObject = (MsgObject)msg.getObj();
                    XLog.d(TAG, null, "notify dps update for ", msgObject.device.getDeviceTag(),
                            " dps = ", Arrays.toString(msgObject.dataPoints.toArray()));
                    if(manager.mDataListener != null) {
                        manager.mDataListener.onDataPointUpdate(msgObject.device, msgObject.dataPoints);
                    }
                    if(manager.mDataPointObservers.isEmpty()) break;
                    // Iterating the ConcurrentHashMap's key set tolerates observers being added or
                    // removed during callbacks. A key removed in the meantime yields null from
                    // get, which is skipped.
                    Iterator<XLinkDataPointObserver> iterator = manager.mDataPointObservers.keySet().iterator();
                    while(iterator.hasNext()) {
                        XLinkDataPointObserver observer = iterator.next();
                        ObserverObject observerObject = manager.mDataPointObservers.get(observer);
                        if(observerObject == null) continue;
                        // For example, with points at indexes 1, 2 and 5, an observer registered
                        // for {2, 7} receives only the point at index 2. An observer registered
                        // for {7} is not called at all.
                        ArrayList<XLinkDataPoint> dps = new ArrayList<>();
                        for(XLinkDataPoint dp : msgObject.dataPoints) {
                            if(observerObject.indexes.contains(dp.getIndex())) {
                                dps.add(dp);
                            }
                        }
                        if(dps.size() == 0) continue;
                        observer.onDataPointUpdate(msgObject.device, msgObject.from, dps);
                    }
                }
                break;
            }
            return true;
        }
    }

    /**
     * Adapts the raw REST response to XLinkDataPoint objects for the caller's listener, passing
     * null in place of the task.
     */
    public static class ProductTemplateListener extends TaskListenerAdapter<List<DeviceApi.DataPointsResponse>> {
        public final String productId;
        public final TaskListener<List<XLinkDataPoint>> listener;

        public ProductTemplateListener(String productId, TaskListener<List<XLinkDataPoint>> listener) {
            this.productId = productId;
            this.listener = listener;
        }

        @Override
        public void onError(Task<List<DeviceApi.DataPointsResponse>> task, Throwable e) {
            // Clearing the ID before reporting the error lets the caller retry from inside
            // onError.
            synchronized (XLinkDataPointManager.getInstance().mRequestPids) {
                XLinkDataPointManager.getInstance().mRequestPids.remove(productId);
            }
            if(listener != null) {
                listener.onError(null, e);
            }
        }

        @Override
        public void onStart(Task<List<DeviceApi.DataPointsResponse>> task) {
            if(listener != null) {
                listener.onStart(null);
            }
        }

        @Override
        public void onComplete(Task<List<DeviceApi.DataPointsResponse>> task, List<DeviceApi.DataPointsResponse> result) {
            // The ID is cleared before the merge, so a new request for the same product may start
            // while this response is still being stored.
            synchronized (XLinkDataPointManager.getInstance().mRequestPids) {
                XLinkDataPointManager.getInstance().mRequestPids.remove(productId);
            }
            List<XLinkDataPoint> dataPoints = XLinkDataPointManager.getInstance().handleDataPointMetaData(productId, result);
            if(listener != null) {
                listener.onComplete(null, dataPoints);
            }
        }
    }
}
