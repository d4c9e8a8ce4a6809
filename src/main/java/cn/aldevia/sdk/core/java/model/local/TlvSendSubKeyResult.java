/*
 * Models the type 6 reply to a subscription key send, made of a 2-byte message id and a 1-byte
 * result. Its size is always 3 bytes.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvSendSubKeyResult extends TLVHeaderNewPacket {
    public short msgId;  // 消息id
    public byte ret; // 返回值

    @Override
    public short initPacketType() {
        return 6;
    }

    @Override
    public int getPayloadLength() {
        return 3;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId)
                .put(ret);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        ret = buffer.get();
    }

    public boolean isSuccess() {
        // Here success is a result of 1, unlike frames in this package that treat 0 as success.
        return ret == 1;
    }
}
