package cn.aldevia.sdk.core.java.model.local;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.core.java.model.PacketAction;
import cn.aldevia.sdk.core.java.model.ParseAction;

import java.nio.ByteBuffer;

/**
 * Carries the result of a firmware upgrade without any header: a result code, the firmware type
 * and module, the current and original versions, an identify code, and a length-prefixed task id.
 * getPacketLength returns the payload length, because there is no header to add. No setter ties
 * taskIdLen to taskId, so the caller must set both and keep them consistent.
 */
public class FirmwareReportUpgradeResult implements PacketAction, ParseAction {
    /**
     * 0：成功
     * 1：失败，未知错误
     * 2：失败，下载固件失败
     * 3：失败，校验固件失败
     * 4：失败，固件大小超过限制
     * 5：失败，MCU升级失败
     * 6：失败，WiFi模组升级失败
     * 7：失败，固件版本不匹配
     * 8：失败，固件类型不匹配
     * 9：失败，固件识别码不匹配
     */

    public static final byte CODE_FAIL_UNKNOWN = (byte) 0x01;
    /**
     * These codes list only failures, from 0x01 to 0x09; success is code 0, which is the value
     * isSuccess checks for.
     */
    public static final byte CODE_FAIL_DOWNLOAD_FIRMWARE = (byte) 0x02;
    public static final byte CODE_FAIL_VERIFY_FIRMWARE = (byte) 0x03;
    public static final byte CODE_FAIL_FIRMWARE_SIZE_EXCEED_LIMIT = (byte) 0x04;
    public static final byte CODE_FAIL_MCU_UPGRADE = (byte) 0x05;
    public static final byte CODE_FAIL_WIFI_UPGRADE = (byte) 0x06;
    public static final byte CODE_FAIL_TARGET_FIRMWARE_VERSION_NOT_MATCH = (byte) 0x07;
    public static final byte CODE_FAIL_TARGET_FIRMWARE_TYPE_NOT_MATCH = (byte) 0x08;
    public static final byte CODE_FAIL_TARGET_FIRMWARE_IDENTIFY_NOT_MATCH = (byte) 0x09;

    public byte code;
    public byte firmwareType;
    public byte mod;
    public short currentVersion;
    public short originalVersion;
    public int identifyCode;
    public short taskIdLen;
    public byte[] taskId;


    @Override
    public void packet(ByteBuffer buffer) {
        buffer.put(code);
        buffer.put(firmwareType);
        buffer.put(mod);
        buffer.putShort(currentVersion);
        buffer.putShort(originalVersion);
        buffer.putInt(identifyCode);
        buffer.putShort(taskIdLen);
        ByteUtil.putBytes(buffer, taskId);
    }

    @Override
    public void parse(ByteBuffer buffer) {
        code = buffer.get();
        firmwareType = buffer.get();
        mod = buffer.get();
        currentVersion = buffer.getShort();
        originalVersion = buffer.getShort();
        identifyCode = buffer.getInt();
        // The task id is read with the count that was just read, so taskIdLen must come before the
        // bytes it counts.
        taskIdLen = buffer.getShort();
        taskId = ByteUtil.getBytes(buffer, taskIdLen);
    }

    @Override
    public int getPacketLength() {
        return getPayloadLength();
    }

    @Override
    public int getPayloadLength() {
        // The sum is 13 fixed bytes plus the actual length of taskId, not taskIdLen; for example,
        // an 8-byte taskId gives 21. If taskIdLen does not match the array, the length reported
        // here will differ from what a reader expects.
        return 1 + 1 + 1 + 2 + 2 + 4 + 2 + ByteUtil.getBytesLength(taskId);
    }

    public boolean isSuccess(){
        return code == 0;
    }
}
