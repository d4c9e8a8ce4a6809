/*
 * Set response packet of type 0x08 carrying a 2-byte message id and a 1-byte return code, 7 bytes
 * in all; the RET_CODE constants name return codes 0, 1 and 2.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class SetResponsePacket extends TLVHeaderNewPacket {
    public static final int RET_CODE_SUCCESS = 0;
    public static final int RET_CODE_FAIL = 1;
    public static final int RET_CODE_UNAUTH = 2;
    public short msgId;
    public byte ret;

    @Override
    public short initPacketType() {
        return 0x08;
    }

    @Override
    public int getPayloadLength() {
        return 3;
    }
    
    public boolean isSuccess() {
        // ret is masked to the range 0 to 255 before the comparison, so only a code of exactly 0
        // counts as success.
        return (ret & 0xFF) == RET_CODE_SUCCESS;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.putShort(msgId).put(ret);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        msgId = pktBuf.getShort();
        ret = pktBuf.get();
    }
}
