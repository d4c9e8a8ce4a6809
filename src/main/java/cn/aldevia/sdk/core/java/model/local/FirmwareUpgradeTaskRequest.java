/*
 * Asks for an upgrade task for one piece of firmware, using a fixed 7-byte body with no header: a
 * firmware type byte, the current version as a short, and the identify code as an int.
 * getPacketLength and getPayloadLength return the same value, and packet and parse use the same
 * field order.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.PacketAction;
import cn.aldevia.sdk.core.java.model.ParseAction;

import java.nio.ByteBuffer;

public class FirmwareUpgradeTaskRequest implements PacketAction, ParseAction {

    public byte firmwareType;
    public short currentVersion;
    public int identifyCode;


    @Override
    public int getPacketLength() {
        return getPayloadLength();
    }

    @Override
    public void packet(ByteBuffer buffer) {
        buffer.put(firmwareType);
        buffer.putShort(currentVersion);
        buffer.putInt(identifyCode);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        firmwareType = buffer.get();
        currentVersion = buffer.getShort();
        identifyCode = buffer.getInt();
    }

    @Override
    public int getPayloadLength() {
        // 1 byte for firmwareType, 2 bytes for currentVersion and 4 bytes for identifyCode; this
        // must change along with packet and parse if a field is added.
        return 1 + 2 + 4;
    }

    public FirmwareUpgradeTaskRequest setFirmwareType(byte firmwareType) {
        this.firmwareType = firmwareType;
        return this;
    }

    public FirmwareUpgradeTaskRequest setCurrentVersion(short currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }

    public FirmwareUpgradeTaskRequest setIdentifyCode(int identifyCode) {
        this.identifyCode = identifyCode;
        return this;
    }
}
