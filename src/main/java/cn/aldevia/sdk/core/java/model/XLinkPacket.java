package cn.aldevia.sdk.core.java.model;

import cn.aldevia.sdk.common.ByteUtil;

import java.nio.ByteBuffer;

/**
 * The xlink header followed by a raw payload (an encoded TLV), as sent over UDP to devices.
 */
public class XLinkPacket extends XLinkHeaderPacket {
    public byte[] payload;

    @Override
    public int getPayloadLength() {
        return ByteUtil.getBytesLength(payload);
    }

    @Override
    public void packet(ByteBuffer pktBuf) {
        // Header first, then payload, the same order parse reads them back.
        super.packet(pktBuf);
        ByteUtil.putBytes(pktBuf, payload);
    }

    /**
     * The payload is everything after the header.
     */
    @Override
    public void parse(ByteBuffer pktBuf) {
        super.parse(pktBuf);
        // Takes every remaining byte, so the buffer must end where this packet ends.
        payload = ByteUtil.getBytes(pktBuf, pktBuf.remaining());
    }

    public XLinkPacket setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }
}
