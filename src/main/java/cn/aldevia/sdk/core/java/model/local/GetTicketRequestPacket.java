/*
 * Ticket request with a fixed 7-byte body: a 4-byte timestamp, a 2-byte message id and a 1-byte
 * ticket type, written and read in that order after the inherited part. The setters return this,
 * so a request can be built in one chained expression.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：GET_TICKET_REQ
 */
public class GetTicketRequestPacket extends TLVHeaderNewPacket {
    public int timestamp;
    public short msgId;
    public byte ticketType;

    @Override
    public short initPacketType() {
        return 16;
    }

    @Override
    public int getPayloadLength() {
        return 4 //timestamp
                + 2 //msgId
                + 1; //ticketType
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        // This field order must match parse and the sum in getPayloadLength, or the two sides read
        // shifted fields.
        buffer.putInt(timestamp)
                .putShort(msgId)
                .put(ticketType);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.timestamp = buffer.getInt();
        this.msgId = buffer.getShort();
        this.ticketType = buffer.get();
    }

    public GetTicketRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public GetTicketRequestPacket setTicketType(byte ticketType) {
        this.ticketType = ticketType;
        return this;
    }

    public GetTicketRequestPacket setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
