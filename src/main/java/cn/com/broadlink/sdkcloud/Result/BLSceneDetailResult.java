/*
 * Scene detail result holding hour strings in a package-private list that starts empty.
 */
package cn.com.broadlink.sdkcloud.Result;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;

public class BLSceneDetailResult extends BLBaseResult {

    ArrayList<String> hourEnable = new ArrayList<String>();

}
