/*
 * State packet of type 0x22 whose payload holds a 2-byte state type, a 2-byte length and that many
 * state bytes. toString renders these three fields in a JSON-like form, with the bytes in hex.
 */
package cn.aldevia.sdk.core.java.model.cloud;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

import unnamed.StringUtils;

/**
 * 设备状态包模型：状态类型、负载长度和负载内容。
 */
public class DeviceStatePacket extends TLVHeaderNewPacket {
    public short stateType;
    public short payloadLen;
    public byte[] payload;

    @Override
    public int getPayloadLength() {
        // Counts payloadLen plus the two 2-byte fields, so payloadLen 5 gives 9 and a packet
        // length of 13. payloadLen must match the length of payload, because packet and parse both
        // rely on it.
        return payloadLen + 2 + 2;
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        super.packet(pktBuf);
        pktBuf.putShort(stateType).putShort(payloadLen);
        ByteUtil.putBytes(pktBuf, payload);
    }

    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        this.stateType = pktBuf.getShort();
        payloadLen = pktBuf.getShort();
        // The inner payloadLen, not the outer packetLen, decides how many state bytes are taken.
        payload = ByteUtil.getBytes(pktBuf, payloadLen);
    }

    @Override
    public short initPacketType() {
        return 0x22;
    }

    @Override
    public String toString() {
        return StringUtils.builder("{")
                .append("\"stateType\":").append(stateType).append(",")
                .append("\"payloadLen\":").append(payloadLen).append(",")
                .append("\"payload\":\"").append(ByteUtil.bytesToHex(payload)).append("\"")
                .append("}").toString();
    }
}
