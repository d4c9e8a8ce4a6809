/*
 * Models the type 4 notify frame: a 6-byte fixed part followed by a FrameDeviceInfo. The nested
 * frame is written and read through ModelActionManager and not called directly. Its packet length
 * is added to the size only when it is non-null.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvDeviceNotify extends TLVHeaderNewPacket {
    /**
     * On the wire this byte comes after protocolVersion, not in the order the fields are declared
     * here.
     */
    public byte bound;
    public short msgId;
    public short reserved;
    public byte protocolVersion;
    public FrameDeviceInfo deviceNotify;

    @Override
    public short initPacketType() {
        return 4;
    }

    @Override
    public int getPayloadLength() {
        // 2 for msgId + 1 for the version + 1 for bound + 2 for reserved.
        int length = 6;
        if (deviceNotify != null) {
            length += deviceNotify.getPacketLength();
        }
        return length;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);

        buffer.putShort(msgId)
                .put(protocolVersion)
                .put(bound)
                .putShort(reserved);
        // Nested device info goes last, after the fixed fields, in the same position that parse
        // reads it from.
        ModelActionManager.packetModel2Buffer(buffer, deviceNotify);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        msgId = buffer.getShort();
        protocolVersion = buffer.get();
        bound = buffer.get();
        reserved = buffer.getShort();
        // A FrameDeviceInfo instance is produced by ModelActionManager from the rest of the
        // buffer, not filled in place.
        deviceNotify = ModelActionManager.parseBuffer(FrameDeviceInfo.class, buffer);
    }
}
