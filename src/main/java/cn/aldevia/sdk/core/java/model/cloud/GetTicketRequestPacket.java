/*
 * Ticket request packet of type 0x15 carrying only a 2-byte message id, so each encoded packet is
 * 6 bytes; setMsgId returns this for chaining.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class GetTicketRequestPacket extends TLVHeaderNewPacket {
    public short msgId;

    @Override
    public short initPacketType() {
        return 0x15;
    }

    @Override
    public int getPayloadLength() {
        return 2;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.putShort(msgId);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        msgId = pktBuf.getShort();
    }

    public GetTicketRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }
}
