package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.PacketAction;

import java.nio.ByteBuffer;

/**
 * App event asking the device to check for an upgrade of one firmware type: a single type byte.
 */
public class FirmwareTriggerUpgrade implements PacketAction {

    public byte firmwareType;

    @Override
    public void packet(ByteBuffer buffer) {
        buffer.put(firmwareType);
    }

    @Override
    public int getPacketLength() {
        // No header of its own, so packet and payload length are both the type byte.
        return getPayloadLength();
    }

    @Override
    public int getPayloadLength() {
        // Must match packet, which writes exactly one byte.
        return 1;
    }

    public FirmwareTriggerUpgrade setFirmwareType(byte firmwareType) {
        this.firmwareType = firmwareType;
        return this;
    }
}
