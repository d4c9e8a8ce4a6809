/*
 * Models the type 5 frame that carries a subscription key. The inner fields (verified text, flag,
 * key, optional expiry) are concatenated and AES-encrypted with the MD5 of pinCode into payload,
 * which is sent after a 2-byte message id. buildPayload runs only from getPayloadLength and only
 * while payload is null, so every setter, including setPinCode, must be called before the first
 * size call. Later changes have no effect unless payload is cleared. parse keeps payload encrypted
 * and does not fill the inner fields.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.encrypt.AesCipher;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class TlvSendSubCode extends TLVHeaderNewPacket {
    public short msgId; // 消息id
    /**
     * Caches the encrypted inner block. It is built once and reused by later getPayloadLength and
     * packet calls.
     */
    public byte[] payload;

    // ------------payload----------

    public byte verifiedTextLen; // 元数据长度
    public byte[] verifiedText; // 元数据
    public byte flag; // 0x01  是否携带expiredTime
    public byte subCodeLen; //订阅密钥长度
    public byte[] subCode; // 订阅密钥
    public short expiredTime; //过期时间

    // -------------end ---------------

    public byte[] pinCode; // PIN CODE

    @Override
    public short initPacketType() {
        return 5;
    }

    @Override
    public int getPayloadLength() {
        buildPayload();
        // Builds the encrypted block on the first call; 2 bytes of msgId come before it.
        return 2 + ByteUtil.getBytesLength(payload);
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId);
        // Writes whatever payload holds; it is filled only through getPayloadLength.
        ByteUtil.putBytes(buffer,payload);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        msgId = buffer.getShort();
        // The rest of the buffer is kept as the still-encrypted block.
        payload = ByteUtil.getBytes(buffer);

    }

    public boolean hasExpiredTime() {
        return (flag & 0x01) > 0;
    }

    // 将 payload 字段拼接后用 PIN CODE 的 MD5 加密
    private void buildPayload() {
        try {
            if (payload == null) {
                // Length byte + verified text + flag byte + key length byte + key. For example, a
                // 2-byte text and a 16-byte key give 1 + 2 + 1 + 1 + 16 = 21, or 23 with an
                // expiry.
                int length = 1 + verifiedTextLen + 1 + 1 +subCodeLen;
                if (hasExpiredTime()) {
                    length += 2;
                }
                ByteBuffer buffer = ByteBuffer.allocate(length);

                buffer.put(verifiedTextLen)
                        .put(verifiedText)
                        .put(flag)
                        .put(subCodeLen)
                        .put(subCode);
                if ((flag & 0x01) > 0) {
                    buffer.putShort(expiredTime);
                }
                // The AES key is the MD5 digest of pinCode, so both sides must use the same PIN.
                payload = AesCipher.encrypt(buffer.array(),ByteUtil.digestMD5(pinCode));
            }
        } catch (GeneralSecurityException e) {
            // Encryption failures are rethrown unchecked, so callers of getPayloadLength see a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public TlvSendSubCode setExpiredTime(short expiredTime) {
        // Sets bit 0 of flag, which makes buildPayload add the 2-byte expiry.
        this.flag = ByteUtil.setBit(flag,0,true);
        this.expiredTime = expiredTime;
        return this;
    }

    public TlvSendSubCode setSubCode(byte[] subCode) {
        this.subCode = subCode;
        // The length byte is derived from the array, so the two cannot drift apart.
        this.subCodeLen = (byte) ByteUtil.getBytesLength(this.subCode);
        return this;
    }

    public TlvSendSubCode setVerifiedText(byte[] verifiedText) {
        this.verifiedText = verifiedText;
        this.verifiedTextLen = (byte) ByteUtil.getBytesLength(this.verifiedText);
        return this;
    }

    public TlvSendSubCode setPinCode(byte[] pinCode) {
        this.pinCode = pinCode;
        return this;
    }

    public TlvSendSubCode setMsgId(short msgId) {
        this.msgId = msgId;
        // The verified text is the msgId converted to bytes, so a later setVerifiedText call
        // overrides it.
        setVerifiedText(ByteUtil.shortToByte(this.msgId));
        return this;
    }
}
