// Stand-in for the Broadlink SDK's AP-list result (the SDK is not served): d the access points.
package cn.com.broadlink.sdk.data.controller;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.base.BLBaseResult;
import unnamed.ApEntry;

public class BLGetAPListResult extends BLBaseResult {
    public List<ApEntry> d = new ArrayList<>();
}
