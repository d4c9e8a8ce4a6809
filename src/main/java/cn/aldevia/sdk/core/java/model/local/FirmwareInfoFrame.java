/*
 * Describes one firmware entry as a TLV frame of frame type 0x01, with a fixed 8-byte payload.
 * packet and parse both use the order firmwareType, mod, identifyCode, version.
 * FirmwareReportVersion reads a list of these frames, using a count to know how many to read. The
 * setters return this, so a frame can be built in one chained expression.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.core.java.model.TLVFrameHeaderNewPacket;

import java.nio.ByteBuffer;

/**
 * 固件信息：0x01
 */
public class FirmwareInfoFrame extends TLVFrameHeaderNewPacket {

    //固件号
    public byte firmwareType;
    //模组号
    public byte mod;
    //固件Id
    public int identifyCode;
    //固件版本
    public short version;

    @Override
    public byte initFrameType() {
        // Frame type 0x01 is local to frames and is separate from the packet type 0x01 used by the
        // device info requests.
        return 0x01;
    }

    @Override
    public int getPayloadLength() {
        // 1 byte firmwareType, 1 byte mod, 4 bytes identifyCode and 2 bytes version; this has no
        // variable part, so the sum is always 8.
        return 1 + 1 + 4 + 2;
    }

    @Override
    public void packet(ByteBuffer buffer) {
        super.packet(buffer);
        buffer.put(firmwareType);
        buffer.put(mod);
        buffer.putInt(identifyCode);
        buffer.putShort(version);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        super.parse(buffer);
        firmwareType = buffer.get();
        mod = buffer.get();
        identifyCode = buffer.getInt();
        version = buffer.getShort();
    }

    public FirmwareInfoFrame setFirmwareType(byte firmwareType) {
        this.firmwareType = firmwareType;
        return this;
    }

    public FirmwareInfoFrame setMod(byte mod) {
        this.mod = mod;
        return this;
    }

    public FirmwareInfoFrame setIdentifyCode(int identifyCode) {
        this.identifyCode = identifyCode;
        return this;
    }

    public FirmwareInfoFrame setVersion(short version) {
        this.version = version;
        return this;
    }
}
