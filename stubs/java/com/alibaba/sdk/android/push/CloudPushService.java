// Stand-in for the Aliyun push SDK's CloudPushService (the push service can't be had here): registers this
// install with the push channel.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The push channel of this install. */
public interface CloudPushService {
    /** Registers the install; the callback gets the push device id, or a failure. */
    void register(Context context, CommonCallback callback);
}
