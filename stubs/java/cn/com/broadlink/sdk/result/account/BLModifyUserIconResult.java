// Stand-in for the Broadlink SDK's user-icon result (the SDK is not served).
package cn.com.broadlink.sdk.result.account;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLModifyUserIconResult extends BLBaseResult {
    public BLModifyUserIconResult(Parcel in) {
        super(in);
    }
}
