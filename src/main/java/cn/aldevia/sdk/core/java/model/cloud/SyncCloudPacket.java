/*
 * Encodes and decodes a cloud sync packet, type 6, whose first byte dataFlag decides which
 * optional fields follow: bit 7 a length-prefixed name, bit 3 an 8-byte timestamp, bit 6 a raw
 * payload. getPayloadLength, packet and parse all test the same bits in the same order, so
 * dataFlag must be set before sizing or writing.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class SyncCloudPacket extends TLVHeaderNewPacket {

    public byte dataFlag; //1byte

    public short nameLen;
    public byte[] name;

    public long timestamp;

    public byte[] payload;

    // Has name + has timestamp + payload len
    @Override
    public int getPayloadLength() {
        // For dataFlag 0xC8 with a 4-byte name and a 10-byte payload: 1 + 2+4 + 8 + 10 = 25.
        int len = 1;
        if (hasName()) {
            len += 2 + nameLen;
        }
        if (hasTimestamp()) {
            len += 8;
        }
        if (hasDataPoint()) {
            len += ByteUtil.getBytesLength(payload);
        }
        return len;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.put(dataFlag);

        if (hasName()) {
            buffer.putShort(nameLen);
            ByteUtil.putBytes(buffer, name);
        }

        if (hasTimestamp()) {
            buffer.putLong(timestamp);
        }


        if (hasDataPoint()) {
            ByteUtil.putBytes(buffer, payload);
        }

    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        dataFlag = buffer.get();
        if (hasName()) {
            nameLen = buffer.getShort();
            name = ByteUtil.getBytes(buffer, nameLen);
        }

        if (hasTimestamp()) {
            timestamp = buffer.getLong();
        }

        if (hasDataPoint()) {
            // The payload has no length prefix, so its size is whatever packetLen leaves after the
            // fields already read; getPayloadLength is evaluated here before payload is assigned.
            int paResidualLen = packetLen - getPayloadLength();
            payload = ByteUtil.getBytes(buffer, paResidualLen);
        }
    }

    /**
     * dataFlag 第 4 位是否为 1
     */
    public boolean hasUnpushFlag() {
        // dataFlag is sign-extended to int before the shift, but masking with 1 still picks out
        // the single original bit.
        int tem = dataFlag >>> 4;
        return (tem & 1) == 1;
    }

    /**
     * 是否含有时间戳信息
     *
     * @return true 该数据包中含有时间戳, false 没有时间戳
     */
    public boolean hasTimestamp() {
        int tem = dataFlag >>> 3;
        return (tem & 1) == 1;
    }

    public boolean hasName() {
        int tem = dataFlag >>> 7;
        return (tem & 1) == 1;
    }

    /**
     * 是否含有数据点
     *
     * @return true 该数据包中含有数据点
     */
    public boolean hasDataPoint() {
        int tem = dataFlag >>> 6;
        return (tem & 1) == 1;
    }

    @Override
    public short initPacketType() {
        return 6;
    }

}
