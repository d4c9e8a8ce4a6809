// Stand-in for the Broadlink SDK's AP-config result (the SDK is not served): e did, f pid.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

public class BLAPConfigResult extends BLBaseResult {
    public String e;
    public String f;
}
