/*
 * Request of packet type 0x000E with a fixed 7-byte payload: a 4-byte timestamp, a 2-byte message
 * id and one flag byte. The setters return this for chaining. The flag can be set whole through
 * setFlag or one bit at a time through setDataPointNoneTemplate.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class GetRequestPacket extends TLVHeaderNewPacket {

    public int timestamp;
    public short msgId;
    /**
     * 第7位：dataPointNoneTemplate 表示没有datapoint_id的模板
     */
    public byte flag;

    @Override
    public short initPacketType() {
        return 0x000E;
    }

    @Override
    public int getPayloadLength() {
        // 4 bytes of timestamp, 2 bytes of msgId and 1 flag byte; there is no variable part, so
        // the size is always 7.
        return 4 + 2 + 1;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putInt(timestamp);
        buffer.putShort(msgId);
        buffer.put(flag);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        timestamp = buffer.getInt();
        msgId = buffer.getShort();
        flag = buffer.get();
    }

    public GetRequestPacket setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public GetRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public GetRequestPacket setFlag(byte flag) {
        // This replaces the whole byte, including bit 7, so calling it after
        // setDataPointNoneTemplate undoes that call.
        this.flag = flag;
        return this;
    }

    public GetRequestPacket setDataPointNoneTemplate(boolean dataPointNoneTemplate) {
        // The new flag is computed from the current one, so other bits that are already set go
        // into setBit along with bit 7.
        this.flag = ByteUtil.setBit(flag, 7, dataPointNoneTemplate);
        return this;
    }
}
