/*
 * Wraps one device event as type, length and raw value bytes, and turns the value into a typed
 * firmware model on demand. parseFrame2DeviceEvent calls parseAction, which picks the model class
 * from the type and hands the bytes to ModelActionManager.parseBytes. The class the caller passes
 * then filters the result. The three type values match the firmware frame-type constants 0x01,
 * 0x02 and 0x03.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.core.java.model.ModelActionManager;
import cn.aldevia.sdk.core.java.model.ParseAction;
import cn.aldevia.sdk.core.java.model.local.FirmwareReportUpgradeResult;
import cn.aldevia.sdk.core.java.model.local.FirmwareReportVersion;
import cn.aldevia.sdk.core.java.model.local.FirmwareUpgradeTaskRequest;

public class XLinkDeviceEvent {

    /**
     * 反馈设备版本信息
     */
    public static final int TYPE_FIRMWARE_REPORT_VERSION = 0x03;
    /**
     * 设备触发的OTA升级任务
     */
    public static final int TYPE_FIRMWARE_CHECK_UPGRADE_TASK = 0x01;
    /**
     * 上报设备OTA升级的结果
     */
    public static final int TYPE_FIRMWARE_REPORT_UPGRADE_RESULT = 0x02;
    /**
     * 设备事件id
     */
    public int type;
    /**
     * 长度
     */
    public int len;
    /**
     * value
     */
    public byte[] value;

    /**
     * All three values are stored as given; nothing here compares len with value's length.
     */
    public XLinkDeviceEvent(int type, int len, byte[] value) {
        this.type = type;
        this.len = len;
        this.value = value;
    }

    /**
     * Returns null when the type is unknown, when parsing yields null, or when the parsed object
     * is another class. For example, type 0x02 asked for as FirmwareReportVersion gives null. The
     * isInstance check is what makes the unchecked cast below hold.
     */
    public <T> T parseFrame2DeviceEvent(Class<T> clazz) {
        ParseAction object = parseAction();
        if (!clazz.isInstance(object)) {
            return null;
        } else {
            return (T) object;
        }
    }

    private ParseAction parseAction() {
        // Each known type maps to exactly one model class; any other type falls out of the switch
        // to null.
        switch (type) {
            case TYPE_FIRMWARE_CHECK_UPGRADE_TASK:
                return ModelActionManager.parseBytes(FirmwareUpgradeTaskRequest.class, value);
            case TYPE_FIRMWARE_REPORT_UPGRADE_RESULT:
                return ModelActionManager.parseBytes(FirmwareReportUpgradeResult.class, value);
            case TYPE_FIRMWARE_REPORT_VERSION:
                return ModelActionManager.parseBytes(FirmwareReportVersion.class, value);
        }
        return null;
    }
}
