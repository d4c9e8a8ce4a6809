// Stand-in for the Broadlink SDK's family result (the SDK is not served): d the family, e its rooms.
package cn.com.broadlink.sdk.result.family;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.base.BLBaseResult;
import unnamed.ConfigRoot;
import unnamed.ItemEntry;

public class BLFamilyInfoResult extends BLBaseResult {
    public ConfigRoot d;
    public List<ItemEntry> e = new ArrayList<>();
}
