/*
 * Session handshake response: msgId and ret, then, when ret is 0, an 8-byte session id, a network
 * protocol byte, the device session public key and the original and encrypted verification texts,
 * each with a 2-byte length prefix. A non-zero ret ends the body after ret in all three methods.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：SESS_HAS_RSP
 */
public class SessionHandshakeResponsePacket extends TLVHeaderNewPacket {
    public short msgId;
    public byte ret;
    public byte[] sessionId;
    public byte networkProtocolType;
    public short devSessionPubKeyLen;
    public byte[] devSessionPubKey;
    public short originalVerifiedTextLen;
    public byte[] originalVerifiedText;
    public short encryptVerifiedTextLen;
    public byte[] encryptVerifiedText;

    @Override
    public short initPacketType() {
        return 9;
    }

    @Override
    public int getPayloadLength() {
        // With a 65-byte key and two 16-byte texts: 3 + 8 + 1 + 67 + 18 + 18 = 115.
        if (isSuccess()) {
            //ret非0表示失败，只有2+1
            return 2 //msgId
                    + 1 //ret
                    + 8 //sessionId
                    + 1 //networkProtocolType
                    + 2 + devSessionPubKeyLen //devSessionPubKey
                    + 2 + originalVerifiedTextLen //originalVerifiedText
                    + 2 + encryptVerifiedTextLen; //encryptVerifiedText
        }

        return 2 //msgId
                + 1; //ret
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId)
                .put(ret);
        if (isSuccess()) {
            // The session id has no length prefix; parse reads exactly 8 bytes back for it.
            ByteUtil.putBytes(buffer, sessionId);
            buffer.put(networkProtocolType)
                    .putShort(devSessionPubKeyLen);
            ByteUtil.putBytes(buffer, devSessionPubKey);
            buffer.putShort(originalVerifiedTextLen);
            ByteUtil.putBytes(buffer, originalVerifiedText);
            buffer.putShort(encryptVerifiedTextLen);
            ByteUtil.putBytes(buffer, encryptVerifiedText);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.msgId = buffer.getShort();
        this.ret = buffer.get();
        if (isSuccess()) {
            this.sessionId = ByteUtil.getBytes(buffer, 8);
            this.networkProtocolType = buffer.get();
            this.devSessionPubKeyLen = buffer.getShort();
            this.devSessionPubKey = ByteUtil.getBytes(buffer, devSessionPubKeyLen);
            // As in the pairing handshake response, the text lengths are read through
            // getShortIfBufferExist rather than getShort.
            this.originalVerifiedTextLen = ByteUtil.getShortIfBufferExist(buffer);
            this.originalVerifiedText = ByteUtil.getBytes(buffer, originalVerifiedTextLen);
            this.encryptVerifiedTextLen = ByteUtil.getShortIfBufferExist(buffer);
            this.encryptVerifiedText = ByteUtil.getBytes(buffer, encryptVerifiedTextLen);
        }
    }

}
