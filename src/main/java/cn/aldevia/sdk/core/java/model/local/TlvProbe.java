/*
 * Models the type 102 probe request, which asks for chosen data point indexes. The 8 fixed bytes
 * (timestamp, message id, flag, count) are followed by one byte per index. setDpIndexs fills count
 * and indexs together so that they stay in step, and parse reads exactly count index bytes.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvProbe extends TLVHeaderNewPacket {
    public int timestamp; // 时间戳
    public short msgId;  // 消息id
    /**
     * Bit 7 is set when the index set does not refer to the local template; see setDpTemplate.
     */
    public byte flag; // 保留字段 最高位为模板标识
    public byte count; //索引个数
    public byte[] indexs; //索引值 需要获取的dp索引值 单个字节

    @Override
    public short initPacketType() {
        return 102;
    }

    @Override
    public int getPayloadLength() {
        // 4 for timestamp + 2 for msgId + 1 for flag + 1 for count, plus one byte per index.
        return 8+ByteUtil.getBytesLength(indexs);
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putInt(timestamp)
                .putShort(msgId)
                .put(flag)
                .put(count);
        ByteUtil.putBytes(buffer,indexs);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        timestamp = buffer.getInt();
        msgId = buffer.getShort();
        flag = buffer.get();
        count = buffer.get();
        // The count byte just read determines how many index bytes are consumed.
        indexs = ByteUtil.getBytes(buffer,count);
    }

    public TlvProbe setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public TlvProbe setTimeStamp(int timeStamp) {
        this.timestamp = timeStamp;
        return this;
    }

    public TlvProbe setDpTemplate(boolean isLocalTemplate){
        // The bit is inverted: a local template clears bit 7, and any other template sets it.
        flag = ByteUtil.setBit(flag,7,!isLocalTemplate);
        return this;
    }

    /**
     * Example: setDpIndexs(3, 5) gives count 2 and indexs {3, 5}. With no arguments or null, count
     * becomes 0 and the indexs array is left as it was.
     */
    public TlvProbe setDpIndexs(int ...indexs){
        int length = indexs !=null ? indexs.length : 0;
        this.count = ByteUtil.intSubLastByte(length);
        if (this.count > 0) {
            this.indexs = new byte[length];
            for (int i=0;i<this.indexs.length;i++) {
                 this.indexs[i] = ByteUtil.intSubLastByte(indexs[i]);
            }
        }

        return this;
    }
}
