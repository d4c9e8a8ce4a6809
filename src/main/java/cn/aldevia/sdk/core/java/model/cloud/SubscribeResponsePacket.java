/*
 * Carries the cloud's answer to the subscribe request, packet type 16: msgId, a one-byte result,
 * the device id, a ticket and the pairing fields. Unlike the request, packet always writes
 * pairingId and pairingKeyLen even without a key, and getPayloadLength counts them, while parse
 * reads them only if bytes remain.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * 对数据中心订阅事件
 */

public class SubscribeResponsePacket extends TLVHeaderNewPacket {

    public short msgId;
    public byte ret;
    public int deviceId;

    public byte[] ticket;

    public short pairingId;
    public short pairingKeyLen;
    public byte[] pairingKey;


    @Override
    public int getPayloadLength() {
        // 2 msgId + 1 ret + 4 deviceId + ticket + 2 pairingId + 2 pairingKeyLen + key bytes.
        return 2 + 1 + 4 + ByteUtil.getBytesLength(ticket) + 2 + 2 + pairingKeyLen;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putShort(msgId)
                .put(ret)
                .putInt(deviceId);
        ByteUtil.putBytes(buffer, ticket);

        // 对等钥匙, pairingId: 2 bytes, pairingKeyLen:2bytes, key
        buffer.putShort(pairingId)
                .putShort(pairingKeyLen);
        ByteUtil.putBytes(buffer, pairingKey);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        msgId = buffer.getShort();
        ret = buffer.get();
        deviceId = buffer.getInt();
        ticket = ByteUtil.getBytes(buffer, 4);
        // 如果还有数据, 就认为是对等钥匙
        pairingId = ByteUtil.getShortIfBufferExist(buffer);
        pairingKeyLen = ByteUtil.getShortIfBufferExist(buffer);
        pairingKey = ByteUtil.getBytes(buffer, pairingKeyLen);
    }

    public boolean isSuccess() {
        // Only a ret of 1 counts as success; every other value is treated as failure.
        return ret == 1;
    }

    @Override
    public short initPacketType() {
        return 16;
    }

}
