/*
 * Packet of type 0x07 whose whole payload is one reason byte, written after the header and read
 * back in the same place.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class DisconnectPacket extends TLVHeaderNewPacket {

    public byte reason;

    @Override
    public short initPacketType() {
        return 0x07;
    }

    @Override
    public int getPayloadLength() {
        return 1;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.put(reason);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        reason = buffer.get();
    }
}
