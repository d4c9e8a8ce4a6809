// Stand-in for the Broadlink SDK's smart-config result (the SDK is not served): d device address,
// e mac, f did.
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLDeviceConfigResult extends BLBaseResult {
    public String d;
    public String e;
    public String f;

    public BLDeviceConfigResult() {
    }

    public BLDeviceConfigResult(Parcel in) {
        super(in);
        d = in.readString();
        e = in.readString();
        f = in.readString();
    }
}
