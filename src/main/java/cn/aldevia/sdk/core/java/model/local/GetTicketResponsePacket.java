/*
 * Ticket response: a message id and a result code, then on success a one-byte ticket length
 * followed by that many ticket bytes. parse reads ticketLen from the stream and uses it to size
 * the ticket array.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：GET_TICKET_RSP
 */
public class GetTicketResponsePacket extends TLVHeaderNewPacket {
    public short msgId;
    public byte ret;
    public byte ticketLen;
    public byte[] ticket;

    @Override
    public short initPacketType() {
        return 17;
    }

    @Override
    public int getPayloadLength() {
        return 2 //msgId
                + 1 //ret
                + 1 //ticketLen
                + ticketLen; //ticket;
    }

    /**
     * Only a ret of 0 counts as success; any other value ends the body right after ret in both
     * packet and parse.
     */
    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId)
                .put(ret);
        if (isSuccess()) {
            buffer.put(ticketLen);
            ByteUtil.putBytes(buffer, ticket);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.msgId = buffer.getShort();
        this.ret = buffer.get();
        if (isSuccess()) {
            this.ticketLen = buffer.get();
            this.ticket = ByteUtil.getBytes(buffer, ticketLen);
        }
    }
}
