/*
 * SET request: timestamp, msgId and flag, then a length-prefixed name when flag bit 7 is set, then
 * the payload with no length prefix. The setters keep flag in step: setName sets bit 7 from the
 * name length, setPayload sets bit 6 from the payload length, and setDataPointNoneTemplate sets
 * bit 5. parse recovers the payload size from packetLen, because the payload is the last field.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：SET_REQ
 */
public class SetRequestPacket extends TLVHeaderNewPacket {
    public int timestamp;
    public short msgId;
    public byte flag;
    public short nameLen;
    public byte[] name;
    public byte[] payload;

    @Override
    public short initPacketType() {
        return 12;
    }

    private boolean hasName() {
        return (flag & 0x80) > 0;
    }

    @Override
    public int getPayloadLength() {
        // With a 3-byte name and a 20-byte payload: 4 + 2 + 1 + 20 + 2 + 3 = 32.
        int len = 4 //timestamp
                + 2 //msgId
                + 1 //flag
                + ByteUtil.getBytesLength(payload); //payload;
        if (hasName()) {
            len += 2 + nameLen; //nameLen;name
        }
        return len;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putInt(timestamp)
                .putShort(msgId)
                .put(flag);
        if (hasName()) {
            buffer.putShort(nameLen);
            ByteUtil.putBytes(buffer, name);
        }
        // The payload is written last, which lets parse work out its size from what remains of
        // packetLen.
        ByteUtil.putBytes(buffer, payload);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.timestamp = buffer.getInt();
        this.msgId = buffer.getShort();
        this.flag = buffer.get();
        if (hasName()) {
            this.nameLen = buffer.getShort();
            this.name = ByteUtil.getBytes(buffer, nameLen);
        }
        // packetLen minus getPayloadLength, evaluated with the fields read so far, gives the
        // number of payload bytes left to read.
        int payloadLen = packetLen - getPayloadLength();
        this.payload = ByteUtil.getBytes(buffer, payloadLen);
    }

    public SetRequestPacket setDataPointNoneTemplate(boolean dataPointNoneTemplate) {
        flag = ByteUtil.setBit(flag, 5, dataPointNoneTemplate); //数据点的flag0/1 : w/o模板名字列表, 0=w/ 1=w/o
        return this;
    }

    public SetRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public SetRequestPacket setName(byte[] name) {
        this.name = name;
        this.nameLen = ByteUtil.getBytesLengthForShort(name);
        flag = ByteUtil.setBit(flag, 7, nameLen != 0); //bits[7-7]: 可选字段信息, 1 = set_req指令中有名字列表字段.
        return this;
    }

    /**
     * Only the length changes here; name and flag bit 7 stay as they are, and packet writes this
     * value as the name prefix.
     */
    public SetRequestPacket setNameLen(short nameLen) {
        this.nameLen = nameLen;
        return this;
    }

    public SetRequestPacket setPayload(byte[] payload) {
        this.payload = payload;
        flag = ByteUtil.setBit(flag, 6, ByteUtil.getBytesLength(payload) > 0); //bits[6-6]: 是否包含数据点
        return this;
    }

    public SetRequestPacket setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }

}
