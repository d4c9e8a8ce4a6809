package com.aldatix.smart_purifier;

import com.aldatix.app_base.BaseAplication;

/** The base Application with the SDK pointed at MainScreenCloud's stand-in before it starts. */
public class MainScreenTestApp extends BaseAplication {

    @Override
    public void onCreate() {
        MainScreenCloud.cloud.getClass();
        super.onCreate();
    }
}
