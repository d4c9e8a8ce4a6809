/*
 * Models the type 13 reply frame: after the header written or read by the superclass, it carries a
 * 4-byte timestamp, a 2-byte message id and a 1-byte result code. packet and parse use the same
 * field order, so a frame this class writes can be read back by it.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * < 属性下发回复帧
 */
public class SetResponsePacket extends TLVHeaderNewPacket {
    /**
     * Result codes compared against ret; only RET_CODE_SUCCESS is checked in this class.
     */
    public static final int RET_CODE_SUCCESS = 0;
    public static final int RET_CODE_FAIL = 1;
    public static final int RET_CODE_UNAUTH = 2;
    public int timestamp; // 时间戳
    public short msgId;  // 消息id
    public byte ret; // 接收结果

    /**
     * ret is masked to 0..255 before the compare, so only a byte of exactly 0 counts as success.
     */
    public boolean isSuccess() {
        return (ret & 0xFF) == RET_CODE_SUCCESS;
    }

    @Override
    public short initPacketType() {
        return 13;
    }

    @Override
    public int getPayloadLength() {
        // 4 bytes of timestamp + 2 of msgId + 1 of ret.
        return 7;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        // The header goes first; the fixed fields follow in the order that parse reads them.
        super.packet(buffer);

        // timestamp short byte
        buffer.putInt(timestamp)
                .putShort(msgId)
                .put(ret);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        timestamp = buffer.getInt();
        msgId = buffer.getShort();
        ret = buffer.get();
    }
}
