/*
 * Pairing request whose body is only a 2-byte message id, written and read after the inherited
 * part; setMsgId returns this so calls can be chained.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：PAIR_REQ
 */
public class PairingRequestPacket extends TLVHeaderNewPacket {
    public short msgId;

    @Override
    public short initPacketType() {
        return 5;
    }

    @Override
    public int getPayloadLength() {
        // A fixed size, since no optional fields exist.
        return 2; //msgId
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.msgId = buffer.getShort();
    }

    public PairingRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }
}
