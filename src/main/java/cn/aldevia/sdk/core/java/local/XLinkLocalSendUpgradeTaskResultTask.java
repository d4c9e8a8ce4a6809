/*
 * Reports an upgrade task's outcome to a local device as an app event carrying one frame of type
 * 2. createEventFrames copies each builder field into an upgrade result model, turning the taskId
 * and downloadUrl strings into bytes and reducing fileSize to an int. It then serializes the model
 * and wraps it in the frame, and the parent class sends it over the local encrypted session.
 */
package cn.aldevia.sdk.core.java.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.TLVFrameNewPacket;
import cn.aldevia.sdk.core.java.model.local.FirmwareUpgradeTaskResult;

import java.util.Collections;
import java.util.List;

public class XLinkLocalSendUpgradeTaskResultTask extends XLinkLocalSendAppEventTask {

    private XLinkLocalSendUpgradeTaskResultTask(XLinkLocalSendAppEventTask.Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public List<TLVFrameNewPacket> createEventFrames() {
        Builder builder = (Builder) getBuilder();

        FirmwareUpgradeTaskResult firmwareUpgradeTaskResult = new FirmwareUpgradeTaskResult()
                .setCode(builder.code)
                .setFirmwareType(builder.firmwareType)
                .setCurrentVersion(builder.currentVersion)
                .setTargetVersion(builder.targetVersion)
                .setIdentifyCode(builder.identifyCode)
                .setTaskId(StringUtil.getBytes(builder.taskId))
                .setDownloadUrl(StringUtil.getBytes(builder.downloadUrl))
                .setFileMd5(builder.fileMd5)
                .setFileSize(ByteUtil.longSubLastInt(builder.fileSize));
        // Frame type 2 sets this event apart from the trigger task's frame type 1.
        TLVFrameNewPacket tlvFrameNewPacket = new TLVFrameNewPacket()
                .setFrameType((byte) 2)
                .setPayload(ModelActionManager.packetModel2Bytes(firmwareUpgradeTaskResult));

        return Collections.singletonList(tlvFrameNewPacket);
    }

    public static class Builder extends XLinkLocalSendAppEventTask.Builder<XLinkLocalSendUpgradeTaskResultTask, Builder> {
        public byte code;//升级结果
        public byte firmwareType = 1;//固件类型
        public short currentVersion;//当前固件版本
        public short targetVersion;//目标固件版本
        public int identifyCode;
        public String taskId;
        public String downloadUrl;
        /**
         * Passed through as given; no length check is made here.
         */
        public byte[] fileMd5;
        /**
         * Kept as a long on the builder even though only an int-sized part is sent.
         */
        public long fileSize;

        public Builder setCode(byte code) {
            this.code = code;
            return this;
        }

        public Builder setFirmwareType(byte firmwareType) {
            this.firmwareType = firmwareType;
            return this;
        }

        /**
         * This setter writes currentVersion, and callers must use this spelling.
         */
        public Builder setCurrentVeresion(short currentVeresion) {
            this.currentVersion = currentVeresion;
            return this;
        }

        public Builder setTargetVersion(short targetVersion) {
            this.targetVersion = targetVersion;
            return this;
        }

        public Builder setIdentifyCode(int identifyCode) {
            this.identifyCode = identifyCode;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setFileMd5(byte[] fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        @Override
        public XLinkLocalSendUpgradeTaskResultTask build() {
            return new XLinkLocalSendUpgradeTaskResultTask(this);
        }
    }
}
