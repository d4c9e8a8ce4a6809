/*
 * Holds one sub-code record: the raw sub-code bytes, an expiry time, and the MAC address and
 * product ID it belongs to. Plain getters and setters read and replace the public fields. toString
 * renders them as JSON. The fields start as an empty byte array and empty strings, so a freshly
 * built instance already has values to print.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.JsonBuilder;

/**
 * xlink core sdk，子码状态
 */
public class XLinkCoreSubCode {

    public int expiredTime;

    public byte[] subCode = ByteUtil.EMPTY_BYTES;

    public String macAddress = "";

    public String productId = "";

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductId() {
        return productId;
    }

    public byte[] getSubCode() {
        return subCode;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSubCode(byte[] subCode) {
        this.subCode = subCode;
    }

    @Override
    public String toString() {
        // JsonBuilder writes subCode as hex text rather than as a number list; the other three
        // fields go in as plain values.
        return new JsonBuilder()
                .putBytesToHex("subCode", subCode)
                .put("expiredTime", expiredTime)
                .put("macAddress", macAddress)
                .put("productId", productId).toString();
    }
}
