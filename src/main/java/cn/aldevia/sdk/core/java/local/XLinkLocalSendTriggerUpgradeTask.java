/*
 * Sends a firmware upgrade trigger to a local device as a single-frame app event.
 * createEventFrames packs the builder's firmware type into a frame of type 1, and the parent class
 * handles the session lookup, encryption and publishing.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.local.FirmwareTriggerUpgrade;

import java.util.Collections;
import java.util.List;

public class XLinkLocalSendTriggerUpgradeTask extends XLinkLocalSendAppEventTask {

    private XLinkLocalSendTriggerUpgradeTask(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public List<TLVFrameNewPacket> createEventFrames() {
        Builder builder = (Builder) getBuilder();

        // The firmware type is 1 unless setFirmwareType is called.
        FirmwareTriggerUpgrade firmwareTriggerUpgrade = new FirmwareTriggerUpgrade().setFirmwareType(builder.firmwareType);
        TLVFrameNewPacket tlvFrameNewPacket = new TLVFrameNewPacket().setFrameType((byte) 1)
                .setPayload(ModelActionManager.packetModel2Bytes(firmwareTriggerUpgrade));

        // Exactly one frame goes into each event, and Collections.singletonList makes that list
        // immutable.
        return Collections.singletonList(tlvFrameNewPacket);
    }

    public static class Builder extends XLinkLocalSendAppEventTask.Builder<XLinkLocalSendTriggerUpgradeTask, Builder> {
        public byte firmwareType = 1;

        public Builder setFirmwareType(byte firmwareType) {
            this.firmwareType = firmwareType;
            return this;
        }

        @Override
        public XLinkLocalSendTriggerUpgradeTask build() {
            return new XLinkLocalSendTriggerUpgradeTask(this);
        }

    }
}
