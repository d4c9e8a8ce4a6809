// Stand-in for the Aliyun push SDK's PushServiceFactory (the push service can't be had here): a local push
// channel that registers at once and gives this install a device id.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/** Entry point of the push service; init must come before getCloudPushService().register. */
public class PushServiceFactory {
    private static Context appContext;
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            if (appContext == null) {
                callback.onFailed("not_initialized", "PushServiceFactory.init was not called");
                return;
            }
            // Answers at once with an id made locally; Aliyun's register asks its servers first.
            callback.onSuccess(deviceId());
        }
    };

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    /** One id per install, kept in the push service's own preferences. */
    private static String deviceId() {
        android.content.SharedPreferences sp = appContext.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
