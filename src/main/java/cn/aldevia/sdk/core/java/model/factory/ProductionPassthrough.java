/*
 * Builds and reads the passthrough message of packet type 0x007F: after the header it carries a
 * 2-byte message type, a 2-byte length and that many payload bytes. Use setMsgPayload rather than
 * assigning msgPayload directly, so that msgLen, which getPayloadLength and the length field both
 * use, stays equal to the array length.
 */
package cn.aldevia.sdk.core.java.model.factory;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class ProductionPassthrough extends TLVHeaderNewPacket {
    public short msgType;
    public short msgLen;
    public byte[] msgPayload;

    @Override
    public short initPacketType() {
        return (short) 0x007F;
    }

    @Override
    public int getPayloadLength() {
        // Two shorts plus the payload; for example, a 10-byte payload gives 2 + 2 + 10 = 14.
        return 2 + 2 + msgLen;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgType);
        buffer.putShort(msgLen);
        ByteUtil.putBytes(buffer, msgPayload);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgType = buffer.getShort();
        msgLen = buffer.getShort();
        // The byte count comes from the msgLen just read, so the length must be read before the
        // payload.
        msgPayload = ByteUtil.getBytes(buffer, msgLen);
    }

    public ProductionPassthrough setMsgPayload(byte[] msgPayload) {
        this.msgPayload = msgPayload;
        // msgLen is derived from the array, so the length field written by packet matches the
        // bytes that follow.
        this.msgLen = ByteUtil.getBytesLengthForShort(msgPayload);
        return this;
    }

    public ProductionPassthrough setMsgType(short msgType) {
        this.msgType = msgType;
        return this;
    }
}
