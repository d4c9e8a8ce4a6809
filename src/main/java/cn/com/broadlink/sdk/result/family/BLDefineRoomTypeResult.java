/*
 * A result holding room type strings in a package-private list that starts empty.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;

public class BLDefineRoomTypeResult extends BLBaseResult {

    ArrayList<String> roomType = new ArrayList<String>();

}
