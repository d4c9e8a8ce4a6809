/*
 * Sub-code state packet of type 0x29 made of a 1-byte code, a 4-byte device id and a
 * length-prefixed sub-code. When the code is 1, a 2-byte pairing id and a length-prefixed pairing
 * key follow. The same isSuccess test drives getPayloadLength, packet and parse, so each length
 * field must match its array.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

public class SubCodeStatePacket extends TLVHeaderNewPacket {

    public int deviceId;
    public short subCodeLen;
    public byte[] subCode;
    public byte code;
    public short pairingId;
    public short pairingKeyLen;
    public byte[] pairingKey;

    public boolean isSuccess() {
        return this.code == 1;
    }

    @Override
    public int getPayloadLength() {
        // With subCodeLen 6 the base is 13; on success with an 8-byte pairing key it grows by 12,
        // to 25.
        int len = 1 + 4 + 2 + subCodeLen;
        if (isSuccess()) {
            len += 2 + 2 + pairingKeyLen;
        }
        return len;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.put(code).putInt(deviceId).putShort(subCodeLen);
        ByteUtil.putBytes(pktBuf, subCode);
        if (isSuccess()) {
            pktBuf.putShort(pairingId).putShort(pairingKeyLen);
            ByteUtil.putBytes(pktBuf, pairingKey);
        }
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        this.code = pktBuf.get();
        deviceId = pktBuf.getInt();
        subCodeLen = pktBuf.getShort();
        subCode = ByteUtil.getBytes(pktBuf, subCodeLen);
        if (isSuccess()) {
            pairingId = pktBuf.getShort();
            pairingKeyLen = pktBuf.getShort();
            pairingKey = ByteUtil.getBytes(pktBuf, pairingKeyLen);
        }
        // Runs after the success branch, so it does not change which fields were read. code is a
        // signed byte, so only values 100 to 127 are shifted; for example, 101 becomes 51.
        if (code >= 100) {
            code -= 50;
        }
    }

    @Override
    public short initPacketType() {
        return 0x29;
    }
}
