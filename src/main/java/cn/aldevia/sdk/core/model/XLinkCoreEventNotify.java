/*
 * Carries one event notification: source type and id, a flag byte, a message type and a raw
 * payload. The isFrom… and isNeedResponse methods each test one bit of notifyFlags against the
 * FROM_TYPE_ and FLAG_ masks, so several sources and the response flag can be set at once.
 * fromType is stored separately and is not consulted by those methods.
 */
package cn.aldevia.sdk.core.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 核心SDK的事件通知对象。
 */
public class XLinkCoreEventNotify implements Serializable {

    public static final short TYPE_STATE_DEVICE_ONLINE = 1;
    public static final short TYPE_STATE_DEVICE_OFFLINE = 2;

    /**
     * 消息来源
     */
    public static final int FROM_TYPE_FROM_SERVER = 0x01;
    public static final int FROM_TYPE_FROM_DEVICE = 0x02;
    public static final int FROM_TYPE_FROM_APP = 0x04;

    /**
     * 消息格式标记
     */
    public static final int FLAG_NEED_RESPONSE = 0x08;

    /**
     * 消息内容
     */
    public static final int MSG_TYPE_DATA_POINT_CHANGED = 1;            // 设备数据点变化通知
    public static final int MSG_TYPE_DATA_POINT_ALERT = 2;              // 设备警报数据点通知
    public static final int MSG_TYPE_DEVICE_SHARE = 3;                  // 分享的设备变化通知
    public static final int MSG_TYPE_PUSH_MSG = 4;                      // 云端推送全用户消息
    public static final int MSG_TYPE_DEVICE_PROP_CHANGE = 5;            // 设备属性变化通知
    public static final int MSG_TYPE_SUBSCRIPTION_CHANGE = 6;           // 设备订阅关系变化通知
    public static final int MSG_TYPE_ONLINE_STATE_CHANGE = 7;           // 设备在线状态变化通知
    public static final int MSG_TYPE_ONLINE_STATE_ALERT = 8;            // 在线状态警报数据点通知
    public static final int MSG_TYPE_HOME_MESSAGE_NOTIFY = 9;           // 家庭模块消息推送通知
    public static final int MSG_TYPE_HOME_INVITE = 10;                  // 家庭邀请通知
    public static final int MSG_TYPE_HOME_DEVICE_PERMISSION_CHANGED = 11; // 设备从属权限变化通知
    public static final int MSG_TYPE_HOME_MEMBER_CHANGED = 12;          // 家庭成员变化通知
    public static final int MSG_TYPE_HOME_DEVICE_CHANGED = 13;          // 家庭设备变化通知

    /**
     * 消息来源类型
     */
    public byte fromType;

    /**
     * 消息来源ID
     */
    public int fromId;

    /**
     * 通知标记，包含来源及是否需要响应
     */
    public byte notifyFlags;

    /**
     * 消息体的类型
     */
    public short messageType;
    /**
     * 消息体的内容
     */
    public byte[] payload;


    public boolean isFromServer() {
        // The byte is sign-extended to int, but each mask is a single low bit, so the result is 0
        // or that bit even when the flag byte is negative; for example, 0x09 makes this true and
        // isFromDevice false.
        return (notifyFlags & FROM_TYPE_FROM_SERVER) > 0;
    }

    public boolean isFromDevice() {
        return (notifyFlags & FROM_TYPE_FROM_DEVICE) > 0;
    }

    public boolean isFromApp() {
        return (notifyFlags & FROM_TYPE_FROM_APP) > 0;
    }

    public boolean isNeedResponse() {
        return (notifyFlags & FLAG_NEED_RESPONSE) > 0;
    }


    @Override
    public String toString() {
        return "XLinkCoreEventNotify{" +
                "fromType=" + fromType +
                ", fromId=" + fromId +
                ", notifyFlags=" + notifyFlags +
                ", messageType=" + messageType +
                ", payload=" + Arrays.toString(payload) +
                '}';
    }
}
