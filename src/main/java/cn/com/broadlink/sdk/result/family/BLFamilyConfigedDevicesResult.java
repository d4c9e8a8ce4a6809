/*
 * Device identifiers configured successfully, held as strings in a list that starts empty rather
 * than null.
 */
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;

/**
 * 获取配置成功的设备列表
 */
public class BLFamilyConfigedDevicesResult extends BLBaseResult {


    public ArrayList<String> deviceSuccessList = new ArrayList<String>();

}
