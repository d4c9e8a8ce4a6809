/*
 * Request of packet type 0x01 that carries the message id and a protocol version byte. Its fields
 * are written and read in the order msgId, then protocolVersion, which gives a 3-byte payload.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class DeviceInfoWithVersionRequestPacket extends TLVHeaderNewPacket {
    public short msgId;
    public byte protocolVersion;

    @Override
    public short initPacketType() {
        // This shares type 0x01 with DeviceInfoRequestPacket, so only the payload length (3 bytes
        // instead of 2) separates the two on the wire.
        return 0x01;
    }

    @Override
    public int getPayloadLength() {
        // 2 bytes for msgId and 1 byte for protocolVersion; this must change along with packet and
        // parse.
        return 2 + 1;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId);
        buffer.put(protocolVersion);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        protocolVersion = buffer.get();
    }

    public DeviceInfoWithVersionRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public DeviceInfoWithVersionRequestPacket setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }
}
