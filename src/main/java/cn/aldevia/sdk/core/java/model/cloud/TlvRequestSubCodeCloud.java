/*
 * Builds the request for a sub code, packet type 38. The flag byte steers the layout: bit 7 adds a
 * length-prefixed mac and product id block, and bit 5 or 6 adds a 4-byte expiry. The setters set
 * those bits as data is supplied, so they must run before getPayloadLength and packet. parse reads
 * msgId and flag first and then follows the same bits.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvRequestSubCodeCloud extends TLVHeaderNewPacket {

    public byte flag;
    public short msgId;
    public short pinCodeLen;
    public byte[] pinCode;

    public short macLen;
    public byte[] mac;
    public short pidLen;
    public byte[] pid;

    public int expiredTime;


    private boolean hasMacAndPid() {
        // Bit 7 is shared by mac and product id, so supplying either one makes both blocks go out;
        // a pid that was never set leaves pidLen at 0.
        return (flag & 128) > 0;
    }

    private boolean hasExpiredTime() {
        // Either bit 5 or bit 6 enables the expiry; setExpiredTime sets only bit 6, while setFlag
        // can set bit 5.
        return (flag & (32 + 64)) > 0;
    }

    @Override
    public int getPayloadLength() {
        // Counts the optional blocks only when their flag bits are set: 2 msgId + 1 flag + 2+pin,
        // then 2+mac + 2+pid and 4 expiry.
        return 2 + 1 + 2 + pinCodeLen + (hasMacAndPid() ? 2 + macLen + 2 + pidLen : 0)
                + (hasExpiredTime() ? 4 : 0);
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        // The wire order is msgId then flag, not the field declaration order; with a 6-byte pin,
        // 12-byte mac, 32-byte pid and an expiry the body is 2+1+2+6 + 2+12+2+32 + 4 = 63 bytes.
        buffer.putShort(msgId).put(flag)
                .putShort(pinCodeLen);
        ByteUtil.putBytes(buffer, pinCode);

        if (hasMacAndPid()) {
            buffer.putShort(macLen);
            ByteUtil.putBytes(buffer, mac);
            buffer.putShort(pidLen);
            ByteUtil.putBytes(buffer, pid);
        }

        if (hasExpiredTime()) {
            buffer.putInt(expiredTime);
        }


    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        flag = buffer.get();

        pinCodeLen = buffer.getShort();
        pinCode = ByteUtil.getBytes(buffer, pinCodeLen);

        if (hasMacAndPid()) {
            macLen = buffer.getShort();
            mac = ByteUtil.getBytes(buffer, macLen);
            pidLen = buffer.getShort();
            pid = ByteUtil.getBytes(buffer, pidLen);
        }

        if (hasExpiredTime()) {
            expiredTime = buffer.getInt();
        }

    }

    /**
     * Replaces the whole flag, so call it before setMac, setProductId and setExpiredTime or the
     * bits they set are lost.
     */
    public TlvRequestSubCodeCloud setFlag(byte flag) {
        this.flag = flag;
        return this;
    }

    public TlvRequestSubCodeCloud setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public TlvRequestSubCodeCloud setPinCode(byte[] pinCode) {
        this.pinCode = pinCode;
        this.pinCodeLen = ByteUtil.getBytesLengthForShort(pinCode);
        return this;
    }

    public TlvRequestSubCodeCloud setMac(String mac) {
        // An empty mac leaves mac, macLen and the flag untouched.
        if (!StringUtil.isEmpty(mac)) {
            this.mac = StringUtil.getBytes(mac);
            this.macLen = ByteUtil.getBytesLengthForShort(this.mac);
            this.flag = ByteUtil.setBit(flag, 7, true);
        }
        return this;
    }

    public TlvRequestSubCodeCloud setProductId(String productId) {
        if (!StringUtil.isEmpty(productId)) {
            this.pid = StringUtil.getBytes(productId);
            this.pidLen = ByteUtil.getBytesLengthForShort(this.pid);
            this.flag = ByteUtil.setBit(flag, 7, true);
        }
        return this;
    }

    public TlvRequestSubCodeCloud setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
        this.flag = ByteUtil.setBit(flag, 6, true);
        return this;
    }

    @Override
    public short initPacketType() {
        return 38;
    }
}
