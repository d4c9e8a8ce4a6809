/*
 * Pairing response: msgId and ret, then, when ret equals RESULT_CODE_NORMAL, a device type,
 * firmware version, pairing id and length-prefixed signature. Any other ret,
 * RESULT_CODE_REACH_LIMIT among them, ends the body after ret in all three methods.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：PAIR_RSP
 */
public class PairingResponsePacket extends TLVHeaderNewPacket {
    public static final int RESULT_CODE_NORMAL = 0;
    /**
     * isSuccess compares ret only with RESULT_CODE_NORMAL; this constant is not checked anywhere
     * in this class.
     */
    public static final int RESULT_CODE_REACH_LIMIT = 1;
    public short msgId;
    public byte ret;
    public byte deviceType;
    public short firmwareVersion;
    public short pairingId;
    public short pairingSignatureLen;
    public byte[] pairingSignature;

    @Override
    public short initPacketType() {
        return 6;
    }

    @Override
    public int getPayloadLength() {
        // A 64-byte signature gives 2 + 1 + 1 + 2 + 2 + 2 + 64 = 74 bytes; a failed response is 3
        // bytes.
        if (isSuccess()) {
            //ret非0表示失败，只有2+1
            return 2 //msgId
                    + 1 //ret
                    + 1 //deviceType
                    + 2 //firmwareVersion
                    + 2 //pairingId
                    + 2 + pairingSignatureLen; //pairingSignature;
        }

        return 2 //msgId
                + 1; //ret
    }

    public boolean isSuccess() {
        return ret == RESULT_CODE_NORMAL;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId)
                .put(ret);
        if (isSuccess()) {
            buffer.put(deviceType)
                    .putShort(firmwareVersion)
                    .putShort(pairingId)
                    .putShort(pairingSignatureLen);
            ByteUtil.putBytes(buffer, pairingSignature);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.msgId = buffer.getShort();
        this.ret = buffer.get();
        if (isSuccess()) {
            this.deviceType = buffer.get();
            this.firmwareVersion = buffer.getShort();
            this.pairingId = buffer.getShort();
            this.pairingSignatureLen = buffer.getShort();
            // The signature is sized by the short that was read just before it.
            this.pairingSignature = ByteUtil.getBytes(buffer, pairingSignatureLen);
        }
    }
}
