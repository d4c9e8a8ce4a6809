/*
 * Generic packet, type 0 by default, whose whole payload is an opaque byte array.
 */
package cn.aldevia.sdk.core.java.model;

import cn.aldevia.sdk.common.ByteUtil;

import java.nio.ByteBuffer;

/**
 * 通用的TLV的数据模型。
 */
public class TLVNewPacket extends TLVHeaderNewPacket {
    public byte[] payload;

    @Override
    public int getPayloadLength() {
        return ByteUtil.getBytesLength(payload);
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        ByteUtil.putBytes(pktBuf, payload);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        // The length field read by super.parse decides how many payload bytes are taken.
        payload = ByteUtil.getBytes(pktBuf, packetLen);
    }

    public TLVNewPacket setPayload(byte[] payload) {
        // packetLen is not updated here; packet recomputes it from the payload when writing.
        this.payload = payload;
        return this;
    }

    @Override
    public short initPacketType() {
        return 0;
    }
}
