/*
 * The result of a room management call, carrying a room id plus field d.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;

public class BLManageRoomResult extends BLBaseResult {
    public String roomId;

    /** The family's new version. */
    public String d;
}
