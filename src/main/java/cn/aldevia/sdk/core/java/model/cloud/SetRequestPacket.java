/*
 * Set request packet of type 0x07 made of a 2-byte message id and a flag byte. When flag bit 7 is
 * set, a name with a 2-byte length comes next, and the remaining bytes are the payload. setName
 * and setPayload update their flag bits along with the data, so use them to build a request rather
 * than assigning fields. The setters return this for chaining.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class SetRequestPacket extends TLVHeaderNewPacket {
    public short msgId;
    public byte flag;
    public short nameLen;
    public byte[] name;
    public byte[] payload;

    @Override
    public short initPacketType() {
        return 0x07;
    }

    private boolean hasName() {
        return (flag & 0xFF & (1 << 7)) != 0;
    }

    @Override
    public int getPayloadLength() {
        int len = 2 + 1 + ByteUtil.getBytesLength(payload);
        // The name and its length prefix count only when bit 7 is set; nameLen 4 with a 6-byte
        // payload gives 3 + 6 + 6 = 15.
        if (hasName()) {
            len += (2 + nameLen);
        }
        return len;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.putShort(msgId).put(flag);
        if(hasName()) {
            pktBuf.putShort(nameLen);
            ByteUtil.putBytes(pktBuf,name);
        }
        ByteUtil.putBytes(pktBuf, payload);

    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        msgId = pktBuf.getShort();
        flag = pktBuf.get();
        if(hasName()) {
            nameLen = pktBuf.getShort();
            name = ByteUtil.getBytes(pktBuf,nameLen);
        }
        // The payload size is packetLen minus what getPayloadLength reports from the name fields
        // just read and the current payload.
        payload = ByteUtil.getBytes(pktBuf,packetLen-getPayloadLength());
    }

    public SetRequestPacket setDataPointNoneTemplate(boolean isDataPoint) {
        // Uses bit index 5, separate from indexes 6 and 7 set by setPayload and setName.
        flag = ByteUtil.setBit(flag, 5, isDataPoint);
        return this;
    }

    public SetRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public SetRequestPacket setName(byte[] int2byte) {
        this.name = int2byte;
        nameLen = ByteUtil.getBytesLengthForShort(int2byte);
        // Bit 7 follows whether the name is non-empty, and it is the bit hasName tests, so an
        // empty name drops both the length field and the name from the encoding.
        flag = ByteUtil.setBit(flag, 7, nameLen != 0);
        return this;
    }

    public SetRequestPacket setPayload(byte[] payload) {
        this.payload = payload;
        flag = ByteUtil.setBit(flag, 6, ByteUtil.getBytesLength(payload) > 0);
        return this;
    }

}
