/*
 * Request of packet type 0x01 whose payload is a single 2-byte message id, written after the
 * header and read back in the same place.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class DeviceInfoRequestPacket extends TLVHeaderNewPacket {
    public short msgId;

    @Override
    public short initPacketType() {
        // DeviceInfoWithVersionRequestPacket uses the same type 0x01, so this value alone does not
        // tell the two requests apart.
        return 0x01;
    }

    @Override
    public int getPayloadLength() {
        return 2;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
    }

    public DeviceInfoRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }
}
