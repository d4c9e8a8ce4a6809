package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.TLVHeaderNewPacket;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Carries an event report of packet type 0x0068: a 4-byte timestamp, a one-byte count, then that
 * many TLV frames. parse uses the count byte to know how many frames to read. For that reason, set
 * the list through setEventFrame, which derives the count from the list size, instead of assigning
 * events directly.
 */
public class EventPacket extends TLVHeaderNewPacket<EventPacket> {
    public int timestamp;
    public byte eventCount;
    public List<TLVFrameNewPacket> events;

    @Override
    public short initPacketType() {
        return (short) 0x0068;
    }

    @Override
    public int getPayloadLength() {
        // 4 bytes of timestamp and 1 byte of count, plus the full length of every frame in the
        // list; for example, two frames of 6 bytes each give 4 + 1 + 12 = 17.
        return 4 + 1 + ModelActionManager.getPacketListLength(events);
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.putInt(timestamp);
        buffer.put(eventCount);
        ModelActionManager.packetModel2Buffer(buffer, events);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        timestamp = buffer.getInt();
        eventCount = buffer.get();
        // The count byte goes through byteToInt before it is used as the number of frames, so the
        // frame list can only be read after eventCount.
        events = ModelActionManager.parseBuffer(TLVFrameNewPacket.class, buffer, ByteUtil.byteToInt(new byte[]{eventCount}));
    }

    public EventPacket setEventFrame(List<TLVFrameNewPacket> events) {
        this.events = events;
        // The size is narrowed to a single byte by intSubLastByte, and a null list is counted as
        // 0, so the count written on the wire follows the list that packet writes.
        eventCount = ByteUtil.intSubLastByte(events != null ? events.size() : 0);
        return this;
    }

    public EventPacket setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }

}
