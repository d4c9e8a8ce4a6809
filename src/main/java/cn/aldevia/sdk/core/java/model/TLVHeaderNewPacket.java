/*
 * Abstract base for packets with a 2-byte type and a 2-byte length ahead of a subclass payload, 4
 * + getPayloadLength bytes in total. Subclass packet and parse call super first, so the header
 * comes before their fields.
 */
package cn.aldevia.sdk.core.java.model;

import cn.aldevia.sdk.common.ByteUtil;

import java.nio.ByteBuffer;

/**
 * 通用的TLV的类型、长度字段数据模型。
 */
public abstract class TLVHeaderNewPacket<T extends TLVHeaderNewPacket> implements PacketAction, ParseAction {
    public short packetType;
    public short packetLen;

    /**
     * initPacketType is called before subclass fields are initialized, so it must return a fixed
     * type code.
     */
    public TLVHeaderNewPacket() {
        packetType = initPacketType();
    }

    @Override
    public int getPacketLength() {
        return 2 + 2 + getPayloadLength();
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        // Recomputed on each write, so the header length reflects the fields as they stand at
        // packet time.
        packetLen = ByteUtil.intSubLastShort(getPayloadLength());
        pktBuf.putShort(packetType).putShort(packetLen);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        packetType = pktBuf.getShort();
        packetLen = pktBuf.getShort();
    }

    public abstract short initPacketType();

    public T setPacketType(short pktType) {
        packetType = pktType;
        return (T) this;
    }

}
