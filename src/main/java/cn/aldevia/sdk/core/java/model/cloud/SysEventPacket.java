/*
 * Wraps a system event, packet type 14, as a 2-byte event type, a 2-byte length and the event
 * bytes, which parse reads back in the same order.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class SysEventPacket extends TLVHeaderNewPacket {

    public short eventType;
    public short eventLen;
    public byte[] eventPayload;

    @Override
    public int getPayloadLength() {
        // 4 covers eventType and eventLen; eventLen is a public field not derived from
        // eventPayload, so a caller must set it to the payload length before packing.
        return 4 + eventLen;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(eventType)
                .putShort(eventLen);
        ByteUtil.putBytes(buffer, eventPayload);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        eventType = buffer.getShort();
        eventLen = buffer.getShort();
        eventPayload = ByteUtil.getBytes(buffer, eventLen);
    }

    @Override
    public String toString() {
        return "SysEventPacket{" +
                "eventType=" + eventType +
                ", eventLen=" + eventLen +
                ", eventPayload=" + ByteUtil.bytesToHex(eventPayload) +
                '}';
    }

    @Override
    public short initPacketType() {
        return 14;
    }
}
