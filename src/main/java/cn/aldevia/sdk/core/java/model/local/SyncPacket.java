/*
 * Models the type 11 sync frame, whose layout depends on dataFlag. A 4-byte timestamp and the flag
 * byte are always present, then an optional name, server time and data point block, in that order.
 * The has* methods test single bits of dataFlag, and getPayloadLength, packet and parse each apply
 * the same bit tests, so dataFlag must be set before the frame is sized or written.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * 同步帧 字段: 时间戳 + flag + name（长度 + 内容）+ 服务器时间（8个字节）+ data point
 */
public class SyncPacket extends TLVHeaderNewPacket {
    public int timestamp; // 时间戳
    /**
     * Bit 7 marks a name, bit 6 data points, bit 4 the unpush flag and bit 3 a server time; for
     * example 0x88 selects a name and a server time.
     */
    public byte dataFlag; // 标识位
    public short nameLen; // name长度
    public byte[] name;
    public long serverTime;
    public byte[] payload;

    /**
     * The signed byte is shifted and then masked with 1, so the sign extension of a negative
     * dataFlag does not affect the result.
     */
    public boolean hasName() {
        return ((dataFlag >> 7) & 1) == 1;
    }

    public boolean hasDataPoint() {
        return ((dataFlag >> 6) & 1) == 1;
    }

    public boolean hasUnpushFlag() {
        // Only tested here; no field layout depends on this bit.
        return ((dataFlag >> 4) & 1) == 1;
    }

    public boolean hasServerTime() {
        return ((dataFlag >> 3) & 1) == 1;
    }

    @Override
    public short initPacketType() {
        return 11;
    }

    @Override
    public int getPayloadLength() {
        // Start from 4 timestamp bytes plus 1 flag byte. With a 4-byte name and a server time the
        // total is 5 + (2 + 4) + 8 = 19, plus any data point bytes.
        int length = 5;
        if (hasName()) {
            // Uses nameLen, not name.length, so the two must agree when writing.
            length += 2 + nameLen;
        }
        if (hasServerTime()) {
            length += 8;
        }
        if (hasDataPoint()) {
            length += ByteUtil.getBytesLength(payload);
        }
        return length;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putInt(timestamp);
        buffer.put(dataFlag);
        if (hasName()) {
            buffer.putShort(nameLen);
            ByteUtil.putBytes(buffer, name);
        }
        if (hasServerTime()) {
            buffer.putLong(serverTime);
        }
        if (hasDataPoint()) {
            ByteUtil.putBytes(buffer, payload);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        timestamp = buffer.getInt();
        // The flag has to be read before the optional fields, because each of the following
        // branches depends on it.
        dataFlag = buffer.get();
        if (hasName()) {
            nameLen = buffer.getShort();
            name = ByteUtil.getBytes(buffer, nameLen);
        }
        if (hasServerTime()) {
            serverTime = buffer.getLong();
        }
        if (hasDataPoint()) {
            // The data point block has no length prefix. Its size is packetLen minus what
            // getPayloadLength counts at this point, which is evaluated before payload is
            // assigned.
            payload = ByteUtil.getBytes(buffer, packetLen - getPayloadLength());
        }
    }
}
