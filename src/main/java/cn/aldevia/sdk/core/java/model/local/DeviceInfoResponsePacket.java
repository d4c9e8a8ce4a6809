/*
 * Serializes and parses the response of type 0x02: a message id, a bound byte, a protocol version,
 * a length-prefixed mac, a length-prefixed pid, then up to four optional TLV frames.
 * getPayloadLength, packet and parse must follow the same field order. packet writes the optional
 * frames in a fixed order, while parse accepts them in any order and stores each by its type byte.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class DeviceInfoResponsePacket extends TLVHeaderNewPacket {
    public short msgId;
    public byte bound;

    public byte protocolVersion;

    public byte macLen;
    public byte[] mac;

    public byte pidLen;
    public byte[] pid;

    public TLVFrameNewPacket keyExchangeMethod;
    public TLVFrameNewPacket keyExchangeMaxPParamLength;
    public TLVFrameNewPacket encryptionMethod;
    public TLVFrameNewPacket supportFlags;

    @Override
    public short initPacketType() {
        return 0x02;
    }

    @Override
    public int getPayloadLength() {
        // macLen and pidLen must equal the lengths of the arrays, because they are counted here
        // instead of the arrays. Example: a 6-byte mac, a 10-byte pid and no frames give 2 + 1 + 1
        // + 1 + 6 + 1 + 10 = 22.
        return 2 + 1 + 1 + 1 + macLen + 1 + pidLen +
                ModelActionManager.getPacketListLength(keyExchangeMethod, keyExchangeMaxPParamLength, encryptionMethod, supportFlags);
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId);
        buffer.put(bound);
        buffer.put(protocolVersion);
        buffer.put(macLen);
        ByteUtil.putBytes(buffer, mac);
        buffer.put(pidLen);
        ByteUtil.putBytes(buffer, pid);
        // The frames are written in this fixed order; parse places each frame by its type byte, so
        // the parse side does not depend on this order.
        ModelActionManager.packetModel2Buffer(buffer, keyExchangeMethod);
        ModelActionManager.packetModel2Buffer(buffer, keyExchangeMaxPParamLength);
        ModelActionManager.packetModel2Buffer(buffer, encryptionMethod);
        ModelActionManager.packetModel2Buffer(buffer, supportFlags);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        bound = buffer.get();
        protocolVersion = buffer.get();
        macLen = buffer.get();
        // The byte count comes from the macLen read just before, so the length byte must stay
        // ahead of the bytes it counts; the pid pair works the same way.
        mac = ByteUtil.getBytes(buffer, macLen);
        pidLen = buffer.get();
        pid = ByteUtil.getBytes(buffer, pidLen);
        // optional frames, identified by their type byte
        int flag = ByteUtil.getByteWithResetIfBufferExist(buffer);
        // Reads at most six frame types and stops when the type byte is 0; frames of unknown type
        // are read and discarded, and the loop moves on to the next type byte.
        for (int i = 0; i < 6 && flag != 0; flag = ByteUtil.getByteWithResetIfBufferExist(buffer), i++) {
            // Only types 0x01, 0x02, 0x03 and 0x06 are kept. A repeated type overwrites the
            // earlier frame, and fields for types that never arrive keep their previous value,
            // which is null on a new object.
            switch (flag) {
                case 0x01:
                    keyExchangeMethod = ModelActionManager.parseBuffer(TLVFrameNewPacket.class, buffer);
                    break;
                case 0x02:
                    keyExchangeMaxPParamLength = ModelActionManager.parseBuffer(TLVFrameNewPacket.class, buffer);
                    break;
                case 0x03:
                    encryptionMethod = ModelActionManager.parseBuffer(TLVFrameNewPacket.class, buffer);
                    break;
                case 0x06:
                    supportFlags = ModelActionManager.parseBuffer(TLVFrameNewPacket.class, buffer);
                    break;
                default:
                    ModelActionManager.parseBuffer(TLVFrameNewPacket.class, buffer);
                    break;
            }
        }
    }
}
