/*
 * Sets up the process on start. It installs one shared crash handler as the default handler for
 * uncaught exceptions, then starts the SDK on a separate thread and logs whether its JSON reply
 * reports status 0.
 */
package com.aldatix.lifaair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldatix.app_base.BaseAplication;

import java.util.LinkedList;

import unnamed.AppUtils;
import unnamed.LifaairCrashHandler;
import unnamed.SdkCallHandler;

/**
 *
 *
 * Description 功能：设置崩溃处理，并在后台初始化sdk和判断初始化结果
 */
public class MyApplication extends BaseAplication {

    public MyApplication() {
        new LinkedList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (LifaairCrashHandler.instance == null) {
            LifaairCrashHandler.instance = new LifaairCrashHandler();
        }
        LifaairCrashHandler crashHandler = LifaairCrashHandler.instance;
        getApplicationContext();
        // Installed before the SDK thread starts, so an exception thrown there, such as from
        // parsing a reply that is not a JSON object, reaches this handler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // initSdk runs off the main thread, so onCreate returns without waiting for the SDK.
        Thread sdkInit = new Thread(this::initSdk);
        sdkInit.start();
    }
//初始化sdk和判断返回结果
    public void initSdk() {
        JsonObject jsonObj = new JsonObject();
        String license = "YOUR_SDK_LICENSE";
        jsonObj.addProperty("license", license);
        jsonObj.addProperty("channel", "");
        jsonObj.addProperty("loglevel", 4);
        String jsonString = jsonObj.toString();
        String result = SdkCallHandler.getInstance().initialize(this, jsonString);
        AppUtils.log("Let sdkInit", result);
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
        // The reply must be a JSON object with an integer "status"; 0 means success, and any other
        // value is logged as it stands.
        int status = jsonObject.get("status").getAsInt();
        // The outcome is only logged: without a working SDK the device pages report their
        // requests as failed.
        if (status == 0) {
            AppUtils.log("Let sdkInit", "success");
        } else {
            AppUtils.log("Let sdkInit", "failed, status " + status);
        }
    }
}
