// Stand-in for the Broadlink SDK's DNA control result (the SDK is not served): d the reply JSON.
package cn.com.broadlink.sdk.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLControllerDNAControlResult extends BLBaseResult {
    public String d;
}
