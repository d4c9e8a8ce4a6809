/*
 * Builds a cloud probe request, packet type 32: msgId, a flag byte, a count and that many one-byte
 * data point indexes. The setters fill the flag bits and the index list before packet writes them;
 * parse reads count and then exactly count index bytes.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvProbeCloud extends TLVHeaderNewPacket {

    public short msgId;
    public byte flag;
    public byte count;
    public byte[] indexs;

    @Override
    public int getPayloadLength() {
        return 2 + 1 + 1 + ByteUtil.getBytesLength(indexs);
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId).put(flag).put(count);
        ByteUtil.putBytes(buffer, indexs);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        msgId = buffer.getShort();
        flag = buffer.get();
        count = buffer.get();

        indexs = ByteUtil.getBytes(buffer, count);
    }

    public TlvProbeCloud setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public TlvProbeCloud setDpTemplate(boolean isNeed) {
        // The bit is inverted: bit 7 set means the data point template is not wanted.
        flag = ByteUtil.setBit(flag, 7, !isNeed);
        return this;
    }

    public TlvProbeCloud setUnitTimeZone(boolean timeZone) {
        flag = ByteUtil.setBit(flag, 6, timeZone);
        return this;
    }

    public TlvProbeCloud setDpIndexs(int... indexs) {
        int len = indexs != null ? indexs.length : 0;
        // Each int index is narrowed to one byte through ByteUtil.intSubLastByte, and so is count;
        // with no indexes count is 0 and the indexs array is left as it was.
        count = ByteUtil.intSubLastByte(len);
        if (count > 0) {
            this.indexs = new byte[len];
            for (int i = 0; i < len; i++) {
                this.indexs[i] = ByteUtil.intSubLastByte(indexs[i]);
            }
        }
        return this;
    }

    @Override
    public short initPacketType() {
        return 32;
    }
}
