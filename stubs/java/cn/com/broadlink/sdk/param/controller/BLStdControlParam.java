// Stand-in for the Broadlink SDK's standard-control parameter (the SDK is not served): a action,
// b parameter names, c one value list per name.
package cn.com.broadlink.sdk.param.controller;

import java.util.ArrayList;

import cn.com.broadlink.sdk.data.controller.BLStdData;

public class BLStdControlParam {
    public String a;
    public ArrayList<String> b = new ArrayList<>();
    public ArrayList<ArrayList<BLStdData.Value>> c = new ArrayList<>();
}
