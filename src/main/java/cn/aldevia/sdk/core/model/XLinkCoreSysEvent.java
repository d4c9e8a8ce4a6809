/*
 * Carries one system event as a short type ID plus a raw payload, and offers a type check and a
 * readable dump. The constants name the known event types 0x0001 to 0x0005.
 */
package cn.aldevia.sdk.core.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 系统事件
 */
public class XLinkCoreSysEvent implements Serializable {

    /**
     * 设备固件即将升级
     */
    public static final int EVENT_TYPE_UPGRADE = 0x0001;

    /**
     * 设备固件升级完成
     */
    public static final int EVENT_TYPE_UPGRADE_COMPLETED = 0x0002;

    /**
     * 设备请求服务器时间
     */
    public static final int EVENT_TYPE_REQUEST_TIME = 0x0003;

    /**
     * 服务器回复设备请求的时间事件
     */
    public static final int EVENT_TYPE_REPONSE_TIME = 0x0004;

    /**
     * 服务器踢设备下线
     */
    public static final int EVENT_TYPE_KICK_OFF = 0x0005;

    /**
     * 系统事件的ID
     */
    public short eventType;

    /**
     * 系统事件有效荷载
     */
    public byte[] eventPayload;


    /**
     * The short field widens to int before comparing; every constant here is below 0x8000, so each
     * one compares as written.
     */
    public boolean matchEventType(int eventType) {
        return this.eventType == eventType;
    }


    @Override
    public String toString() {
        // Arrays.toString prints the payload as signed decimal bytes, or "null" when it was never
        // set.
        return "XLinkCoreSysEvent{" +
                "eventType=" + eventType +
                ", eventPayload=" + Arrays.toString(eventPayload) +
                '}';
    }
}
