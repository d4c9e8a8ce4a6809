package com.aldatix.smart_purifier;

import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aldatix.app_base.BaseAplication;

import unnamed.AppUtils;
import unnamed.PushRegisterCallback;

public class MainApplication extends BaseAplication {
    public static MainApplication instance2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance2=this;
        // Saves the version name for other modules to read.
        AppUtils.putString("app_versioname","6.2.6");
        final Context applicationContext = getApplicationContext();
        PushServiceFactory.init(applicationContext); // 初始化Push推送服务
        // The callback gets both the application and its context; the result of push registration
        // arrives through it.
        PushServiceFactory.getCloudPushService().register(applicationContext, new PushRegisterCallback(this, applicationContext));
    }
}
