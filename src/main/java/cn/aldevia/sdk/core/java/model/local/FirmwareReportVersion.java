/*
 * Reports the firmware on a device as a one-byte count followed by that many FirmwareInfoFrame
 * frames, with no header. parse reads exactly firmwareCount frames. Nothing here sets the count
 * from the list, so when building a report, firmwareCount must equal the size of firmwareFrames.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.PacketAction;
import cn.aldevia.sdk.core.java.model.ParseAction;

import java.nio.ByteBuffer;
import java.util.List;

public class FirmwareReportVersion implements PacketAction, ParseAction {

    public byte firmwareCount;
    public List<FirmwareInfoFrame> firmwareFrames;

    @Override
    public void packet(ByteBuffer buffer) {
        buffer.put(firmwareCount);
        ModelActionManager.packetModel2Buffer(buffer, firmwareFrames);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        firmwareCount = buffer.get();
        firmwareFrames = ModelActionManager.parseBuffer(FirmwareInfoFrame.class, buffer, firmwareCount);
    }

    @Override
    public int getPacketLength() {
        return getPayloadLength();
    }

    @Override
    public int getPayloadLength() {
        // 1 count byte plus the length of every frame; since each frame has a fixed 8-byte
        // payload, the total grows with the number of frames in the list.
        return 1 + ModelActionManager.getPacketListLength(firmwareFrames);
    }
}
