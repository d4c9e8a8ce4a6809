/*
 * Pairing handshake request carrying DH parameters (prime P with a 2-byte length and a one-byte
 * generator G), the app's handshake public key, a pairingOption byte, and an optional ticket and
 * PIN code. Bit 0 of pairingOption gates the ticket block and bit 1 gates the PIN block, in
 * getPayloadLength, packet and parse alike. setTicket and setPinCode keep those bits and the
 * length fields in step with the arrays, so requests should be built through the setters. On the
 * wire msgId comes before timestamp, and parse reads them in that same order.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * Description：PAIR_HAS_REQ
 */
public class PairingHandshakeRequestPacket extends TLVHeaderNewPacket {
    public int timestamp;
    public short msgId;
    /**
     * packet writes the length fields exactly as stored. The setters derive them from the arrays
     * so that each prefix matches the bytes that follow it.
     */
    public short dhParamPLen;
    public byte[] dhParamP;
    public byte dhParamG;
    public short appPairingHandshakePubKeyLen;
    public byte[] appPairingHandshakePubKey;
    //bits[0:0]：是否包含ticket，0-不包含，1-包含
    //bits[1:1]：是否包含密码，0-不包含，1-包含
    public byte pairingOption;
    /**
     * The ticket length is a single byte on the wire, while the PIN length is a short.
     */
    public byte ticketLen;
    public byte[] ticket;
    public short pinCodeLen;
    public byte[] pinCode;

    private boolean hasTicket() {
        return (pairingOption & 1) != 0; //bits[0:0]：是否包含ticket，0-不包含，1-包含
    }

    private boolean hasPinCode() {
        return (pairingOption & 2) != 0; //bits[1:1]：是否包含密码，0-不包含，1-包含
    }

    @Override
    public short initPacketType() {
        return 3;
    }

    @Override
    public int getPayloadLength() {
        // With a 128-byte P, a 65-byte key and neither option set: 4 + 2 + 2 + 128 + 1 + 2 + 65 +
        // 1 = 205. Adding a 16-byte ticket adds 1 + 16, giving 222.
        int len = 4 //timestamp
                + 2 //msgId
                + 2 + dhParamPLen //dhParamP
                + 1 //dhParamG
                + 2 + appPairingHandshakePubKeyLen //appPairingHandshakePubKey
                + 1;//pairingOption
        if (hasTicket()) {
            // Both optional blocks are sized from the arrays themselves, not from the stored
            // ticketLen or pinCodeLen.
            len += 1 + ByteUtil.getBytesLength(ticket); //ticketLen;ticket
        }
        if (hasPinCode()) {
            len += 2 + ByteUtil.getBytesLength(pinCode); //pinCodeLen;pinCode
        }
        return len;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        // msgId is written first and timestamp second; parse uses the same order. The sum in
        // getPayloadLength does not depend on that order.
        buffer.putShort(msgId)
                .putInt(timestamp);
        buffer.putShort(dhParamPLen); //dhParamPLen
        ByteUtil.putBytes(buffer, dhParamP);
        buffer.put(dhParamG)
                .putShort(appPairingHandshakePubKeyLen); //appPairingHandshakePubKeyLen
        ByteUtil.putBytes(buffer, appPairingHandshakePubKey);
        buffer.put(pairingOption);
        if (hasTicket()) {
            buffer.put(ticketLen);
            ByteUtil.putBytes(buffer, ticket);
        }
        if (hasPinCode()) {
            buffer.putShort(pinCodeLen);
            ByteUtil.putBytes(buffer, pinCode);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        this.msgId = buffer.getShort();
        this.timestamp = buffer.getInt();
        this.dhParamPLen = buffer.getShort();
        this.dhParamP = ByteUtil.getBytes(buffer, dhParamPLen);
        this.dhParamG = buffer.get();
        this.appPairingHandshakePubKeyLen = buffer.getShort();
        this.appPairingHandshakePubKey = ByteUtil.getBytes(buffer, appPairingHandshakePubKeyLen);
        this.pairingOption = buffer.get();
        // pairingOption has to be read before these branches, because its bits decide whether the
        // ticket and PIN blocks are present at all.
        if (hasTicket()) {
            this.ticketLen = buffer.get();
            this.ticket = ByteUtil.getBytes(buffer, ticketLen);
        }
        if (hasPinCode()) {
            this.pinCodeLen = buffer.getShort();
            this.pinCode = ByteUtil.getBytes(buffer, pinCodeLen);
        }
    }

    public PairingHandshakeRequestPacket setAppPairingHandshakePubKey(byte[] appPairingHandshakePubKey) {
        this.appPairingHandshakePubKey = appPairingHandshakePubKey;
        this.appPairingHandshakePubKeyLen = ByteUtil.getBytesLengthForShort(appPairingHandshakePubKey);
        return this;
    }

    public PairingHandshakeRequestPacket setDHParamG(byte dhParamG) {
        this.dhParamG = dhParamG;
        return this;
    }

    public PairingHandshakeRequestPacket setDHParamP(byte[] dhParamP) {
        this.dhParamP = dhParamP;
        this.dhParamPLen = ByteUtil.getBytesLengthForShort(dhParamP);
        return this;
    }

    public PairingHandshakeRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public PairingHandshakeRequestPacket setPinCode(byte[] pinCode) {
        this.pinCode = pinCode;
        this.pinCodeLen = ByteUtil.getBytesLengthForShort(pinCode);
        // An empty PIN clears bit 1, so packet and parse then skip the PIN block entirely.
        this.pairingOption = ByteUtil.setBit(pairingOption, 1, pinCodeLen != 0); //bits[1:1]：是否包含密码，0-不包含，1-包含
        return this;
    }

    public PairingHandshakeRequestPacket setTicket(byte[] ticket) {
        this.ticket = ticket;
        // The length is stored in one byte to match the wire field, and bit 0 is set only when
        // that stored length is non-zero.
        this.ticketLen = (byte) ByteUtil.getBytesLength(ticket);
        this.pairingOption = ByteUtil.setBit(pairingOption, 0, ticketLen != 0); //bits[0:0]：是否包含ticket，0-不包含，1-包含
        return this;
    }

    public PairingHandshakeRequestPacket setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
