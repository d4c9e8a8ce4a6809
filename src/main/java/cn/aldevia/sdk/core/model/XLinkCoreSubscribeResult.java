/*
 * Carries the fields of one subscription reply: message ID, result code, device ID, pairing ID and
 * pairing key. The public fields are read and replaced either directly or through getters and
 * setters.
 */
package cn.aldevia.sdk.core.model;

/**
 * xlink core sdk，订阅信息
 */
public class XLinkCoreSubscribeResult {

    public short msgId;
    public int result;
    public int deviceId;
    public short pairingId;

    /**
     * Unlike the other fields this has no default, so it stays null until set; the getter hands
     * back this same array reference.
     */
    public byte[] pairingKey;

    public int getDeviceId() {
        return deviceId;
    }

    public short getMsgId() {
        return msgId;
    }

    public short getPairingId() {
        return pairingId;
    }

    public byte[] getPairingKey() {
        return pairingKey;
    }

    public int getResult() {
        return result;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsgId(short msgId) {
        this.msgId = msgId;
    }

    public void setPairingId(short pairingId) {
        this.pairingId = pairingId;
    }

    public void setPairingKey(byte[] pairingKey) {
        this.pairingKey = pairingKey;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
