/*
 * Deferred task that adds a subscription for rootId on behalf of a connected media browser client:
 * it finds the client's connection record in the service's connection map, keyed by the binder of
 * the client's callbacks, and hands that record, the binder and the options to addSubscription.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

public class MediaConnectionRunnable
        implements Runnable {
    public final MediaBrowserServiceCompat.ServiceBinderImpl serviceImpl;
    public final MediaBrowserServiceCompat.ServiceCallbacks callbacks;
    public final String rootId;
    public final IBinder binder;
    public final Bundle options;

    public MediaConnectionRunnable(MediaBrowserServiceCompat.ServiceBinderImpl serviceImpl, MediaBrowserServiceCompat.ServiceCallbacks callbacks, String rootId, IBinder binder, Bundle options) {
        this.serviceImpl = serviceImpl;
        this.callbacks = callbacks;
        this.rootId = rootId;
        this.binder = binder;
        this.options = options;
    }

    @Override
    public void run() {
        // 获取客户端 Binder 对象
        final IBinder b = ((MediaBrowserServiceCompat.ServiceCallbacksCompat) callbacks).asBinder();
        // 查找该客户端在服务端缓存的连接记录
        final MediaBrowserServiceCompat.ConnectionRecord connection = serviceImpl.this$0.mConnections.get(b);
        if (connection == null) {// 没有连接记录的客户端直接返回
            return;
        }
        // 添加订阅
        serviceImpl.this$0.addSubscription(rootId, connection, binder,options);
    }
}
