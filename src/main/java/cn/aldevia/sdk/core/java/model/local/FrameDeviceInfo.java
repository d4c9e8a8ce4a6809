/*
 * Builds and reads the device info TLV frame of frame type 0x01: a length-prefixed pid, optionally
 * followed by a length-prefixed mac. Whether the mac block is present depends on the inherited
 * packetType being 1. setMac sets packetType based on the mac it is given, so when building a
 * frame, the mac setter controls the shape of the payload.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.java.model.TLVFrameHeaderNewPacket;

import java.nio.ByteBuffer;

public class FrameDeviceInfo extends TLVFrameHeaderNewPacket {
    public short pidLen;
    public byte[] pid;

    public short macLen;
    public byte[] mac;

    @Override
    public byte initFrameType() {
        return 0x01;
    }

    @Override
    public int getPayloadLength() {
        // Example: a 3-byte pid gives 2 + 3 = 5; adding a 6-byte mac makes it 5 + 2 + 6 = 13.
        int length = 2 + pidLen;
        if (hasMac()) {
            length += 2 + macLen;
        }
        return length;
    }

    public boolean hasMac() {
        // packet, parse and getPayloadLength all read this same test, so the three methods agree
        // on whether the mac is included.
        return packetType == 1;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(pidLen);
        ByteUtil.putBytes(buffer, pid);
        if (hasMac()) {
            buffer.putShort(macLen);
            ByteUtil.putBytes(buffer, mac);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        pidLen = buffer.getShort();
        pid = ByteUtil.getBytes(buffer, pidLen);
        // packetType must already hold its value when this point is reached, because it decides
        // whether the mac bytes are read at all.
        if (hasMac()) {
            macLen = buffer.getShort();
            mac = ByteUtil.getBytes(buffer, macLen);
        }
    }

    public FrameDeviceInfo setPid(String pid) {
        this.pid = StringUtil.getBytes(pid);
        // The length is taken from the converted bytes, not from the string, so pidLen counts the
        // bytes that are written.
        this.pidLen = ByteUtil.getBytesLengthForShort(this.pid);
        return this;
    }

    public FrameDeviceInfo setMac(String mac) {
        this.mac = ByteUtil.hexToBytes(mac);
        this.macLen = ByteUtil.getBytesLengthForShort(this.mac);
        // A mac that converts to no bytes selects packetType 2, which removes the mac block from
        // packet and getPayloadLength.
        if (this.macLen > 0) {
            this.packetType = 1;
        } else {
            this.packetType = 2;
        }
        return this;
    }
}
