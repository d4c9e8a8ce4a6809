/*
 * Holds the cloud's reply to a probe, packet type 33: msgId, a flag, an 8-byte timestamp only when
 * XLinkDataPoint.hasCloudTimestampFlag accepts the flag, and then the raw data point bytes.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;
import cn.aldevia.sdk.core.model.XLinkDataPoint;

import java.nio.ByteBuffer;

public class TlvProbeCloudResult extends TLVHeaderNewPacket {

    public short msgId;
    public byte flag;
    public long timestamp;
    public byte[] datapoints;

    @Override
    public int getPayloadLength() {
        int dpsLen = 2 + 1;
        if (XLinkDataPoint.hasCloudTimestampFlag(flag)) {
            dpsLen += 8;
        }
        dpsLen += ByteUtil.getBytesLength(datapoints);
        return dpsLen;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId).put(flag);
        if (XLinkDataPoint.hasCloudTimestampFlag(flag)) {
            buffer.putLong(timestamp);
        }
        ByteUtil.putBytes(buffer, datapoints);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        flag = buffer.get();
        if (XLinkDataPoint.hasCloudTimestampFlag(flag)) {
            timestamp = buffer.getLong();
        }
        // The data points carry no length prefix; their size is packetLen minus the fixed part, so
        // flag must be parsed first. For example, with a timestamp (2+1+8 = 11) and packetLen 30,
        // 19 bytes are read, taking datapoints as still unset here.
        int datalen = packetLen - getPayloadLength();
        datapoints = ByteUtil.getBytes(buffer, datalen);
    }


    @Override
    public short initPacketType() {
        return 33;
    }
}
