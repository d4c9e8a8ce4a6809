// Stand-in for the Broadlink SDK's gateway translate result (the SDK is not served).
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLGatewayTranslateResult extends BLBaseResult {
    public BLGatewayTranslateResult(Parcel in) {
        super(in);
    }
}
