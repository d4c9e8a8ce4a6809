// Stand-in for the Broadlink SDK's family list result (the SDK is not served): d the families.
package cn.com.broadlink.sdk.result.family;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.base.BLBaseResult;
import unnamed.FamilyBaseInfo;

public class BLFamilyBaseInfoListResult extends BLBaseResult {
    public List<FamilyBaseInfo> d = new ArrayList<>();
}
