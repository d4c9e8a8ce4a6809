/*
 * Holds the inputs of one bridge operation: a target device, a callback listener, one untyped
 * object and a lazily built map of named parameters, all set through chained setters. Instances
 * are pooled: obtain pops one from a static linked stack under poolLock or creates a new one, and
 * recycle clears the request and pushes it back while fewer than fifty are held. The
 * isRequestRecycle flag guards recycle against running twice on the same object.
 */
package cn.aldevia.sdk.core.bridge;

import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.json.JSONArray;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.task.TaskListener;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationRequest
{
    public static final String KEY_PINCODE = "KEY_PINCODE";
    public static final String KEY_TICKET = "KEY_TICKET";

    /**
     * 请求参数存储Map
     */
    public Map<String, Object> params;
    public OperationRequest next; // 指向下一个对象
    public static final Object poolLock = new Object(); // 对象池的对象锁
    public static OperationRequest poolHead; // 对象池头
    /**
     * Number of requests currently linked from poolHead; read and changed only while holding
     * poolLock.
     */
    public static int poolSize;
    public static final int MAX_POOL_SIZE = 50; // 最大对象池大小
    public int arg;
    /**
     * 请求执行设备
     */
    public XLinkCoreDevice device;
    /**
     * 请求回调监听器
     */
    public TaskListener listener;
    /**
     * 请求的单个对象参数
     */
    public Object singleObject;
    /**
     * 标识请求是否不执行
     */
    public boolean isRequestNotExecute;
    /**
     * 标识请求对象是否被回收，被回收的对象不可使用
     */
    public boolean isRequestRecycle;

    /**
     * cls only fixes the generic type for the caller; the stored listener is returned as is, with
     * no check against cls.
     */
    public <LR> TaskListener<List<LR>> getListTypeTaskListener(Class<LR> cls)
    {
        return listener;
    }

    /**
     * 获取存储在Map中的参数
     *
     * @param key 参数key
     * @param <V> 泛型
     * @return 存储的参数
     */
    public <V> V getParam(String key)
    {
        // Unchecked cast: a value of a type other than V surfaces as a ClassCastException where
        // the caller assigns it, not here; a missing key or an unset map gives null.
        return params == null ? null : (V) params.get(key);
    }

    /**
     * 获取请求的单个对象参数
     *
     * @param <T> 泛型
     * @return 存储的单个对象参数
     */
    public <T> T getSingleObject()
    {
        return (T)singleObject;
    }

    public <R> TaskListener<R> getSingleTypeTaskListener(Class<R> cls)
    {
        return listener;
    }

    public TaskListener getTaskListener()
    {
        return listener;
    }

    public XLinkCoreDevice getXLinkCoreDevice()
    {
        return device;
    }

    /**
     * 存储参数至Map中
     *
     * @param key   参数key
     * @param value 参数
     * @return 请求对象
     */
    public OperationRequest putParam(String key, Object value)
    {
        // The map is created on first put and kept across recycle, which only clears it, so a
        // pooled request reuses the same map.
        if(params == null)
            params = new HashMap<>();
        params.put(key, value);
        return this;
    }

    /**
     * 回收请求对象，每个对象只能使用一次，不能循环使用
     */
    public void recycle()
    {
        // Returning here keeps one object from being pushed onto the pool stack twice, which would
        // let obtain hand it to two callers.
        if(this.isRequestRecycle)
            return;

        // arg and next are not touched here; arg keeps its last value into the next use.
        this.isRequestNotExecute = false;
        this.device = null;
        this.listener = null;
        this.singleObject = null;
        this.isRequestRecycle = true;
        if(params != null)
            params.clear();

        synchronized(poolLock)
        {
            // Once fifty requests are pooled, a further recycled one is simply not linked in and
            // is left to the garbage collector.
            if(poolSize < MAX_POOL_SIZE)
            {
                this.next = poolHead;
                poolHead = this;
                ++poolSize;
            }
        }
    }
    /**
     * 设置参数
     */
    public OperationRequest setArg(int arg)
    {
        this.arg = arg;
        return this;
    }

    /**
     * 设置请求是否不执行
     *
     * @param not true:不执行，false：执行
     * @return 请求对象
     */
    public OperationRequest setRequestNotExecute(boolean not)
    {
        this.isRequestNotExecute = not;
        return this;
    }

    /**
     * 设置请求是否回收
     *
     * @param recycle true:已经回收对象，false：未回收对象
     * @return 请求对象
     */
    public OperationRequest setRequestRecycle(boolean recycle)
    {
        this.isRequestRecycle = recycle;
        return this;
    }

    /**
     * 设置请求的单个对象
     *
     * @param o 单个对象参数
     * @return 请求对象
     */
    public OperationRequest setSingleObject(Object o)
    {
        this.singleObject = o;
        return this;
    }

    /**
     * 设置请求回调监听器
     *
     * @param listener 回调监听器
     * @return 请求对象
     */
    public OperationRequest setTaskListener(TaskListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * 设置请求使用的设备对象
     *
     * @param device 设备对象
     * @return 请求对象
     */
    public OperationRequest setXLinkCoreDevice(XLinkCoreDevice device)
    {
        this.device = device;
        return this;
    }

    @Override
    public String toString()
    {
        JsonBuilder builder = new JsonBuilder();
        if(device != null)
        {
            builder.put("device", this.device.getDeviceTag());
        }
        if(listener != null)
        {
            builder.put("listener", this.listener.getClass().getSimpleName());
        }
        builder.put("isRequestNotExecute", isRequestNotExecute)
                .put("isRequestRecycle", isRequestRecycle)
                .put("params", params);

        if(singleObject != null)
        {
            // Collections and arrays are flattened to JSON arrays of String.valueOf of each
            // element, so nested objects appear as their toString text.
            if(this.singleObject instanceof Collection)
            {
                JSONArray jsonArray = new JSONArray();
                for(Object object : (Collection)this.singleObject)
                {
                    jsonArray.put(String.valueOf(object));
                }
                builder.put("object", jsonArray);
            }
            else if(this.singleObject.getClass().isArray())
            {
                JSONArray jsonArray = new JSONArray();
                // java.lang.reflect.Array also reads primitive arrays: an int[] holding 1 and 2
                // becomes ["1","2"].
                int len = Array.getLength(this.singleObject);
                for(int i = 0; i < len; ++i)
                {
                    jsonArray.put(String.valueOf(Array.get(this.singleObject, i)));
                }
                builder.put("object", jsonArray);
            }
            else
            {
                builder.put("object", String.valueOf(this.singleObject));
            }
        }
        return builder.toString();
    }

    /**
     * Last-in first-out: the most recently recycled request is handed out first, with its cleared
     * fields and empty map.
     */
    public static OperationRequest obtain()
    {
        synchronized(poolLock)
        {
            if(poolHead != null)
            {
                OperationRequest request = poolHead;
                poolHead = request.next;
                request.next = null;
                // A reused request leaves here with isRequestRecycle still true, so recycle on it
                // returns at once unless setRequestRecycle(false) is called first; a new instance
                // starts with the flag false.
                request.isRequestRecycle = true;
                --poolSize;
                return request;
            }
        }
        return new OperationRequest();
    }
}
