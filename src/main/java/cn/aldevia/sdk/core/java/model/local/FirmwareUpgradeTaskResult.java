/*
 * Carries the answer to an upgrade task request. A result code comes first, and only when that
 * code is 0x01 (success) do the task details follow: firmware type, versions, identify code, task
 * id, file md5, download url and file size. packet, parse and getPayloadLength all branch on
 * isSuccess, so code must be set before the other two are called. Each byte array has a short
 * length prefix, which its setter derives from the array.
 */
package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.PacketAction;
import cn.aldevia.sdk.core.java.model.ParseAction;

import java.nio.ByteBuffer;

public class FirmwareUpgradeTaskResult implements PacketAction, ParseAction {

    public static final byte FIRMWARE_RESULT_CODE_CHECK_VERSION_SUCCESS = (byte) 0x01;
    public static final byte FIRMWARE_RESULT_CODE_CHECK_VERSION_UNKNOWN_TYPE = (byte) 0x02;
    public static final byte FIRMWARE_RESULT_CODE_CHECK_VERSION_DEIVCE_NOT_EXIST = (byte) 0x03;
    public static final byte FIRMWARE_RESULT_CODE_CHECK_VERSION_NO_TASK = (byte) 0x04;


    public byte code;
    public byte firmwareType;
    public short currentVersion;
    public int identifyCode;
    public short taskIdLen;
    public byte[] taskId;
    public short targetVersion;
    public short fileMd5Len;
    public byte[] fileMd5;
    public short downloadUrlLen;
    public byte[] downloadUrl;
    public int fileSize;


    @Override
    public void packet(ByteBuffer buffer) {
        buffer.put(code);
        // For codes 0x02 to 0x04, and for any other code that is not 0x01, only the code byte is
        // written.
        if (isSuccess()) {
            buffer.put(firmwareType);
            buffer.putShort(currentVersion);
            buffer.putInt(identifyCode);
            buffer.putShort(taskIdLen);
            ByteUtil.putBytes(buffer, taskId);
            buffer.putShort(targetVersion);
            buffer.putShort(fileMd5Len);
            ByteUtil.putBytes(buffer, fileMd5);
            buffer.putShort(downloadUrlLen);
            ByteUtil.putBytes(buffer, downloadUrl);
            buffer.putInt(fileSize);
        }
    }

    @Override
    public void parse(ByteBuffer buffer) {
        code = buffer.get();
        // code is read first so that isSuccess can decide whether the task details are present in
        // the buffer at all.
        if (isSuccess()) {
            firmwareType = buffer.get();
            currentVersion = buffer.getShort();
            identifyCode = buffer.getInt();
            taskIdLen = buffer.getShort();
            // Each variable field is read with the length just before it, so every short length
            // must come before the bytes it counts.
            taskId = ByteUtil.getBytes(buffer, taskIdLen);
            targetVersion = buffer.getShort();
            fileMd5Len = buffer.getShort();
            fileMd5 = ByteUtil.getBytes(buffer, fileMd5Len);
            downloadUrlLen = buffer.getShort();
            downloadUrl = ByteUtil.getBytes(buffer, downloadUrlLen);
            fileSize = buffer.getInt();
        }
    }

    @Override
    public int getPacketLength() {
        return getPayloadLength();
    }

    @Override
    public int getPayloadLength() {
        if (isSuccess()) {
            // The fixed part is 20 bytes, and the sum adds the actual array lengths instead of the
            // stored length fields. Example: a 4-byte taskId, a 16-byte md5 and a 20-byte url give
            // 20 + 4 + 16 + 20 = 60.
            return 1 + 1 + 2 + 4 + 2 + 2 + ByteUtil.getBytesLength(taskId) + 2 + ByteUtil.getBytesLength(fileMd5) + 2 + ByteUtil.getBytesLength(downloadUrl) + 4;
        } else {
            // A result that is not successful is just the one code byte.
            return 1;
        }
    }

    public FirmwareUpgradeTaskResult setFirmwareType(byte firmwareType) {
        this.firmwareType = firmwareType;
        return this;
    }

    public FirmwareUpgradeTaskResult setCurrentVersion(short currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }

    public FirmwareUpgradeTaskResult setIdentifyCode(int identifyCode) {
        this.identifyCode = identifyCode;
        return this;
    }

    public FirmwareUpgradeTaskResult setTaskId(byte[] taskId) {
        this.taskId = taskId;
        // The length field is derived from the array, so the prefix written by packet matches the
        // bytes that follow; setFileMd5 and setDownloadUrl keep their lengths the same way.
        this.taskIdLen = ByteUtil.getBytesLengthForShort(taskId);
        return this;
    }

    public FirmwareUpgradeTaskResult setTargetVersion(short targetVersion) {
        this.targetVersion = targetVersion;
        return this;
    }

    public FirmwareUpgradeTaskResult setFileMd5(byte[] fileMd5) {
        this.fileMd5 = fileMd5;
        this.fileMd5Len = ByteUtil.getBytesLengthForShort(fileMd5);
        return this;
    }

    public FirmwareUpgradeTaskResult setDownloadUrl(byte[] downloadUrl) {
        this.downloadUrl = downloadUrl;
        this.downloadUrlLen = ByteUtil.getBytesLengthForShort(downloadUrl);
        return this;
    }

    public FirmwareUpgradeTaskResult setFileSize(int fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public FirmwareUpgradeTaskResult setCode(byte code) {
        this.code = code;
        return this;
    }

    public boolean isSuccess() {
        // Success is 0x01 here, while FirmwareReportUpgradeResult treats 0 as success.
        return code == FIRMWARE_RESULT_CODE_CHECK_VERSION_SUCCESS;
    }
}
