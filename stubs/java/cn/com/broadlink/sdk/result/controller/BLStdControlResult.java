// Stand-in for the Broadlink SDK's standard control result (the SDK is not served).
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLStdData;

public class BLStdControlResult extends BLBaseResult {
    public BLStdData d;
}
