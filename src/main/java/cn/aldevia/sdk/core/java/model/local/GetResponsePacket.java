/*
 * Models a GET response: a timestamp, a message id and a result code, then on success a flag byte
 * that decides whether a length-prefixed name and a trailing payload follow. getPayloadLength,
 * packet and parse all branch on isSuccess and then on the two flag bits in the same order, so a
 * change to one of them must be made in the other two as well.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：GET_RSP
 */
public class GetResponsePacket extends TLVHeaderNewPacket {
    public int timestamp;
    public short msgId;
    public byte ret;
    public byte flag;
    public short nameLen;
    public byte[] name;
    public byte[] payload;

    /**
     * Bit 7 (0x80) of flag means nameLen and the name bytes follow the flag byte.
     */
    private boolean hasName() {
        return (flag & 0x80) != 0;
    }

    /**
     * Bit 6 (0x40) means a payload ends the body; the payload has no length field of its own.
     */
    public boolean hasDataPoint() {
        return (flag & 0x40) != 0;
    }

    @Override
    public short initPacketType() {
        return 15;
    }

    @Override
    public int getPayloadLength() {
        if (isSuccess()) {
            // The 8 bytes are timestamp 4, msgId 2, ret 1 and flag 1. With a 5-byte name and a
            // 10-byte payload the total is 8 + 2 + 5 + 10 = 25.
            int len = 8; //1+4+2+1
            if (hasName()) {
                len += 2 + nameLen;
            }
            if (hasDataPoint()) {
                len += ByteUtil.getBytesLength(payload);
            }
            return len;
        }
        // A failed response carries only timestamp, msgId and ret, and no flag byte.
        return 7; //4+2+1
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putInt(timestamp)
                .putShort(msgId)
                .put(ret);
        if (isSuccess()) {
            buffer.put(flag);
            if (hasName()) {
                buffer.putShort(nameLen);
                ByteUtil.putBytes(buffer, name);
            }
            if (hasDataPoint()) {
                ByteUtil.putBytes(buffer, payload);
            }
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.timestamp = buffer.getInt();
        this.msgId = buffer.getShort();
        this.ret = buffer.get();
        if (isSuccess()) {
            this.flag = buffer.get();
            if (hasName()) {
                this.nameLen = buffer.getShort();
                name = ByteUtil.getBytes(buffer, nameLen);
            }
            if (hasDataPoint()) {
                // The payload length is not on the wire, so it is worked out from the inherited
                // packetLen minus getPayloadLength, evaluated with the fields read so far.
                int len = packetLen - getPayloadLength();
                payload = ByteUtil.getBytes(buffer, len);
            }
        }
    }
}
