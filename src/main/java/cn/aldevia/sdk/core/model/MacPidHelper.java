/*
 * Keeps a device's raw MAC, its hex form, a product id and a device tag built from both. The
 * setters rebuild the derived strings whenever an input changes. Two helpers are equal, and hash
 * alike, exactly when their device tags match, so MAC and product id count only through the tag.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.java.inner.CoreDeviceHelper;

import java.io.Serializable;

public final class MacPidHelper implements Serializable {

    public byte[]  mMac;           // MAC地址
    public String  mProductId = "";      // 设备ProductId
    public String  mMacAddress = "";     // mac16进制表示
    public String  mDeviceTag = "";      // 由MAC地址和productId生成

    @Override
    public boolean equals(Object o) {
        // The class check is left to CommonUtil.isClassEquals; objects that pass are then compared
        // by tag only.
        if (CommonUtil.isClassEquals(MacPidHelper.class, o)) {
            MacPidHelper tmp = (MacPidHelper) o;
            return StringUtil.equals(getDeviceTag(), tmp.getDeviceTag());
        }
        return false;
    }

    public String getDeviceTag() {
        return mDeviceTag;
    }

    public byte[] getMac() {
        return mMac;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getProductId() {
        return mProductId;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also looks only at the tag.
        return getDeviceTag().hashCode();
    }

    public void setMac(byte[] mac) {
        // The hex string must be rebuilt before the tag, since the tag is made from mMacAddress.
        mMac = mac;
        updateMacAddress();
        updateDeviceTag();
    }

    public void setMacAddress(String macAddress) {
        // Empty or null input is ignored and the current MAC stays; otherwise the hex is decoded
        // and passed through setMac.
        if (!StringUtil.isEmpty(macAddress)) {
            setMac(ByteUtil.hexToBytes(macAddress));
        }
    }

    public void setProductId(String productId) {
        // An empty product id is ignored, so the previous id and tag stay.
        if (!StringUtil.isEmpty(productId)) {
            mProductId = productId;
            updateDeviceTag();
        }
    }

    public void updateDeviceTag() {
        mDeviceTag = CoreDeviceHelper.generateDeviceTag(mMacAddress, mProductId);
    }

    public void updateMacAddress() {
        mMacAddress = ByteUtil.bytesToHex(mMac);
    }
}
