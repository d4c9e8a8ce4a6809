/*
 * A family result whose list of info bundles starts empty rather than null.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.ModelBundle;

public class BLAllFamilyInfoResult extends BLBaseResult {
    public List<ModelBundle> familyInfos = new ArrayList<>();

}
