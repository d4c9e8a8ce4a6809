package com.aldatix.smart_purifier;

import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aldatix.app_base.BaseAplication;

import cn.aldevia.restful.XLinkRestful;
import cn.aldevia.restful.api.app.UserMessageApi;
import cn.aldevia.sdk.v5.manager.XLinkUser;
import cn.aldevia.sdk.v5.manager.XLinkUserManager;
import cn.aldevia.sdk.v5.module.main.XLinkSDK;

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

    /**
     * After a login the cloud is told to send this user's messages to the push channel of this
     * install (logout unregisters it, see MyFragment.updateLoginState).
     */
    public void onUserLoggedIn() {
        // Logout stopped the SDK (MyFragmentModel): start it again for this user. Its start takes the
        // config's user (none), so the session the login has just set is handed back before connecting.
        if (!XLinkSDK.isStarted()) {
            XLinkUser user = XLinkUserManager.getInstance().getUser();
            XLinkSDK.start();
            XLinkUserManager.getInstance().setUser(user);
            XLinkSDK.connectCloud();
        }
        UserMessageApi.RegisterAlipushRequest request = new UserMessageApi.RegisterAlipushRequest();
        request.appId = "YOUR_XLINK_APP_ID";
        XLinkRestful.getApplicationApi().postUserRegisterAlipush(XLinkUserManager.getInstance().getUid(), request)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                        AppUtils.logInfo("MainApplication", "register alipush: " + response.code());
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        AppUtils.logError("MainApplication", "register alipush failed: " + t.getMessage());
                    }
                });
    }
}
