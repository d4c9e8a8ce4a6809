package cn.aldevia.sdk.core.java.model;

import java.nio.ByteBuffer;

/**
 * A model that writes itself into a buffer; getPacketLength sizes the buffer and getPayloadLength
 * is the part after the model's own header.
 */
public interface PacketAction {
    int getPacketLength();

    int getPayloadLength();

    /**
     * Writes from the buffer's position; fewer than getPacketLength bytes left makes ByteBuffer
     * overflow.
     */
    void packet(ByteBuffer pktBuf);
}
