/*
 * Models the type 1 discover request: 5 fixed bytes (message id, protocol version, reserved),
 * optionally followed by a nested FrameDeviceInfo. The nested frame's own packet length is added
 * to the size, it is written after the fixed fields, and it is parsed only when bytes remain in
 * the buffer. The chained setters return this so that a request can be built in a single
 * expression.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * < DISCOVER 请求
 */
public class TlvDeviceDiscover extends TLVHeaderNewPacket {
    public short msgId;  // 消息id
    public byte protocolVersion; // 协议版本号
    public short reserved; // 保留字段
    /**
     * Optional; when it is null the frame stops after the 5 fixed bytes.
     */
    public FrameDeviceInfo deviceDiscover;

    @Override
    public short initPacketType() {
        return 1;
    }

    @Override
    public int getPayloadLength() {
        // 2 for msgId + 1 for the version + 2 for reserved.
        int length = 5;
        if (deviceDiscover != null) {
            length += deviceDiscover.getPacketLength();
        }
        return length;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);

        buffer.putShort(msgId)
                .put(protocolVersion)
                .putShort(reserved);
        if (deviceDiscover != null) {
            deviceDiscover.packet(buffer);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        msgId = buffer.getShort();
        protocolVersion = buffer.get();
        reserved = buffer.getShort();
        // Any remaining bytes in the buffer are taken as device info, whether or not they belong
        // to this frame.
        if (buffer.hasRemaining()) {
            // An instance that is already attached is reused and refilled, not replaced.
            if (deviceDiscover == null) {
                deviceDiscover = new FrameDeviceInfo();
            }
            deviceDiscover.parse(buffer);
        }
    }

    public TlvDeviceDiscover setMsgId(short msgId) {
        this.msgId = msgId;
        return this;
    }


    public TlvDeviceDiscover setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public TlvDeviceDiscover setReserved(short reserved) {
        this.reserved = reserved;
        return this;
    }

    /**
     * Despite the plural name, this sets the single deviceDiscover field.
     */
    public TlvDeviceDiscover setFrameDeviceDiscovers(FrameDeviceInfo frameDeviceDiscovers) {
        this.deviceDiscover = frameDeviceDiscovers;
        return this;
    }
}
