/*
 * Models the type 3 connect request as a fixed 6-byte payload after the header: message id,
 * protocol version, the local port in use and a gateway node id. packet writes these fields in the
 * same order that parse reads them.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * < 连接请求
 */
public class TlvDeviceConnect extends TLVHeaderNewPacket {
    public short msgId;  // 消息id
    public byte protocolVersion; // 协议版本号
    public short connectedPort; // 当前连接本地连接服务的端口号
    public byte gatewayId; // 网关节点id

    @Override
    public short initPacketType() {
        return 3;
    }

    @Override
    public int getPayloadLength() {
        // 2 for msgId + 1 for the version + 2 for the port + 1 for the gateway id.
        return 6;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        // Header first, then the fields in the same order that parse reads them.
        super.packet(buffer);

        buffer.putShort(msgId)
                .put(protocolVersion)
                .putShort(connectedPort)
                .put(gatewayId);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);

        msgId = buffer.getShort();
        protocolVersion = buffer.get();
        connectedPort = buffer.getShort();
        gatewayId = buffer.get();
    }
}
