/*
 * Get request packet of type 0x09 whose payload is a 2-byte message id and a 1-byte flag, a fixed
 * 7 bytes in total. The setters return this, so calls can be chained.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class GetRequestPacket extends TLVHeaderNewPacket {
    public short msgId;
    public byte flag;

    @Override
    public short initPacketType() {
        return 0x09;
    }

    @Override
    public int getPayloadLength() {
        return 3;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.putShort(msgId).put(flag);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        msgId = pktBuf.getShort();
        flag = pktBuf.get();
    }

    public GetRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public GetRequestPacket setDataPointNoneTemplate(boolean isDataPoint) {
        // Passes bit index 7 to ByteUtil.setBit; a later setFlag call replaces the whole byte,
        // including this bit.
        flag = ByteUtil.setBit(flag, 7, isDataPoint);
        return this;
    }

    public GetRequestPacket setFlag(byte flag) {
        this.flag = flag;
        return this;
    }
}
