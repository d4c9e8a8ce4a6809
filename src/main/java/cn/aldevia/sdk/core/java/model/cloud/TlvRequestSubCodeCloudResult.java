/*
 * Decodes the cloud's sub code reply, packet type 39: msgId and a result code, then a
 * length-prefixed sub code and a 4-byte expiry only when the code is 1.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvRequestSubCodeCloudResult extends TLVHeaderNewPacket {

    public short msgId;
    public byte code;

    public short subCodeLen;
    public byte[] subCode;

    public int expiredTime;

    @Override
    public int getPayloadLength() {
        if (isSuccess()) {
            // On success with an 8-byte sub code the body is 2+1+2+8+4 = 17 bytes; a failure is
            // just msgId and code, 3 bytes.
            return 2 + 1 + 2 + subCodeLen + 4;
        } else {
            return 2 + 1;
        }
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId).put(code);
        if (isSuccess()) {
            buffer.putShort(subCodeLen);
            ByteUtil.putBytes(buffer, subCode);
            buffer.putInt(expiredTime);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        // code must be read before isSuccess is consulted, since it decides whether the rest is
        // parsed.
        code = buffer.get();
        if (isSuccess()) {
            subCodeLen = buffer.getShort();
            subCode = ByteUtil.getBytes(buffer, subCodeLen);
            expiredTime = buffer.getInt();
        }
    }

    public boolean isSuccess() {
        return code == 1;
    }

    @Override
    public short initPacketType() {
        return 39;
    }
}
