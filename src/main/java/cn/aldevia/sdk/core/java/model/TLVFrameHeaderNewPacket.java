/*
 * Abstract base for frames encoded as a 1-byte type, a 2-byte length and a value whose size
 * subclasses report through getPayloadLength. Subclasses call super.packet and super.parse first,
 * so the 3-byte header precedes the value.
 */
package cn.aldevia.sdk.core.java.model;

import cn.aldevia.sdk.common.ByteUtil;

import java.nio.ByteBuffer;

/**
 * 通用的TLV的帧结构头数据模型。
 *
 *
 * <pre>
 * |----------------------|----------------------|
 * | Frame Type : 1 Byte  | Frame Length : 2 Byte|
 * |----------------------|----------------------|----------------|
 * |               Frame Value : N Bytes                          |
 * |--------------------------------------------------------------|
 * </pre>
 *
 */
public abstract class TLVFrameHeaderNewPacket<T extends TLVFrameHeaderNewPacket> implements PacketAction, ParseAction {
    public byte packetType;
    public short packetLen;

    /**
     * initFrameType runs from this constructor before subclass field initializers, so it must
     * return a constant rather than read subclass fields.
     */
    public TLVFrameHeaderNewPacket() {
        packetType = initFrameType();
    }

    @Override
    public int getPacketLength() {
        return 1 + 2 + getPayloadLength();
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        // Recomputed from the current payload on every write, so a packetLen set earlier or left
        // over from parse is overwritten.
        packetLen = ByteUtil.intSubLastShort(getPayloadLength());
        pktBuf.put(packetType).putShort(packetLen);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        packetType = pktBuf.get();
        packetLen = pktBuf.getShort();
    }

    public abstract byte initFrameType();

    public T setFrameType(byte pktType) {
        packetType = pktType;
        return (T) this;
    }

}
