/*
 * Models the type 7 subscription key state frame: a message id and a status code. When the code is
 * 1, they are followed by a 2-byte key length and the key bytes. isSuccess decides both the size
 * and whether the key fields are written or read.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class TlvSubCodeState extends TLVHeaderNewPacket {
    public short msgId; //id
    public byte code; // 状态码
    public short subCodeLen; //密钥长度
    public byte[] subCode; // 密钥值

    @Override
    public short initPacketType() {
        return 7;
    }

    @Override
    public int getPayloadLength() {
        // 2 for msgId + 1 for the code; success adds the 2-byte length and the key bytes.
        int length = 3;
        if (isSuccess()) {
            length += 2+ByteUtil.getBytesLength(subCode);
        }
        return length;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);

        buffer.putShort(msgId)
                .put(code);
        if (isSuccess()) {
            // Writes the subCodeLen field as it stands; it is not derived from subCode, so the
            // caller keeps the two equal.
            buffer.putShort(subCodeLen);
            ByteUtil.putBytes(buffer,subCode);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        msgId = buffer.getShort();
        code = buffer.get();
        if (isSuccess()) {
            subCodeLen = buffer.getShort();
            // The key length just read determines how many key bytes are consumed.
            subCode = ByteUtil.getBytes(buffer,subCodeLen);
        }

    }

    public boolean isSuccess() {
        return code == 1;
    }
}
