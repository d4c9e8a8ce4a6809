/*
 * Models the type 103 probe result. A timestamp, a message id and a return code are always
 * present. Only when ret is 0 are they followed by a flag byte and data point bytes that fill the
 * rest of the frame. isSuccess controls both the size and the layout, so ret must be set before
 * the frame is sized or written.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvProbeResult extends TLVHeaderNewPacket {
    public int timestamp; // 时间戳
    public short msgId;  // 消息id
    public byte ret; // 返回值
    public byte flag;
    public byte[] datapoints; // 数据点

    @Override
    public short initPacketType() {
        return 103;
    }

    @Override
    public int getPayloadLength() {
        // 4 for timestamp + 2 for msgId + 1 for ret; success adds the flag byte and the data
        // points.
        int length =  7;
        if (isSuccess()) {
            length += 1 + ByteUtil.getBytesLength(datapoints);
        }
        return length;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);

        buffer.putInt(timestamp)
                .putShort(msgId)
                .put(ret);
        if (isSuccess()) {
            buffer.put(flag);
            ByteUtil.putBytes(buffer,datapoints);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        timestamp = buffer.getInt();
        msgId = buffer.getShort();
        ret = buffer.get();
        if (isSuccess()) {
            flag = buffer.get();
            // The data points take what is left of packetLen after the fields counted by
            // getPayloadLength at this point.
            datapoints = ByteUtil.getBytes(buffer, packetLen - getPayloadLength());
        }
    }

    /**
     * Here success is a return code of 0.
     */
    public boolean isSuccess() {
        return ret == 0 ;
    }
}
