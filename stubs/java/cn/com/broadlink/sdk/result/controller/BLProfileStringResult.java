// Stand-in for the Broadlink SDK result class BLProfileStringResult (the SDK is not served): d carries the payload.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

public class BLProfileStringResult extends BLBaseResult {
    public String d;
}
