/*
 * Builds and reads the subscribe request sent to the cloud, packet type 15. The setters fill the
 * fields and keep each length prefix equal to its array, and getPayloadLength sizes the body.
 * packet writes msgId, macLen, mac, pidLen, pid and the ticket, then the pairing block only when a
 * pairing key is set. parse reads the same order back and takes the pairing fields only if bytes
 * remain.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * 对数据中心订阅事件
 */

public class SubscribeRequestPacket extends TLVHeaderNewPacket {

    public short msgId;
    public short macLen;
    public byte[] mac;

    public short pidLen;
    public byte[] pid;

    public byte[] ticket;

    public short pairingId;
    public short pairingKeyLen;
    public byte[] pairingKey;


    @Override
    public int getPayloadLength() {
        // 2 * 2 covers msgId and macLen, and the next 2 covers pidLen; with a 6-byte mac, 32-byte
        // pid, 4-byte ticket and 16-byte key the total is 4+6+2+32 + 4 + 2+2+16 = 68.
        int len = 2 * 2 + macLen + 2 + pidLen;
        len += ByteUtil.getBytesLength(ticket);
        // 对等钥匙, pairingId: 2 bytes, pairingKeyLen:2bytes, key
        if (pairingKeyLen > 0) {
            len += 2 + 2 + pairingKeyLen;
        }
        return len;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId)
                .putShort(macLen);
        ByteUtil.putBytes(buffer, mac);
        buffer.putShort(pidLen);
        ByteUtil.putBytes(buffer, pid);
        ByteUtil.putBytes(buffer, ticket);

        // 对等钥匙, pairingId: 2 bytes, pairingKeyLen:2bytes, key
        if (pairingKeyLen > 0) {
            buffer.putShort(pairingId)
                    .putShort(pairingKeyLen);
            ByteUtil.putBytes(buffer, pairingKey);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        macLen = buffer.getShort();
        mac = ByteUtil.getBytes(buffer, macLen);
        pidLen = buffer.getShort();
        pid = ByteUtil.getBytes(buffer, pidLen);
        // The ticket is read as exactly 4 bytes; no length prefix comes before it on the wire.
        ticket = ByteUtil.getBytes(buffer, 4);

        // 如果还有数据, 就认为是对等钥匙
        pairingId = ByteUtil.getShortIfBufferExist(buffer);
        pairingKeyLen = ByteUtil.getShortIfBufferExist(buffer);
        pairingKey = ByteUtil.getBytes(buffer, pairingKeyLen);
    }


    public SubscribeRequestPacket setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }

    public SubscribeRequestPacket setMac(byte[] mac) {
        this.mac = mac;
        // macLen is derived here, so set mac only through this setter to keep the prefix and the
        // array in step.
        this.macLen = ByteUtil.getBytesLengthForShort(mac);
        return this;
    }

    public SubscribeRequestPacket setPid(byte[] pid) {
        this.pid = pid;
        this.pidLen = ByteUtil.getBytesLengthForShort(pid);
        return this;
    }

    public SubscribeRequestPacket setTicket(byte[] ticket) {
        this.ticket = ticket;
        return this;
    }

    // 对等钥匙
    public SubscribeRequestPacket setPairingId(short pairingId) {
        this.pairingId = pairingId;
        return this;
    }

    // 对等钥匙
    public SubscribeRequestPacket setPairingKey(byte[] pairingKey) {
        this.pairingKey = pairingKey;
        this.pairingKeyLen = ByteUtil.getBytesLengthForShort(pairingKey);
        return this;
    }

    @Override
    public short initPacketType() {
        return 15;
    }
}
