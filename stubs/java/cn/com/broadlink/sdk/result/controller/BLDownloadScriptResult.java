// Stand-in for the Broadlink SDK result class BLDownloadScriptResult (the SDK is not served): d carries the payload.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

public class BLDownloadScriptResult extends BLBaseResult {
    public String d;
}
