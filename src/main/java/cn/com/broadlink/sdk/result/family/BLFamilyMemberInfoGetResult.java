/*
 * A result carrying family member entries as strings; the list starts empty.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;

public class BLFamilyMemberInfoGetResult extends BLBaseResult {

    public ArrayList<String> members = new ArrayList<String>();

}
