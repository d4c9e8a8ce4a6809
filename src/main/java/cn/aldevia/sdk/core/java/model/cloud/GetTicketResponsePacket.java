/*
 * Ticket response packet of type 0x16 made of a 2-byte message id, a 1-byte return code where 0
 * means success, and the ticket bytes.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class GetTicketResponsePacket extends TLVHeaderNewPacket {
    public short msgId;
    public byte ret;
    public byte[] ticket;

    @Override
    public short initPacketType() {
        return 0x16;
    }

    @Override
    public int getPayloadLength() {
        // The written size follows the actual length of the ticket array.
        return 2 + 1 + ByteUtil.getBytesLength(ticket);
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.putShort(msgId).put(ret);
        ByteUtil.putBytes(pktBuf, ticket);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        msgId = pktBuf.getShort();
        ret = pktBuf.get();
        // parse always takes 4 ticket bytes and does not consult packetLen.
        ticket = ByteUtil.getBytes(pktBuf, 4);
    }
}
