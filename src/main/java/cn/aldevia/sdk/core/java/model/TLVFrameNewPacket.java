/*
 * Concrete frame with type 0 by default and a raw byte-array value, for a total length of 3 plus
 * the value length.
 */
package cn.aldevia.sdk.core.java.model;

import cn.aldevia.sdk.common.ByteUtil;

import java.nio.ByteBuffer;

/**
 * 通用的TLV的帧结构数据模型。
 */
public class TLVFrameNewPacket extends TLVFrameHeaderNewPacket<TLVFrameNewPacket> {
    public byte[] packetValue;

    @Override
    public int getPayloadLength() {
        return ByteUtil.getBytesLength(packetValue);
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        ByteUtil.putBytes(pktBuf, packetValue);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        // The length field just read by super.parse decides how many value bytes are taken.
        packetValue = ByteUtil.getBytes(pktBuf, packetLen);
    }

    public TLVFrameNewPacket setPayload(byte[] payload) {
        packetValue = payload;
        // Keeps packetLen in step for readers of the field, although packet recomputes it when
        // writing.
        packetLen = ByteUtil.getBytesLengthForShort(payload);
        return this;
    }

    @Override
    public byte initFrameType() {
        return 0;
    }
}
